/*
 * Under the bridge's lock it passes false to zzjy.OooO00o. If the host's OooOo0 check is false, it
 * then logs "Connected to remote service" and gives the service to OooOOoo.
 */
package com.google.android.gms.measurement.internal;

final class ConnectedRemoteTask implements Runnable {
    final zzjy bridge;
    final zzej service;

    ConnectedRemoteTask(zzjy connectionHolder, zzej measurementServiceInterface) {
        this.bridge = connectionHolder;
        this.service = measurementServiceInterface;
    }

    @Override
    public final void run() {
        // Locking the bridge instance makes the flag call and the handoff atomic with any other
        // block synchronized on the same zzjy.
        synchronized (this.bridge) {
            zzjy.OooO00o(this.bridge, false);
            // When OooOo0 returns true the service is dropped without logging, but the call with
            // false above has still run.
            if (!this.bridge.OooOO0O.OooOo0()) {
                this.bridge.OooOO0O.OooO00o.zzaA().OooOO0o().OooO00o("Connected to remote service");
                this.bridge.OooOO0O.OooOOoo(this.service);
            }
        }
    }
}
