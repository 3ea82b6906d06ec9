// Stand-in for Play services' BaseGmsClient: a client's connection state and its callback interfaces.
package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.IInterface;
import com.google.android.gms.common.ConnectionResult;

public abstract class BaseGmsClient {
    private int state = 1;
    private IInterface service;

    /** Moves the client to a state (1 = disconnected) with its service interface. */
    static void zzi(BaseGmsClient client, int state, IInterface service) {
        synchronized (client) {
            client.state = state;
            client.service = service;
        }
    }

    public interface BaseConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface BaseOnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public interface ConnectionProgressReportCallbacks {
        void onReportServiceBinding(ConnectionResult result);
    }
}
