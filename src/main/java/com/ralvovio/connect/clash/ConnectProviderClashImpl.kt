/*
 * Runs a VPN through the Clash core. It downloads subscription profiles and server lists, merges
 * them into one saved Clash profile, and turns the core's lines into Line objects for the base
 * connector. fetchLines chooses a path from which requests are given. Server lists are imported
 * into MmkvManager storage and decoded back into ClashLine objects. processSubscription then puts
 * those servers at the front of the profile's proxies and first group, may add auto and fallback
 * groups, and saves and reloads the profile. State changes reach the base class through the
 * listener that bind registers, and TrafficNotificationProvider polls traffic counters every
 * second while connected.
 */
package com.ralvovio.connect.clash

import android.app.Application
import android.app.Service
import android.content.Context
import androidx.core.app.NotificationCompat
import com.github.kr328.clash.model.ClashLine
import com.github.kr328.clash.model.ClashLineSS
import com.github.kr328.clash.model.ClashLineSSAdapter
import com.github.kr328.clash.model.ClashLineTrojan
import com.github.kr328.clash.model.ClashLineTrojanAdapter
import com.github.kr328.clash.model.ClashLineV2
import com.github.kr328.clash.model.ClashLineV2Adapter
import com.github.kr328.clash.model.Header
import com.github.kr328.clash.model.WsOpts
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.ralvovio.connect.BaseVpnConnector
import com.ralvovio.connect.ConnectRequest
import com.ralvovio.connect.ConnectionBase
import com.ralvovio.connect.ConnectionConfig
import com.ralvovio.connect.Line
import com.ralvovio.connect.RoutingMode
import com.ralvovio.connect.TrafficCounter
import com.ralvovio.connect.VpnState
import com.ralvovio.connect.free.AngConfigManager
import com.ralvovio.connect.free.EConfigType
import com.ralvovio.connect.free.MmkvManager
import com.ralvovio.connect.free.Utils
import com.ralvovio.demo.ArrayUtils
import com.ralvovio.demo.CollectionUtils
import com.ralvovio.demo.ConfigHelper
import com.ralvovio.demo.JsonCodec
import com.ralvovio.demo.Logger
import com.ralvovio.demo.R
import rx.Observable
import rx.schedulers.Schedulers
import com.ralvovio.demo.StringUtils
import rx.Subscription
import com.ralvovio.demo.ValueMapper
import com.ralvovio.demo.clash.Clash
import com.ralvovio.demo.clash.Extension
import com.ralvovio.demo.clash.ServiceNotificationProvider
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.util.concurrent.TimeUnit

open class ConnectProviderClashImpl : BaseVpnConnector() {
    /**
     * Downloads the whole body of a URL as UTF-8 text. Each subscription starts its own download
     * on the io scheduler and emits one string then completes, or emits the caught exception as an
     * error.
     */
    private object UrlFetcher : ValueMapper<String?, Observable<String>> {
        override fun invoke(value: String?): Observable<String> {
            return Observable.create<String> { e ->
                try {
                    Logger.log("ConnectProviderClashImpl start $value")
                    // readBytes blocks until the body is fully read, which is why the observable
                    // is moved to Schedulers.io.
                    val longStr = URL(value).readBytes().toString(Charsets.UTF_8)
                    Logger.log("ConnectProviderClashImpl url success -> $value")
                    e.onNext(longStr)
                    e.onCompleted()
                } catch (err: Exception) {
                    Logger.log("ConnectProviderClashImpl url err -> $value ${err.message}")
                    e.onError(err)
                }
            }.subscribeOn(Schedulers.io())
        }
    }

    /**
     * When true, the next disconnected status from the core clears the flag and calls connect
     * once, so a stop becomes a restart.
     */
    private var reconnectPending = false

    override fun onInit(context: Context?, vararg params: Any) {}

