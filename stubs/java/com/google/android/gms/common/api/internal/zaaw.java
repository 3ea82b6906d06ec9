// Stand-in for Play services' zaaw: the connecting state. It runs the tree's connect task (ConnectClientsTask),
// collects each client's report, has the clients fetch their services (the tree's GetRemoteServiceTask) and reports
// connected, or the first failure of a required client.
package com.google.android.gms.common.api.internal;

import android.content.Context;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Connecting state, simplified: clients not marked optional count as required, each report removes
 * its client from the pending set, and the first required failure clears that set and fails the
 * manager. Once the set empties, the connected clients fetch their services and the manager
 * switches to connected.
 */
final class zaaw implements zabf {
    private final zabi manager;
    private final Context context;
    private final GoogleApiAvailabilityLight availability;
    private final IAccountAccessor accountAccessor;
    private final zae signInClient;
    private final Set<Api.Client> pending = new HashSet<>();
    private final ArrayList<Api.Client> connected = new ArrayList<>();

    zaaw(zabi manager, Context context, GoogleApiAvailabilityLight availability, IAccountAccessor accountAccessor, zae signInClient) {
        this.manager = manager;
        this.context = context;
        this.availability = availability;
        this.accountAccessor = accountAccessor;
        this.signInClient = signInClient;
    }

    /** Starts connecting every client. */
    void OooO0Oo(Map<Api.AnyClientKey, Api.Client> clients, Map<Api, Boolean> isOptional) {
        Map<Api.Client, OooOOO0> callbacks = new HashMap<>();
        for (Api.Client client : clients.values()) {
            callbacks.put(client, new OooOOO0(this, client, false));
        }
        for (Map.Entry<Api, Boolean> entry : isOptional.entrySet()) {
            Api.Client client = clients.get(entry.getKey().OooO0O0());
            if (client != null) {
                callbacks.put(client, new OooOOO0(this, client, Boolean.TRUE.equals(entry.getValue())));
            }
        }
        pending.addAll(callbacks.keySet());
        if (pending.isEmpty()) {
            OooO0o();
            return;
        }
        // Runs the connect task at once on the calling thread, where the library submits it to a
        // background executor.
        new ConnectClientsTask(this, callbacks).run();
    }

    /** A client's report, run as a step on the manager. */
    void OooO0o0(Api.Client client, ConnectionResult result, boolean optional) {
        if (!pending.remove(client)) {
            return;
        }
        if (result.isSuccess()) {
            connected.add(client);
        } else if (!optional) {
            OooOoo(this, result);
            return;
        }
        if (pending.isEmpty()) {
            OooO0o();
        }
    }

    private void OooO0o() {
        new GetRemoteServiceTask(this, connected).run();
        new CancelNotificationRunnable(this).run();
        manager.OooO0oo();
    }

    static GoogleApiAvailabilityLight OooOo00(zaaw connecting) {
        return connecting.availability;
    }

    static Context OooOOoo(zaaw connecting) {
        return connecting.context;
    }

    static zabi OooOo0(zaaw connecting) {
        return connecting.manager;
    }

    static Set OooOoO0(zaaw connecting) {
        return new HashSet(connecting.manager.OooOo0O.OooOOO0);
    }

    static IAccountAccessor OooOo0o(zaaw connecting) {
        return connecting.accountAccessor;
    }

    /** Whether the sign-in client must be connected first. */
    static boolean Oooo000(zaaw connecting) {
        return connecting.signInClient != null;
    }

    static zae OooOo(zaaw connecting) {
        return connecting.signInClient;
    }

    /** Fails the connect. */
    static void OooOoo(zaaw connecting, ConnectionResult result) {
        connecting.pending.clear();
        connecting.manager.OooO(result);
    }
}
