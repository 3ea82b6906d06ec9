// Stand-in for Google Mobile Ads' rewarded ad loader (zzbvt): answers on the main thread with a plain
// test ad (MobileAds.testAdFill) or no fill; an empty ad unit id is an IllegalStateException.
package com.google.android.gms.internal.ads;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class zzbvt {
    private final String adUnitId;

    public zzbvt(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void zza(AdRequest request, RewardedAdLoadCallback callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            throw new IllegalStateException("The ad unit ID can not be empty.");
        }
        MobileAds.answerLoad(() -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }
}
