// Stand-in for Google Mobile Ads' RewardedAd: the plain test ad a rewarded load answers with. load runs
// the SDK's own load task (zzb) for an Ad Manager request.
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class RewardedAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request, RewardedAdLoadCallback callback) {
        new zzb(context, adUnitId, request, callback).run();
    }
}
