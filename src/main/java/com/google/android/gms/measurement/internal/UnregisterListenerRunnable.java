/*
 * On run, passes the stored o0OO0o00 listener to OooOoo on the object returned by OooOooO of the
 * service's OooO field; construction only stores the two references.
 */
package com.google.android.gms.measurement.internal;

final class UnregisterListenerRunnable implements Runnable {
    final AppMeasurementDynamiteService service;
    final o0OO0o00 listener;


    @Override
    public final void run() {
        this.service.OooO.OooOooO().OooOoo(this.listener);
    }

    UnregisterListenerRunnable(AppMeasurementDynamiteService service,
                               o0OO0o00 listener


    ) {
        this.service = service;
        this.listener = listener;
    }

}
