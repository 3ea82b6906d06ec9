// Stand-in for Play services' zzgb: hands a GET result to the analytics host.
package com.google.android.gms.measurement.internal;

final class zzgb {
    final zzgd OooO00o;

    zzgb(zzgd host) {
        this.OooO00o = host;
    }
}
