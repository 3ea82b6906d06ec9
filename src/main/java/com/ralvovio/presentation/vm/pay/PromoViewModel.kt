/*
 * Validates a promo code for a plan before asking the server: an empty code only shows a message,
 * and any other code goes to getPromo through request.
 */
package com.ralvovio.presentation.vm.pay

import android.app.Application
import com.ralvovio.demo.R
import com.ralvovio.demo.isEmpty
import com.ralvovio.presentation.bean.Promo
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** Checks a promo code against a plan. */
class PromoViewModel(application: Application) :
    BaseViewModel<Promo?, Resource<out Promo?>?>(application) {
    fun check(code: String, planId: String?) {
        // The early return means an empty code never reaches the server, and no request starts for
        // it.
        if (isEmpty(code)) {
            showMessage(R.string.error_input_promo)
            return
        }
        request(getNetDataStore().getPromo(code, planId))
    }
}
