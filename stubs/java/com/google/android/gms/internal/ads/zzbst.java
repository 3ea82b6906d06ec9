// Stand-in for Google Mobile Ads' exception reporter (zzbst): logs an SDK exception and where it happened.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class zzbst {
    private static final zzbst INSTANCE = new zzbst();

    public static zzbst zza(Context context) {
        return INSTANCE;
    }

    public void zzf(Throwable error, String where) {
        Log.w("Ads", where, error);
    }
}
