/*
 * When run, passes the stored long to OooOo00().OooO on the tracker's OooO00o, then sets the
 * tracker's OooO0o0 field to null.
 */
package com.google.android.gms.measurement.internal;

final class LogAdExposureRunnable implements Runnable {

    final zziz OooOO0;
    final long OooO;

    LogAdExposureRunnable(zziz sessionTracker, long timestamp) {
        this.OooOO0 = sessionTracker;
        this.OooO = timestamp;
    }

    @Override
    public final void run() {
        this.OooOO0.OooO00o.OooOo00().OooO(this.OooO);
        this.OooOO0.OooO0o0 = null;
    }
}
