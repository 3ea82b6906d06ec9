// Stand-in for Play services' zzir: a screen (name, class, id).
package com.google.android.gms.measurement.internal;

final class zzir {
    final String name;
    final String className;
    final long id;

    zzir(String name, String className, long id) {
        this.name = name;
        this.className = className;
        this.id = id;
    }
}
