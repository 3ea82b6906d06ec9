/*
 * Defers a call that passes the callback, the zzau parameters and the package name to the object
 * returned by Oooo00O on the service's OooO field. The fields are set only in the constructor, so
 * run uses exactly the references given at construction.
 */
package com.google.android.gms.measurement.internal;

final class EventCallbackRunnable implements Runnable {
    final AppMeasurementDynamiteService service;
    final com.google.android.gms.internal.measurement.zzcf callback;
    final zzau params;
    final String packageName;

    @Override
    public final void run() {
        this.service.OooO.Oooo00O().OooOO0O(callback, params, packageName);
    }

    EventCallbackRunnable(AppMeasurementDynamiteService service,
                          com.google.android.gms.internal.measurement.zzcf callback,
                          zzau params,
                          String packageName) {
        this.service = service;
        this.callback = callback;
        this.params = params;
        this.packageName = packageName;
    }

}
