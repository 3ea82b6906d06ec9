package com.google.android.gms.measurement.internal;

/**
 * Runnable that the delayed-task base posts on its shared handler.
 */
final class DelayedTaskRunnable implements Runnable {
    final DelayedTask OooOO0;
    final o000OO0O OooO;

    DelayedTaskRunnable(DelayedTask delayedTask, o000OO0O componentListener) {
        this.OooOO0 = delayedTask;
        this.OooO = componentListener;
    }

    @Override
    public final void run() {
        this.OooO.zzay();
        // When zzab.OooO00o() holds, the run is handed on through zzaB().OooOo0 and nothing else
        // happens yet.
        if (zzab.OooO00o()) {
            this.OooO.zzaB().OooOo0(this);
            return;
        }
        // This must be read before the clear, which makes OooO0o0() false. A cancel made since
        // posting therefore suppresses OooO0OO.
        boolean isScheduled = this.OooOO0.OooO0o0();
        DelayedTask.OooO00o(this.OooOO0, 0);
        if (isScheduled) {
            this.OooOO0.OooO0OO();
        }
    }
}
