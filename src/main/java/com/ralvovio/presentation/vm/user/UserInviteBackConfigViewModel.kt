/*
 * Fetches the commission withdrawal settings through getInviteBackConfig, and request delivers
 * them to the screen as a Resource of InviteBackConfig.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.presentation.bean.InviteBackConfig
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** Whether and how commission can be withdrawn. */
class UserInviteBackConfigViewModel(application: Application) :
    BaseViewModel<InviteBackConfig, Resource<out InviteBackConfig>?>(application) {
    fun get() {
        request(getNetDataStore().getInviteBackConfig())
    }
}
