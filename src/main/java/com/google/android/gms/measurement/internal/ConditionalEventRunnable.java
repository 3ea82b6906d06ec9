/*
 * Captures two zzir values, a timestamp and a flag, so that zziz.OooOOo0 can be called with them
 * later on the thread that runs this Runnable. The final argument of that call is always null.
 */
package com.google.android.gms.measurement.internal;

final class ConditionalEventRunnable implements Runnable {
    final zziz sessionTracker;
    final zzir event;
    final zzir previousEvent;
    final long timestamp;
    final boolean isInternal;

    @Override
    public final void run() {
        zziz.OooOOo0(this.sessionTracker, this.event, this.previousEvent, this.timestamp, this.isInternal, null);
    }

    ConditionalEventRunnable(zziz sessionTracker, zzir event, zzir previousEvent, long timestamp, boolean isInternal) {
        this.sessionTracker = sessionTracker;
        this.event = event;
        this.previousEvent = previousEvent;
        this.timestamp = timestamp;
        this.isInternal = isInternal;
    }

}
