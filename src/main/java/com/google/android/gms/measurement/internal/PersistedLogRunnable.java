package com.google.android.gms.measurement.internal;

import android.util.Log;

/**
 * Builds one persisted log line from a level, a template and up to three arguments, then hands it
 * to the config's zzfg writer. If the config's OooO() is false, the line goes only to logcat.
 * Before it formats anything, it makes sure both zzet values used in the prefix are set.
 */
final class PersistedLogRunnable implements Runnable {
    final Object OooOO0O;
    final Object OooOO0o;
    final Object OooOOO0;
    final int OooO;
    final zzet OooOOO;
    final String OooOO0;

    PersistedLogRunnable(zzet owner2, int level, String template2, Object arg1, Object arg2, Object arg3) {
        this.OooOOO = owner2;
        this.OooO = level;
        this.OooOO0 = template2;
        this.OooOO0O = arg1;
        this.OooOO0o = arg2;
        this.OooOOO0 = arg3;
    }

    public final void run() {
        String message;
        o0OO00O config = this.OooOOO.OooO00o.OooOoOO();
        if (!config.OooO()) {
            // Without the persisted config, the line goes only to logcat.
            Log.println(Log.ERROR, this.OooOOO.OooOoO0(), "Persisted config not initialized. Not logging error/warn");
            return;
        }
        // A value of 0 from zzet.OooOO0 is replaced through OooOoOO with 'C' or 'c', chosen by
        // OooOo0().OooOoo().
        if (zzet.OooOO0(this.OooOOO) == 0) {
            if (this.OooOOO.OooO00o.OooOo0().OooOoo()) {
                zzet logger = this.OooOOO;
                logger.OooO00o.zzay();
                zzet.OooOoOO(logger, 'C');
            } else {
                zzet logger = this.OooOOO;
                logger.OooO00o.zzay();
                zzet.OooOoOO(logger, 'c');
            }
        }
        // A negative value from zzet.OooOO0O is replaced through OooOoO with 79000.
        if (zzet.OooOO0O(this.OooOOO) < 0) {
            zzet logger = this.OooOOO;
            logger.OooO00o.OooOo0().OooOO0o();
            zzet.OooOoO(logger, 79000L);
        }
        // The level indexes the string directly, so level 6 gives 'E'; a level outside 0 to 8
        // throws StringIndexOutOfBoundsException.
        char logChar = "01VDIWEA?".charAt(this.OooO);
        String formattedMessage = zzet.OooOo0O(true, this.OooOO0, this.OooOO0O, this.OooOO0o, this.OooOOO0);
        // The line is "2", the level char, both zzet values, a colon and the formatted text.
        String tag = "2" + logChar + zzet.OooOO0(this.OooOOO) + zzet.OooOO0O(this.OooOOO) + ":" + formattedMessage;
        // Lines over 1024 characters are cut to their first 1024.
        if (tag.length() > 1024) {
            message = tag.substring(0, 1024);
        } else {
            message = tag;
        }
        zzfg logWriter = config.OooO0o0;
        if (logWriter != null) {
            // Each line is written with a weight of 1.
            long writeWeight = 1;
            logWriter.OooO0O0(message, writeWeight);
        }
    }
}
