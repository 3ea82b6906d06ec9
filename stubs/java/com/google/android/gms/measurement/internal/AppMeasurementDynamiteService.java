// Stand-in for Play services' AppMeasurementDynamiteService: the entry that holds the analytics host.
package com.google.android.gms.measurement.internal;

import android.content.Context;

public class AppMeasurementDynamiteService {
    zzgd OooO;

    public void initialize(Context context) {
        if (OooO == null) {
            OooO = new zzgd(context);
        }
    }
}
