package com.google.android.gms.measurement.internal;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.BlockingQueue;

/**
 * A named worker that drains a priority queue of SchedulerFutureTask objects for a zzga scheduler.
 * run first takes a permit from zzga.OooOOOo, retrying if interrupted. It then polls tasks, and
 * when the queue is empty it waits up to 30 s on a private monitor, which OooO00o can wake early.
 * If the queue is still empty after the wait, the thread detaches through OooO0O0 and ends.
 * OooO0O0 returns the permit and clears the zzga slot that pointed at this thread, all under the
 * scheduler's OooOO0o lock.
 */
final class SchedulerThread extends Thread {
    @GuardedBy("threadLifeCycleLock")
    private boolean OooOO0O = false;
    /**
     * Monitor for the idle wait; OooO00o notifies it to wake a waiting thread early.
     */
    private final Object OooO = new Object();
    private final BlockingQueue OooOO0;
    final zzga OooOO0o;

    public SchedulerThread(zzga scheduler, String str, BlockingQueue blockingQueue) {
        this.OooOO0o = scheduler;
        Preconditions.OooOO0O(str);
        Preconditions.OooOO0O(blockingQueue);
        this.OooOO0 = blockingQueue;
        setName(str);
    }

    private final void OooO0O0() {
        synchronized (zzga.OooOO0o(this.OooOO0o)) {
            if (!this.OooOO0O) {
                // The permit goes back so another scheduler thread can acquire it, and notifyAll
                // wakes threads waiting on the scheduler lock.
                zzga.OooOOOo(this.OooOO0o).release();
                zzga.OooOO0o(this.OooOO0o).notifyAll();
                // Only the slot holding this thread is set to null; if neither slot holds it, an
                // error is logged and the flag is still set.
                if (this == zzga.OooOO0O(this.OooOO0o)) {
                    zzga.OooOOoo(this.OooOO0o, null);
                } else if (this == zzga.OooOO0(this.OooOO0o)) {
                    zzga.OooOOo(this.OooOO0o, null);
                } else {
                    this.OooOO0o.OooO00o.zzaA().OooOOO0().OooO00o("Current scheduler thread is neither worker nor network");
                }
                this.OooOO0O = true;
            }
        }
    }

    private final void OooO0OO(InterruptedException interruptedException) {
        this.OooOO0o.OooO00o.zzaA().OooOOo().OooO0O0(String.valueOf(getName()).concat(" was interrupted"), interruptedException);
    }

    public final void OooO00o() {
        synchronized (this.OooO) {
            this.OooO.notifyAll();
        }
    }

    @Override
    public final void run() {
        boolean z = false;
        while (!z) {
            try {
                zzga.OooOOOo(this.OooOO0o).acquire();
                z = true;
            } catch (InterruptedException e) {
                OooO0OO(e);
            }
        }
        try {
            // The starting priority is saved so that a task with the flag set can run at it again
            // after a background-priority task.
            int threadPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
            while (true) {
                SchedulerFutureTask task = (SchedulerFutureTask) this.OooOO0.poll();
                if (task != null) {
                    // Tasks with OooOO0 false run at Process.THREAD_PRIORITY_BACKGROUND.
                    android.os.Process.setThreadPriority(true != task.OooOO0 ? android.os.Process.THREAD_PRIORITY_BACKGROUND : threadPriority);
                    task.run();
                } else {
                    synchronized (this.OooO) {
                        // The queue is checked again under OooO, so a producer that enqueues
                        // before it calls OooO00o cannot have its notify fall between this check
                        // and the wait.
                        if (this.OooOO0.peek() == null) {
                            zzga.OooOo0o(this.OooOO0o);
                            try {
                                this.OooO.wait(30000);
                            } catch (InterruptedException e2) {
                                OooO0OO(e2);
                            }
                        }
                    }
                    synchronized (zzga.OooOO0o(this.OooOO0o)) {
                        // The final empty check and the detach run under the same scheduler lock.
                        if (this.OooOO0.peek() == null) {
                            OooO0O0();
                            return;
                        }
                    }
                }
            }
        } finally {
            OooO0O0();
        }
    }
}
