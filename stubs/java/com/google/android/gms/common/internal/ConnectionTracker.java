// Stand-in for Play services' ConnectionTracker: binds and unbinds services for the supervisor.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import java.util.concurrent.Executor;

final class ConnectionTracker {
    /** Binds the service; with an executor the callbacks run on it. */
    boolean OooO0Oo(Context context, String callingPackage, Intent intent, ServiceConnection connection, int flags, Executor executor) {
        if (executor != null) {
            return context.bindService(intent, flags, executor, connection);
        }
        return context.bindService(intent, connection, flags);
    }

    void OooO0OO(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
