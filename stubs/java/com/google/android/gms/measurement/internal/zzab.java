// Stand-in for Play services' zzab: the environment; delayed work leaves the main thread for the worker.
package com.google.android.gms.measurement.internal;

import android.os.Looper;

final class zzab {
    /** Whether the caller is on the main thread (and must hand its work to the worker). */
    static boolean OooO00o() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
