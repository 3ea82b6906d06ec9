/*
 * Forwards each BaseGmsClient connection callback to one wrapped ConnectionCallbacks object,
 * unchanged and in the same call. The adapter keeps no state beyond that reference.
 */
package com.google.android.gms.common.internal;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;

/** Adapts ConnectionCallbacks to the BaseGmsClient interface. */
final class ConnectionCallbacksAdapter implements BaseGmsClient.BaseConnectionCallbacks {
    final ConnectionCallbacks OooO;

    ConnectionCallbacksAdapter(ConnectionCallbacks pCallbacks) {
        OooO = pCallbacks;
    }

    @Override
    public final void onConnected(@Nullable Bundle connectionHint) {
        // The hint is passed through as is, so it may be null.
        OooO.onConnected(connectionHint);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        OooO.onConnectionSuspended(cause);
    }
}
