// Stand-in for Play services' zzio: the network client of the GET requests.
package com.google.android.gms.measurement.internal;

final class zzio extends o000O0 {
    zzio(zzgd host) {
        super(host);
    }
}
