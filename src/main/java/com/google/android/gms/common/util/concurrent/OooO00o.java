package com.google.android.gms.common.util.concurrent;

/**
 * Wrapper that runs a task at priority 0, Process.THREAD_PRIORITY_DEFAULT.
 */
final class OooO00o implements Runnable {
    private final Runnable OooO;

    @Override
    public final void run() {
        // The priority is set on the running thread and is not restored after the task returns.
        android.os.Process.setThreadPriority(0);
        this.OooO.run();
    }

    public OooO00o(Runnable runnable2, int i) {
        this.OooO = runnable2;
    }
}
