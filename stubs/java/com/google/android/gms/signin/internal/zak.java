// Stand-in for Play services' zak: the sign-in service's reply (its connection result).
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;

public final class zak {
    private final ConnectionResult result;

    public zak(ConnectionResult result) {
        this.result = result;
    }

    public ConnectionResult OooO00o() {
        return result;
    }
}
