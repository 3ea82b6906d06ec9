package com.ralvovio.demo.utils

import android.content.Context
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.Navigator
import com.ralvovio.presentation.bean.User
import rx.functions.Action1

/** Hands the signed-in user to [checkLogin]'s action, or opens the sign-in screen. */
class LoginChecker(private val context: Context) {
    fun checkLogin(action: Action1<User>) {
        val store = AppStore.getInstance()
        if (store.isLoggedIn) {
            action.call(User().apply { cookie = store.cookie })
        } else {
            Navigator.openSignIn(context)
        }
    }
}
