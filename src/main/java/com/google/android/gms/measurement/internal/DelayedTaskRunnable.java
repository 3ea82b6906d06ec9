/*
 * Fires a DelayedTask. If zzab.OooO00o() holds, it re-posts itself through zzaB().OooOo0 and
 * returns. Otherwise it runs OooO0OO only if the task was still pending, so an earlier cancel
 * suppresses the call.
 */
package com.google.android.gms.measurement.internal;

final class DelayedTaskRunnable implements Runnable {
    final DelayedTask task;
    final o000OO0O component;

    DelayedTaskRunnable(DelayedTask task, o000OO0O component) {
        this.task = task;
        this.component = component;
    }

    @Override
    public final void run() {
        this.component.zzay();
        if (zzab.OooO00o()) {
            this.component.zzaB().OooOo0(this);
            return;
        }
        // The pending state is read before clearing so that OooO0OO sees the task as unscheduled.
        boolean isScheduled = this.task.OooO0o0();
        DelayedTask.OooO00o(this.task, 0);
        if (isScheduled) {
            this.task.OooO0OO();
        }
    }
}
