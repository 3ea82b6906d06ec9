/*
 * Coordinates one VpnConnector with the stored state and preferences. Connect requests pass a
 * configuration check and the VpnService permission step before reaching the connector, and line
 * lists fetched by the connector are filtered and merged into VpnStateHolder. The preference
 * setters raise a configChanged flag that consumeConfigChanged reads and clears, so a caller can
 * tell whether settings changed since its last check. Most other members pass reads and writes
 * straight to VpnStateHolder or PrefsStore. setConnector must be called first; until then
 * connector calls do nothing or return false, empty or null results.
 */
package com.ralvovio.connect

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.SystemClock
import com.ralvovio.demo.AppContext
import com.ralvovio.demo.Logger
import rx.Observable
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import rx.Subscription
import java.util.concurrent.TimeUnit

/**
 * VPN 管理器
 * 协调连接器、线路状态与连接配置。
 */
object VpnManager {

    val instance: VpnManager get() = this

    private var connector: VpnConnector? = null
    private var configChanged = false
    private var lastLineName: String? = null

    fun hasCurrentLine(): Boolean {
        return getCurrentLine() != null
    }

    /**
     * Being configured only requires a current line to be set; connect refuses with an error
     * otherwise.
     */
    fun isConfigured(): Boolean {
        return getCurrentLine() != null
    }

    fun setConnector(connector: VpnConnector) {
        this.connector = connector
    }

    fun updateAppList(apps: MutableList<AppEntry>?) {
        if (apps == null) return
        val context = getAppContext()
        // Appends this app's own entry before building the app list, so the stored list always
        // ends with this package name and the caller's list is changed in place.
        apps.add(AppEntry(context?.packageManager, getAppContext()?.applicationInfo, getAppContext()?.packageName))
        // Package names are joined with newlines in list order, e.g. entries a.b and c.d plus this
        // app's own x.y give "a.b\nc.d\nx.y".
        val joined = buildString {
            for (i in apps.indices) {
                if (i > 0) append("\n")
                append(apps[i].packageName)
            }
        }
        // The flag is raised only on a real change, so resubmitting the same selection does not
        // mark the config as changed.
        if (joined != getProxyAppList()) {
            setProxyAppList(joined)
            configChanged = true
        }
    }

    fun addLine(line: Line, force: Boolean = true) {
        var exists = false
        if (force) {
            val lines = getLines()
            if (lines != null) {
                for (item in lines) {
                    // A line counts as already present only when host, port, type and name all
                    // match; with force set to false this check is skipped and the line is always
                    // passed to updateLine.
                    if (item.host == line.host && item.port == line.port && item.type == line.type && item.name == line.name) {
                        exists = true
                    }
                }
            }
        }
        if (!exists) {
            VpnStateHolder.updateLine(line)
        }
    }

    /**
     * Reading clears the flag, so a second call without a setter in between returns false.
     */
    fun consumeConfigChanged(): Boolean {
        val result = configChanged
        configChanged = false
        return result
    }

    val isConnectorConnected: Boolean
        get() = connector?.isConnected == true

    fun connect(activity: Activity): Observable<Boolean> {
        if (!isConfigured()) {
            return Observable.error(IllegalAccessException("Can not connect"))
        }
        // The connector's config reload runs on the io scheduler, then the permission check
        // decides whether to continue; only a true result reaches startConnection on the main
        // thread.
        return connector?.connectAsync()
            ?.flatMap { ok -> vpnPermissionObservable(activity, ok) }
            ?.filter { on -> on }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext { startConnection(it) }
            ?: Observable.just(false)
    }

    private fun vpnPermissionObservable(activity: Activity, on: Boolean): Observable<Boolean> {
        // The value from connectAsync is not looked at here; the emitted value is only whether VPN
        // permission is already held.
        return Observable.just(prepareVpn(activity))
    }

