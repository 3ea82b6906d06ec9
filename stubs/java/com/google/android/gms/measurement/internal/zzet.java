// Stand-in for Play services' zzet: the analytics logger; warnings and errors also go to the persisted log
// (through the tree's PersistedLogRunnable).
package com.google.android.gms.measurement.internal;

import android.util.Log;

final class zzet extends o000O0 {
    private char processType;
    private long sdkVersion = -1;

    zzet(zzgd host) {
        super(host);
    }

    zzer OooOOO0() {
        return new zzer(this, Log.ERROR);
    }

    zzer OooOOoo() {
        return new zzer(this, Log.WARN);
    }

    zzer OooOO0o() {
        return new zzer(this, Log.INFO);
    }

    zzer OooOOo0() {
        return new zzer(this, Log.VERBOSE);
    }

    zzer OooOOOO() {
        return new zzer(this, Log.WARN);
    }

    zzer OooOOo() {
        return new zzer(this, Log.WARN);
    }

    String OooOoO0() {
        return "FA";
    }

    static char OooOO0(zzet logger) {
        return logger.processType;
    }

    static void OooOoOO(zzet logger, char type) {
        logger.processType = type;
    }

    static long OooOO0O(zzet logger) {
        return logger.sdkVersion;
    }

    static void OooOoO(zzet logger, long version) {
        logger.sdkVersion = version;
    }

    /** "message: a, b, c", leaving out null arguments. */
    static String OooOo0O(boolean safe, String message, Object a, Object b, Object c) {
        StringBuilder text = new StringBuilder(message == null ? "" : message);
        String separator = ": ";
        for (Object arg : new Object[] {a, b, c}) {
            if (arg != null) {
                text.append(separator).append(arg);
                separator = ", ";
            }
        }
        return text.toString();
    }

    /** An app id as it is logged. */
    static Object OooOo0(String appId) {
        return appId;
    }
}
