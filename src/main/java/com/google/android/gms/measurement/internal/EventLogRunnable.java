/*
 * Holds a Bundle, two zzir values and a timestamp, and on run forwards them unchanged to
 * zziz.OooOOo together with the tracker. Only the Bundle reference is stored, so changes made to
 * that Bundle after construction but before run are visible to the call.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

final class EventLogRunnable implements Runnable {
    final zziz sessionTracker;
    final Bundle bundle;
    final zzir previousEvent;
    final zzir currentEvent;
    final long timestamp;

    @Override
    public final void run() {
        zziz.OooOOo(this.sessionTracker, this.bundle, this.previousEvent, this.currentEvent, this.timestamp);
    }

    EventLogRunnable(zziz sessionTracker,
                     Bundle bundle,
                     zzir previousEvent,
                     zzir currentEvent,
                     long timestamp) {
        this.sessionTracker = sessionTracker;
        this.bundle = bundle;
        this.previousEvent = previousEvent;
        this.currentEvent = currentEvent;
        this.timestamp = timestamp;
    }
}