    /**
     * Only asks the core to start; the resulting state changes arrive through the listener
     * registered in bind.
     */
    override fun connect() {
        Clash.connect(appContext)
    }

    override fun disconnect() {
        Clash.disconnect(appContext)
    }

    override fun onDestroy() {}

    override fun isConnected(): Boolean = super.isConnected()

    /**
     * A null config does nothing; otherwise a connection from the base class's createConnection
     * backs the service notification.
     */
    open fun setupNotification(config: ConnectionConfig?) {
        if (config != null) {
            createConnection(appContext, config).let { conn ->
                Extension.setServiceNotification(TrafficNotificationProvider(conn, this))
            }
        }
    }

    fun bind(app: Application) {
        // Each status from the core is dispatched as two states back to back, so observers always
        // see the intermediate state before the final one.
        Clash.get().bind(app, object : Clash.StatusChangedListener {
            override fun onStatusChanged(connect: Boolean) {
                if (connect) {
                    dispatchState(VpnState.Connecting)
                    dispatchState(VpnState.Connected)
                } else {
                    dispatchState(VpnState.Stopping)
                    dispatchState(VpnState.Stopped)
                    // The restart runs after Stopped has been dispatched, so observers see the
                    // full stop before the new connect.
                    if (reconnectPending) {
                        reconnectPending = false
                        this@ConnectProviderClashImpl.connect()
                    }
                }
            }
        })
    }

    /**
     * Three paths: with both requests, the server list is fetched first and merged into the
     * subscription profile; with only a server request, the server lines are merged into the
     * bundled clash.yaml; otherwise only the subscription is parsed, or an empty list is returned.
     */
    override fun fetchLines(
        mainReq: ConnectRequest?,
        serverReq: ConnectRequest?,
    ): Observable<List<Line>> {
        // Read when fetchLines is called, not when the result is subscribed, so it reflects the
        // state before any fetching.
        val wasConnected = isConnected()

        return when {
            // A failed server fetch becomes an empty list, so the subscription is still downloaded
            // and parsed.
            mainReq != null && serverReq != null -> fetchServerLines(serverReq)
                .onErrorResumeNext { err -> Observable.just<List<ClashLine>>(ArrayList()) }
                .flatMap { servers ->
                    fetchSubscription(mainReq, servers)
                }

            mainReq == null && serverReq != null -> fetchServerLines(serverReq)
                .onErrorResumeNext { err -> Observable.just<List<ClashLine>>(ArrayList()) }
                .flatMap { servers ->
                    buildFromServerLines(servers)
                }

            else -> {
                val lookup: Observable<List<Line>> = when {
                    mainReq != null -> fetchSubscription(mainReq, null)
                    else -> Observable.just<List<Line>>(ArrayList())
                }

                // Only this path reconnects, and it does so on each emitted list when the VPN was
                // up at call time.
                lookup.doOnNext { list ->
                    if (wasConnected) {
                        connect()
                    }
                }
            }
        }
    }

    override fun measureDelay(line: Line?): Observable<Long> {
        // A null line is measured under an empty name.
        return Clash.get().measureDelay(line?.name.orEmpty())
    }

    /**
     * Pushes the routing mode and the base class's proxy flags to the core, then re-selects the
     * current line by name. It emits true at once without waiting for the core.
     */
    override fun reloadConfig(): Observable<Boolean> {
        val routeAll = routingMode == RoutingMode.ALL

        Clash.get().switchRule(routeAll)
        Clash.get().updateConfig(
            routeAll,
            isForwardIpv6,
            isRouteAll,
            isPerAppProxy,
            proxyAppList,
        )

        currentLine?.let {
            Clash.get().switchLine(it.name)
        }

        return Observable.just(true)
    }

