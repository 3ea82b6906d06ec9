/*
 * Worker-thread task that checks Google Play services availability for a set of clients, each
 * mapped in OooOO0 to its progress callbacks, and then connects them. Clients are split into those
 * that must each pass the check and those where one pass is enough. A failed check posts a
 * ConnectFailedTask through the connecting object and connects nothing. On success it calls
 * OooO0Oo on the object from zaaw.OooOo when zaaw.Oooo000 holds, then connects each client or
 * posts an OooOOOO task for it.
 */
package com.google.android.gms.common.api.internal;

import androidx.annotation.WorkerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.GuardedBy;

final class ConnectClientsTask extends o0OoOo0 {
    private final Map OooOO0;
    final zaaw OooOO0O;

    public ConnectClientsTask(zaaw connecting,
                       Map map) {
        super(connecting, null);
        this.OooOO0O = connecting;
        this.OooOO0 = map;
    }

    @Override
    @WorkerThread
    @GuardedBy("mLock")
    public final void OooO00o() {
        com.google.android.gms.common.internal.zal availabilityChecker = new com.google.android.gms.common.internal.zal(zaaw.OooOo00(this.OooOO0O));
        ArrayList requiredClients = new ArrayList();
        ArrayList optionalClients = new ArrayList();
        for (Api.Client client : (Set<Api.Client>) this.OooOO0.keySet()) {
            // Clients that don't need Play services, or whose callbacks pass OooOOO0.OooO0O0, go
            // into the list where a single success is enough.
            if (!client.requiresGooglePlayServices() || OooOOO0.OooO0O0((OooOOO0) this.OooOO0.get(client))) {
                optionalClients.add(client);
            } else {
                requiredClients.add(client);
            }
        }
        // Stays -1 when both lists are empty, and that counts as a failure with code -1, since
        // only 0 lets connecting go on.
        int errorCode = -1;
        boolean isEmpty = requiredClients.isEmpty();
        int index = 0;
        if (isEmpty) {
            // Checks clients until one reports 0.
            int size = optionalClients.size();
            while (true) {
                if (index >= size) {
                    break;
                }
                Api.Client client = (Api.Client) optionalClients.get(index);
                errorCode = availabilityChecker.OooO0O0(zaaw.OooOOoo(this.OooOO0O), client);
                index++;
                if (errorCode == 0) {
                    break;
                }
            }
        } else {
            // Checks clients until one reports a non-zero code.
            int size2 = requiredClients.size();
            while (true) {
                if (index >= size2) {
                    break;
                }
                Api.Client client = (Api.Client) requiredClients.get(index);
                errorCode = availabilityChecker.OooO0O0(zaaw.OooOOoo(this.OooOO0O), client);
                index++;
                if (errorCode != 0) {
                    break;
                }
            }
        }
        if (errorCode != 0) {
            ConnectionResult connectionResult = new ConnectionResult(errorCode, null);
            zaaw connecting = this.OooOO0O;
            zaaw.OooOo0(connecting).OooOO0o(new ConnectFailedTask(this, connecting, connectionResult));
            return;
        }
        zaaw connecting = this.OooOO0O;
        if (zaaw.Oooo000(connecting) && zaaw.OooOo(connecting) != null) {
            zaaw.OooOo(this.OooOO0O).OooO0Oo();
        }
        for (Api.Client client2 : (Set<Api.Client>) this.OooOO0.keySet()) {
            BaseGmsClient.ConnectionProgressReportCallbacks callbacks = (BaseGmsClient.ConnectionProgressReportCallbacks) this.OooOO0.get(client2);
            // Availability is checked again for each client; a client that fails here gets its own
            // OooOOOO task with its callbacks, while the other clients still connect.
            if (!client2.requiresGooglePlayServices() || availabilityChecker.OooO0O0(zaaw.OooOOoo(this.OooOO0O), client2) == 0) {
                client2.connect(callbacks);
            } else {
                zaaw failedConnecting = this.OooOO0O;
                zaaw.OooOo0(failedConnecting).OooOO0o(new OooOOOO(this, failedConnecting, callbacks));
            }
        }
    }
}
