package com.ralvovio.connect

import com.ralvovio.demo.R

/** Names of the auto (url-test) and fallback proxy groups, also shown as line names. */
object ProxyGroupStrings {
    @JvmField val proxy_group_auto = R.string.proxy_group_auto
    @JvmField val proxy_group_fallback = R.string.proxy_group_fallback
}
