package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.demo.AppContext
import com.ralvovio.demo.R
import com.ralvovio.demo.isEmpty
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** Changes the password: the old one and a new one of at least 6 characters. */
class UserUpdatePwdViewModel(application: Application) :
    BaseViewModel<Response, Resource<out Response>?>(application) {
    fun update(editor: UserEditor) {
        if (isEmpty(editor.oldPassword) || isEmpty(editor.password)) {
            showMessage(R.string.error_input_password)
            return
        }
        // The new password needs at least 6 characters, like at sign-up.
        if (editor.password!!.length < 6) {
            showMessage(AppContext.getInstance().getString(R.string.error_input_password_length_format, 6))
            return
        }
        request(getNetDataStore().changePassword(editor))
    }
}
