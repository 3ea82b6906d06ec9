// Stand-in for Play services' zziz: the screen tracker; a screen change is logged as a screen_view event.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

final class zziz extends o000O0 {
    zzir OooO0o0;
    private zzir current;

    zziz(zzgd host) {
        super(host);
    }

    /** Clears the current screen. */
    static void OooOOOo(zziz tracker, Object unused) {
        tracker.current = null;
    }

    static void OooOOo0(zziz tracker, zzir screen, zzir previous, long timestamp, boolean internal, Bundle params) {
        tracker.current = screen;
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("screen_name", screen.name);
        if (previous != null) {
            event.putString("previous_screen_name", previous.name);
        }
        tracker.OooO00o.OooOooO().OooOOo("auto", "screen_view", timestamp, event, false, true, false, null);
    }

    static void OooOOo(zziz tracker, Bundle params, zzir screen, zzir previous, long timestamp) {
        OooOOo0(tracker, screen, previous, timestamp, false, params);
    }

    static void OooOOoo(zziz tracker, zzir screen, boolean internal, long timestamp) {
        tracker.current = screen;
    }

    static zzir OooOO0o(zziz tracker) {
        return tracker.current;
    }
}
