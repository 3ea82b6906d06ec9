package com.ralvovio.connect

import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.ralvovio.connect.clash.ConnectProviderClashImpl
import com.ralvovio.demo.clash.Clash
import com.ralvovio.demo.clash.ClashVpnService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class VpnManagerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        val connector = ConnectProviderClashImpl()
        VpnManager.setConnector(connector)
        connector.bind2(app)
        connector.setupNotification(object : ConnectionConfig {
            override fun getContentIntent() = null
            override fun getLargeIcon() = null
            override fun getSmallIcon() = android.R.drawable.stat_sys_warning
        })
        VpnManager.setCurrentLine(Line().apply { name = "Tokyo"; host = "127.0.0.1"; type = 1 })
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShadowVpnService.setPrepareResult(null) // VPN consent was given before
    }

    /** Taps connect and waits, as the main thread, until the core's service has been asked for. */
    private fun connect(): Intent {
        VpnManager.connect(activity).subscribe()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedService?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("the core's service was not started")
    }

    @Test
    fun connectShowsConnectedTrafficAndNotificationThenDisconnects() {
        val intent = connect()
        assertEquals(ClashVpnService::class.java.name, intent.component!!.className)
        // The system creates and starts the service the app asked for.
        val service = Robolectric.buildService(ClashVpnService::class.java, intent).create().startCommand(0, 1).get()

        assertEquals(VpnState.Connected, VpnStateHolder.getState())
        assertTrue(VpnManager.isConnectorConnected)
        assertTrue(VpnStateHolder.getStartTime() >= 0)
        val shadow = shadowOf(service)
        assertEquals(10022, shadow.lastForegroundNotificationId)
        assertEquals("Connected: Tokyo", shadow.lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))

        ShadowTrafficStats.setTotalRxBytes(3 * 1024 * 1024)
        var text = ""
        repeat(60) {
            text = shadow.lastForegroundNotification.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString().orEmpty()
            if (text.contains("Used: 3.00M")) return@repeat
            Thread.sleep(100)
        }
        assertTrue(text, text.contains("Used: 3.00M"))

        VpnManager.disconnect()
        assertEquals(VpnState.Stopped, VpnStateHolder.getState())
        assertFalse(VpnManager.isConnectorConnected)
        assertEquals(0L, VpnManager.getConnectedDuration())
        assertTrue(shadow.isStoppedBySelf)
    }

    @Test
    fun routingModeAndPerAppListReachTheCore() {
        VpnManager.setSettings(RoutingMode.ALL)
        VpnManager.setRouteAllTraffic(true)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.browser"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.browser" }
            requestedPermissions = arrayOf("android.permission.INTERNET")
        })
        VpnManager.updateAppList(VpnManager.getVpnAppList().toBlocking().single().toMutableList())
        assertTrue(VpnManager.consumeConfigChanged())
        connect()

        val core = Clash.get()
        assertTrue(core.ruleAll)
        assertTrue(core.config!!.perApp)
        assertEquals(listOf("org.example.browser", app.packageName), core.config!!.apps)
        assertEquals("Tokyo", core.line)

        VpnManager.setSettings(RoutingMode.BYPASS_LAN_CHN)
        VpnManager.setRouteAllTraffic(false)
        connect()
        assertFalse(core.ruleAll)
        assertFalse(core.config!!.perApp)
    }
}
