package com.ralvovio.demo

import com.ralvovio.presentation.remote.RemoteConfig

object FeatureFlags {
    /** Sign-up and reset need the email code when the server config asks for it. */
    val isCodeRequired: Boolean
        get() = RemoteConfig.isCodeRegister()

    /** Home layouts: the drawer home, or the simple one without menu and VIP buttons. */
    val LAYOUT_TYPE_DRAWER = 1
    val LAYOUT_TYPE_SIMPLE = 2
    val LAYOUT_TYPE = LAYOUT_TYPE_DRAWER

    /** The website entry in the account page and the drawer menu. */
    val showWebsite = true

    /** The button that shares the current line's proxy settings. */
    val PROXY_SHARE_ENABLED = false

    /** Screen modes: pages drawn below the status bar, or under it (edge to edge). */
    val noStatusBarMode = 0
    val currentMode = noStatusBarMode
}
