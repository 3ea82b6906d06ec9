/*
 * Sends the order number, which may be null, to the net data store's cancelOrder, and request
 * delivers the Boolean answer as a Resource.
 */
package com.ralvovio.presentation.vm.pay

import android.app.Application
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** Cancels a pending order. */
class OrderCancelViewModel(application: Application) :
    BaseViewModel<Boolean?, Resource<out Boolean?>?>(application) {
    fun done(orderNo: String?) {
        request(getNetDataStore().cancelOrder(orderNo))
    }
}
