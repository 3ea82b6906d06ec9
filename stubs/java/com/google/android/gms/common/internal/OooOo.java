// Stand-in for Play services' client supervisor (OooOo): owns the shared service bindings by key, their
// handler (the tree's SupervisorHandlerCallback) and the bind timeout.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;

final class OooOo {
    private final HashMap bindings = new HashMap();
    private final Context context;
    private final Handler handler;
    private final ConnectionTracker tracker = new ConnectionTracker();
    private final long bindTimeoutMillis = 5000;

    OooOo(Context context, Looper looper) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper, new SupervisorHandlerCallback(this, null));
    }

    static ConnectionTracker OooOO0(OooOo supervisor) {
        return supervisor.tracker;
    }

    static Context OooO0oo(OooOo supervisor) {
        return supervisor.context;
    }

    static Handler OooO(OooOo supervisor) {
        return supervisor.handler;
    }

    static long OooO0oO(OooOo supervisor) {
        return supervisor.bindTimeoutMillis;
    }

    static HashMap OooOO0O(OooOo supervisor) {
        return supervisor.bindings;
    }
}
