// Stand-in for the Clash VPN core (a device-level host that is not rebuilt here): the core's
// VpnService. It reports itself to Clash; the stand-in opens no tunnel, so no traffic is diverted.
package com.ralvovio.demo.clash

import android.content.Intent
import android.net.VpnService

class ClashVpnService : VpnService() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Clash.get().onServiceStarted(this)
        return START_NOT_STICKY
    }

    override fun onRevoke() {
        Clash.disconnect(this)
    }

    override fun onDestroy() {
        Clash.get().onServiceDestroyed(this)
        super.onDestroy()
    }
}
