/*
 * Submits a withdrawal of the given amount by the given method through the network data store.
 * Both strings are passed on without any check.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

class UserInviteBackWithdrawViewModel(application: Application) :
    BaseViewModel<Response, Resource<out Response>?>(application) {
    fun withdraw(amount: String, method: String) {
        request(
            getNetDataStore().withdraw(amount, method)
        )
    }
}
