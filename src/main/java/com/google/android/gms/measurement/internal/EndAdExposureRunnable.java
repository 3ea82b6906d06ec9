/*
 * Stores a zzd target, a string and a long when built, and when run passes all three unchanged to
 * the static zzd.access$1400.
 */
package com.google.android.gms.measurement.internal;

final class EndAdExposureRunnable implements Runnable {
    final zzd OooOO0O;
    final long OooOO0;
    final String OooO;

    EndAdExposureRunnable(zzd target, String str, long j) {
        this.OooOO0O = target;
        this.OooO = str;
        this.OooOO0 = j;
    }

    @Override
    public final void run() {
        zzd.access$1400(this.OooOO0O, this.OooO, this.OooOO0);
    }
}
