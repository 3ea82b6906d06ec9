package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import androidx.annotation.Nullable;

import com.google.android.gms.common.util.PlatformVersion;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** A binding to a remote service, shared by the connections added to it. */
final class ServiceBinding implements ServiceConnection, zzt {
    /**
     * Maps each caller's connection to the connection that receives callbacks. Entries are only
     * added or removed here, and emptiness is read by the supervisor's release message.
     */
    private final Map OooO;

    /** Whether we are currently bound to the service. */
    private boolean OooOO0O;

    /**
     * The binder passed to onServiceConnected; null while not connected.
     */
    @Nullable private IBinder OooOO0o;

    private ComponentName OooOOO;

    /** The state of the connection: 1 connected, 2 disconnected, 3 connecting. */
    private int OooOO0;

    final OooOo OooOOOO;
    private final zzo OooOOO0;

    public ServiceBinding(OooOo supervisor, zzo pKey) {
        this.OooOOOO = supervisor;
        this.OooOOO0 = pKey;
        OooO = new HashMap();
        // A new binding starts out disconnected (2) until a bind is attempted.
        OooOO0 = 2;
    }

    /** True if no connections are attached. */
    public final boolean OooO() {
        return OooO.isEmpty();
    }

    /**
     * Adds a connection; the connection mapped to it receives the service callbacks.
     */
    public final void OooO0Oo(
            ServiceConnection callback,
            ServiceConnection binding,
            String lifeEventName) {
        OooO.put(callback, binding);
    }

    /** Removes the connection. */
    public final void OooO0o(
            ServiceConnection callback,
            String lifeEventName) {
        OooO.remove(callback);
    }

    /**
     * Attempts to bind to the service. If binding fails, the binding is released again.
     */
    public final void OooO0o0(String callingPackage, @Nullable Executor executor) {
        // Marked as connecting first, so a timeout message that fires before the callback finds
        // state 3.
        OooOO0 = 3;
        // The old policy is restored in finally, even if binding throws.
        StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
        // Relax the unsafe intent launch check while binding.
        if (PlatformVersion.OooOOO0()) {
            StrictMode.setVmPolicy(
                    new StrictMode.VmPolicy.Builder(oldPolicy).permitUnsafeIntentLaunch().build());
        }
        try {
            OooOO0O = OooOo.OooOO0(OooOOOO).OooO0Oo(OooOo.OooO0oo(OooOOOO), callingPackage,
                    OooOOO0.OooO0O0(OooOo.OooO0oo(OooOOOO)), this, 4225, executor);
            // On success, a type 1 message is scheduled as a timeout; onServiceConnected or
            // onServiceDisconnected removes it.
            if (OooOO0O) {
                Message message = OooOo.OooO(OooOOOO).obtainMessage(1, OooOOO0);
                OooOo.OooO(OooOOOO).sendMessageDelayed(message, OooOo.OooO0oO(OooOOOO));
            } else {
                // On failure, the state goes back to disconnected and the binding is released; an
                // IllegalArgumentException from that release is ignored.
                OooOO0 = 2;
                try {
                    OooOo.OooOO0(OooOOOO).OooO0OO(OooOo.OooO0oo(OooOOOO), this);
                } catch (IllegalArgumentException e) {
                    // Ignore
                }
            }
        } finally {
            StrictMode.setVmPolicy(oldPolicy);
        }
    }

    /** Unbinds from the service. */
    public final void OooO0oO(String callingPackage) {
        // The pending timeout is removed first, so it cannot fire for a binding that is gone.
        OooOo.OooO(OooOOOO).removeMessages(1, OooOOO0);
        OooOo.OooOO0(OooOOOO).OooO0OO(OooOo.OooO0oo(OooOOOO), this);
        OooOO0O = false;
        OooOO0 = 2;
    }

    /**
     * Checks whether the connection has been added.
     */
    public final boolean OooO0oo(ServiceConnection connection) {
        return OooO.containsKey(connection);
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        // A dead binding is handled the same way as a disconnect.
        onServiceDisconnected(componentName);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Holds the supervisor's map lock, so the binder, the callbacks and the state change
        // together as seen by the handler.
        synchronized (OooOo.OooOO0O(OooOOOO)) {
            OooOo.OooO(OooOOOO).removeMessages(1, OooOOO0);
            OooOO0o = iBinder;
            this.OooOOO = componentName;
            for (ServiceConnection connection : (Collection<ServiceConnection>) OooO.values()) {
                connection.onServiceConnected(componentName, iBinder);
            }
            // The state becomes connected only after every attached connection has been told.
            OooOO0 = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (OooOo.OooOO0O(OooOOOO)) {
            OooOo.OooO(OooOOOO).removeMessages(1, OooOOO0);
            OooOO0o = null;
            this.OooOOO = componentName;
            for (ServiceConnection connection : (Collection<ServiceConnection>) OooO.values()) {
                connection.onServiceDisconnected(componentName);
            }
            // The state becomes disconnected only after every attached connection has been told.
            OooOO0 = 2;
        }
    }

    public final int OooO00o() {
        return OooOO0;
    }

    public final ComponentName OooO0O0() {
        return OooOOO;
    }

    @Nullable public final IBinder OooO0OO() {
        return OooOO0o;
    }

    public final boolean OooOO0() {
        return OooOO0O;
    }
}
