/*
 * Validates a registration form and submits it after a captcha whose kind comes from
 * RemoteConfig.getCaptchaRegister(). The checks in signUp() stop at the first failure and show its
 * message. Only when every check passes does doCaptcha() produce a token, which
 * editor.captcha(token) attaches before the sign-up call.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.demo.AppContext
import com.ralvovio.demo.FeatureFlags
import com.ralvovio.demo.R
import com.ralvovio.demo.isEmailFormat
import com.ralvovio.demo.isEmpty
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.remote.RemoteConfig
import com.ralvovio.presentation.vm.Resource

class UserSignUpViewModel(application: Application) :
    CaptchaViewModel<Response, Resource<out Response>?>(application) {
    override fun captcha(): Int {
        return RemoteConfig.getCaptchaRegister()
    }

    fun signUp(editor: UserEditor) {
        if (isEmpty(editor.email)) {
            showMessage(R.string.error_input_email)
            return
        }
        if (isEmpty(editor.password)) {
            showMessage(R.string.error_input_password)
            return
        }
        if (FeatureFlags.isCodeRequired && isEmpty(
                editor.code
            )
        ) {
            showMessage(R.string.error_input_code)
            return
        }
        // The format is checked only after email, password and code are known to be present, so an
        // empty password is reported even when the email is malformed.
        if (!isEmailFormat(editor.email!!)) {
            showMessage(R.string.error_email_format)
            return
        }
        // Both the email and the password need at least 6 characters. For example, a 5-character
        // email fails here with the username-length message.
        if (editor.email?.length!! < 6) {
            showMessage(R.string.error_input_username_length)
            return
        }
        if (editor.password?.length!! < 6) {
            showMessage(
                AppContext.getInstance().getString(
                    R.string.error_input_password_length_format,
                    6
                )
            )
            return
        }
        request(doCaptcha().flatMap { token ->
            getNetDataStore().signUp(editor.captcha(token))
        })
    }
}
