/*
 * When run, calls zziz.OooOOOo on the given tracker with a null second argument, deferring that
 * call to whichever executor runs this Runnable.
 */
package com.google.android.gms.measurement.internal;

final class ClearSessionRunnable implements Runnable {
    final zziz sessionTracker;

    @Override
    public final void run() {
        zziz.OooOOOo(this.sessionTracker, null);
    }

    ClearSessionRunnable(zziz sessionTracker) {
        this.sessionTracker = sessionTracker;
    }

}
