/*
 * Sends a code to an email address, but only after checking that the address is non-empty and well
 * formed.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.demo.R
import com.ralvovio.demo.isEmailFormat
import com.ralvovio.demo.isEmpty
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

class UserCodeViewModel(application: Application) :
    BaseViewModel<Response, Resource<out Response>?>(application) {

    fun code(email: String) {
        // The checks run in order and stop at the first failure, which shows its own message and
        // sends nothing.
        if (isEmpty(email)) {
            showMessage(R.string.error_input_email)
            return
        }
        if (!isEmailFormat(email)) {
            showMessage(R.string.error_email_format)
            return
        }
        request(getNetDataStore().sendCode(email))
    }
}
