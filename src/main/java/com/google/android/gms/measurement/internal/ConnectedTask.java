/*
 * Follows the same locked sequence as the remote variant, logging "Connected to service" through
 * OooOOo0. It passes false to zzjy.OooO00o, then hands the service to OooOOoo when the host's
 * OooOo0 is false.
 */
package com.google.android.gms.measurement.internal;

final class ConnectedTask implements Runnable {
    final zzjy bridge;
    final zzej service;

    ConnectedTask(zzjy connectionHolder, zzej measurementServiceInterface) {
        this.bridge = connectionHolder;
        this.service = measurementServiceInterface;
    }

    @Override
    public final void run() {
        synchronized (this.bridge) {
            zzjy.OooO00o(this.bridge, false);
            // A true result here skips both the log and the handoff.
            if (!this.bridge.OooOO0O.OooOo0()) {
                this.bridge.OooOO0O.OooO00o.zzaA().OooOOo0().OooO00o("Connected to service");
                this.bridge.OooOO0O.OooOOoo(this.service);
            }
        }
    }
}
