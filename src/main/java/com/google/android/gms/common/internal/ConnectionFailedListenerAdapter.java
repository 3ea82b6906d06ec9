/*
 * Wraps an OnConnectionFailedListener so it can be used where BaseGmsClient expects its own
 * failure listener, handing each connection failure straight to the wrapped listener.
 */
package com.google.android.gms.common.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

/** Adapts OnConnectionFailedListener to the BaseGmsClient interface. */
final class ConnectionFailedListenerAdapter implements BaseGmsClient.BaseOnConnectionFailedListener {
    /**
     * Failures are forwarded unchanged to this listener.
     */
    final OnConnectionFailedListener OooO;

    /**
     * The listener is stored as given, with no null check at construction.
     */
    ConnectionFailedListenerAdapter(OnConnectionFailedListener pListener) {
        OooO = pListener;
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult result) {
        OooO.onConnectionFailed(result);
    }
}
