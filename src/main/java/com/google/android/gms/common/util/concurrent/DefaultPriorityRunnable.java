/*
 * Sets the running thread's priority before delegating and does not restore it, so the thread
 * keeps that priority after the task returns.
 */
package com.google.android.gms.common.util.concurrent;

/**
 * Wrapper that runs a task at Process.THREAD_PRIORITY_DEFAULT.
 */
final class DefaultPriorityRunnable implements Runnable {
    private final Runnable OooO;

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
        this.OooO.run();
    }

    public DefaultPriorityRunnable(Runnable runnable2, int i) {
        this.OooO = runnable2;
    }
}
