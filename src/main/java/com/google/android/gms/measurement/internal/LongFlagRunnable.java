/*
 * Reads a value through OooOo0().OooO0o, keyed by the id from OooOo0o().OooOOO() and zzeg.OoooO00,
 * and publishes it in the shared AtomicReference.
 */
package com.google.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

final class LongFlagRunnable implements Runnable {
    final zzik OooOO0;
    final AtomicReference OooO;

    LongFlagRunnable(zzik owner2, AtomicReference result2) {
        this.OooOO0 = owner2;
        this.OooO = result2;
    }

    public final void run() {
        synchronized (this.OooO) {
            try {
                this.OooO.set(this.OooOO0.OooO00o.OooOo0().OooO0o(this.OooOO0.OooO00o.OooOo0o().OooOOO(), zzeg.OoooO00));
            } finally {
                // notify sits in finally, so a thread waiting on the reference wakes even if the
                // lookup throws, and it is called while the monitor is held.
                this.OooO.notify();
            }
        }
    }
}
