// Stand-in for Play services' clock: the current time in milliseconds.
package com.google.android.gms.measurement.internal;

final class Clock {
    long OooO00o() {
        return System.currentTimeMillis();
    }
}
