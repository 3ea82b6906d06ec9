package com.ralvovio.presentation.vm.pay

import android.app.Application
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** Whether an order has been paid. */
class PayQueryViewModel(application: Application) :
    BaseViewModel<Boolean, Resource<out Boolean>?>(application) {
    /** The currency is not needed by the server's status check. */
    @Suppress("UNUSED_PARAMETER")
    fun get(orderNo: String?, currency: String? = null) {
        request(getNetDataStore().isPaid(orderNo))
    }
}
