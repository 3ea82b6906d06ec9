// Stand-in for Play services' OooOOO0: one client's connect progress callbacks; the report is handed to
// the connecting state as a step.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.BaseGmsClient;

final class OooOOO0 implements BaseGmsClient.ConnectionProgressReportCallbacks {
    private final zaaw connecting;
    private final Api.Client client;
    private final boolean optional;

    OooOOO0(zaaw connecting, Api.Client client, boolean optional) {
        this.connecting = connecting;
        this.client = client;
        this.optional = optional;
    }

    /** Whether the client's API is optional. */
    static boolean OooO0O0(OooOOO0 callbacks) {
        return callbacks.optional;
    }

    @Override
    public void onReportServiceBinding(ConnectionResult result) {
        zaaw.OooOo0(connecting).OooOO0o(new o00Oo0(connecting) {
            @Override
            public void OooO00o() {
                connecting.OooO0o0(client, result, optional);
            }
        });
    }
}
