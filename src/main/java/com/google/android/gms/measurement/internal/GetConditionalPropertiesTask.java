/*
 * Fetches conditional properties for an origin and name filter from the service returned by
 * zzjz.OooOoo. It converts the raw answer with zzlp.OooOOo0 and delivers the list to the receiver
 * via Oooo0().OooOoOO on the host's owner. A missing service and a RemoteException are both logged
 * with the origin and filter. In those cases the list created at the start is what gets delivered.
 */
package com.google.android.gms.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzcf;

import java.util.ArrayList;

final class GetConditionalPropertiesTask implements Runnable {
    final zzjz host;
    final String origin;
    final String nameFilter;
    final zzq appMetadata;
    final zzcf receiver;

    GetConditionalPropertiesTask(zzjz bridge, String str, String str2, zzq appMetadata, zzcf receiver) {
        this.host = bridge;
        this.origin = str;
        this.nameFilter = str2;
        this.appMetadata = appMetadata;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        ArrayList arrayList = new ArrayList();
        try {
            zzej service = zzjz.OooOoo(this.host);
            if (service == null) {
                this.host.OooO00o.zzaA().OooOOO0().OooO0OO("Failed to get conditional properties; not connected to service", this.origin, this.nameFilter);
            } else {
                // A null appMetadata throws here before any remote call. The finally block still
                // delivers the empty list, then the exception propagates.
                Preconditions.checkNotNull(this.appMetadata);
                arrayList = zzlp.OooOOo0(service.OoooOO0(this.origin, this.nameFilter, this.appMetadata));
                // Oooo0 runs only after a call that returned normally, never on the failure paths.
                zzjz.Oooo0(this.host);
            }
        } catch (RemoteException e) {
            this.host.OooO00o.zzaA().OooOOO0().OooO0Oo("Failed to get conditional properties; remote exception", this.origin, this.nameFilter, e);
        } finally {
            // The receiver always gets a list, empty when the lookup failed
            this.host.OooO00o.Oooo0().OooOoOO(this.receiver, arrayList);
        }
    }
}
