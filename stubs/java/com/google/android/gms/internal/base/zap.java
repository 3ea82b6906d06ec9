// Stand-in for Play services' zap: the PendingIntent mutability flag (FLAG_IMMUTABLE on API 23+).
package com.google.android.gms.internal.base;

import android.app.PendingIntent;
import android.os.Build;

public final class zap {
    public static final int zaa = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
}
