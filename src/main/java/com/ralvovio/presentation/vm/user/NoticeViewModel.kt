/*
 * Fetches the latest notice through getNotice, without the wait that other requests may show.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.presentation.bean.Notification
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** The latest notice, for the home screen's pop-up. */
class NoticeViewModel(application: Application) :
    BaseViewModel<Notification, Resource<out Notification>?>(application) {
    fun get() {
        // false sits where UserInfoViewModel passes its showWait flag, so this load asks for no
        // wait, unlike that model's default of true.
        request(getNetDataStore().getNotice(), false)
    }
}
