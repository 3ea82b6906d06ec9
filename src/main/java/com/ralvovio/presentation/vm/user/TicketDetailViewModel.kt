/*
 * Fetches a single ticket by id from the network data store and publishes it through the base view
 * model's request flow.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

class TicketDetailViewModel(application: Application) :
    BaseViewModel<Ticket, Resource<out Ticket>?>(application) {
    fun get(id: String?) {
        request(getNetDataStore().getTicket(id))
    }
}
