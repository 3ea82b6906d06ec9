/*
 * Runnable tied to one zact; each run creates a new ConnectionResult(4), so repeated runs report
 * separate results.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

final class SignInRequiredRunnable implements Runnable {
    final zact OooO;

    @Override
    public final void run() {
        // Reports failure code 4 through the handler's callback.
        zact.o0000O(this.OooO).OooO0O0(new ConnectionResult(4));
    }

    SignInRequiredRunnable(zact handler) {
        this.OooO = handler;
    }
}
