/*
 * When run, it first passes the stored config to the static zzgd.OooO00o, then gives the config's
 * OooO0oO field to the owner's OooO0oo.
 */
package com.google.android.gms.measurement.internal;

final class InitParamsRunnable implements Runnable {
    final zzhi OooO;
    final zzgd OooOO0;

    InitParamsRunnable(zzgd owner, zzhi config) {
        this.OooOO0 = owner;
        this.OooO = config;
    }

    @Override
    public final void run() {
        zzgd.OooO00o(this.OooOO0, this.OooO);
        this.OooOO0.OooO0oo(this.OooO.OooO0oO);
    }
}
