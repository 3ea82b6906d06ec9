// Stand-in for Play services' o000O0: the base of an analytics component; it reaches its host (zzgd).
package com.google.android.gms.measurement.internal;

import android.content.Context;

class o000O0 {
    protected final zzgd OooO00o;

    o000O0(zzgd host) {
        this.OooO00o = host;
    }

    public Context zzaw() {
        return OooO00o.zzaw();
    }

    public Clock zzax() {
        return OooO00o.zzax();
    }

    public zzab zzay() {
        return OooO00o.zzay();
    }

    public zzet zzaA() {
        return OooO00o.zzaA();
    }

    public zzga zzaB() {
        return OooO00o.zzaB();
    }

    /** Checks that the call is on the worker thread. */
    public void OooO0OO() {
        OooO00o.zzaB().OooO0OO();
    }

    /** Checks that the host is initialized. */
    void OooO0O0() {
        if (!OooO00o.OooOoOO().OooO()) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
