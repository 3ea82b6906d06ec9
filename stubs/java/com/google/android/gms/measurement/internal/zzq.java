// Stand-in for Play services' zzq: the app metadata sent with each service call (the app id).
package com.google.android.gms.measurement.internal;

final class zzq {
    final String OooO;

    zzq(String appId) {
        this.OooO = appId;
    }
}
