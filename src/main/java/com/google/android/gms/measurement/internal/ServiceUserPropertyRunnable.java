/*
 * Calls OooO00o first. If the zzlk's OooO0e0() is null, only its OooOO0 field goes to OooOOOo;
 * otherwise the whole zzlk goes to OooOo0o, each time with the zzq.
 */
package com.google.android.gms.measurement.internal;

final class ServiceUserPropertyRunnable implements Runnable {
    final zzlk OooO;
    final zzgv OooOO0O;
    final zzq OooOO0;

    ServiceUserPropertyRunnable(zzgv service2, zzlk event2, zzq request2) {
        this.OooOO0O = service2;
        this.OooO = event2;
        this.OooOO0 = request2;
    }

    public final void run() {
        zzgv.o0000OO0(this.OooOO0O).OooO00o();
        if (this.OooO.OooO0o0() == null) {
            zzgv.o0000OO0(this.OooOO0O).OooOOOo(this.OooO.OooOO0, this.OooOO0);
        } else {
            zzgv.o0000OO0(this.OooOO0O).OooOo0o(this.OooO, this.OooOO0);
        }
    }
}
