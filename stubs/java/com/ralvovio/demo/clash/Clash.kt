// Stand-in for the Clash VPN core (a device-level host that is not rebuilt here). It keeps and
// parses the saved profile, lists its proxies, measures a proxy's latency with a TCP connect to its
// server, keeps the tunnel settings the app hands over, starts ClashVpnService and reports the
// service's state and the traffic counters back to the app.
package com.ralvovio.demo.clash

import android.app.Application
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.TrafficStats
import android.os.SystemClock
import com.github.kr328.clash.model.ClashLine
import org.yaml.snakeyaml.Yaml
import rx.Observable
import rx.schedulers.Schedulers
import java.io.File
import java.net.InetSocketAddress
import java.net.Socket

class Clash private constructor() {
    interface StatusChangedListener {
        fun onStatusChanged(connect: Boolean)
    }

    /** The tunnel settings last handed over by updateConfig. */
    class TunConfig(val routeAll: Boolean, val ipv6: Boolean, val flag: Boolean, val perApp: Boolean, val apps: List<String>)

    private var app: Application? = null
    private var listener: StatusChangedListener? = null
    @Volatile private var profile: String? = null
    @Volatile private var loaded: Map<*, *> = emptyMap<Any, Any>()
    @Volatile private var service: Service? = null

    var ruleAll: Boolean = false
        private set
    var config: TunConfig? = null
        private set
    private var line: String? = null
        private set

    private var txBase = 0L
    private var rxBase = 0L
    private var lastUp = 0L
    private var lastDown = 0L
    private var lastAt = 0L

    fun bind(app: Application, listener: StatusChangedListener) {
        this.app = app
        this.listener = listener
    }

    fun switchRule(routeAll: Boolean) {
        ruleAll = routeAll
    }

    fun updateConfig(routeAll: Boolean, ipv6: Boolean, flag: Boolean, perAppEnabled: Boolean, appList: String) {
        config = TunConfig(routeAll, ipv6, flag, perAppEnabled, appList.split("\n").filter { it.isNotEmpty() })
    }

    fun switchLine(name: String) {
        line = name
    }

    /** Keeps the profile text, in memory and in the app's files. */
    fun saveProfile(profile: String) {
        this.profile = profile
        app?.let { File(it.filesDir, "clash-profile.yaml").writeText(profile) }
    }

    /** Parses the saved profile; fails unless it has proxies. */
    fun loadProfile(): Observable<*> = Observable.fromCallable {
        val text = profile ?: app?.let { File(it.filesDir, "clash-profile.yaml").takeIf { f -> f.exists() }?.readText() }
        val root = Yaml().load<Any?>(text ?: throw IllegalStateException("no profile")) as? Map<*, *>
        val proxies = root?.get("proxies") as? List<*>
        if (proxies.isNullOrEmpty()) throw IllegalArgumentException("profile has no proxies")
        loaded = root
        true
    }

    /** The proxies of the loaded profile, in order. */
    fun queryLine(): List<ClashLine> = proxies().map { p ->
        ClashLine().apply {
            name = p["name"]?.toString().orEmpty()
            type = p["type"]?.toString().orEmpty()
            server = p["server"]?.toString().orEmpty()
            port = p["port"]?.toString()?.toIntOrNull() ?: 0
        }
    }

    /** Milliseconds of a TCP connect to the proxy's server (a group: its first member); errors when unknown or unreachable. */
    fun measureDelay(name: String): Observable<Long> = Observable.fromCallable {
        val proxy = resolve(name, 0) ?: throw IllegalArgumentException("unknown proxy $name")
        val start = SystemClock.elapsedRealtime()
        Socket().use { it.connect(InetSocketAddress(proxy["server"].toString(), proxy["port"].toString().toInt()), 5000) }
        SystemClock.elapsedRealtime() - start
    }.subscribeOn(Schedulers.io())

    /** [upSpeed, downSpeed, upTotal, downTotal] in bytes since the tunnel came up. */
    @Synchronized
    fun traffic(): Array<String> {
        val up = (TrafficStats.getTotalTxBytes().coerceAtLeast(0) - txBase).coerceAtLeast(0)
        val down = (TrafficStats.getTotalRxBytes().coerceAtLeast(0) - rxBase).coerceAtLeast(0)
        val now = SystemClock.elapsedRealtime()
        val seconds = ((now - lastAt) / 1000).coerceAtLeast(1)
        val speeds = arrayOf(((up - lastUp) / seconds).coerceAtLeast(0), ((down - lastDown) / seconds).coerceAtLeast(0))
        lastUp = up
        lastDown = down
        lastAt = now
        return arrayOf(speeds[0].toString(), speeds[1].toString(), up.toString(), down.toString())
    }

    internal fun onServiceStarted(service: Service) {
        synchronized(this) {
            txBase = TrafficStats.getTotalTxBytes().coerceAtLeast(0)
            rxBase = TrafficStats.getTotalRxBytes().coerceAtLeast(0)
            lastUp = 0
            lastDown = 0
            lastAt = SystemClock.elapsedRealtime()
        }
        this.service = service
        listener?.onStatusChanged(true)
        Extension.provider?.onCreate(service, line)
        Extension.provider?.onStateChanged(true, line, "")
    }

    internal fun onServiceDestroyed(service: Service) {
        if (this.service === service) stop()
    }

    private fun stop() {
        val running = service
        service = null
        listener?.onStatusChanged(false)
        if (running == null) return
        Extension.provider?.onStateChanged(false, line, "")
        Extension.provider?.onDestroy()
        running.stopForeground(true)
        running.stopSelf()
    }

    private fun proxies(): List<Map<*, *>> = (loaded["proxies"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()

    private fun resolve(name: String, depth: Int): Map<*, *>? {
        proxies().firstOrNull { it["name"] == name }?.let { return it }
        if (depth > 4) return null
        val group = (loaded["proxy-groups"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().firstOrNull { it["name"] == name }
        return (group?.get("proxies") as? List<*>)?.firstNotNullOfOrNull { resolve(it.toString(), depth + 1) }
    }

    companion object {
        private val instance = Clash()

        @JvmStatic
        fun get(): Clash = instance

        /** Starts the core's VpnService, which reports back once it runs. */
        @JvmStatic
        fun connect(context: Context) {
            context.startService(Intent(context, ClashVpnService::class.java))
        }

        @JvmStatic
        fun disconnect(context: Context) {
            instance.stop()
        }
    }
}
