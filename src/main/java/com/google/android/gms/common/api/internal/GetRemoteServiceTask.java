/*
 * Worker-thread task that asks each client in the list for its remote service. It first stores
 * zaaw.OooOoO0 in OooOo0O.OooOOO0 of the object from zaaw.OooOo0. It then passes that stored
 * value, together with zaaw.OooOo0o, to every client, so all of them receive the value set in this
 * run.
 */
package com.google.android.gms.common.api.internal;

import androidx.annotation.WorkerThread;

import com.google.android.gms.common.api.Api;

import java.util.ArrayList;

final class GetRemoteServiceTask extends o0OoOo0 {
    private final ArrayList OooOO0;
    final zaaw OooOO0O;

    public GetRemoteServiceTask(zaaw connecting, ArrayList clients) {
        super(connecting, null);
        this.OooOO0O = connecting;
        this.OooOO0 = clients;
    }

    @Override
    @WorkerThread
    public final void OooO00o() {
        zaaw.OooOo0(this.OooOO0O).OooOo0O.OooOOO0 = zaaw.OooOoO0(this.OooOO0O);
        ArrayList arrayList = this.OooOO0;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            ((Api.Client) obj).getRemoteService(zaaw.OooOo0o(this.OooOO0O), zaaw.OooOo0(this.OooOO0O).OooOo0O.OooOOO0);
        }
    }
}
