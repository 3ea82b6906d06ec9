/*
 * Runs a runnable through zzlh in a fixed order: OooO00o first, then Oooooo0 with the runnable,
 * then OooOo. The runnable's call is bracketed by the other two.
 */
package com.google.android.gms.measurement.internal;

final class QueuedRunnableTask implements Runnable {
    final zzlh queue;
    final Runnable runnable;

    QueuedRunnableTask(zzkg scheduler, zzlh appContext, Runnable runnable) {
        this.queue = appContext;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.queue.OooO00o();
        this.queue.Oooooo0(this.runnable);
        this.queue.OooOo();
    }
}
