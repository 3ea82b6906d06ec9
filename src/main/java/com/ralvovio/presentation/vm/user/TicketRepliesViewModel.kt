/*
 * Fetches the replies of the ticket with the given id and publishes them through the base view
 * model's request flow.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.presentation.bean.Reply
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

class TicketRepliesViewModel(application: Application) :
    BaseViewModel<List<Reply?>?, Resource<out List<Reply?>?>?>(application) {
    fun replies(id: String?) {
        request(getNetDataStore().getTicketReplies(id))
    }
}
