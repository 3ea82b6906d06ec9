/*
 * Defers zzkp.OooOO0o(target, timestamp) to whichever thread runs this task, using the timestamp
 * fixed at construction.
 */
package com.google.android.gms.measurement.internal;

final class ResetTimeTask implements Runnable {
    final zzkp target;
    final long timestamp;

    ResetTimeTask(zzkp timeController, long j) {
        this.target = timeController;
        this.timestamp = j;
    }

    @Override
    public final void run() {
        zzkp.OooOO0o(this.target, this.timestamp);
    }
}
