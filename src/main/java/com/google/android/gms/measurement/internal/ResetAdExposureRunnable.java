package com.google.android.gms.measurement.internal;

/**
 * Deferred call to zzd.OooO0o with the long captured at construction.
 */
final class ResetAdExposureRunnable implements Runnable {
    final zzd OooOO0;
    final long OooO;

    ResetAdExposureRunnable(zzd target, long j) {
        this.OooOO0 = target;
        this.OooO = j;
    }

    @Override
    public final void run() {
        zzd.OooO0o(this.OooOO0, this.OooO);
    }
}
