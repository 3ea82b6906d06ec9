// Stand-in for Play services' o0000O0O: a failed connection result and its client's index.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

final class o0000O0O {
    private final ConnectionResult result;
    private final int clientIndex;

    o0000O0O(ConnectionResult result, int clientIndex) {
        this.result = result;
        this.clientIndex = clientIndex;
    }

    int OooO00o() {
        return clientIndex;
    }

    ConnectionResult OooO0O0() {
        return result;
    }
}
