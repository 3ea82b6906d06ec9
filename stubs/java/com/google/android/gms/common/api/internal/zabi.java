// Stand-in for Play services' zabi: the manager of a set of API clients. Connect goes through the
// connecting state (zaaw); state steps run on the looper under the lock; calls run against the connected
// clients; connected / failed are reported to its zabz callbacks.
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl;
import com.google.android.gms.common.internal.ClientSettings;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.locks.Lock;

/**
 * Holds the current state (null, the connecting zaaw or the connected zaaj) and a queue of calls.
 * Queued calls run only once zaaj is current, and disconnect fails each still queued call with
 * status 8.
 */
final class zabi implements zaca {
    private final Context context;
    private final Lock lock;
    private final Handler handler;
    private final GoogleApiAvailabilityLight availability;
    private final Map<Api.AnyClientKey, Api.Client> clients;
    private final Map<Api, Boolean> isOptional;
    private final LinkedList<ApiMethodImpl> queued = new LinkedList<>();
    private zabf state;
    /** Failed connects so far. */
    int OooOo0;
    /** The api client (its scopes). */
    final zabe OooOo0O;
    /** Where connected / failed / suspended are reported. */
    final zabz OooOo0o;

    /**
     * This stub drops clientSettings, clientBuilder and clientCallbacks, and connect passes null
     * for the account accessor and the sign-in client, so no sign-in step runs; the library's
     * manager hands these to its connecting state.
     */
    zabi(Context context, zabe apiClient, Lock lock, Looper looper, GoogleApiAvailabilityLight availability, Map clients,
            ClientSettings clientSettings, Map isOptional, Api.AbstractClientBuilder clientBuilder, ArrayList clientCallbacks, zabz callbacks) {
        this.context = context;
        this.OooOo0O = apiClient;
        this.lock = lock;
        this.handler = new Handler(looper);
        this.availability = availability;
        this.clients = clients;
        this.isOptional = isOptional;
        this.OooOo0o = callbacks;
    }

    /** Posts a state step; it runs under the lock if its state is still current. */
    void OooOO0o(o00Oo0 step) {
        handler.post(() -> {
            lock.lock();
            try {
                if (state == step.OooO) {
                    step.OooO00o();
                }
            } finally {
                lock.unlock();
            }
        });
    }

    /** All clients connected. */
    void OooO0oo() {
        zaaj connected = new zaaj(this);
        state = connected;
        OooO0Oo();
        OooOO0o(new OooOO0(connected, connected));
    }

    /** The connect failed. */
    void OooO(ConnectionResult result) {
        OooOo0++;
        state = null;
        for (Api.Client client : clients.values()) {
            client.disconnect();
        }
        OooOo0o.OooO0O0(result);
    }

    @Override
    public void OooO00o() {
        zaaw connecting = new zaaw(this, context, availability, null, null);
        state = connecting;
        connecting.OooO0Oo(clients, isOptional);
    }

    @Override
    public ApiMethodImpl OooO0O0(ApiMethodImpl apiMethod) {
        queued.add(apiMethod);
        OooO0Oo();
        return apiMethod;
    }

    @Override
    public ApiMethodImpl OooO0OO(ApiMethodImpl apiMethod) {
        if (!(state instanceof zaaj)) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        apiMethod.doExecute(clients.get(apiMethod.getClientKey()));
        return apiMethod;
    }

    @Override
    public void OooO0Oo() {
        while (state instanceof zaaj && !queued.isEmpty()) {
            OooO0OO(queued.poll());
        }
    }

    @Override
    public void OooO0o(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.append(prefix).append("state=").println(state == null ? "disconnected" : state.getClass().getSimpleName());
        writer.append(prefix).append("queued=").println(queued.size());
    }

    @Override
    public void OooO0o0() {
        state = null;
        for (Api.Client client : clients.values()) {
            client.disconnect();
        }
        while (!queued.isEmpty()) {
            queued.poll().setFailedResult(new Status(8, "The client was disconnected.", null));
        }
    }
}
