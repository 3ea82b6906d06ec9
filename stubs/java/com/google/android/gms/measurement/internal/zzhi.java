// Stand-in for Play services' zzhi: the analytics init params (whether data collection is enabled).
package com.google.android.gms.measurement.internal;

final class zzhi {
    final Boolean OooO0oO;

    zzhi(Boolean dataCollectionEnabled) {
        this.OooO0oO = dataCollectionEnabled;
    }
}
