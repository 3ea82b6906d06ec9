// Stand-in for Play services' zabz: a client manager's report (connected, failed, suspended).
package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;

interface zabz {
    void OooO00o(Bundle connectionHint);

    void OooO0O0(ConnectionResult result);

    void OooO0OO(int cause, boolean clientInitiated);
}
