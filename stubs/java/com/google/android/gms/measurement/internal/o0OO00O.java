// Stand-in for Play services' o0OO00O: the persisted analytics config in SharedPreferences.
package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.content.SharedPreferences;

final class o0OO00O {
    private final SharedPreferences prefs;
    boolean initialized;
    /** The persisted log. */
    final zzfg OooO0o0 = new zzfg();
    /** The app instance id. */
    final zzfi OooO0oo;
    /** The session timeout. */
    final zzfe OooOO0o;

    o0OO00O(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        this.OooO0oo = new zzfi(prefs, "app_instance_id");
        this.OooOO0o = new zzfe(prefs, "session_timeout");
    }

    boolean OooO() {
        return initialized;
    }

    /** The stored consent. */
    zzhb OooOO0o() {
        return new zzhb(prefs.getBoolean("analytics_storage", true), prefs.getBoolean("ad_storage", true));
    }
}
