// Stand-in for Google Mobile Ads' UnifiedNativeAdMapper: the native ad a mediation listener receives.
package com.google.android.gms.ads.mediation;

public abstract class UnifiedNativeAdMapper {
}
