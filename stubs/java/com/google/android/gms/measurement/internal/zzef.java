// Stand-in for Play services' zzef: a config flag (name and default value).
package com.google.android.gms.measurement.internal;

final class zzef {
    private final String name;
    private final Object defaultValue;

    zzef(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    Object OooO00o() {
        return defaultValue;
    }
}
