// Stand-in for Play services' zacs: receives the sign-in connection result.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

public interface zacs {
    void OooO0O0(ConnectionResult result);
}
