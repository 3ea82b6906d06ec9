package com.ralvovio.presentation.vm.pay

import android.app.Application
import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.Payment
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** Starts paying an order (or a recharge); gives the payment page. */
class PayRequestViewModel(application: Application) :
    BaseViewModel<Payment?, Resource<out Payment?>?>(application) {
    fun get(editor: PayRequestEditor) {
        request(getNetDataStore().pay(editor))
    }
}
