/*
 * Fades in the app name, waits for AppPreloader, then picks the next screen and closes itself. A
 * preload success and a preload error both lead to checkPrivacyAndLoad. If the VPN connector is
 * connected, it navigates after a countdown of 2. Otherwise it asks RemoteConfig whether the app
 * is in use, fetches config and a preferred host off the main thread, and initialises VpnHelper.
 * navigateNext chooses home or welcome, and both routes finish this activity.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.widget.TextView
import com.ralvovio.connect.VpnManager
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.Analytics
import com.ralvovio.demo.Countdown
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Navigator
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.utils.AppPreloader
import com.ralvovio.demo.utils.VpnHelper
import com.ralvovio.presentation.bean.Config
import com.ralvovio.presentation.remote.RemoteConfig

class SplashActivity : ParentActivity() {

    private var startTime: Long = 0

    private fun logError(t: Throwable) {
        t.printStackTrace()
    }

    /**
     * Both destinations finish the splash screen, so pressing back does not return to it.
     */
    private fun goToWelcome() {
        Navigator.startWelcome(this)
        finish()
    }

    private fun goToHome() {
        Navigator.startHome(this, false)
        finish()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDelayFinished(activity: SplashActivity) {
        navigateNext()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCountdownTick(secondsLeft: Int?) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun initSdk(activity: SplashActivity, data: String) {
        VpnHelper.init(activity.applicationContext)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun fetchPreferredHost(config: Config) = RemoteConfig.fetchPreferredHost()

    @Suppress("UNUSED_PARAMETER")
    private fun onUserChecked(activity: SplashActivity, data: Boolean?) {
        checkPrivacyAndLoad()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_splash)
    }

    override fun shouldInitImmersionBar(): Boolean {
        return true
    }

    @Suppress("UNUSED_PARAMETER")
    private fun navigateUnlessReady(isReady: Boolean, activity: SplashActivity, data: String) {
        if (!isReady) {
            activity.navigateNext()
        }
    }

    private fun logLoadError(error: Throwable) {
        error.printStackTrace()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        startTime = System.currentTimeMillis()
        // This path only fades in the name over 1000 ms. Navigation waits for preload, and a
        // preload error is logged and then goes on as a finished preload does.
        Analytics.init(this)
        findViewById<TextView>(ViewIds.textName).animate().alpha(1f).setDuration(1000).start()
        AppPreloader
            .preload(this)
            .subscribe({ onUserChecked(this, it) }, { logError(it); onUserChecked(this, null) })
    }

    private fun checkPrivacyAndLoad() {
        // In the connected case, navigation happens only when the countdown finishes, and its
        // ticks are ignored.
        if (VpnManager.instance.isConnectorConnected) {
            Countdown
                .create(2)
                .onFinish { onDelayFinished(this) }
                .subscribe({ onCountdownTick(it) }, { it.printStackTrace() })
        } else {
            // The in-use flag decides which call navigates. When it is true, navigation happens
            // here at once and the fetch below never navigates. When it is false, only the fetch's
            // result or error navigates.
            val isInUse = RemoteConfig.isInUse()
            if (isInUse) {
                navigateNext()
            }
            // The fetch and host lookup run on the io scheduler, while initSdk and navigation run
            // on the main thread. On an error VpnHelper is not initialised, but navigation still
            // follows the in-use rule.
            RemoteConfig.fetchConfig()
                .flatMap { fetchPreferredHost(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { initSdk(this, it) }
                .subscribe(
                    { navigateUnlessReady(isInUse, this, it) },
                    { logLoadError(it); navigateUnlessReady(isInUse, this, "") }
                )
        }
    }

    fun navigateNext() {
        // Goes home when loginless mode is on or AppStore reports it is configured, and to welcome
        // otherwise.
        if (RemoteConfig.isLoginlessEnabled()) {
            goToHome()
        } else if (AppStore.getInstance().isConfigured) {
            goToHome()
        } else {
            goToWelcome()
        }
    }
}
