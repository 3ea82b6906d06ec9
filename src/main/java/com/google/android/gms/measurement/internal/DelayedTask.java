package com.google.android.gms.measurement.internal;

import android.os.Handler;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Base for a task run once after a delay on a handler shared by all instances; a nonzero time
 * means a run is pending.
 */
abstract class DelayedTask {
    private static volatile Handler OooO00o;
    private final o000OO0O OooO0O0;
    private final Runnable OooO0OO;
    private volatile long OooO0Oo;

    DelayedTask(o000OO0O componentListener) {
        Preconditions.OooOO0O(componentListener);
        this.OooO0O0 = componentListener;
        this.OooO0OO = new DelayedTaskRunnable(this, componentListener);
    }

    /**
     * Double-checked creation. The field is volatile, so other threads see either null or the
     * fully built handler.
     */
    private final Handler OooO0o() {
        if (OooO00o != null) {
            return OooO00o;
        }
        synchronized (DelayedTask.class) {
            if (OooO00o == null) {
                OooO00o = new com.google.android.gms.internal.measurement.zzby(this.OooO0O0.zzaw().getMainLooper());
            }
            Handler handler2 = OooO00o;
            return handler2;
        }
    }

    public abstract void OooO0OO();

    /**
     * Cancels any pending run and marks the task idle.
     */
    final void OooO0O0() {
        this.OooO0Oo = 0;
        OooO0o().removeCallbacks(this.OooO0OO);
    }

    public final void OooO0Oo(long j) {
        // Cancelling first leaves at most one pending run per instance; a negative delay only
        // cancels.
        OooO0O0();
        if (j >= 0) {
            this.OooO0Oo = this.OooO0O0.zzax().OooO00o();
            // A failed post is only logged. The time stays set, so OooO0o0() still reports a
            // pending run.
            if (!OooO0o().postDelayed(this.OooO0OO, j)) {
                this.OooO0O0.zzaA().OooOOO0().OooO0O0("Failed to schedule delayed post. time", Long.valueOf(j));
            }
        }
    }

    // Clears the scheduled time; the passed value is not used.
    static void OooO00o(DelayedTask task, long time) {
        task.OooO0Oo = 0L;
    }

    /**
     * True from scheduling until the run starts or a cancel clears it.
     */
    public final boolean OooO0o0() {
        return this.OooO0Oo != 0;
    }
}