    private fun prepareVpn(activity: Activity): Boolean {
        // VpnService.prepare returns null when this app already holds VPN permission, and
        // otherwise an intent for the system consent screen.
        val intent = VpnService.prepare(activity)
        if (intent != null) {
            // Request code 10010 must match the check in handleVpnPermissionResult, or the grant
            // never starts a connection.
            activity.startActivityForResult(intent, 10010)
            // A false result is filtered out in connect, so in this case the connection starts
            // later from handleVpnPermissionResult once the user agrees.
            return false
        }
        return true
    }

    fun handleVpnPermissionResult(context: Context, requestCode: Int, resultCode: Int) {
        Logger.d("VCM handleVpnPermissionResult")
        if (requestCode == 10010) {
            if (resultCode == Activity.RESULT_OK) {
                startConnecting()
            } else {
                // A refused consent puts the state back to Idle, so the UI does not stay in a
                // connecting state.
                VpnStateHolder.updateState(context, VpnState.Idle, "")
                noop()
            }
        }
    }

    private fun startConnection(on: Boolean) {
        connector?.startConnection()
    }

    private fun startConnecting() {
        // The permission-grant path sets Connecting before starting, while startConnection from
        // connect leaves the state to the connector.
        VpnStateHolder.updateState(getAppContext(), VpnState.Connecting, "")
        connector?.startConnection()
    }

    fun connectAfterDelay(activity: Activity) {
        connector?.disconnect()
        // Polls every 100 ms on the main thread until the connector reports it is no longer
        // connected, then reconnects once and stops polling.
        var subscription: Subscription? = null
        // 轮询直到连接器断开后再重新连接
        subscription = Observable.interval(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // A destroyed activity ends the polling, so the activity is not kept and no
                // reconnect follows.
                if (activity.isDestroyed) {
                    subscription?.unsubscribe()
                    return@doOnNext
                }
                val c = VpnManager.connector
                // Ticks are skipped while there is no connector or it still reports connected, so
                // polling goes on until the disconnect has taken effect.
                if (c == null || c.isConnected) return@doOnNext
                subscription?.unsubscribe()
                // The reconnect calls connectAsync directly, without the permission step that
                // connect goes through.
                c.connectAsync()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { startConnection(it) }
                    .subscribe()
            }
            .subscribe()
    }

    fun disconnectVpn() {
        disconnect()
    }

    /**
     * Returns null when no connector has been set.
     */
    fun disconnect(): Unit? {
        return connector?.disconnect()
    }

    /**
     * toList collects all matching apps into one list, emitted once the package scan finishes.
     */
    fun getVpnAppList(): Observable<MutableList<AppEntry>> {
        return queryVpnApps()
            .map { info -> toAppEntry(info) }
            .toList()
    }

    private fun toAppEntry(info: PackageInfo): AppEntry {
        return AppEntry(getAppContext()?.packageManager, info.applicationInfo, info.packageName)
    }

    private fun getAppContext(): Context? {
        return AppContext.instance.context
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun queryVpnApps(): Observable<PackageInfo> {
        val context = getAppContext()
        // Without an app context the stream completes empty instead of querying the package
        // manager.
        return Observable.just(context != null)
            .filter { ok -> ok }
            .flatMap { queryInstalledPackages(it) }
            .filter { info -> hasInternetPermission(info) }
    }

    private fun queryInstalledPackages(ok: Boolean): Observable<PackageInfo> {
        val context = getAppContext()
        val pm = context?.packageManager
        val packages = if (context != null && pm != null) {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in on each
            // PackageInfo, which hasInternetPermission depends on.
            pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)
        } else {
            null
        }
        return Observable.from(packages ?: emptyList())
    }

    private fun hasInternetPermission(info: PackageInfo): Boolean {
        val packageName = info.packageName
        val context = getAppContext()
        val permissions = info.requestedPermissions
        // Keeps packages that request INTERNET, excluding this app itself and any package that
        // requests no permissions.
        return packageName != context?.packageName && !permissions.isNullOrEmpty() && listOf(*permissions).contains("android.permission.INTERNET")
    }

    fun sendToConnector(context: Context, vararg args: Any?) {
        connector?.send(context, *args)
    }

    fun getLineName(): String? {
        // A name set through setLineName takes precedence over the holder's current line name
        // until it is set back to null.
        return lastLineName ?: VpnStateHolder.getCurrentLineName()
    }

