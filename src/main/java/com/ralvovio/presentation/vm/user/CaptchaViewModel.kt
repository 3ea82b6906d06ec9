package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.demo.UserRepositoryImpl
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource
import rx.Observable
import java.util.UUID

/**
 * A view model whose request needs a captcha token first. Mode 0 needs none and gives "";
 * otherwise a token is asked from the server for a fresh key, valid for five minutes.
 */
abstract class CaptchaViewModel<T, R : Resource<out T>?>(application: Application) : BaseViewModel<T, R>(application) {

    /** The captcha mode from the remote config: 0 none, otherwise required. */
    abstract fun captcha(): Int

    fun doCaptcha(): Observable<String> {
        if (captcha() == 0) {
            return Observable.just("")
        }
        val key = UUID.randomUUID().toString()
        val time = (System.currentTimeMillis() / 1000).toString()
        return UserRepositoryImpl.getCaptchaToken(key, time, "300")
    }
}
