/*
 * Calls zziz.OooOOoo with the event, false and the timestamp, then clears the tracker's OooO0o0
 * field and passes null to OooOOOo on the object from Oooo00O. The field is cleared only after the
 * OooOOoo call returns.
 */
package com.google.android.gms.measurement.internal;

final class SessionEndRunnable implements Runnable {
    final zziz sessionTracker;
    final zzir event;
    final long timestamp;

    @Override
    public final void run() {
        zziz.OooOOoo(this.sessionTracker, this.event, false, this.timestamp);
        this.sessionTracker.OooO0o0 = null;
        this.sessionTracker.OooO00o.Oooo00O().OooOOOo(null);
    }

    SessionEndRunnable(zziz sessionTracker,
                       zzir event,
                       long timestamp) {
        this.sessionTracker = sessionTracker;
        this.event = event;
        this.timestamp = timestamp;
    }
}
