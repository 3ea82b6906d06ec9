// Stand-in for Play services' zzgv: the measurement service's binder side, backed by the server (zzlh).
package com.google.android.gms.measurement.internal;

final class zzgv {
    private final zzlh server;

    zzgv(zzlh server) {
        this.server = server;
    }

    static zzlh o0000OO0(zzgv service) {
        return service.server;
    }
}
