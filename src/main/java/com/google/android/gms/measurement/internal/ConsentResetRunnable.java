/*
 * Same sequence as applying an event, with two differences. OooOo0 first gets the first long with
 * false, and access$1300 gets the second long with true. OoooOOO still runs only when the
 * zzeg.o00o0O flag lookup is true.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.zzqu;

final class ConsentResetRunnable implements Runnable {
    final boolean OooOO0o;
    final zzhb OooOOO0;
    final zzhb OooO;
    final zzik OooOOO;
    final long OooOO0;
    final long OooOO0O;

    ConsentResetRunnable(zzik owner2, zzhb session2, long startTime2, long timestamp2, boolean consent2, zzhb property2) {
        this.OooOOO = owner2;
        this.OooO = session2;
        this.OooOO0 = startTime2;
        this.OooOO0O = timestamp2;
        this.OooOO0o = consent2;
        this.OooOOO0 = property2;
    }

    public final void run() {
        this.OooOOO.OooOooo(this.OooO);
        this.OooOOO.OooOo0(this.OooOO0, false);
        zzik.access$1300(this.OooOOO, this.OooO, this.OooOO0O, true, this.OooOO0o);
        zzqu.zzc();
        if (this.OooOOO.OooO00o.OooOo0().OooOo0o(null, zzeg.o00o0O)) {
            zzik.OoooOOO(this.OooOOO, this.OooO, this.OooOOO0);
        }
    }
}
