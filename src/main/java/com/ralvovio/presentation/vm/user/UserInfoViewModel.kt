/*
 * Fetches the signed-in user's info through the net data store's info call.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** Loads the signed-in user into AppStore. */
class UserInfoViewModel(application: Application) :
    BaseViewModel<Response, Resource<out Response>?>(application) {
    /**
     * showWait defaults to true and is passed straight through as request's second argument, the
     * place where NoticeViewModel passes false.
     */
    fun info(showWait: Boolean = true) {
        request(getNetDataStore().info(), showWait)
    }
}
