/*
 * Sends a Bundle of default parameters, together with a zzq, to the zzej service obtained from the
 * zzjz bridge. A missing service or a RemoteException is logged as an error and the bundle is
 * dropped.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class SendDefaultParamsTask implements Runnable {

    final zzjz OooOO0O;
    final zzq OooO;
    final Bundle OooOO0;

    SendDefaultParamsTask(zzjz serviceBridge, zzq appMetadata, Bundle defaultParams) {
        this.OooOO0O = serviceBridge;
        this.OooO = appMetadata;
        this.OooOO0 = defaultParams;
    }

    @Override
    public final void run() {
        zzjz serviceBridge = this.OooOO0O;
        // zzjz.OooOoo may return null, and in that case nothing is sent.
        zzej service = zzjz.OooOoo(serviceBridge);
        if (service == null) {
            serviceBridge.OooO00o.zzaA().OooOOO0().OooO00o("Failed to send default event parameters to service");
            return;
        }
        try {
            // A null zzq throws here before the remote call, and only RemoteException is caught
            // below.
            Preconditions.checkNotNull(this.OooO);
            service.OooO0o(this.OooOO0, this.OooO);
        } catch (RemoteException e) {
            this.OooOO0O.OooO00o.zzaA().OooOOO0().OooO0O0("Failed to send default event parameters to service", e);
        }
    }
}
