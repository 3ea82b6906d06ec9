/*
 * Looks up one plan by id through getPlan; a null id is passed on unchanged, and request reports
 * the outcome as a Resource.
 */
package com.ralvovio.presentation.vm.pay

import android.app.Application
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** One plan, by id. */
class PlanViewModel(application: Application) :
    BaseViewModel<Plan, Resource<out Plan>?>(application) {
    fun get(id: String?) {
        request(getNetDataStore().getPlan(id))
    }
}
