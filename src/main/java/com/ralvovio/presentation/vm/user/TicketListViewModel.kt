/*
 * Fetches the ticket list from the network data store and passes the observable to the inherited
 * request handling.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

class TicketListViewModel(application: Application) :
    BaseViewModel<List<Ticket?>?, Resource<out List<Ticket?>?>?>(application) {
    fun list() {
        request(getNetDataStore().getTickets())
    }
}
