// Stand-in for Play services' zzlk: a user attribute; its value is a string, a long or a double.
package com.google.android.gms.measurement.internal;

final class zzlk {
    final String OooOO0;
    final long timestamp;
    final String OooOOO0;
    final Long OooOO0o;
    final Double OooOOOO;

    zzlk(String name, long timestamp, Object value) {
        this.OooOO0 = name;
        this.timestamp = timestamp;
        this.OooOOO0 = value instanceof String ? (String) value : null;
        this.OooOO0o = value instanceof Long || value instanceof Integer ? ((Number) value).longValue() : null;
        this.OooOOOO = value instanceof Double || value instanceof Float ? ((Number) value).doubleValue() : null;
    }

    Object OooO0o0() {
        return OooOOO0 != null ? OooOOO0 : OooOO0o != null ? OooOO0o : OooOOOO;
    }
}
