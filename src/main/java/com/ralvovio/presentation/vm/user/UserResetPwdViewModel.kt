/*
 * Validates a full password-reset form and sends it through the network data store only if every
 * check passes. The checks run in a fixed order: email present, email format, password present,
 * code, then password length. The first failure shows its message and returns without a request.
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
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

class UserResetPwdViewModel(application: Application) :
    BaseViewModel<Response, Resource<out Response>?>(application) {
    fun reset(editor: UserEditor) {
        if (isEmpty(editor.email)) {
            showMessage(R.string.error_input_email)
            return
        }
        if (!isEmailFormat(editor.email!!)) {
            showMessage(R.string.error_email_format)
            return
        }
        if (isEmpty(editor.password)) {
            showMessage(R.string.error_input_password)
            return
        }
        // A code is required only while this feature flag is on; otherwise an empty code is
        // allowed through.
        if (FeatureFlags.isCodeRequired && isEmpty(
                editor.code
            )
        ) {
            showMessage(R.string.error_input_code)
            return
        }
        // The minimum length is 6, and the same 6 fills the formatted message, so a 5-character
        // password is rejected with text built from that number.
        if (editor.password?.length!! < 6) {
            showMessage(
                AppContext.getInstance().getString(
                    R.string.error_input_password_length_format,
                    6
                )
            )
            return
        }
        request(getNetDataStore().resetPassword(editor))
    }
}
