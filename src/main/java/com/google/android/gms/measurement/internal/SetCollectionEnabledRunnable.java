/*
 * Passes the boxed Boolean as it is, null included, together with a fixed true, to the static
 * zzik.OoooOo0 for the owner.
 */
package com.google.android.gms.measurement.internal;

final class SetCollectionEnabledRunnable implements Runnable {
    final Boolean OooO;
    final zzik OooOO0;

    SetCollectionEnabledRunnable(zzik owner2, Boolean enabled2) {
        this.OooOO0 = owner2;
        this.OooO = enabled2;
    }

    public final void run() {
        zzik.OoooOo0(this.OooOO0, this.OooO, true);
    }
}
