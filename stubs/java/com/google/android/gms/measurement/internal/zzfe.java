// Stand-in for Play services' zzfe: a persisted long preference.
package com.google.android.gms.measurement.internal;

import android.content.SharedPreferences;

final class zzfe {
    private final SharedPreferences prefs;
    private final String key;

    zzfe(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    void OooO0O0(long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
