package com.google.android.gms.measurement.internal;

/**
 * Runnable that runs OooO0O0 on the owner's OooOO0o field on whichever thread executes it.
 */
final class o000OO00 implements Runnable {
    final zzik OooO;

    o000OO00(zzik owner2) {
        this.OooO = owner2;
    }

    public final void run() {
        this.OooO.OooOO0o.OooO0O0();
    }
}
