// Stand-in for Play services' zzik: the event manager: logged events, user properties, consent,
// collection switch, app instance id and listeners.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class zzik extends o000O0 {
    /** Delayed task: reports how many events were logged. */
    final DelayedTask OooOO0o;
    private final ArrayList<String> events = new ArrayList<>();
    private final HashMap<String, Object> userProperties = new HashMap<>();
    private final HashSet<o0OO0o00> listeners = new HashSet<>();
    private zzhb consent = new zzhb(true, true);
    private Boolean collectionEnabled;
    private String appInstanceId;

    zzik(zzgd host) {
        super(host);
        OooOO0o = new DelayedTask(host) {
            @Override
            public void OooO0OO() {
                zzaA().OooOO0o().OooO0O0("Events logged", events.size());
            }
        };
    }

    /** Logs an event. */
    void OooOOo(String origin, String name, long timestamp, Bundle params, boolean a, boolean b, boolean c, String d) {
        // Only the event name is kept, and timestamp, params and flags are ignored; Play services
        // stores the event with its parameters for upload.
        synchronized (events) {
            events.add(name);
        }
    }

    /** Sets a user property. */
    void Oooo00o(String name, String origin, Object value, long timestamp) {
        synchronized (userProperties) {
            userProperties.put(name, value);
        }
    }

    void OooOooo(zzhb settings) {
        consent = settings;
    }

    /** Resets the analytics data. */
    void OooOo0(long timestamp, boolean keepUserProperties) {
        synchronized (events) {
            events.clear();
        }
        if (!keepUserProperties) {
            synchronized (userProperties) {
                userProperties.clear();
            }
        }
    }

    static void access$1300(zzik manager, zzhb settings, long timestamp, boolean a, boolean b) {
        manager.consent = settings;
        if (!settings.OooOO0(zzha.ANALYTICS_STORAGE)) {
            manager.appInstanceId = null;
        }
    }

    static void OoooOOO(zzik manager, zzhb settings, zzhb previous) {
        if (previous != null && settings.OooOO0(zzha.ANALYTICS_STORAGE) != previous.OooOO0(zzha.ANALYTICS_STORAGE)) {
            manager.zzaA().OooOO0o().OooO0O0("Analytics storage consent changed", settings.OooOO0(zzha.ANALYTICS_STORAGE));
        }
    }

    static void OoooOo0(zzik manager, Boolean enabled, boolean persist) {
        manager.collectionEnabled = enabled;
    }

    void OooOo(String id) {
        appInstanceId = id;
    }

    void OooOoo(o0OO0o00 listener) {
        listeners.remove(listener);
    }
}
