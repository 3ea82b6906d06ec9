/*
 * Stores a flag lookup keyed by zzeg.Oooo0oO, for the id from OooOo0o().OooOOO(), in the shared
 * reference, then notifies a waiting thread.
 */
package com.google.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

final class DoubleFlagRunnable implements Runnable {

    final zzik OooOO0;
    final AtomicReference OooO;

    DoubleFlagRunnable(zzik owner, AtomicReference atomicReference) {
        this.OooOO0 = owner;
        this.OooO = atomicReference;
    }

    @Override
    public final void run() {
        // Holding the monitor is required for notify and makes the stored value visible to the
        // thread it wakes.
        synchronized (this.OooO) {
            try {
                this.OooO.set(this.OooOO0.OooO00o.OooOo0().OooOOoo(this.OooOO0.OooO00o.OooOo0o().OooOOO(), zzeg.Oooo0oO));
            } finally {
                // Wake the thread waiting on the reference
                this.OooO.notify();
            }
        }
    }
}
