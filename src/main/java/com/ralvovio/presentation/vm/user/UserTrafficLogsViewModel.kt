/*
 * Fetches the daily traffic records through getTraffic; request publishes them as a Resource whose
 * list may be null.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.presentation.bean.Traffic
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** The daily traffic records. */
class UserTrafficLogsViewModel(application: Application) :
    BaseViewModel<List<Traffic>?, Resource<out List<Traffic>?>?>(application) {
    fun get() {
        request(getNetDataStore().getTraffic())
    }
}
