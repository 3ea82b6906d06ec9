/*
 * Signs a user in either automatically from stored credentials or from a form after a captcha.
 * autoSign() builds an editor from AccountManager and calls signIn without any captcha step.
 * signIn() checks only the email, then chains doCaptcha() into the sign-in call using the editor
 * returned by editor.captcha(token).
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.demo.AccountManager
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.R
import com.ralvovio.demo.isEmpty
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.remote.RemoteConfig
import com.ralvovio.presentation.vm.Resource

class UserSignInViewModel(application: Application) :
    CaptchaViewModel<Response, Resource<out Response>?>(application) {

    /**
     * force skips the remember and auto-sign preferences but never the logged-in check, so nothing
     * is sent when the store is not logged in.
     */
    fun autoSign(force: Boolean = false) {
        if (!force) {
            if (!AccountManager.getInstance().isRememberEnabled()) {
                return
            }
            if (!AccountManager.getInstance().isAutoSignEnabled()) {
                return
            }
        }
        if (!AppStore.getInstance().isLoggedIn()) {
            return
        }
        val editor = UserEditor()
        editor.auto = true
        editor.email = AccountManager.getInstance().getEmail()
        editor.password = AccountManager.getInstance().getPassword()
        editor.code = AccountManager.getInstance().getCode()
        request(getNetDataStore().signIn(editor))
    }

    override fun captcha(): Int {
        return RemoteConfig.getCaptchaLogin()
    }

    fun signIn(editor: UserEditor) {
        if (isEmpty(editor.email)) {
            showMessage(R.string.error_input_email)
            return
        }
        request(doCaptcha().flatMap { token ->
            getNetDataStore().signIn(editor.captcha(token))
        })
    }
}
