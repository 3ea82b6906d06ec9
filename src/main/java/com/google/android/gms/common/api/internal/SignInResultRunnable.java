/*
 * Runnable that passes a stored sign-in result to its handler through zact.o0000OO0 when run.
 */
package com.google.android.gms.common.api.internal;

final class SignInResultRunnable implements Runnable {
    final zact OooOO0;
    final com.google.android.gms.signin.internal.zak OooO;

    @Override
    public final void run() {
        zact.o0000OO0(this.OooOO0, this.OooO);
    }

    SignInResultRunnable(zact handler, com.google.android.gms.signin.internal.zak result) {
        this.OooOO0 = handler;
        this.OooO = result;
    }
}
