package com.ralvovio.presentation.vm.pay

import android.app.Application
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** Creates an order for a plan and cycle (with an optional promo code); gives its order number. */
class OrderCreateViewModel(application: Application) :
    BaseViewModel<String?, Resource<out String?>?>(application) {
    fun create(cycle: String?, planId: String?, promo: String? = null) {
        request(getNetDataStore().createOrder(cycle, planId, promo))
    }
}
