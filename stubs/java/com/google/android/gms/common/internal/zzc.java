// Stand-in for Play services' zzc: a callback proxy that delivers once to its listener, then releases it.
package com.google.android.gms.common.internal;

abstract class zzc {
    private Object listener;

    zzc(BaseGmsClient client, Object listener) {
        this.listener = listener;
    }

    protected abstract void OooO00o(Object listener);

    protected abstract void OooO0O0();

    /** Delivers to the listener (if still held) and releases it. */
    final void zze() {
        Object current;
        synchronized (this) {
            current = listener;
            listener = null;
        }
        if (current != null) {
            OooO00o(current);
        }
        OooO0O0();
    }
}
