// Stand-in for Play services' zzer: logs at one level; warnings and errors are also persisted.
package com.google.android.gms.measurement.internal;

import android.util.Log;

final class zzer {
    private final zzet logger;
    private final int level;

    zzer(zzet logger, int level) {
        this.logger = logger;
        this.level = level;
    }

    void OooO00o(String message) {
        log(message, null, null, null);
    }

    void OooO0O0(String message, Object a) {
        log(message, a, null, null);
    }

    void OooO0OO(String message, Object a, Object b) {
        log(message, a, b, null);
    }

    void OooO0Oo(String message, Object a, Object b, Object c) {
        log(message, a, b, c);
    }

    private void log(String message, Object a, Object b, Object c) {
        Log.println(level, logger.OooOoO0(), zzet.OooOo0O(false, message, a, b, c));
        if (level >= Log.WARN) {
            logger.zzaB().OooOo0(new PersistedLogRunnable(logger, level, message, a, b, c));
        }
    }
}
