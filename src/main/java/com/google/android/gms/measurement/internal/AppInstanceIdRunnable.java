/*
 * Fetches an app instance id through the service returned by zzjz.OooOoo and hands the outcome to
 * the stored callback on every path, passing null whenever no id was obtained. If the
 * zzha.ANALYTICS_STORAGE check fails, the code logs the denial, writes null to the two stored
 * copies of the id and stops before any service call. A null service or a RemoteException is only
 * logged. When an id comes back, it is written to the same two places before zzjz.Oooo0 runs.
 */
package com.google.android.gms.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class AppInstanceIdRunnable implements Runnable {
    final zzjz serviceBridge;
    final zzq metadata;
    final com.google.android.gms.internal.measurement.zzcf callback;

    @Override
    public final void run() {
        // Stays null unless the service call returns a value, so each early return and the
        // RemoteException path report null to the callback.
        String appInstanceId = null;

        try {
            if (!this.serviceBridge.OooO00o.OooOoOO().OooOO0o().OooOO0(zzha.ANALYTICS_STORAGE)) {
                this.serviceBridge.OooO00o.zzaA().OooOOoo()
                        .OooO00o("Analytics storage consent denied; will not get app instance id");
                this.serviceBridge.OooO00o.OooOooO().OooOo(null);
                this.serviceBridge.OooO00o.OooOoOO().OooO0oo.OooO0O0(null);
                return;
            }

            zzej service = zzjz.OooOoo(this.serviceBridge);
            if (service == null) {
                this.serviceBridge.OooO00o.zzaA().OooOOO0().OooO00o("Failed to get app instance id");
                return;
            }

            Preconditions.checkNotNull(this.metadata);
            appInstanceId = service.OooOOo(this.metadata);
            if (appInstanceId != null) {
                this.serviceBridge.OooO00o.OooOooO().OooOo(appInstanceId);
                this.serviceBridge.OooO00o.OooOoOO().OooO0oo.OooO0O0(appInstanceId);
            }

            // Reached only when the service call returned without throwing, whether or not the id
            // was null.
            zzjz.Oooo0(this.serviceBridge);

        } catch (RemoteException remoteException) {
            this.serviceBridge.OooO00o.zzaA().OooOOO0()
                    .OooO0O0("Failed to get app instance id", remoteException);

        } finally {
            // In the finally block, so the callback is invoked once on every path, including both
            // early returns.
            this.serviceBridge.OooO00o.Oooo0().Oooo000(this.callback, appInstanceId);
        }
    }

    AppInstanceIdRunnable(zzjz serviceBridge,
                                   zzq metadata,
                                   com.google.android.gms.internal.measurement.zzcf callback) {
        this.serviceBridge = serviceBridge;
        this.metadata = metadata;
        this.callback = callback;
    }

}
