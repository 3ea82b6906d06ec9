// Stand-in for Play services' zzfi: a persisted string preference.
package com.google.android.gms.measurement.internal;

import android.content.SharedPreferences;

final class zzfi {
    private final SharedPreferences prefs;
    private final String key;

    zzfi(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    void OooO0O0(String value) {
        prefs.edit().putString(key, value).apply();
    }
}