    /**
     * Stored servers are cleared first, so the decoded list holds only this import. Any error in
     * download, import or decoding is replaced by the single-line list from fallbackServers.
     */
    private fun fetchServerLines(serverReq: ConnectRequest): Observable<List<ClashLine>> {
        MmkvManager.clearServers()
        return fetchSources(serverReq)
            .delay(1, TimeUnit.SECONDS)
            .map { payload ->
                AngConfigManager.importBatchConfig(
                    Utils.decode(payload),
                    ConfigHelper.subscriptionId(serverReq.url),
                )

                // Every stored key is decoded; keys whose config yields no line are skipped.
                val raw = MmkvManager.decodeServerList()
                buildList {
                    raw.forEach { key ->
                        val item = decodeServer(key)
                        if (item != null) {
                            add(item)
                        }
                    }
                }
            }
            .onErrorReturn { err ->
                fallbackServers()
            }
    }

    /**
     * Maps one stored config to a ClashLine. Shadowsocks and Trojan use the first server entry;
     * VMess uses the first vnext node and its first user. Other config types give null, and a
     * line's name comes from the config's remarks.
     */
    private fun decodeServer(key: String): ClashLine? {
        val raw = MmkvManager.decodeServerConfig(key) ?: return null
        var line: ClashLine? = null

        when (raw.configType) {
            EConfigType.SHADOWSOCKS, EConfigType.TROJAN -> {
                raw.outboundBean?.settings?.servers?.get(0)?.let { node ->
                    val ss = ClashLineSS()
                    line = ss
                    // Trojan configs are also built as ClashLineSS and differ only in this type
                    // string; cipher takes the node's method.
                    ss.type = if (raw.configType == EConfigType.SHADOWSOCKS) "ss" else "trojan"
                    ss.server = node.address
                    ss.port = node.port
                    ss.password = node.password
                    ss.cipher = node.method
                }
            }

            EConfigType.VMESS -> {
                val v2 = raw.outboundBean?.let { out ->
                    val settings = out.settings
                    val nodes = settings?.vnext
                    val node = nodes?.get(0)
                    if (settings != null && nodes != null && node != null) {
                        ClashLineV2().apply {
                            // The new object is assigned to line at once, so the ws branch below
                            // changes the same object that is returned.
                            line = this
                            type = "vmess"
                            server = node.address
                            port = node.port
                            val user = node.users[0]
                            uuid = user.id
                            // A missing alterId becomes 0.
                            alterId = user.alterId ?: 0
                            cipher = user.security
                        }
                    } else {
                        null
                    }
                }

                // For "ws", the path defaults to "/" and the Host header to an empty string. TLS
                // fields are set only when security is exactly "tls", and allowInsecure defaults
                // to false.
                when (val network = raw.outboundBean?.streamSettings?.network) {
                    "ws" -> {
                        v2!!.network = "ws"
                        v2.ws = WsOpts()
                        v2.ws?.let { ws ->
                            ws.path = raw.outboundBean
                                ?.streamSettings
                                ?.wsSettings
                                ?.path
                                ?: "/"
                            ws.headers = Header().also {
                                it.host = raw.outboundBean
                                    ?.streamSettings
                                    ?.wsSettings
                                    ?.headers
                                    ?.host
                                    .orEmpty()
                            }
                        }

                        raw.outboundBean?.streamSettings?.let { tls ->
                            if (tls.security == "tls") {
                                v2.tls = true
                                v2.skipCert = tls.tlsSettings?.allowInsecure ?: false
                                v2.servername = tls.tlsSettings?.serverName.orEmpty()
                            }
                        }
                    }

                    "tcp" -> {
                        // Plain TCP and any other network keep the VMess line without transport
                        // options.
                        line = v2
                        raw.outboundBean?.streamSettings?.tcpSettings?.let { tcp ->
                        }
                    }

                    else -> {
                        line = v2
                    }
                }
            }

            else -> log("when - else empty")
        }

        // A null line is skipped by the safe call.
        line?.name = raw.remarks

        return line
    }

