/*
 * Relays banner ad events from the ads SDK's AdListener and AppEventListener callbacks to a
 * MediationBannerListener. Each event carries the same adapter as its source, so the mediation
 * layer can tell which adapter raised it. Both references are fixed at construction, and each
 * callback makes one forwarding call and keeps no state of its own.
 */
package com.google.ads.mediation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AppEventListener;
import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.common.util.VisibleForTesting;

@VisibleForTesting
final class BannerAdForwardingListener extends AdListener implements AppEventListener, zza {
    @VisibleForTesting
    final AbstractAdViewAdapter adapter;
    @VisibleForTesting
    final MediationBannerListener bannerListener;

    /**
     * Neither argument is checked for null, so a null bannerListener fails only when the first
     * event arrives.
     */
    public BannerAdForwardingListener(AbstractAdViewAdapter abstractAdViewAdapter, MediationBannerListener mediationBannerListener) {
        this.adapter = abstractAdViewAdapter;
        this.bannerListener = mediationBannerListener;
    }

    @Override
    public final void onAdClicked() {
        this.bannerListener.onAdClicked(this.adapter);
    }

    @Override
    public final void onAdClosed() {
        this.bannerListener.onAdClosed(this.adapter);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        this.bannerListener.onAdFailedToLoad(this.adapter, loadAdError);
    }

    @Override
    public final void onAdLoaded() {
        this.bannerListener.onAdLoaded(this.adapter);
    }

    @Override
    public final void onAdOpened() {
        this.bannerListener.onAdOpened(this.adapter);
    }

    @Override
    public final void onAppEvent(String str, String str2) {
        // App events carry two strings, which are passed on unchanged and in their received order
        // along with the adapter.
        this.bannerListener.zzd(this.adapter, str, str2);
    }
}
