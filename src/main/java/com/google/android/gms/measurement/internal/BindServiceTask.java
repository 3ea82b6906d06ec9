/*
 * Builds a ComponentName for the AppMeasurementService class in the host's context and passes it,
 * with the zzjz host held by the bridge, to zzjz.Oooo00o.
 */
package com.google.android.gms.measurement.internal;

import android.content.ComponentName;
import android.content.Context;

final class BindServiceTask implements Runnable {
    final zzjy bridge;

    BindServiceTask(zzjy connectionHolder) {
        this.bridge = connectionHolder;
    }

    @Override
    public final void run() {
        zzjz host = this.bridge.OooOO0O;
        Context context = host.OooO00o.zzaw();
        // zzay is called after the context is fetched and before the component is handed on.
        this.bridge.OooOO0O.OooO00o.zzay();
        zzjz.Oooo00o(host, new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
    }
}
