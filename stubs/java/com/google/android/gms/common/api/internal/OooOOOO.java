// Stand-in for Play services' OooOOOO: reports "service missing" (code 1) to a client's callbacks.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

final class OooOOOO extends o00Oo0 {
    private final BaseGmsClient.ConnectionProgressReportCallbacks callbacks;

    OooOOOO(ConnectClientsTask task, zabf state, BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        super(state);
        this.callbacks = callbacks;
    }

    @Override
    public void OooO00o() {
        callbacks.onReportServiceBinding(new ConnectionResult(1));
    }
}
