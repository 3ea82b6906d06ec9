package com.ralvovio.demo

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.ralvovio.demo.utils.adv.AdSource
import com.ralvovio.demo.utils.adv.AdType
import rx.Observable

/**
 * A banner: each load makes an AdView and emits it once its ad has loaded.
 */
class BannerAd(source: AdSource) : AdProvider<AdView>(source) {

    override val type: AdType
        get() = AdType.Banner

    /** Emits the banner view; a failed load (no fill) completes without one. */
    override fun loadAd(context: Context, vararg args: Any): Observable<AdView> = Observable.create { subscriber ->
        val adView = AdView(context)
        adView.setAdUnitId(getSubId(adSource))
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                subscriber.onNext(adView)
                subscriber.onCompleted()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Logger.d("$TAG ${bannerTag(adView)}: $error")
                subscriber.onCompleted()
            }

            override fun onAdClicked() = reportClick(adView.context)
        })
        adView.loadAd(buildAdRequest())
    }

    companion object {
        /** The ad unit of each source; "" where the source shows no banner. */
        @JvmStatic
        fun getSubId(source: AdSource): String? = when (source) {
            AdSource.Connect, AdSource.Lines -> "ca-app-pub-0000000000000000/0000000004"
            else -> ""
        }
    }
}
