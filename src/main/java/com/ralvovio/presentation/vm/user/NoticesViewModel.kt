/*
 * Loads the notices from the network data store and passes the observable to the base request flow
 * on each get() call.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.presentation.bean.Notification
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

class NoticesViewModel(application: Application) :
    BaseViewModel<List<Notification?>?, Resource<out List<Notification?>?>?>(application) {
    fun get() {
        request(getNetDataStore().getNotices())
    }
}
