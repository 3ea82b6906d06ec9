/*
 * Asks the net data store for the user's orders and hands that call to request, which reports the
 * outcome to the screen as a Resource.
 */
package com.ralvovio.presentation.vm.order

import android.app.Application
import com.ralvovio.presentation.bean.Order
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** The user's orders. */
class OrderListViewModel(application: Application) :
    BaseViewModel<List<Order>?, Resource<out List<Order>?>?>(application) {
    fun list() {
        request(getNetDataStore().getOrders())
    }
}
