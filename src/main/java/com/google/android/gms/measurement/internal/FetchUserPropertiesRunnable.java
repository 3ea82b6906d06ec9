/*
 * Stores the owner, a shared AtomicReference, two strings and a boolean, then defers one call to
 * OoooO0 on the owner's OooO00o.Oooo00O() result.
 */
package com.google.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

final class FetchUserPropertiesRunnable implements Runnable {
    final zzik OooOOO0;
    final AtomicReference OooO;
    final String OooOO0;
    final String OooOO0O;
    final boolean OooOO0o;

    FetchUserPropertiesRunnable(zzik owner2, AtomicReference result2, String name, String origin2, String name2, boolean includeInternal) {
        this.OooOOO0 = owner2;
        this.OooO = result2;
        this.OooOO0 = origin2;
        this.OooOO0O = name2;
        this.OooOO0o = includeInternal;
    }

    public final void run() {
        // The null always goes in second place, and the boolean, includeInternal, goes last.
        this.OooOOO0.OooO00o.Oooo00O().OoooO0(this.OooO, null, this.OooOO0, this.OooOO0O, this.OooOO0o);
    }
}
