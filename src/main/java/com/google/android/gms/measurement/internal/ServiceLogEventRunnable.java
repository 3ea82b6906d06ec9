/*
 * Calls OooO00o on the result of zzgv.o0000OO0, then passes the stored zzau and string to OooO0o
 * on that same result.
 */
package com.google.android.gms.measurement.internal;

final class ServiceLogEventRunnable implements Runnable {
    final zzau OooO;
    final zzgv OooOO0O;
    final String OooOO0;

    ServiceLogEventRunnable(zzgv service, zzau zzauValue, String str) {
        this.OooOO0O = service;
        this.OooO = zzauValue;
        this.OooOO0 = str;
    }

    @Override
    public final void run() {
        zzgv.o0000OO0(this.OooOO0O).OooO00o();
        zzgv.o0000OO0(this.OooOO0O).OooO0o(this.OooO, this.OooOO0);
    }
}
