/*
 * Binder-thread callback that hands a sign-in response to the connecting object by posting an
 * Oooo000 task through it.
 */
package com.google.android.gms.common.api.internal;

import androidx.annotation.BinderThread;

import java.lang.ref.WeakReference;

final class SignInCallbacks extends com.google.android.gms.signin.internal.zac {
    /**
     * Held weakly, so a pending callback doesn't keep the connecting object alive; once that
     * object is collected, responses are dropped.
     */
    private final WeakReference OooO;

    SignInCallbacks(zaaw connecting) {
        this.OooO = new WeakReference(connecting);
    }

    @Override
    @BinderThread
    public final void OooOo00(com.google.android.gms.signin.internal.zak response) {
        zaaw connecting = (zaaw) this.OooO.get();
        if (connecting != null) {
            zaaw.OooOo0(connecting).OooOO0o(new Oooo000(this, connecting, connecting, response));
        }
    }
}
