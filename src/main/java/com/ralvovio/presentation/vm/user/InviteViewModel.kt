/*
 * Fetches the invite data through getInvite and hands that call to request, whose outcome the
 * screen observes as a Resource.Success or Failure.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** The invite codes, commission records and stats. */
class InviteViewModel(application: Application) :
    BaseViewModel<Invite, Resource<out Invite>?>(application) {
    fun get() {
        request(getNetDataStore().getInvite())
    }
}
