/*
 * Passes the owner to the superclass and to Preconditions.OooOO0O, and forwards each OooO0OO call
 * to OooO00o.zzaB().OooO0OO().
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.internal.Preconditions;

class Oooo000 extends o000O0 implements o000OO0O {
    Oooo000(zzgd owner) {
        super(owner);
        Preconditions.OooOO0O(owner);
    }

    @Override
    public final void OooO0OO() {
        this.OooO00o.zzaB().OooO0OO();
    }
}
