/*
 * Runs the supervisor's delayed messages against bindings looked up by key in the supervisor's
 * shared map. It locks that same object for each whole step. ServiceBinding locks it too in its
 * connect and disconnect callbacks, so a timeout or release cannot interleave with a real
 * callback.
 */
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

/**
 * Handles the supervisor's messages: 0 releases bindings without connections,
 * 1 handles a timed out bind.
 */
final class SupervisorHandlerCallback implements Handler.Callback {
    final OooOo OooO;
    SupervisorHandlerCallback(OooOo supervisor, zzq ignored) {
        OooO = supervisor;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                synchronized (OooOo.OooOO0O(OooO)) {
                    zzo key = (zzo) message.obj;
                    ServiceBinding mapping = (ServiceBinding) OooOo.OooOO0O(OooO).get(key);
                    // Only a binding with no connections left is dropped, so one that gained a
                    // connection after the message was posted stays.
                    if (mapping != null && mapping.OooO()) {
                        // Unbinding is skipped when the bind never succeeded, but the entry is
                        // still removed from the map.
                        if (mapping.OooOO0()) {
                            mapping.OooO0oO("GmsClientSupervisor");
                        }
                        OooOo.OooOO0O(OooO).remove(key);
                    }
                    return true;
                }
            case 1:
                synchronized (OooOo.OooOO0O(OooO)) {
                    zzo key = (zzo) message.obj;
                    ServiceBinding mapping = (ServiceBinding) OooOo.OooOO0O(OooO).get(key);
                    // State 3 means still connecting. If the service already answered, the state
                    // is 1 or 2 and the timeout does nothing.
                    if (mapping != null && mapping.OooO00o() == 3) {
                        String valueOf = String.valueOf(key);
                        new StringBuilder(valueOf.length() + 47)
                                .append("Timeout waiting for ServiceConnection callback ")
                                .append(valueOf);
                        new Exception();
                        // The name falls back from the last reported component to the key's
                        // component, then to the key's package with the class name "unknown".
                        ComponentName componentName = mapping.OooO0O0();
                        if (componentName == null) {
                            componentName = key.OooO00o();
                        }
                        if (componentName == null) {
                            String packageName = key.OooO0OO();
                            Preconditions.OooOO0O(packageName);
                            componentName =
                                    new ComponentName(packageName, "unknown");
                        }
                        // This moves the binding to state 2, clears its binder and tells every
                        // attached connection about the disconnect.
                        mapping.onServiceDisconnected(componentName);
                    }
                    return true;
                }
            default:
                // Returning false lets the Handler fall back to its own handleMessage for other
                // codes.
                return false;
        }
    }
}
