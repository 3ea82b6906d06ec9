// Part of the Google Mobile Ads stand-in (not the SDK's class): the plain screen a full-screen test ad
// shows as, a dialog with a Close button; closing it reports the ad dismissed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.AlertDialog;

public final class TestAdScreen {
    private TestAdScreen() {
    }

    public static void show(Activity activity, String kind, FullScreenContentCallback callback) {
        if (activity == null) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(0, "No activity to show the ad in."));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Test ad")
                .setMessage(kind + " test ad")
                .setPositiveButton("Close", null)
                .setOnDismissListener(d -> {
                    if (callback != null) callback.onAdDismissedFullScreenContent();
                })
                .show();
        if (callback != null) callback.onAdShowedFullScreenContent();
    }
}
