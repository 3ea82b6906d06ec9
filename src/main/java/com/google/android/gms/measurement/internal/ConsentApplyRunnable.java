/*
 * Applies the first zzhb to the owner in a fixed order. OooOooo runs first, then access$1300 with
 * the timestamp, false and the stored boolean. OoooOOO runs last with both zzhb values, and only
 * if the flag lookup for zzeg.o00o0O is true.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.zzqu;

final class ConsentApplyRunnable implements Runnable {

    final zzik OooOOO0;

    final zzhb OooO;
    final long OooOO0;
    final boolean OooOO0O;
    final zzhb OooOO0o;

    @Override
    public final void run() {
        OooOOO0.OooOooo(OooO);
        zzik.access$1300(OooOOO0, OooO, OooOO0, false, OooOO0O);
        zzqu.zzc();
        if (OooOOO0.OooO00o.OooOo0().OooOo0o(null, zzeg.o00o0O)) {
            zzik.OoooOOO(OooOOO0, OooO, OooOO0o);
        }
    }

    ConsentApplyRunnable(zzik eventManager, zzhb event, long timestamp, boolean shouldDeliver, zzhb previousEvent) {
        this.OooOOO0 = eventManager;
        this.OooO = event;
        this.OooOO0 = timestamp;
        this.OooOO0O = shouldDeliver;
        this.OooOO0o = previousEvent;
    }
}
