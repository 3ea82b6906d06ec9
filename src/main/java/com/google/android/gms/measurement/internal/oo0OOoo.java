/*
 * Base class that keeps the zzlh it is built from in a protected final field for subclasses.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.internal.Preconditions;

class oo0OOoo extends o000O0 implements o000OO0O {

    protected final zzlh OooO0O0;

    oo0OOoo(zzlh parent) {
        // The superclass receives the value the parent returns from OoooOOO().
        super(parent.OoooOOO());
        Preconditions.checkNotNull(parent);
        this.OooO0O0 = parent;
    }
}
