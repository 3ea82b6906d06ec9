/*
 * Sets the shared reference to a flag lookup keyed by zzeg.Oooo0o while holding the reference's
 * monitor, then notifies one waiter.
 */
package com.google.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

final class BooleanFlagRunnable implements Runnable {
    final zzik OooOO0;
    final AtomicReference OooO;

    BooleanFlagRunnable(zzik owner2, AtomicReference result2) {
        this.OooOO0 = owner2;
        this.OooO = result2;
    }

    public final void run() {
        synchronized (this.OooO) {
            try {
                this.OooO.set(this.OooOO0.OooO00o.OooOo0().OooOo0o(this.OooOO0.OooO00o.OooOo0o().OooOOO(), zzeg.Oooo0o));
            } finally {
                // Notifying in finally wakes the waiter even if the lookup throws, in which case
                // the reference is left unset.
                this.OooO.notify();
            }
        }
    }
}
