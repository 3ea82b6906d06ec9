/*
 * Stores the given value through OooOoOO().OooOO0o.OooO0O0, then logs "Session timeout duration
 * set" with that value through zzaA().OooOO0o().
 */
package com.google.android.gms.measurement.internal;

final class SessionTimeoutRunnable implements Runnable {
    final zzik OooOO0;
    final long OooO;

    SessionTimeoutRunnable(zzik owner2, long timeoutMillis2) {
        this.OooOO0 = owner2;
        this.OooO = timeoutMillis2;
    }

    public final void run() {
        this.OooOO0.OooO00o.OooOoOO().OooOO0o.OooO0O0(this.OooO);
        this.OooOO0.OooO00o.zzaA().OooOO0o().OooO0O0("Session timeout duration set", this.OooO);
    }
}
