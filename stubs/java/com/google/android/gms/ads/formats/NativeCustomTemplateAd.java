// Stand-in for Google Mobile Ads' NativeCustomTemplateAd and its loaded / click listeners.
package com.google.android.gms.ads.formats;

public interface NativeCustomTemplateAd {
    interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
    }

    interface OnCustomClickListener {
        void onCustomClick(NativeCustomTemplateAd ad, String assetName);
    }
}
