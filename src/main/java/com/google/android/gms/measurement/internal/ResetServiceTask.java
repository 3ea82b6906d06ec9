/*
 * Passes null to zzjz.Oooo000 for the bridge's host, then calls zzjz.Oooo00O on that same host.
 */
package com.google.android.gms.measurement.internal;

final class ResetServiceTask implements Runnable {
    final zzjy bridge;

    ResetServiceTask(zzjy connectionHolder) {
        this.bridge = connectionHolder;
    }

    @Override
    public final void run() {
        zzjz.Oooo000(this.bridge.OooOO0O, null);
        zzjz.Oooo00O(this.bridge.OooOO0O);
    }
}
