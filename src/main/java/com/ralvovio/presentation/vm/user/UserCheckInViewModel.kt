/*
 * Checks in after a captcha: doCaptcha() supplies a token that is passed to the check-in call. The
 * captcha kind comes from RemoteConfig.getCaptchaCheckin().
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.presentation.bean.Result
import com.ralvovio.presentation.remote.RemoteConfig
import com.ralvovio.presentation.vm.Resource

class UserCheckInViewModel(application: Application) :
    CaptchaViewModel<Result?, Resource<out Result?>?>(application) {

    override fun captcha(): Int {
        return RemoteConfig.getCaptchaCheckin()
    }

    fun checkin() {
        request(doCaptcha().flatMap { token ->
            getNetDataStore().checkin(token)
        })
    }
}
