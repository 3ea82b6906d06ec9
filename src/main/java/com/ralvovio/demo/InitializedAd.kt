package com.ralvovio.demo

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ralvovio.demo.utils.adv.AdSource
import com.ralvovio.demo.utils.adv.AdType
import rx.Observable

/**
 * The interstitial ad of one source: loaded ahead by preload, shown once by show.
 */
class InitializedAd(source: AdSource) : AdProvider<InterstitialAd>(source) {
    private var loadedAd: InterstitialAd? = null
    private var loading = false

    override val type: AdType
        get() = AdType.Initialized

    fun isLoaded(): Boolean = loadedAd != null

    fun preload(context: Context) {
        if (!isLoaded() && !loading) {
            load(context)
        }
    }

    /** Shows the loaded ad, which is then used up; false when none is loaded. */
    fun show(activity: Activity): Boolean {
        val ad = loadedAd ?: return false
        loadedAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() = reportClick(activity)
        }
        ad.show(activity)
        return true
    }

    /** Emits the loaded ad; a failed load (no fill) completes without one. */
    override fun loadAd(context: Context, vararg args: Any): Observable<InterstitialAd> = Observable.create { subscriber ->
        loading = true
        InterstitialAd.load(context, getSubId(adSource), buildAdRequest(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                loading = false
                loadedAd = ad
                subscriber.onNext(ad)
                subscriber.onCompleted()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                loading = false
                Logger.d("$TAG interstitial $adSource: $error")
                subscriber.onCompleted()
            }
        })
    }

    companion object {
        /** The ad unit of each source; "" where the source shows no interstitial. */
        @JvmStatic
        fun getSubId(source: AdSource): String? = when (source) {
            AdSource.Connect, AdSource.ConnectTest -> "ca-app-pub-0000000000000000/0000000001"
            AdSource.Splash -> "ca-app-pub-0000000000000000/0000000002"
            AdSource.Lines -> ""
        }
    }
}
