/*
 * Relays native ad events from the ads SDK to a MediationNativeListener, tagging each event with
 * the adapter given at construction. One instance serves as the general AdListener and also as the
 * load listener for both unified and custom template native ads, plus the custom click listener.
 * This lets a single object cover every callback of a native request. Fields are fixed at
 * construction, and no other state is kept.
 */
package com.google.ads.mediation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.common.util.VisibleForTesting;

@VisibleForTesting
final class NativeAdForwardingListener extends com.google.android.gms.ads.AdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener, NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener, NativeCustomTemplateAd.OnCustomClickListener {
    @VisibleForTesting
    final AbstractAdViewAdapter adapter;
    @VisibleForTesting
    final MediationNativeListener nativeListener;

    public NativeAdForwardingListener(AbstractAdViewAdapter abstractAdViewAdapter, MediationNativeListener mediationNativeListener) {
        this.adapter = abstractAdViewAdapter;
        this.nativeListener = mediationNativeListener;
    }

    @Override
    public final void onCustomClick(NativeCustomTemplateAd nativeCustomTemplateAd, String str) {
        // The string argument is passed on unchanged together with the ad and the adapter.
        this.nativeListener.zze(this.adapter, nativeCustomTemplateAd, str);
    }

    @Override
    public final void onAdClicked() {
        this.nativeListener.onAdClicked(this.adapter);
    }

    @Override
    public final void onAdClosed() {
        this.nativeListener.onAdClosed(this.adapter);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        this.nativeListener.onAdFailedToLoad(this.adapter, loadAdError);
    }

    @Override
    public final void onAdImpression() {
        this.nativeListener.onAdImpression(this.adapter);
    }

    /**
     * Nothing is forwarded here: the native listener learns of a successful load only through the
     * two typed callbacks below, which can hand over the loaded ad itself.
     */
    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdOpened() {
        this.nativeListener.onAdOpened(this.adapter);
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Unified ads are wrapped in UnifiedNativeAdWrapper before forwarding, whereas custom
        // template ads below are passed on unwrapped.
        this.nativeListener.onAdLoaded(this.adapter, new UnifiedNativeAdWrapper(unifiedNativeAd));
    }

    @Override
    public final void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
        this.nativeListener.zzc(this.adapter, nativeCustomTemplateAd);
    }
}
