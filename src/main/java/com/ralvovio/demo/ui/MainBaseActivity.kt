/*
 * Base for the main screen that wires sign-in, notice and user-info view models, update checks,
 * the VPN manager and ads, plus press-back-twice-to-exit. onCreate creates the sign-in view model,
 * which onResume uses to auto sign in on every resume. onActivityReady creates the notice and
 * user-info view models and the version check, but sends none of those requests on first launch.
 * Subclasses supply the current fragment for back handling and react to user info through
 * onUserInfoLoaded. Sign-in status changes either refresh user info or reset the VPN and may route
 * to SignInActivity.
 */
package com.ralvovio.demo.ui

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.common.widget.dialog.MessageDialog
import com.ralvovio.connect.VpnManager
import com.ralvovio.demo.Navigator as ActivityNavigator
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.SignInStatus
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.R.style as StyleIds
import com.ralvovio.demo.UpdateManager
import com.ralvovio.demo.R.id as ViewIds
import rx.Observable
import rx.Subscription
import com.ralvovio.demo.onMainActivityReady
import com.ralvovio.demo.utils.UpdateHelper
import com.ralvovio.demo.utils.adv.AdsHelper
import com.ralvovio.presentation.bean.Notification
import com.ralvovio.presentation.remote.RemoteConfig
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.NoticeViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel
import com.ralvovio.presentation.vm.user.UserSignInViewModel
import java.util.concurrent.TimeUnit

open class MainBaseActivity : ParentActivity() {
    /**
     * Set by the first back press and cleared when the two-second timer completes. A press while
     * it is true finishes the activity.
     */
    private var exitPressed: Boolean = false
    /**
     * Holds at most one notice dialog. A newer notice dismisses the previous one before replacing
     * it.
     */
    private var dialog: Dialog? = null
    /**
     * Timer for the pending exit window. It is unsubscribed before a new one starts, so an older
     * timer cannot clear the flag early.
     */
    private var exitSubscription: Subscription? = null
    /**
     * Only this view model is created in onCreate. The other two wait for onActivityReady, so
     * methods that use them check isInitialized first.
     */
    private lateinit var autoSignViewModel: UserSignInViewModel
    private lateinit var noticeViewModel: NoticeViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel

    override fun shouldInitImmersionBar(): Boolean = true

    override fun shouldUseLightStatusBar(): Boolean = true

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        autoSignViewModel = ViewModelProviders.of(this).get(UserSignInViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the VPN manager release its work when this activity is destroyed.
        VpnManager.instance.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the down action of the back key is handled. handleBackPress always returns true, so
        // the key is consumed and the default finish never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            return handleBackPress()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityReady(bundle: Bundle?) {
        super.onActivityReady(bundle)
        //获取是否显示通知
        // Read once. On first launch no notice, user info or version request is made below, and
        // the notice observer shows nothing.
        val firstLaunch = UpdateManager.instance.isFirstLaunch()

        noticeViewModel = ViewModelProviders.of(this).get(NoticeViewModel::class.java)
        noticeViewModel.observerData(this) {
            when (it) {
                is Resource.Success<*> -> {
                    //加载成功
                    val notification = it.data as Notification?
                    if (notification != null && UpdateManager.instance.shouldShowNotification(notification.id) &&!firstLaunch) {
                        //显示公告
                        UpdateManager.instance.markNotificationShown(notification.id)
                        val view = LayoutInflater.from(getActivityContext()).inflate(LayoutIds.dialog_notification, null)
                        view.findViewById<ImageView>(ViewIds.btnClose).setOnClickListener { dismissDialog(this,it) }
                        // An empty title falls back to the default notice title string.
                        view.findViewById<TextView>(ViewIds.textTitle).text =if (notification.title.isEmpty()) getString(StringIds.notification_title_default) else notification.title
                        view.findViewById<TextView>(ViewIds.textContent).text = PriceFormatter.toHtml(notification.content)
                        // Makes links in the HTML content clickable inside the dialog.
                        view.findViewById<TextView>(ViewIds.textContent).movementMethod = LinkMovementMethod.getInstance()
                        view.findViewById<TextView>(ViewIds.textTime).text = notification.time
                        this.dialog?.dismiss()
                        this.dialog = MessageDialog.Builder(getActivityContext(), StyleIds.APP_Dialog_Message)
                            .setView(view).create()
                        // Touches outside do not close the dialog. The close button calls
                        // dismissDialog.
                        this.dialog?.setCanceledOnTouchOutside(false)
                        this.dialog?.show()
                    }
                }
                else -> Logger.log("when - else empty")
            }
        }

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        userInfoViewModel.observerData(this) {
            when (it) {
                is Resource.Success<*> -> {
                    // Hook for subclasses, called on every successful user-info load, including
                    // those from requestUserInfo.
                    onUserInfoLoaded()
                }
                else -> Logger.log("when - else empty")
            }
        }
        if(!firstLaunch) {
            noticeViewModel.get()
            userInfoViewModel.info()
            // On success the update check runs. Errors go to onVersionError, which does nothing.
            RemoteConfig.fetchVersion()
                .subscribe({ version ->
                    this@MainBaseActivity.showUpdateIfNeeded()
                }) { error ->
                    this@MainBaseActivity.onVersionError(error)
                }
        }

        // Runs on every launch, first or not, unlike the requests above.
        VpnManager.instance.sendToConnector(this, Handler())
        AdsHelper.warmUp(this)

        // Called last, after the view models, VPN manager and ads have been set up.
        onMainActivityReady()
    }

