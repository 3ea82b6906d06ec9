/*
 * Defers zzkp.OooOOO0(target, timestamp) to whichever thread executes this task, with the
 * timestamp captured at construction.
 */
package com.google.android.gms.measurement.internal;

final class SetTimeTask implements Runnable {
    final zzkp target;
    final long timestamp;

    SetTimeTask(zzkp timeController, long j) {
        this.target = timeController;
        this.timestamp = j;
    }

    @Override
    public final void run() {
        zzkp.OooOOO0(this.target, this.timestamp);
    }
}
