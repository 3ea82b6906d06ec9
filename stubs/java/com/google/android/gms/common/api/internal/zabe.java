// Stand-in for Play services' zabe (the GoogleApiClient): its scopes, and connected / suspended / failed
// passed to its callbacks.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;
import java.util.HashSet;
import java.util.Set;

public class zabe {
    /** The scopes that the clients are asked for. */
    Set OooOOO0 = new HashSet();
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;

    public zabe(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /** Connected. */
    void OooO00o(Bundle connectionHint) {
        callbacks.onConnected(connectionHint);
    }

    /** Suspended. */
    void OooO0O0(int cause, boolean clientInitiated) {
        callbacks.onConnectionSuspended(cause);
    }

    /** Failed. */
    void OooO0OO(ConnectionResult result) {
        failedListener.onConnectionFailed(result);
    }
}
