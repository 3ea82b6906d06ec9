package com.google.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Reads a value through OooOo0().OooOOO0, keyed by the id from OooOo0o().OooOOO() and
 * zzeg.Oooo0oo, and publishes it in the shared AtomicReference.
 */
final class StringFlagRunnable implements Runnable {
    final zzik OooOO0;
    final AtomicReference OooO;

    StringFlagRunnable(zzik owner2, AtomicReference result2) {
        this.OooOO0 = owner2;
        this.OooO = result2;
    }

    public final void run() {
        synchronized (this.OooO) {
            try {
                this.OooO.set(this.OooOO0.OooO00o.OooOo0().OooOOO0(this.OooOO0.OooO00o.OooOo0o().OooOOO(), zzeg.Oooo0oo));
            } finally {
                // notify sits in finally, so a thread waiting on the reference wakes even if the
                // lookup throws, and it is called while the monitor is held.
                this.OooO.notify();
            }
        }
    }
}
