// Stand-in for Play services' zzkp: the engagement timer's last time.
package com.google.android.gms.measurement.internal;

final class zzkp {
    private long lastTime;

    static void OooOO0o(zzkp timer, long timestamp) {
        timer.lastTime = timestamp;
    }

    static void OooOOO0(zzkp timer, long timestamp) {
        timer.lastTime = timestamp;
    }
}
