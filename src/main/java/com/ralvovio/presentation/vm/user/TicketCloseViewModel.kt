/*
 * Closes the ticket with the given id through the network data store and reports the response
 * through the base request flow.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

class TicketCloseViewModel(application: Application) :
    BaseViewModel<Response, Resource<out Response>?>(application) {
    fun close(id: String?) {
        request(getNetDataStore().closeTicket(id))
    }
}
