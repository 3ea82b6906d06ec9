/*
 * Keeps the service and a zzcf listener, and when run hands the listener to Oooo0o on the
 * service's OooO.Oooo00O() result, on the thread that executes it.
 */
package com.google.android.gms.measurement.internal;

final class GetAppInstanceIdRunnable implements Runnable {
    final AppMeasurementDynamiteService OooOO0;
    final com.google.android.gms.internal.measurement.zzcf OooO;

    GetAppInstanceIdRunnable(AppMeasurementDynamiteService service2, com.google.android.gms.internal.measurement.zzcf listener2) {
        this.OooOO0 = service2;
        this.OooO = listener2;
    }

    public final void run() {
        this.OooOO0.OooO.Oooo00O().Oooo0o(this.OooO);
    }
}
