/*
 * Keeps one ad loader per ad type and sub id, creates each on first use, and sends preload, loaded
 * checks and show requests to it. Every public call goes through getOrCreateAd, which maps a
 * source to a sub id through the matching ad class. It returns null when that id is empty, so such
 * sources count as not loaded and never show. A null source means trying primarySources in order,
 * Connect before Splash.
 */
package com.ralvovio.demo.utils.adv

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ralvovio.demo.BannerAd
import com.ralvovio.demo.Callback
import com.ralvovio.demo.CollectionUtils
import com.ralvovio.demo.IncentiveAd
import com.ralvovio.demo.InitializedAd
import rx.Observable
import com.ralvovio.demo.SplashAd

/**
 * 这个类专门管理初始化广告，预加载广告，过滤没加载的广告以及展示最优先的广告
 */
object AdManager {
    private val allSources = CollectionUtils.toArrayList(
            arrayOf(
                    AdSource.Connect,
                    AdSource.ConnectTest,
                    AdSource.Lines
            )
    );
    private val primarySources = CollectionUtils.toArrayList(
            arrayOf(
                    AdSource.Connect,
                    AdSource.Splash
            )
    );

    private val linesSources = CollectionUtils.toArrayList(
            arrayOf(
                    AdSource.Lines
            )
    );

    /**
     * The outer key is the ad type and the inner key is the sub id. Sources that share a sub id
     * share one loader, and a null sub id is a valid key.
     */
    private val loaderCache = HashMap<AdType, HashMap<String?, AdLoader<*>>>()

    private fun <T : AdLoader<*>> getOrCreateAd(type: AdType, source: AdSource): T? {
        var cacheM = loaderCache[type];
        if (cacheM == null) {
            cacheM = HashMap();
            loaderCache[type] = cacheM;
        }

        val subId = when (type) {
            AdType.Initialized -> InitializedAd.getSubId(source)
            AdType.Splash -> SplashAd.getSubId(source)
            AdType.Banner -> BannerAd.getSubId(source)
            AdType.Incentive -> IncentiveAd.getSubId(source)
            else -> null
        };
        if (subId != null && subId.isEmpty()) {
            return null;
        }
        var loader = cacheM[subId];
        if (loader == null) {
            val la = when (type) {
                AdType.Initialized -> InitializedAd(source)
                AdType.Splash -> SplashAd(source)
                AdType.Banner -> BannerAd(source)
                AdType.Incentive -> IncentiveAd(source)
                else -> BannerAd(source)
            };
            cacheM[subId] = la;
            loader = la
        }
        // The cast is unchecked, so the caller's type argument must match the class built for that
        // AdType.
        return loader as T?
    }

    fun isAdLoaded(source: AdSource?): Boolean {
        if (source != null) {
            return getOrCreateAd<InitializedAd>(AdType.Initialized, source)?.isLoaded() ?: false
        } else {
            for (src in primarySources) {
                val ad = getOrCreateAd<InitializedAd>(AdType.Initialized, src);
                if (ad != null && ad.isLoaded()) {
                    return true;
                }
            }
        }
        return false;
    }

    fun preloadAd(context: Context, source: AdSource?) {
        if (source != null) {
            getOrCreateAd<InitializedAd>(AdType.Initialized, source)?.preload(context)
        } else {
            for (src in primarySources) {
                val ad = getOrCreateAd<InitializedAd>(AdType.Initialized, src);
                ad?.preload(context);
            }
        }
    }

    fun showAd(activity: Activity, source: AdSource?): Boolean {
        if (source != null) {
            if (isAdLoaded(source)) {
                return getOrCreateAd<InitializedAd>(
                        AdType.Initialized,
                        source
                )?.show(activity) ?: false
            }
        } else {
            // Only the first loaded source is shown. For example, with Connect not loaded and
            // Splash loaded, Splash's InitializedAd is shown. If its show returns false, false is
            // returned and no other source is tried.
            for (src in primarySources) {
                val ad = getOrCreateAd<InitializedAd>(AdType.Initialized, src);
                if (ad != null && ad.isLoaded())
                    return getOrCreateAd<InitializedAd>(
                            AdType.Initialized,
                            src
                    )?.show(activity) ?: false
            }
        }
        return false;
    }

    fun showSplashAd(activity: Activity, source: AdSource = AdSource.Splash, callback: Callback
    ): Boolean {
        // Returns false when the source's splash sub id is empty, because no loader exists for it.
        return getOrCreateAd<SplashAd>(AdType.Splash, source)?.showSplash(activity, callback) ?: false
    }

    fun loadInterstitial(context: Context, source: AdSource): Observable<InterstitialAd>? {
        // Returns null, not an empty Observable, when the sub id is empty, so callers must check
        // for null.
        return getOrCreateAd<InitializedAd>(AdType.Initialized, source)?.loadAd(context);
    }
}
