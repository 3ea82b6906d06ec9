/*
 * Captures a target, a string and a long so the call to zzd.access$1300 runs later on whichever
 * thread executes this runnable.
 */
package com.google.android.gms.measurement.internal;

final class BeginAdExposureRunnable implements Runnable {
    final zzd OooOO0O;
    final long OooOO0;
    final String OooO;

    BeginAdExposureRunnable(zzd target, String str, long j) {
        this.OooOO0O = target;
        this.OooO = str;
        this.OooOO0 = j;
    }

    @Override
    public final void run() {
        zzd.access$1300(this.OooOO0O, this.OooO, this.OooOO0);
    }
}
