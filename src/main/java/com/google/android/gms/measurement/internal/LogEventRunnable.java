/*
 * Captures every argument of one OooOOo call on the zzik when it is built, so the call can run
 * later on whichever thread executes it.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

final class LogEventRunnable implements Runnable {
    final boolean OooOOO0;
    final boolean OooOOO;
    final boolean OooOOOO;
    final String OooOOOo;
    final zzik OooOOo0;
    final Bundle OooOO0o;
    final long OooOO0O;
    final String OooO;
    final String OooOO0;

    LogEventRunnable(zzik eventManager, String str, String str2, long j, Bundle bundle, boolean z, boolean z2, boolean z3, String str3) {
        this.OooOOo0 = eventManager;
        this.OooO = str;
        this.OooOO0 = str2;
        this.OooOO0O = j;
        this.OooOO0o = bundle;
        this.OooOOO0 = z;
        this.OooOOO = z2;
        this.OooOOOO = z3;
        this.OooOOOo = str3;
    }

    @Override
    public final void run() {
        // The arguments go out in constructor order (str, str2, j, bundle, z, z2, z3, str3), so
        // the odd order of the field declarations has no effect.
        this.OooOOo0.OooOOo(this.OooO, this.OooOO0, this.OooOO0O, this.OooOO0o, this.OooOOO0, this.OooOOO, this.OooOOOO, this.OooOOOo);
    }
}
