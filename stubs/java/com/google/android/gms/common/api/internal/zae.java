// Stand-in for Play services' sign-in client (zae): connects the sign-in service.
package com.google.android.gms.common.api.internal;

public interface zae {
    void OooO0Oo();
}