    fun getLineNameOrEmpty(): String {
        return getLineName() ?: ""
    }

    fun setLineName(value: String?) {
        lastLineName = value
    }

    fun getConnectedDuration(): Long {
        val start = VpnStateHolder.getStartTime()
        // A negative start time means no connection is running, so the duration is 0; otherwise it
        // is measured on SystemClock.elapsedRealtime, e.g. a start of 5000 and a current value of
        // 65000 give 60000 ms.
        if (start < 0) return 0
        return SystemClock.elapsedRealtime() - start
    }

    fun isForwardIpv6(): Boolean {
        return PrefsStore.isForwardIpv6()
    }

    fun setForwardIpv6(enabled: Boolean) {
        PrefsStore.setForwardIpv6(enabled)
        configChanged = true
    }

    fun isPerAppProxy(): Boolean {
        return PrefsStore.isPerAppProxy()
    }

    fun setPerAppProxy(enabled: Boolean) {
        PrefsStore.setPerAppProxy(enabled)
        configChanged = true
    }

    fun getCurrentLine(): Line? {
        return VpnStateHolder.getCurrentLine()
    }

    fun setCurrentLine(line: Line?) {
        VpnStateHolder.setCurrentLine(line)
    }

    fun getConnectState(): Int {
        return VpnStateHolder.getConnectState()
    }

    fun getLines(): List<Line>? {
        return VpnStateHolder.getLines()
    }

    fun isForwardUdp(): Boolean {
        return PrefsStore.isForwardUdp()
    }

    fun setForwardUdp(enabled: Boolean) {
        PrefsStore.setForwardUdp(enabled)
        configChanged = true
    }

    fun getRoutingMode(): RoutingMode {
        return PrefsStore.getRoutingMode()
    }

    fun setRoutingMode(mode: RoutingMode) {
        PrefsStore.setRoutingMode(mode)
        configChanged = true
    }

    fun getProxyAppList(): String {
        return PrefsStore.getProxyAppList()
    }

    fun setProxyAppList(value: String) {
        PrefsStore.setProxyAppList(value)
        configChanged = true
    }

    fun setAllowedApps(apps: Array<String>?) {
        PrefsStore.setAllowedApps(apps)
    }

    fun setBypassDomains(domains: Array<String>?) {
        PrefsStore.setBypassDomains(domains)
    }

    fun setAclUrl(url: String?) {
        PrefsStore.setAclUrl(url)
    }

    fun pingLine(line: Line): Observable<Long>? {
        return connector?.ping(line)
    }

    fun queryLines(mainRequest: ConnectRequest?, serverRequest: ConnectRequest?): Observable<List<Line>?> {
        return connector?.queryLines(mainRequest, serverRequest)
            ?.map { filterLines(it) }
            ?: Observable.just(ArrayList<Line>())
    }

    fun onDestroy() {
        connector?.onDestroy()
    }

    fun resetState() {
        VpnStateHolder.reset()
    }

    private fun noop() {
        // 占位：方法内部暂无实现
    }

    private fun filterLines(list: List<Line>): List<Line>? {
        // The holder is reset before the fetched lines are merged in.
        resetState()
        val filtered = ArrayList<Line>()
        for (line in list) {
            // Skips lines with an empty name and lines whose name marks remaining traffic, expiry
            // time or a site address, written in simplified or traditional characters.
            if (line.name.length <= 0 ||
                line.name.contains("剩余流量") ||
                line.name.contains("过期时间") ||
                line.name.contains("網址") ||
                line.name.contains("剩餘流量") ||
                line.name.contains("過期時間")
            ) {
                continue
            }
            filtered.add(line)
        }
        addLines(filtered)
        // The result is the holder's line list after the merge, copied into a new list, not just
        // the lines filtered here.
        return getLines()?.toList()
    }

    private fun addLines(lines: List<Line>) {
        for (line in lines) {
            // Each line goes through the duplicate check in addLine, so a line equal in host,
            // port, type and name to one already held is not added again.
            addLine(line)
        }
    }

}
