package com.ralvovio.demo

import com.ralvovio.presentation.remote.RemoteConfig

object FeatureFlags {
    /** Sign-up and reset need the email code when the server config asks for it. */
    val isCodeRequired: Boolean
        get() = RemoteConfig.isCodeRegister()
}