    /**
     * Compares by reference. The timer's "none" is the same interned literal as the marker, while
     * a downloaded body reading "none" is a new String, so only the timer's item becomes an error.
     */
    private fun failOnTimeoutMarker(
        marker: String,
        fetched: String,
    ): Observable<String> {
        if (fetched === marker) {
            return Observable.error(NullPointerException())
        }
        return Observable.just(fetched)
    }

    private fun isNotEmptyString(value: String?): Boolean {
        return !(value == null || value.length == 0)
    }

    /**
     * Running processSubscription inside flatMap turns exceptions thrown by its casts or parsing
     * into onError. This lets fetchSubscription fall back to the bundled profile.
     */
    private fun parseProfile(
        serverLines: List<ClashLine>?,
        raw: String,
    ): Observable<List<Line>> {
        return Observable.just(raw).flatMap { text ->
            processSubscription(serverLines, text)
        }
    }

    private fun processSubscription(
        serverLines: List<ClashLine>?,
        raw: String,
    ): Observable<List<Line>> {
        // The raw text is saved before any check; it is saved again below only after it is
        // changed.
        Clash.get().saveProfile(raw)

        val urlMap = HashMap<String, String>()
        @Suppress("UNCHECKED_CAST")
        val root = JsonCodec().parse(raw) as Map<String, Any?>
        @Suppress("UNCHECKED_CAST")
        val proxies = root["proxies"] as MutableList<Any>?
        if (proxies.isNullOrEmpty()) {
            // A profile with no proxies fails here, and fetchSubscription then falls back to the
            // bundled profile.
            return Observable.error(NullPointerException("No line..."))
        }

        proxies.forEach {
            @Suppress("UNCHECKED_CAST")
            val cfg = it as Map<String, Any?>
            // Proxies without a server are left out of this map, and for duplicate names the last
            // server wins. The map holds only the profile's own proxies, because server lines are
            // added later.
            val url = cfg["server"]
            if (url != null) {
                val server = url.toString()
                val name = cfg["name"]?.toString().orEmpty()
                urlMap[name] = server
            }
        }

        @Suppress("UNCHECKED_CAST")
        val groups = root["proxy-groups"] as ArrayList<Any>

        if (!serverLines.isNullOrEmpty()) {
            // Each ClashLine goes through a JSON round trip with the type adapters to become a
            // plain map that can sit beside the YAML proxies.
            val gson = GsonBuilder()
                .registerTypeAdapter(ClashLineV2::class.java, ClashLineV2Adapter())
                .registerTypeAdapter(ClashLineTrojan::class.java, ClashLineTrojanAdapter())
                .registerTypeAdapter(ClashLineSS::class.java, ClashLineSSAdapter())
                .create()

            val proxyMaps = ArrayList<LinkedHashMap<String, Any?>>()
            serverLines.forEach {
                val json = gson.toJson(it)
                val map = gson.fromJson<LinkedHashMap<String, Any?>>(
                    json,
                    object : TypeToken<LinkedHashMap<String, Any?>>() {}.type,
                )
                proxyMaps.add(map)
            }
            // Gson reads every JSON number into such a map as Double, so port 443 comes back as
            // 443.0. Converting each Double to Int writes 443 back. Any fractional value is
            // truncated.
            proxyMaps.forEach {
                it.keys.forEach { k ->
                    if (it[k] is Double) {
                        it[k] = (it[k] as Double).toInt()
                    }
                }
            }

            // Server lines go to the front of proxies in their original order.
            proxies.addAll(0, proxyMaps)

            val names = ArrayList<String>()
            for (i in proxyMaps.indices) {
                val cfg = proxyMaps[i]
                names.add(cfg["name"].toString())
            }

            if (groups.size > 0) {
                @Suppress("UNCHECKED_CAST")
                val group = groups[0] as Map<String, Any?>
                @Suppress("UNCHECKED_CAST")
                val nodes = group["proxies"] as ArrayList<String>
                // Prepending the names to the first group makes the server lines selectable there
                // ahead of the profile's own entries.
                nodes.addAll(0, names)
            }

            Clash.get().saveProfile(JsonCodec().toJson(root))
        }

        // Earlier auto and fallback groups, matched by localized name, are removed from groups and
        // from the first group's list, so repeated runs don't duplicate them. For example, a first
        // group [A, B] gives a url-test group {A, B}, a fallback group {A, B}, and a first group
        // of [auto, fallback, A, B].
        if (ClashOptions.autoGroup && proxies.isNotEmpty()) {
            if (groups.size > 0) {
                val autoName = appContext.getString(R.string.proxy_group_auto)
                val fallbackName = appContext.getString(R.string.proxy_group_fallback)

                val copyGroups = groups.iterator()
                while (copyGroups.hasNext()) {
                    @Suppress("UNCHECKED_CAST")
                    val cfg = copyGroups.next() as Map<String, Any?>
                    val name = cfg["name"]
                    if (name == autoName || name == fallbackName) {
                        copyGroups.remove()
                    }
                }

                // Read after the removal loop, so this is whichever group now comes first.
                @Suppress("UNCHECKED_CAST")
                val group = groups[0] as Map<String, Any?>

                val nodes = getProxiesList(group)
                val iter = nodes.iterator()
                while (iter.hasNext()) {
                    val name = iter.next()
                    if (autoName == name || fallbackName == name) {
                        iter.remove()
                    }
                }

                // The node lists are copies taken before the group names are prepended, so neither
                // new group lists itself.
                val autoGroup = HashMap<String, Any>()
                val autoNodes = ArrayList<Any>()
                autoNodes.addAll(getProxiesList(group))
                autoGroup["name"] = appContext.getString(R.string.proxy_group_auto)
                autoGroup["type"] = "url-test"
                autoGroup["proxies"] = autoNodes

                val fallbackGroup = HashMap<String, Any>()
                val fallbackNodes = ArrayList<Any>()
                fallbackNodes.addAll(getProxiesList(group))
                fallbackGroup["name"] = appContext.getString(R.string.proxy_group_fallback)
                fallbackGroup["type"] = "fallback"
                fallbackGroup["proxies"] = fallbackNodes

                groups.add(autoGroup)
                groups.add(fallbackGroup)

                // getProxiesList returns the group's own list, so these inserts change the saved
                // profile. Fallback is inserted first, so auto ends up first.
                getProxiesList(group).run {
                    add(
                        0,
                        fallbackGroup["name"]?.toString().orEmpty(),
                    )
                    add(
                        0,
                        autoGroup["name"]?.toString().orEmpty(),
                    )
                }

                Clash.get().saveProfile(JsonCodec().toJson(root))
            }
        }

        // Lines are built from what the core reports after loading the saved profile, not from the
        // parsed map.
        return Clash.get().loadProfile().map {
            val lines = toLines(Clash.get().queryLine())

            val iter = lines.iterator()
            while (iter.hasNext()) {
                val line = iter.next()
                if ("Pluto.Test" == line.name) {
                    iter.remove()
                }
            }

            // Server lines are matched by name. A matched VMess line with type 3 becomes 13, and
            // its host comes from the server line.
            if (!serverLines.isNullOrEmpty()) {
                for (line in lines) {
                    serverLines?.forEach { cfg ->
                        if (line.name == cfg.name) {
                            line.type = line.type + 10
                            line.host = cfg.server
                        }
                    }
                }
            }
            // A non-empty server from the profile's own proxy of the same name overrides any host
            // set above.
            for (line in lines) {
                urlMap[line.name]?.let { server ->
                    if (!StringUtils.isEmpty(server)) {
                        line.host = server
                    }
                }
            }

            // Auto and fallback are added as Line entries with a fixed host, ahead of all others,
            // in the same order as in the first group.
            if (ClashOptions.autoGroup && lines.isNotEmpty()) {
                val autoLine = Line()
                autoLine.name = appContext.getString(R.string.proxy_group_auto)
                autoLine.host = "baidu.com"
                val fallbackGroup = Line()
                fallbackGroup.name = appContext.getString(R.string.proxy_group_fallback)
                fallbackGroup.host = "baidu.com"
                lines.add(0, fallbackGroup)
                lines.add(0, autoLine)
            }

            lines
        }
    }

