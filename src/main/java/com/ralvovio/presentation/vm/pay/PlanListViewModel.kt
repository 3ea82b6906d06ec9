/*
 * Loads the plans on sale through getPlans; request publishes them as a Resource whose list type
 * allows null data.
 */
package com.ralvovio.presentation.vm.pay

import android.app.Application
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** The plans on sale. */
class PlanListViewModel(application: Application) :
    BaseViewModel<List<Plan>?, Resource<out List<Plan>?>?>(application) {
    fun list() {
        request(getNetDataStore().getPlans())
    }
}
