// Stand-in for Google Mobile Ads' UnifiedNativeAdWrapper: maps a loaded unified native ad for mediation.
package com.google.ads.mediation;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

public class UnifiedNativeAdWrapper extends UnifiedNativeAdMapper {
    private final UnifiedNativeAd ad;

    public UnifiedNativeAdWrapper(UnifiedNativeAd ad) {
        this.ad = ad;
    }
}
