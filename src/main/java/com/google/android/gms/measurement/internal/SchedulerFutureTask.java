package com.google.android.gms.measurement.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask whose priority order comes from a boolean flag and then from a sequence number
 * taken from a counter that all tasks share. Any exception thrown by the wrapped work is logged
 * through the scheduler before the future completes with it.
 */
final class SchedulerFutureTask extends FutureTask<Object> implements Comparable {
    private final String OooOO0O;
    final boolean OooOO0;
    private final long OooO;
    final zzga OooOO0o;

    SchedulerFutureTask(zzga scheduler, Runnable runnable, boolean z, String str) {
        // The Runnable is wrapped with a null result, so get() returns null when the task
        // succeeds.
        super(runnable, null);
        this.OooOO0o = scheduler;
        Preconditions.OooOO0O(str);
        // Each task takes the next value of zzga.OooOOo0(), so tasks with the same flag run in the
        // order they were created.
        long andIncrement = zzga.OooOOo0().getAndIncrement();
        this.OooO = andIncrement;
        this.OooOO0O = str;
        this.OooOO0 = z;
        // Long.MAX_VALUE is the last value before getAndIncrement wraps around to negative
        // numbers, so reaching it is logged as an error.
        if (andIncrement == Long.MAX_VALUE) {
            scheduler.OooO00o.zzaA().OooOOO0().OooO00o("Tasks index overflow");
        }
    }

    @Override
    public final int compareTo(@NonNull Object obj) {
        SchedulerFutureTask other = (SchedulerFutureTask) obj;
        boolean z = this.OooOO0;
        if (z != other.OooOO0) {
            return z ? -1 : 1;
        }
        long j = this.OooO;
        long j2 = other.OooO;
        if (j < j2) {
            return -1;
        }
        if (j <= j2) {
            // Equal indexes with equal flags are logged and compared as equal.
            this.OooOO0o.OooO00o.zzaA().OooOOOO().OooO0O0("Two tasks share the same index. index", Long.valueOf(this.OooO));
            return 0;
        }
        return 1;
    }

    @Override
    protected final void setException(Throwable th) {
        // The stored label is logged together with the throwable before the future records the
        // exception.
        this.OooOO0o.OooO00o.zzaA().OooOOO0().OooO0O0(this.OooOO0O, th);
        super.setException(th);
    }

    SchedulerFutureTask(zzga scheduler, Callable<Object> callable, boolean z, String str) {
        // In the Callable form, call()'s return value becomes the future's result, and the index
        // and flag are handled the same way.
        super(callable);
        this.OooOO0o = scheduler;
        Preconditions.OooOO0O("Task exception on worker thread");
        long andIncrement = zzga.OooOOo0().getAndIncrement();
        this.OooO = andIncrement;
        this.OooOO0O = "Task exception on worker thread";
        this.OooOO0 = z;
        if (andIncrement == Long.MAX_VALUE) {
            scheduler.OooO00o.zzaA().OooOOO0().OooO00o("Tasks index overflow");
        }
    }
}