    /**
     * Reads the bundled clash.yaml asset on each subscription; use closes the reader and the asset
     * stream after reading.
     */
    private fun loadLocalConfigFlow(serverLines: List<ClashLine>?): Observable<List<Line>> {
        return Observable.create<String> { e ->
            val input = appContext.assets.open("clash.yaml")
            val content = BufferedReader(InputStreamReader(input, Charsets.UTF_8)).use { it.readText() }
            e.onNext(content)
            e.onCompleted()
        }.flatMap { raw ->
            parseProfile(serverLines, raw)
        }
    }

    /**
     * With fetchCount at zero or less, or with no extra URLs, only the main URL is downloaded.
     * Otherwise the extra URLs, the main URL and a 15 s timer race. If every download fails or
     * returns empty text, the timer's marker still arrives after 15 s and becomes an error.
     */
    private fun fetchSources(req: ConnectRequest): Observable<String> {
        val url = req.url
        val extras = req.urls

        val useExtra = ClashOptions.fetchCount > 0 && extras != null && extras.isNotEmpty()
        if (!useExtra) {
            return fetchUrl(url)
        }

        val urls = ArrayList<Observable<String>>()
        extras?.forEach { e ->
            urls.add(fetchUrl(e))
        }

        if (urls.isNotEmpty()) {
            urls.add(fetchUrl(url))
            // This timer races the real downloads. Whichever item passes the filter first goes
            // downstream, and if the timer wins, failOnTimeoutMarker turns it into an error.
            urls.add(
                Observable.timer(15_000, TimeUnit.MILLISECONDS)
                    .map { "none" }
                    .doOnNext { log("ConnectProviderClashImpl url timeout") },
            )
        }

        if (urls.isEmpty()) {
            return fetchUrl(url)
        }

        // A failed download does not end the race, and the first profile ends it, so one profile
        // flows downstream and the timer is dropped.
        return Observable.mergeDelayError(urls)
            .filter { txt ->
                isNotEmptyString(txt)
            }
            .flatMap { result ->
                failOnTimeoutMarker("none", result)
            }
            .take(1)
    }

