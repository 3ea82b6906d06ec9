// Stand-in for Play services' zaaj: the connected state of a client manager.
package com.google.android.gms.common.api.internal;

final class zaaj implements zabf {
    private final zabi manager;

    zaaj(zabi manager) {
        this.manager = manager;
    }

    static zabi OooO(zaaj connected) {
        return connected.manager;
    }
}
