/*
 * After calling OooO00o, it runs on the zzlh the zzaB().OooO0OO and OooO0O0 checks, then applies
 * Preconditions.OooO0oO to request2.OooO before it passes the request to Oooo0oO.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.internal.Preconditions;

final class ServiceResetDataRunnable implements Runnable {
    final zzgv OooOO0;
    final zzq OooO;

    ServiceResetDataRunnable(zzgv service2, zzq request2) {
        this.OooOO0 = service2;
        this.OooO = request2;
    }

    public final void run() {
        zzgv.o0000OO0(this.OooOO0).OooO00o();
        zzlh measurement = zzgv.o0000OO0(this.OooOO0);
        zzq request2 = this.OooO;
        measurement.zzaB().OooO0OO();
        measurement.OooO0O0();
        Preconditions.OooO0oO(request2.OooO);
        measurement.Oooo0oO(request2);
    }
}
