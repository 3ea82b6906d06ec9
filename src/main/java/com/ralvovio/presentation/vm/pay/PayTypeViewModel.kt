/*
 * Loads the payment methods from the net data store; request publishes them as a Resource whose
 * list type, unlike PlanListViewModel's, is not nullable.
 */
package com.ralvovio.presentation.vm.pay

import android.app.Application
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** The payment methods. */
class PayTypeViewModel(application: Application) :
    BaseViewModel<List<PayType>, Resource<out List<PayType>>?>(application) {
    fun get() {
        request(getNetDataStore().getPayTypes())
    }
}
