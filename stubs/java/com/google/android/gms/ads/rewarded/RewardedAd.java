// Stand-in for Google Mobile Ads' RewardedAd: the plain test ad a rewarded load answers with.
package com.google.android.gms.ads.rewarded;

public class RewardedAd {
}
