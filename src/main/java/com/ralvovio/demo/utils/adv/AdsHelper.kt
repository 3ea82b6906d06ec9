/*
 * Initializes Mobile Ads and runs ad-loading callbacks after a delay or a connection condition. It
 * also holds an app-open ad manager that keeps at most one AppOpenAd, fills it through the SDK
 * load callback and shows it when the observed lifecycle reaches ON_START. The manager tracks the
 * current activity through activity lifecycle callbacks. A dismissed ad is cleared and a new one
 * is requested, so loading and showing alternate.
 */
package com.ralvovio.demo.utils.adv

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.initialization.InitializationStatus
import com.ralvovio.connect.VpnManager
import com.ralvovio.demo.AdConfig
import com.ralvovio.demo.Callback
import com.ralvovio.demo.Logger
import rx.Observable
import rx.schedulers.Schedulers
import com.ralvovio.demo.utils.ThreadUtils
import java.util.Date
import java.util.concurrent.TimeUnit

object AdsHelper {

    fun warmUp(context: Context?) {
    }

    /**
     * Needs registering both as activity lifecycle callbacks and as a lifecycle observer. Without
     * the first, currentActivity stays null.
     */
    class AppOpenManager(private val application: Application) : Application.ActivityLifecycleCallbacks, LifecycleObserver {
        private var appOpenAd: AppOpenAd? = null
        private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null

        private var currentActivity: Activity? = null

        companion object {
            /**
             * Kept in the companion, so the flag is shared by every AppOpenManager instance.
             */
            private var isShowingAd = false
        }
        /**
         * Epoch millis of the last successful load. It stays 0 until then, while appOpenAd is
         * still null.
         */
        private var loadTime: Long = 0

        fun loadAd() {
            // Do not load ad if there is an unused ad.
            if (isAdAvailable()) {
                return
            }
            // Load failures are ignored, so nothing here retries until loadAd is called again, for
            // example from showAdIfAvailable.
            loadCallback =
                    object : AppOpenAd.AppOpenAdLoadCallback() {
                        /**
                         * Called when an app open ad has loaded.
                         *
                         * @param ad the loaded app open ad.
                         */
                        override fun onAdLoaded(ad: AppOpenAd) {
                            appOpenAd = ad
                            loadTime = Date().time
                        }

                        /**
                         * Called when an app open ad has failed to load.
                         *
                         * @param loadAdError the error.
                         */
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        }
                    }
            val request = createAdRequest()
            AppOpenAd.load(
                    /* context = */ application,
                    /* adUnitId = */ "ca-app-pub-0000000000000000/0000000000",
                    /* adRequest = */ request,
                    /* orientation = */ AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    /* loadCallback = */ loadCallback
            )
        }

        private fun createAdRequest(): AdRequest {
            return AdRequest.Builder().build()
        }

        fun isAdAvailable(): Boolean {
            return appOpenAd != null && isLoadedWithin(4)
        }

        private fun isLoadedWithin(numHours: Long): Boolean {
            // The window is numHours * 3,600,000 ms, which is 14,400,000 ms for 4 hours. After
            // that, isAdAvailable is false and loadAd fetches a replacement.
            return Date().time - loadTime < numHours * 3600000
        }

        fun showAdIfAvailable() {
            // While an ad is on screen, isShowingAd is true, so another ON_START takes the else
            // branch. There, loadAd returns early while the showing ad is still fresh.
            if (!isShowingAd && isAdAvailable()) {
                Logger.i("AppOpenManager", "Will show ad.")
                val fullScreenContentCallback : FullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                // Clearing the reference first makes isAdAvailable false, so
                                // loadAd really requests a new ad.
                                appOpenAd = null;
                                isShowingAd = false
                                loadAd()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {}

                            override fun onAdShowedFullScreenContent() {
                                isShowingAd = true
                            }
                        }
                appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
                appOpenAd?.show(currentActivity)
            } else {
                Logger.i("AppOpenManager", "Can not show ad.")
                loadAd()
            }
        }
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

        }

        override fun onActivityDestroyed(activity: Activity) {
            // Cleared when any activity is destroyed, not only the stored one, until the next
            // start or resume sets it again.
            currentActivity = null
        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

        }

        override fun onActivityStarted(activity: Activity) {
            currentActivity = activity
        }

        override fun onActivityStopped(activity: Activity) {

        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            showAdIfAvailable()
            Logger.i("AppOpenManager", "onStart");
        }
    }

    private fun onInitialized(status: InitializationStatus) {

    }

    fun initialize(context: Context?) {
        MobileAds.initialize(context) { onInitialized(it) }
        // Sets app volume to 0.2 on the SDK's 0-to-1 scale.
        MobileAds.setAppVolume(0.2f)//声音
    }

    @JvmOverloads
    fun scheduleLoad(callback: Callback, useThread: Boolean = false) {
        Observable.timer(AdConfig.getInstance().loadDelayMillis(), TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe {
                    if (useThread) {
                        ThreadUtils.execute(callback::call)
                    } else callback.call()
                }
    }

    fun runAfterConnectionTest(callback: Callback?) {
        // When the connector is connected or the network test is off, the callback runs at once on
        // the caller's thread. Otherwise it goes through ThreadUtils.execute. A null callback is
        // tolerated on both paths.
        if (VpnManager.isConnectorConnected || !AdConfig.getInstance().isNetworkTestEnabled()) {
            callback?.call()
        } else {
            ThreadUtils.execute {
                Logger.d("外网测试成功，开始加载广告");
                callback?.call()
            }
        }
    }
}
