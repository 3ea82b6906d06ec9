// Stand-in for Google Mobile Ads' AdListener: an ad view's callbacks, empty until overridden.
package com.google.android.gms.ads;

import com.google.android.gms.ads.internal.client.zza;

public abstract class AdListener implements zza {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