    /**
     * Every download in this class goes through UrlFetcher.
     */
    private fun fetchUrl(url: String): Observable<String> {
        return UrlFetcher.invoke(url)
    }

    /**
     * Returns the group's own list, not a copy, so changes made through it are written into the
     * profile map.
     */
    private fun getProxiesList(group: Map<String, Any?>): ArrayList<String> {
        @Suppress("UNCHECKED_CAST")
        return group["proxies"] as ArrayList<String>
    }

    /**
     * Only parsing errors fall back to the bundled clash.yaml, which reuses the same server lines.
     * Download errors are passed downstream unchanged.
     */
    private fun fetchSubscription(
        mainReq: ConnectRequest,
        serverLines: List<ClashLine>?,
    ): Observable<List<Line>> {
        return fetchSources(mainReq)
            .flatMap { raw ->
                parseProfile(serverLines, raw)
                    .onErrorResumeNext { err ->
                        loadLocalConfigFlow(serverLines)
                    }
            }
    }

    private fun buildFromServerLines(serverLines: List<ClashLine>?): Observable<List<Line>> {
        return loadLocalConfigFlow(serverLines)
    }

    /**
     * Type codes are 1 for ss, 2 for ssr, 3 for vmess and 6 for trojan, matched only on the listed
     * spellings; anything else is 0. Host is left for processSubscription to fill in.
     */
    private fun toLines(list: List<ClashLine>): ArrayList<Line> {
        return list.map { old ->
            val line = Line()
            line.name = old.name
            line.type = when (old.type) {
                "Vmess" -> 3
                "vmess" -> 3
                "Trojan" -> 6
                "trojan" -> 6
                "ss" -> 1
                "ssr" -> 2
                "Shadowsocks" -> 1
                "ShadowsocksR" -> 2
                else -> 0
            }
            line
        }.toCollection(ArrayList())
    }

