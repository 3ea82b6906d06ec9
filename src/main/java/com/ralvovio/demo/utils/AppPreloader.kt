package com.ralvovio.demo.utils

import android.app.Activity
import com.ralvovio.demo.AccountManager
import com.ralvovio.demo.AppStore
import rx.Observable

/** The splash's first step: whether a session is kept or can be restored from remembered credentials. */
object AppPreloader {
    fun preload(activity: Activity): Observable<Boolean> = Observable.fromCallable {
        AppStore.getInstance().isLoggedIn || AccountManager.getInstance().hasRememberedCredentials()
    }
}
