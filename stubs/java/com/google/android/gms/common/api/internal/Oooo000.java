// Stand-in for Play services' Oooo000: handles the sign-in reply; a failed sign-in fails the connect.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.signin.internal.zak;

final class Oooo000 extends o00Oo0 {
    private final zaaw connecting;
    private final zak response;

    Oooo000(SignInCallbacks owner, zabf state, zaaw connecting, zak response) {
        super(state);
        this.connecting = connecting;
        this.response = response;
    }

    @Override
    public void OooO00o() {
        ConnectionResult result = response.OooO00o();
        if (!result.isSuccess()) {
            zaaw.OooOoo(connecting, result);
        }
    }
}
