/*
 * Does the same lookup as AppInstanceIdRunnable, but publishes the id through a shared
 * AtomicReference that a waiting thread uses as its monitor. All the work happens while holding
 * that reference's lock, and the finally block calls notify, so the waiter wakes on every path. If
 * the consent check fails, the reference is set to null. If the service is missing or a
 * RemoteException occurs, the reference is left untouched. On success it holds the returned id.
 */
package com.google.android.gms.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.atomic.AtomicReference;

final class AppInstanceIdWaitRunnable implements Runnable {
    final zzjz serviceBridge;
    final AtomicReference result;
    final zzq metadata;

    @Override
    public final void run() {
        // notify requires owning the object's monitor, so the whole body runs inside synchronized
        // on the reference; without it, notify would throw IllegalMonitorStateException.
        synchronized (this.result) {
            try {
                if (!this.serviceBridge.OooO00o.OooOoOO().OooOO0o().OooOO0(zzha.ANALYTICS_STORAGE)) {
                    this.serviceBridge.OooO00o.zzaA().OooOOoo().OooO00o("Analytics storage consent denied; will not get app instance id");
                    this.serviceBridge.OooO00o.OooOooO().OooOo(null);
                    this.serviceBridge.OooO00o.OooOoOO().OooO0oo.OooO0O0(null);
                    this.result.set(null);
                    return;
                }

                zzej service = zzjz.OooOoo(this.serviceBridge);
                if (service == null) {
                    this.serviceBridge.OooO00o.zzaA().OooOOO0().OooO00o("Failed to get app instance id");
                    // Returns without setting the reference, so the woken thread reads whatever
                    // value the reference already held.
                    return;
                }

                Preconditions.checkNotNull(this.metadata);
                this.result.set(service.OooOOo(this.metadata));

                // Reads back the value just stored, which is null if the service returned no id;
                // only a non-null id is saved to the two stores.
                String appInstanceId = (String) this.result.get();
                if (appInstanceId != null) {
                    this.serviceBridge.OooO00o.OooOooO().OooOo(appInstanceId);
                    this.serviceBridge.OooO00o.OooOoOO().OooO0oo.OooO0O0(appInstanceId);
                }

                zzjz.Oooo0(this.serviceBridge);


            } catch (RemoteException remoteException) {
                this.serviceBridge.OooO00o.zzaA().OooOOO0().OooO0O0("Failed to get app instance id", remoteException);
            } finally {
                // Wakes the thread waiting on the reference, whatever the outcome
                this.result.notify();
            }
        }
    }

    AppInstanceIdWaitRunnable(zzjz serviceBridge,
                              AtomicReference reference,
                              zzq metadata) {
        this.serviceBridge = serviceBridge;
        this.result = reference;
        this.metadata = metadata;
    }
}
