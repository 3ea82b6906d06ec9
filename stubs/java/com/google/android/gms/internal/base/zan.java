// Stand-in for Play services' zan: whether receivers must say RECEIVER_EXPORTED (API 33+).
package com.google.android.gms.internal.base;

import android.os.Build;

public final class zan {
    public static boolean zaa() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
