// Stand-in for Play services' ConnectionCallbacks: connected / suspended.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
