/*
 * When executed, calls OooO0O0 on the owner's OooOO0o member, which moves that call onto the
 * thread that runs this runnable.
 */
package com.google.android.gms.measurement.internal;

final class CancelDelayedTaskRunnable implements Runnable {
    final zzik OooO;

    CancelDelayedTaskRunnable(zzik owner2) {
        this.OooO = owner2;
    }

    public final void run() {
        this.OooO.OooOO0o.OooO0O0();
    }
}
