package com.ralvovio.connect

import com.ralvovio.demo.R

/** The notification's string ids, read from Java as Strings.x. */
object Strings {
    @JvmField val notification_vpn_connect_content_traffic = R.string.notification_vpn_connect_content_traffic
    @JvmField val notification_vpn_connected_title = R.string.notification_vpn_connected_title
    @JvmField val notification_vpn_idle_title = R.string.notification_vpn_idle_title
    @JvmField val notification_vpn_idle_content = R.string.notification_vpn_idle_content
}
