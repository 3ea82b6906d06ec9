// Stand-in for Play services' zzac: a conditional user property.
package com.google.android.gms.measurement.internal;

final class zzac {
    final zzlk OooOO0O;

    zzac(zzlk property) {
        this.OooOO0O = property;
    }
}
