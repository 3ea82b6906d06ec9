// Stand-in for Play services' PlatformVersion: whether the platform is API 31 (S) or newer.
package com.google.android.gms.common.util;

import android.os.Build;

public final class PlatformVersion {
    public static boolean OooOOO0() {
        return Build.VERSION.SDK_INT >= 31;
    }
}
