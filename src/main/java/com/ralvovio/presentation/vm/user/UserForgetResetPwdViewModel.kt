/*
 * Requests a password reset for an editor after checking that its email is present and well
 * formed. A failed check shows a message and stops before any network call.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.demo.R
import com.ralvovio.demo.isEmailFormat
import com.ralvovio.demo.isEmpty
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

class UserForgetResetPwdViewModel(application: Application) :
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
        // Only the email is checked here; the editor's other fields go to resetPassword as they
        // are.
        request(getNetDataStore().resetPassword(editor))
    }
}
