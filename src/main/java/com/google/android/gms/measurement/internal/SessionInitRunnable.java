/*
 * When run, stores the value returned by zziz.OooOO0o in the tracker's OooO0o0 field, replacing
 * any earlier value.
 */
package com.google.android.gms.measurement.internal;

final class SessionInitRunnable implements Runnable {
    final zziz sessionTracker;

    SessionInitRunnable(zziz sessionTracker) {
        this.sessionTracker = sessionTracker;
    }

    @Override
    public final void run() {
        this.sessionTracker.OooO0o0 = zziz.OooOO0o(this.sessionTracker);
    }
}
