/*
 * Fragment counterpart of ParentActivity. It offers the same loading and toast methods through a
 * lazily created StatusBarHelper built on the host activity. It also has a back-press hook that
 * returns false unless overridden, and forwards observeUser to the host.
 */
package com.ralvovio.demo.ui

import androidx.annotation.StringRes

import com.ralvovio.common.widget.BaseFragment
import rx.functions.Action1
import com.ralvovio.demo.BaseView
import com.ralvovio.demo.StatusBarHelper
import com.ralvovio.presentation.bean.User

import java.util.Objects

// 基类的碎片页面
open class ParentFragment : BaseFragment(), BaseView {
    private var statusBarHelper: StatusBarHelper? = null
        get() {
            if (field == null) {
                // The helper is built from the activity the fragment is attached to at first use
                // and is then reused.
                field = StatusBarHelper(activity)
            }
            return field
        }

    open fun onBackPressed(): Boolean {
        return false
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

    override fun showMessage(msg: String?) {
        dismissLoadingDialog()
        msg?.let { showToast(msg) }
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    fun showToast(@StringRes stringRes: Int) {
        displayToast(stringRes)
    }

    fun showToast(msg: String) {
        displayToast(msg)
    }

    protected fun displayToast(stringRes: Int) {
        statusBarHelper!!.toast(stringRes)
    }

    protected fun displayToast(msg: String) {
        statusBarHelper!!.toast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * requireNonNull throws when the fragment is detached, and the cast throws when the host is
     * not a ParentActivity. Both are caught and printed, so the callback is then never registered.
     */
    open fun observeUser(callback: Action1<User>) {
        try {
            (Objects.requireNonNull(activity) as ParentActivity).observeUser(callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
