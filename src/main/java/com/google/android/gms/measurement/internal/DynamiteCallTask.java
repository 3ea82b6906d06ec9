/*
 * A deferred call that forwards the receiver, origin, name filter and hidden flag to OoooO00.
 * OoooO00 is called on the object from the service's OooO.Oooo00O(), so the work runs on whichever
 * thread executes this Runnable.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.zzcf;

final class DynamiteCallTask implements Runnable {
    final zzcf receiver;
    final String origin;
    final String nameFilter;
    final AppMeasurementDynamiteService service;
    final boolean includeHidden;

    DynamiteCallTask(AppMeasurementDynamiteService appMeasurementDynamiteService, zzcf receiver, String str, String str2, boolean z) {
        this.service = appMeasurementDynamiteService;
        this.receiver = receiver;
        this.origin = str;
        this.nameFilter = str2;
        this.includeHidden = z;
    }

    @Override
    public final void run() {
        // The fields are final, so the arguments are those captured when the task was built,
        // whatever happens later.
        this.service.OooO.Oooo00O().OoooO00(this.receiver, this.origin, this.nameFilter, this.includeHidden);
    }
}
