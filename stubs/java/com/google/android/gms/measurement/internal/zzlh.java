// Stand-in for Play services' zzlh: the analytics server side: stores events, user properties and
// conditional properties per app, and runs queued work.
package com.google.android.gms.measurement.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class zzlh {
    private final zzgd host;
    private final zzal store = new zzal();
    private final zzlj compressor = new zzlj();
    private final ArrayList<zzau> events = new ArrayList<>();
    private final Map<String, zzac> conditional = new HashMap<>();
    private final ArrayList<Runnable> queue = new ArrayList<>();

    zzlh(zzgd host) {
        this.host = host;
    }

    /** Checks that the server is initialized. */
    void OooO00o() {
        if (!host.OooOoOO().OooO()) {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }

    void OooO0O0() {
        OooO00o();
    }

    void Oooooo0(Runnable runnable) {
        synchronized (queue) {
            queue.add(runnable);
        }
    }

    /** Runs the queued work. */
    void OooOo() {
        ArrayList<Runnable> work;
        synchronized (queue) {
            work = new ArrayList<>(queue);
            queue.clear();
        }
        for (Runnable runnable : work) {
            runnable.run();
        }
    }

    synchronized void OooO0o(zzau event, String origin) {
        events.add(event);
    }

    /** Clears a conditional property. */
    synchronized void OooOOOO(zzac property, zzq app) {
        conditional.remove(app.OooO + "/" + property.OooOO0O.OooOO0);
    }

    /** Sets a conditional property. */
    synchronized void OooOo0(zzac property, zzq app) {
        conditional.put(app.OooO + "/" + property.OooOO0O.OooOO0, property);
    }

    /** Deletes a user property. */
    void OooOOOo(String name, zzq app) {
        store.remove(app.OooO, name);
    }

    /** Sets a user property. */
    void OooOo0o(zzlk attribute, zzq app) {
        store.put(app.OooO, attribute);
    }

    /** Resets an app's data. */
    synchronized void Oooo0oO(zzq app) {
        store.clear(app.OooO);
        conditional.keySet().removeIf(key -> key.startsWith(app.OooO + "/"));
    }

    zzga zzaB() {
        return host.zzaB();
    }

    zzal OoooO00() {
        return store;
    }

    zzgd OoooOOO() {
        return host;
    }

    zzlj Ooooo00() {
        return compressor;
    }
}
