// Stand-in for Google Mobile Ads' InterstitialAd: used only as a type by the app.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
