/*
 * Runnable tied to one zaaw owner that, when run, looks up two values from that owner and passes
 * one to the other.
 */
package com.google.android.gms.common.api.internal;

final class CancelNotificationRunnable implements Runnable {
    final zaaw OooO;

    @Override
    public final void run() {
        // Both lookups happen at run time, so they reflect the owner's state then, not at
        // construction.
        zaaw.OooOo00(this.OooO).OooO00o(zaaw.OooOOoo(this.OooO));
    }

    CancelNotificationRunnable(zaaw owner) {
        this.OooO = owner;
    }
}
