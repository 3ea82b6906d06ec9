// Stand-in for Play services' zzga: the analytics scheduler. Tasks (the tree's SchedulerFutureTask) queue by priority
// and a worker thread (the tree's SchedulerThread) drains them, retiring when idle.
package com.google.android.gms.measurement.internal;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

final class zzga extends o000O0 {
    private static final AtomicLong TASK_INDEX = new AtomicLong(Long.MIN_VALUE);
    private final Object threadLock = new Object();
    private final Semaphore threadPermits = new Semaphore(2);
    private final PriorityBlockingQueue workerQueue = new PriorityBlockingQueue();
    private SchedulerThread worker;
    private SchedulerThread network;

    zzga(zzgd host) {
        super(host);
    }

    /** Runs a task on the worker thread. */
    void OooOo0(Runnable runnable) {
        SchedulerFutureTask task = new SchedulerFutureTask(this, runnable, false, "Task exception on worker thread");
        synchronized (threadLock) {
            workerQueue.add(task);
            if (worker == null) {
                worker = new SchedulerThread(this, "Measurement Worker", workerQueue);
                worker.start();
            } else {
                worker.OooO00o();
            }
        }
    }

    @Override
    public void OooO0OO() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    static AtomicLong OooOOo0() {
        return TASK_INDEX;
    }

    static Object OooOO0o(zzga scheduler) {
        return scheduler.threadLock;
    }

    static Semaphore OooOOOo(zzga scheduler) {
        return scheduler.threadPermits;
    }

    static SchedulerThread OooOO0O(zzga scheduler) {
        return scheduler.worker;
    }

    static SchedulerThread OooOO0(zzga scheduler) {
        return scheduler.network;
    }

    static void OooOOoo(zzga scheduler, SchedulerThread thread) {
        scheduler.worker = thread;
    }

    static void OooOOo(zzga scheduler, SchedulerThread thread) {
        scheduler.network = thread;
    }

    /** Called before the worker waits for more work. */
    static void OooOo0o(zzga scheduler) {
    }
}
