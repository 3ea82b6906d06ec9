// Stand-in for Play services' zal: a client's availability code (0 = OK) before it connects.
package com.google.android.gms.common.internal;

import android.content.Context;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;

public final class zal {
    private final GoogleApiAvailabilityLight availability;

    public zal(GoogleApiAvailabilityLight availability) {
        this.availability = availability;
    }

    public int OooO0O0(Context context, Api.Client client) {
        return client.requiresGooglePlayServices() ? availability.OooO(context) : 0;
    }
}
