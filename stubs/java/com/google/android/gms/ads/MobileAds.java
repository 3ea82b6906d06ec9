// Stand-in for Google Mobile Ads' MobileAds: initialization, app volume and how a load answers. No ad server is reached:
// a load answers with a plain test ad when testAdFill is set, otherwise with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** True: loads answer with a plain test ad; false (default): loads answer with no fill. */
    public static volatile boolean testAdFill;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** No ad plays sound here, so the volume is not kept. */
    public static void setAppVolume(float volume) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    /** The stand-in's own (not the SDK's): a load's answer on the main thread, a test ad or no fill. */
    public static void answerLoad(Runnable loaded, java.util.function.Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (testAdFill) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(3, "No fill."));
            }
        });
    }
}
