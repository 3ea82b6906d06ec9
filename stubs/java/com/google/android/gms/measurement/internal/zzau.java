// Stand-in for Play services' zzau: an event (name, params, origin, time).
package com.google.android.gms.measurement.internal;

final class zzau {
    final String name;
    final zzas params;
    final String origin;
    final long timestamp;

    zzau(String name, zzas params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }
}
