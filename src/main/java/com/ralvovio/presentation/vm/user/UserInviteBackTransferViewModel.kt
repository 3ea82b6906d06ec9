/*
 * Submits a transfer of the given amount through the network data store. The amount string is
 * passed on without any check here.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

class UserInviteBackTransferViewModel(application: Application) :
    BaseViewModel<Response, Resource<out Response>?>(application) {
    fun transfer(amount: String) {
        request(getNetDataStore().transfer(amount))
    }
}
