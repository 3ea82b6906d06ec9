// Stand-in for Play services' GoogleApiAvailabilityLight: whether the Play services app is installed on
// this device, the intent that resolves an error, and cancelling the error notification.
package com.google.android.gms.common;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GoogleApiAvailabilityLight {
    static final String PACKAGE = "com.google.android.gms";
    static final int NOTIFICATION_ID = 10436;

    /** Availability status: 0 when the Play services app is installed and enabled, 1 when missing, 3 when disabled. */
    public int OooO(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(PACKAGE, 0).enabled ? 0 : 3;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /** Cancels the availability error notification. */
    public void OooO00o(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /** The intent that resolves an availability error, or null when none does. */
    public Intent OooO0Oo(Context context, int errorCode, String trackingSource) {
        if (errorCode == 1 || errorCode == 2) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE));
        }
        if (errorCode == 3) {
            return new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + PACKAGE));
        }
        return null;
    }
}
