/*
 * Calls OooO00o on the result of zzgv.o0000OO0 first. It then passes the zzac and zzq to OooOOOO
 * when the zzac's OooOO0O.OooO0o0() is null, and to OooOo0 otherwise.
 */
package com.google.android.gms.measurement.internal;

final class ServiceConditionalPropertyRunnable implements Runnable {
    final zzgv OooOO0O;
    final zzac OooO;
    final zzq OooOO0;

    ServiceConditionalPropertyRunnable(zzgv service, zzac zzacValue, zzq zzqValue) {
        this.OooOO0O = service;
        this.OooO = zzacValue;
        this.OooOO0 = zzqValue;
    }

    @Override
    public final void run() {
        zzgv.o0000OO0(this.OooOO0O).OooO00o();
        if (this.OooO.OooOO0O.OooO0o0() == null) {
            zzgv.o0000OO0(this.OooOO0O).OooOOOO(this.OooO, this.OooOO0);
        } else {
            zzgv.o0000OO0(this.OooOO0O).OooOo0(this.OooO, this.OooOO0);
        }
    }
}
