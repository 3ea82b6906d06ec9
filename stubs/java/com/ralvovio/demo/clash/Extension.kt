// Stand-in for the Clash VPN core (a device-level host that is not rebuilt here): where the app
// hands the core its notification provider.
package com.ralvovio.demo.clash

object Extension {
    @Volatile
    internal var provider: ServiceNotificationProvider? = null

    fun setServiceNotification(provider: ServiceNotificationProvider) {
        this.provider = provider
    }
}
