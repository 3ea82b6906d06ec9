// Stand-in for the Clash VPN core (a device-level host that is not rebuilt here): the app's hook
// into the core service's notification and state reports.
package com.ralvovio.demo.clash

import android.app.Service
import androidx.core.app.NotificationCompat

abstract class ServiceNotificationProvider {
    /** The core's VpnService came up with the given profile (line) name. */
    open fun onCreate(service: Service?, profileName: String?) {}

    /** The core's VpnService went down. */
    open fun onDestroy() {}

    abstract fun getAppNotifyIconRes(): Int

    abstract fun getBuilder(): NotificationCompat.Builder?

    abstract fun getAppNameRes(): Int

    abstract fun currentLine(): String?

    abstract fun requestDisplay(service: Service?)

    abstract fun onStateChanged(connected: Boolean, profileName: String?, msg: String?)

    abstract fun onTrafficUpdated(profileId: Long?, up: Long, down: Long)
}
