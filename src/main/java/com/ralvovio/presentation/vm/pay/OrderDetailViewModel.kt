/*
 * Fetches one order by number through getOrder, and request delivers it to the screen as a
 * Resource.
 */
package com.ralvovio.presentation.vm.pay

import android.app.Application
import com.ralvovio.presentation.bean.Order
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** One order, by its number. */
class OrderDetailViewModel(application: Application) :
    BaseViewModel<Order, Resource<out Order>?>(application) {
    fun detail(orderNo: String?) {
        request(getNetDataStore().getOrder(orderNo))
    }

    /**
     * get is only another name for detail, so both entry points send the same request.
     */
    fun get(orderNo: String?) = detail(orderNo)
}