    private fun showUpdateIfNeeded() {
        //检测app是否需要更新
        if (UpdateManager.instance.isUpdateAvailable() && UpdateManager.instance.latestVersion != null) {
            UpdateHelper.showUpdateDialog(this)
        }
    }

    open fun handleBackPress(): Boolean {
        // The current fragment gets the back press first. If it consumes it, the exit logic is
        // skipped.
        if (this.getCurrentFragment()?.onBackPressed()==true) {
            return true
        }
        if (!exitPressed) {
            exitPressed = true
            exitSubscription?.unsubscribe()
            showToast(StringIds.toast_exit_msg)
            // Observable.timer emits once after two seconds and then completes, and completion
            // clears the flag. For example, a press at 0 s shows the toast, and a second press at
            // 1 s posts a finish 500 ms later. A press at 3 s starts over with a new toast.
            exitSubscription = Observable.timer(2, TimeUnit.SECONDS)
                .subscribe(
                    { t -> onExitTick(t) },
                    { throwable -> logError(throwable) }
                ) { resetExitFlag(this) }
        } else {
            Handler().postDelayed({ finishDelayed(this) }, 500)
        }
        return true
    }

    /**
     * Returning null here means back presses go straight to the exit logic.
     */
    protected open fun getCurrentFragment(): ParentFragment? {
        return null
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onExitTick(t: Long) {}

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun resetExitFlag(activity: MainBaseActivity) {
        activity.exitPressed = false
    }

    private fun finishDelayed(activity: MainBaseActivity) {
        activity.finish()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onVersionError(throwable: Throwable){
    }

    override fun onResume() {
        super.onResume()
        if(::autoSignViewModel.isInitialized) {
            // Attempts an automatic sign-in on every resume after onCreate.
            autoSignViewModel.autoSign()
        }
    }

    protected open fun onUserInfoLoaded(){}

    /**
     * Does nothing before onActivityReady has created userInfoViewModel. Loading is shown unless
     * the caller passes false.
     */
    protected open fun requestUserInfo(showLoading:Boolean=true){
        if(::userInfoViewModel.isInitialized){
            userInfoViewModel.info(showLoading)
        }
    }

    /**
     * event is not used. Any call forces autoSign(true).
     */
    open fun onSignRequest(event: String) {
        if(::autoSignViewModel.isInitialized) {
            autoSignViewModel.autoSign(true)
        }
    }

    /**
     * SignInStatus.User refreshes user info. Every other status resets the VPN state, disconnects
     * and clears the current line. None additionally opens SignInActivity and finishes this
     * activity, unless loginless mode is enabled.
     */
    open fun onSignStatusChanged(status: SignInStatus) {
        //更新用户信息
        if(status == SignInStatus.User) {
            requestUserInfo()
        } else {
            VpnManager.instance.resetState()
            VpnManager.instance.disconnectVpn()
            VpnManager.instance.setCurrentLine(null)
            //若没有配置无登录，则显示登录
            if(status==SignInStatus.None && !RemoteConfig.isLoginlessEnabled()){
                ActivityNavigator.navigate(this, SignInActivity::class.java, arrayOf())
                finish()
            }
        }
    }

    /**
     * Both parameters are ignored. It dismisses whichever notice dialog is current.
     */
    private fun dismissDialog(activity: MainBaseActivity, view: View) {
        this.dialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded with its request and result codes, whatever the
        // request was.
        VpnManager.instance.handleVpnPermissionResult(this, requestCode, resultCode)
    }
}
