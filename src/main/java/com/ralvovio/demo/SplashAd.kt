package com.ralvovio.demo

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ralvovio.demo.utils.adv.AdSource
import com.ralvovio.demo.utils.adv.AdType
import rx.Observable

/**
 * The app-open ad of the splash screen.
 */
class SplashAd(source: AdSource) : AdProvider<AppOpenAd>(source) {
    private var loadedAd: AppOpenAd? = null

    override val type: AdType
        get() = AdType.Splash

    /**
     * Shows the loaded ad and calls [callback] once it is closed or fails to show. With no ad loaded
     * it starts a load for the next splash and returns false; the callback is then not called.
     */
    fun showSplash(activity: Activity, callback: Callback): Boolean {
        val ad = loadedAd
        if (ad == null) {
            load(activity.applicationContext)
            return false
        }
        loadedAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = callback.call()
            override fun onAdFailedToShowFullScreenContent(adError: AdError) = callback.call()
            override fun onAdClicked() = reportClick(activity)
        }
        ad.show(activity)
        return true
    }

    /** Emits the loaded ad; a failed load (no fill) completes without one. */
    override fun loadAd(context: Context, vararg args: Any): Observable<AppOpenAd> = Observable.create { subscriber ->
        AppOpenAd.load(context, getSubId(adSource), buildAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    loadedAd = ad
                    subscriber.onNext(ad)
                    subscriber.onCompleted()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Logger.d("$TAG splash $adSource: $error")
                    subscriber.onCompleted()
                }
            })
    }

    companion object {
        /** The ad unit of each source; only the splash screen has one. */
        @JvmStatic
        fun getSubId(source: AdSource): String? =
            if (source == AdSource.Splash) "ca-app-pub-0000000000000000/0000000003" else ""
    }
}
