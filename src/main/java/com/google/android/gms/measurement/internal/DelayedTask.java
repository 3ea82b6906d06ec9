/*
 * Posts one runnable per task to a handler on the component's main looper. scheduledTime records
 * whether a run is pending, with 0 meaning none. OooO0Oo cancels any earlier post before posting
 * again, so at most one run is queued per task. DelayedTaskRunnable reads and clears that time
 * before calling OooO0OO.
 */
package com.google.android.gms.measurement.internal;

import android.os.Handler;

import com.google.android.gms.common.internal.Preconditions;

abstract class DelayedTask {
    /**
     * One handler is shared by every task and created lazily. It is volatile so a handler built on
     * one thread is seen by others.
     */
    private static volatile Handler handler;
    private final o000OO0O component;
    private final Runnable runnable;
    private volatile long scheduledTime;

    DelayedTask(o000OO0O componentListener) {
        Preconditions.OooOO0O(componentListener);
        this.component = componentListener;
        this.runnable = new DelayedTaskRunnable(this, componentListener);
    }

    private final Handler OooO0o() {
        if (handler != null) {
            return handler;
        }
        // The second null check under the class lock stops two threads from each creating a
        // handler.
        synchronized (DelayedTask.class) {
            if (handler == null) {
                handler = new com.google.android.gms.internal.measurement.zzby(this.component.zzaw().getMainLooper());
            }
            return handler;
        }
    }

    public abstract void OooO0OO();

    final void OooO0O0() {
        this.scheduledTime = 0;
        OooO0o().removeCallbacks(this.runnable);
    }

    public final void OooO0Oo(long j) {
        OooO0O0();
        // A negative delay only cancels, leaving the task unscheduled.
        if (j >= 0) {
            this.scheduledTime = this.component.zzax().OooO00o();
            if (!OooO0o().postDelayed(this.runnable, j)) {
                // A failed post is only logged.
                this.component.zzaA().OooOOO0().OooO0O0("Failed to schedule delayed post. time", Long.valueOf(j));
            }
        }
    }

    // Clears the scheduled time; the passed value is not used.
    static void OooO00o(DelayedTask task, long time) {
        task.scheduledTime = 0L;
    }

    public final boolean OooO0o0() {
        return this.scheduledTime != 0;
    }
}
