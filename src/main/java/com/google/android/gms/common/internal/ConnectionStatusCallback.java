/*
 * Handles a status code delivered for a BaseGmsClient, where subclasses supply a success check and
 * a receiver for failures. A zero code runs the success check, and only a false answer calls zzi
 * with state 1 and reports code 8. Any other code calls zzi the same way and reports that code.
 */
package com.google.android.gms.common.internal;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.annotation.BinderThread;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

/** Turns a status code and result bundle delivered to a BaseGmsClient into a ConnectionResult. */
abstract class ConnectionStatusCallback extends zzc {
    final BaseGmsClient OooO0o;
    public final int OooO0Oo;
    @Nullable public final Bundle OooO0o0;

    @BinderThread
    protected ConnectionStatusCallback(BaseGmsClient baseGmsClient, int pStatusCode, Bundle pExtras) {
        super(baseGmsClient, Boolean.TRUE);
        this.OooO0o = baseGmsClient;
        this.OooO0Oo = pStatusCode;
        this.OooO0o0 = pExtras;
    }

    @Override
    protected final void OooO00o(Object result) {
        if (OooO0Oo == 0) {
            if (!OooO0oO()) {
                BaseGmsClient.zzi(OooO0o, 1, null);
                final ConnectionResult connectionResult = new ConnectionResult(8, /* pendingIntent= */ null);
                OooO0o(connectionResult);
            }
        } else {
            BaseGmsClient.zzi(OooO0o, 1, null);
            PendingIntent pendingIntent = null;
            if (OooO0o0 != null) {
                // A missing key yields null, so the result carries no pending intent.
                pendingIntent = (PendingIntent) OooO0o0.getParcelable("pendingIntent");
            }
            OooO0o(new ConnectionResult(OooO0Oo, pendingIntent));
        }
    }

    protected abstract void OooO0o(ConnectionResult result);

    /**
     * Called only for status zero; returning false turns the success into a code 8 failure.
     */
    protected abstract boolean OooO0oO();

    @Override
    protected final void OooO0O0() {
    }
}
