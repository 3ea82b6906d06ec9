// Stand-in for Google Mobile Ads' MediationNativeListener: native ad events, each naming the adapter.
package com.google.android.gms.ads.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

public interface MediationNativeListener {
    void onAdClicked(AbstractAdViewAdapter adapter);

    void onAdClosed(AbstractAdViewAdapter adapter);

    void onAdFailedToLoad(AbstractAdViewAdapter adapter, AdError error);

    void onAdImpression(AbstractAdViewAdapter adapter);

    void onAdOpened(AbstractAdViewAdapter adapter);

    void onAdLoaded(AbstractAdViewAdapter adapter, UnifiedNativeAdMapper ad);

    /** Custom template ad loaded. */
    void zzc(AbstractAdViewAdapter adapter, NativeCustomTemplateAd ad);

    /** Custom template ad clicked on an asset. */
    void zze(AbstractAdViewAdapter adapter, NativeCustomTemplateAd ad, String assetName);
}
