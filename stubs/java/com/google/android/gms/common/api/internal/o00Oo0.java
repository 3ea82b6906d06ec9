// Stand-in for Play services' o00Oo0: a step of a connection state, run under the lock only while that
// state is still current.
package com.google.android.gms.common.api.internal;

abstract class o00Oo0 {
    final zabf OooO;

    o00Oo0(zabf state) {
        this.OooO = state;
    }

    public abstract void OooO00o();
}
