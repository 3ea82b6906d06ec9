// Stand-in for Play services' zzc: the app set id answer (id and scope).
package com.google.android.gms.appset;

public final class zzc {
    private final String id;
    private final int scope;

    public zzc(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String OooOooo() {
        return id;
    }

    public int OooO0o0() {
        return scope;
    }
}
