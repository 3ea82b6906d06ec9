package com.ralvovio.demo

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.ralvovio.demo.utils.adv.AdSource
import com.ralvovio.demo.utils.adv.AdType
import rx.Observable

/**
 * A rewarded ad, loaded through an Ad Manager request.
 */
class IncentiveAd(source: AdSource) : AdProvider<RewardedAd>(source) {

    override val type: AdType
        get() = AdType.Incentive

    /** Emits the loaded ad; a failed load (no fill) completes without one. */
    override fun loadAd(context: Context, vararg args: Any): Observable<RewardedAd> = Observable.create { subscriber ->
        RewardedAd.load(context, getSubId(adSource), buildAdManagerRequest(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                subscriber.onNext(ad)
                subscriber.onCompleted()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Logger.d("$TAG rewarded $adSource: $error")
                subscriber.onCompleted()
            }
        })
    }

    companion object {
        /** The ad unit of each source; only the connect page has one. */
        @JvmStatic
        fun getSubId(source: AdSource): String? = if (source == AdSource.Connect) "ca-app-pub-0000000000000000/0000000005" else ""
    }
}
