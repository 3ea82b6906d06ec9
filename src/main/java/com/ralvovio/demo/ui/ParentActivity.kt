/*
 * Base activity that gives subclasses a deferred ready callback, loading and toast display, status
 * bar styling, a locale-wrapped context and lazy login checking. onCreate sets the window
 * background and posts the ready dispatch onto the decor view. It then applies the immersion bar
 * and light status bar, as chosen by the overridable hooks, before the ready callback runs. All
 * loading and toast calls, including those from BaseView, go through one lazily created
 * StatusBarHelper.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.annotation.StringRes

import com.gyf.immersionbar.ImmersionBar
import com.ralvovio.common.widget.BaseActivity
import rx.functions.Action1
import com.ralvovio.demo.R.anim as AnimRes
import com.ralvovio.demo.AppUtils
import com.ralvovio.demo.BaseView
import com.ralvovio.demo.R.color as ColorRes
import com.ralvovio.demo.LocaleContextHolder
import com.ralvovio.demo.Logger
import com.ralvovio.demo.StatusBarHelper
import com.ralvovio.demo.utils.LoginChecker
import com.ralvovio.presentation.bean.User

// 父基类活动页面 封装基本需求
@SuppressLint("Registered")
open class ParentActivity : BaseActivity(), BaseView {
    /**
     * The getter creates the helper on first read and keeps it, so the !! in every caller sees a
     * non-null value.
     */
    private var statusBarHelper: StatusBarHelper? = null
        get() {
            if (field == null) {
                field = StatusBarHelper(this)
            }
            return field
        }
    /**
     * Created on demand by getLoginChecker.
     */
    private var loginChecker: LoginChecker? = null

    /**
     * Empty by default; subclasses put view setup here, not in onCreate.
     */
    open fun onActivityReady(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = window.decorView
        view.setBackgroundResource(ColorRes.colorWindowBackground)
        // The post defers the callback until after onCreate and the immersion and status bar calls
        // below. dispatchActivityReady skips it if the activity has finished or been destroyed in
        // the meantime.
        view.post { dispatchActivityReady(this@ParentActivity, savedInstanceState) }
        initImmersionBar()
        applyStatusBarStyle()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    fun showLoadingDialog() {
        statusBarHelper!!.showProgress()
    }

    fun dismissLoadingDialog() {
        statusBarHelper!!.hideProgress()
    }

    /**
     * The loading indicator is always hidden; a null message only hides it and shows no toast.
     */
    override fun showMessage(msg: String?) {
        dismissLoadingDialog()
        msg?.let { showToast(msg) }
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    fun hideLoading() {
        dismissLoading()
    }

    fun showMessageRes(@StringRes stringRes: Int) {
        showMessage(getString(stringRes))
    }

    /**
     * 使用沉浸式状态栏的主题色
     */
    protected open fun shouldInitImmersionBar(): Boolean {
        // Subclasses opt in by returning true; initImmersionBar also requires API 21 or later.
        return false
    }

    protected open fun initImmersionBar() {
        if (shouldInitImmersionBar() && isStatusBarColorSupported()) {
            ImmersionBar.with(this).init()
        }
    }

    /**
     * 指定当前页面采用浅色主题
     */
    protected open fun shouldUseLightStatusBar(): Boolean {
        return false
    }

    /**
     * 是否支持light status bar
     */
    protected open fun isLightStatusBarSupported(): Boolean {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23 or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * 是否支持设置status bar颜色
     */
    protected open fun isStatusBarColorSupported(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    /**
     * 获取浅色状态栏主题色
     */
    protected open fun getStatusBarLightColor(): Int {
        // The colour is cached in the companion, so all ParentActivity instances share it, and 0
        // means not yet loaded. If the resource itself resolves to 0, it is read again on every
        // call.
        if (statusBarLightColor == 0) {
            statusBarLightColor = resources.getColor(ColorRes.colorStatusBarLight)
        }
        return statusBarLightColor
    }

    /**
     * 使用兼容性方法设置statusBar颜色
     */
    protected open fun setStatusBarColorCompat(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = color
        }
    }

    /**
     * 处理Light Status Bar，使用原生API
     */
    protected open fun applyStatusBarStyle() {
        // Only acts when a subclass opts in. On API 23 or later, the light flag is ORed into the
        // existing visibility bits so other flags are kept. Below that, the bar is painted with
        // the light colour instead, which setStatusBarColorCompat applies only on API 21 or later.
        if (shouldUseLightStatusBar()) {
            if (isLightStatusBarSupported()) {
                Logger.info("启用StatusBar Light主题")
                // 状态栏文字颜色和图标颜色
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                setStatusBarColorCompat(getStatusBarLightColor())
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping here, before any resources are read, makes the activity's resources follow the
        // locale chosen by LocaleContextHolder.
        super.attachBaseContext(LocaleContextHolder.wrap(newBase))
    }

    fun showToast(@StringRes stringRes: Int) {
        displayToast(stringRes)
    }

    fun showToast(msg: String) {
        displayToast(msg)
    }

    protected fun displayToast(msg: String) {
        statusBarHelper!!.toast(msg)
    }

    protected fun displayToast(stringRes: Int) {
        statusBarHelper!!.toast(stringRes)
    }

    fun observeUser(callback: Action1<User>) {
        getLoginChecker().checkLogin(callback)
    }

    fun startActivityWithAnim(intent: Intent) {
        super.startActivity(intent)
        // The same animation is used for the enter and exit transitions.
        overridePendingTransition(AnimRes.anim_no_slide, AnimRes.anim_no_slide)
    }

    protected fun getLoginChecker(): LoginChecker {
        if (loginChecker == null) {
            loginChecker = LoginChecker(getActivityContext())
        }
        return loginChecker!!
    }

    companion object {
        private var statusBarLightColor = 0

        private fun dispatchActivityReady(activity: ParentActivity, bundle: Bundle?) {
            // isDestroyed() exists only from API 17, so older versions can check only
            // isFinishing().
            if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    activity.onActivityReady(bundle)
                }
            } else {
                if (!activity.isFinishing()) {
                    activity.onActivityReady(bundle)
                }
            }
        }
    }
}
