// Stand-in for Play services' SignInConnectionListener: told when a sign-in connect attempt completes.
package com.google.android.gms.common.api.internal;

public interface SignInConnectionListener {
    void OooO00o();
}
