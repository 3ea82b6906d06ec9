/*
 * Holds a name, an origin, a value and a long, and when run passes them in that order to the
 * owner's Oooo00o on the executing thread.
 */
package com.google.android.gms.measurement.internal;

final class SetUserPropertyRunnable implements Runnable {
    final zzik OooOOO0;
    final String OooO;
    final String OooOO0;
    final Object OooOO0O;
    final long OooOO0o;

    SetUserPropertyRunnable(zzik owner2, String name2, String origin2, Object value2, long timestamp2) {
        this.OooOOO0 = owner2;
        this.OooO = name2;
        this.OooOO0 = origin2;
        this.OooOO0O = value2;
        this.OooOO0o = timestamp2;
    }

    public final void run() {
        this.OooOOO0.Oooo00o(this.OooO, this.OooOO0, this.OooOO0O, this.OooOO0o);
    }
}
