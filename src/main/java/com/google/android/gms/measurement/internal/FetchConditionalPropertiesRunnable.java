/*
 * Stores the owner, a shared AtomicReference and two strings, then defers one call to the Oooo
 * method of the owner's OooO00o.Oooo00O() result.
 */
package com.google.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

final class FetchConditionalPropertiesRunnable implements Runnable {
    final zzik OooOO0o;
    final AtomicReference OooO;
    final String OooOO0;
    final String OooOO0O;

    FetchConditionalPropertiesRunnable(zzik owner2, AtomicReference result2, String name, String origin2, String name2) {
        this.OooOO0o = owner2;
        this.OooO = result2;
        this.OooOO0 = origin2;
        this.OooOO0O = name2;
    }

    public final void run() {
        // The second argument is always null, and origin2 and name2 fill the third and fourth
        // places.
        this.OooOO0o.OooO00o.Oooo00O().Oooo(this.OooO, null, this.OooOO0, this.OooOO0O);
    }
}