    private fun dispatchState(next: VpnState) {
        // Every state from this class is sent with an empty message.
        updateState(next, "")
    }

    private fun log(msg: String?) {
        Logger.log(msg)
    }

    /**
     * Builds the one-line list that fetchServerLines returns when its fetch fails; the line's name
     * comes from the line_name_free_err string resource.
     */
    private fun fallbackServers(): List<ClashLine> {
        val fallback = ClashLineSS()
        fallback.server = "abc.cc"
        fallback.port = 123
        fallback.type = "ss"
        fallback.cipher = "aes-256-gcm"
        fallback.password = "aaa"
        fallback.name = appContext.resources.getString(R.string.line_name_free_err)
        return CollectionUtils.asList(fallback)
    }

    /**
     * Passes the service's notification callbacks to the ConnectionBase from setupNotification.
     * While connected, it polls the core's traffic counters every second and reports them.
     */
    internal class TrafficNotificationProvider(
        private val connection: ConnectionBase,
        private val parent: ConnectProviderClashImpl,
    ) : ServiceNotificationProvider() {
        /**
         * Holds the one polling subscription; it is cancelled on every state change and on
         * destroy, so at most one poll runs at a time.
         */
        private var timerSubscription: Subscription? = null

        private val trafficStats: TrafficCounter = TrafficCounter()

        override fun getAppNotifyIconRes(): Int = connection.notifyIconRes

        override fun getBuilder(): NotificationCompat.Builder? = connection.notificationBuilder

        override fun getAppNameRes(): Int = R.string.app_name

        override fun currentLine(): String? {
            return parent.currentLine?.name
        }

        override fun requestDisplay(service: Service?) {
            connection.showNotification(service)
        }

        override fun onCreate(service: Service?, profileName: String?) {
            super.onCreate(service, profileName)
            connection.onServiceCreate(service, ArrayUtils.orDefault(profileName, profileName))
        }

        override fun onDestroy() {
            super.onDestroy()
            timerSubscription?.unsubscribe()
            connection.onServiceDestroy()
        }

        override fun onStateChanged(connected: Boolean, profileName: String?, msg: String?) {
            // A connected flag maps to Connected; any other value maps to Stopped.
            val state = if (connected) VpnState.Connected else VpnState.Stopped
            connection.notifyState(state, profileName, "")

            timerSubscription?.unsubscribe()
            if (connected) {
                timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribe { c ->
                        val rate = Clash.get().traffic()
                        // Keeps only the characters whose low byte is an ASCII digit
                        trafficStats.upSpeed = rate[0].filter { it.code.toByte() in 48..57 }.toString().toLong()
                        // The four entries are read as up speed, down speed, up total and down
                        // total. For example, "1024 B/s" keeps only its digits and becomes 1024.
                        trafficStats.downSpeed = rate[1].filter { it.code.toByte() in 48..57 }.toString().toLong()
                        trafficStats.upTotal = rate[2].filter { it.code.toByte() in 48..57 }.toString().toLong()
                        trafficStats.downTotal = rate[3].filter { it.code.toByte() in 48..57 }.toString().toLong()

                        // Every report uses id 0.
                        connection.reportTraffic(0, trafficStats)
                    }
            }
        }

        /**
         * Left empty; counters come from the one-second poll in onStateChanged instead.
         */
        override fun onTrafficUpdated(profileId: Long?, up: Long, down: Long) {}
    }

    companion object
}
