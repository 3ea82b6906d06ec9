/*
 * Adapts the VpnConnector calls onto a smaller set of abstract template methods (onInit, connect,
 * fetchLines, measureDelay, reloadConfig) that a backend implements. Connection state and the
 * current line are read from VpnStateHolder, settings from PrefsStore, and fetched lines are
 * stored in the LineDatabase Line table. A subclass gets the shared helpers for building a
 * ConnectionImpl and for pushing state changes, so it only supplies the backend-specific steps.
 */
package com.ralvovio.connect

import android.content.Context
import com.ralvovio.demo.AppContext
import rx.Observable

/**
 * VPN 连接器基类
 * 提供通用的配置读取、状态更新与连接框架。
 */
abstract class BaseVpnConnector : VpnConnector {

    /**
     * Connected means the holder's state is exactly the VpnState.Connected instance; any other
     * state, including one in progress, counts as not connected.
     */
    override fun isConnected(): Boolean = VpnStateHolder.getState() === VpnState.Connected

    // The VpnConnector calls, forwarded to the template methods a backend implements.
    override fun connect(context: Context, vararg args: Any?) = connect()

    override fun startConnection() = connect()

    override fun connectAsync(): Observable<Boolean> = reloadConfig()

    /**
     * Null arguments are dropped before onInit, so a backend's params never hold nulls; for
     * example send(ctx, "a", null, 3) reaches onInit as ("a", 3).
     */
    override fun send(context: Context, vararg args: Any?) = onInit(context, *args.filterNotNull().toTypedArray())

    override fun ping(line: Line): Observable<Long> = measureDelay(line)

    /** Fetched lines replace the stored ones in the Line table. */
    override fun queryLines(mainRequest: ConnectRequest?, serverRequest: ConnectRequest?): Observable<List<Line>> =
        fetchLines(mainRequest, serverRequest).doOnNext { lines ->
            LineDatabase.get(appContext).getLineDao().clear()
            // The table is cleared first and each line is inserted with a blocking wait, so by the
            // time the list goes downstream every line already carries its new database id.
            lines.forEach { addLine(it).toBlocking().single() }
        }

    /**
     * The returned row id is written back into the same Line object, so callers holding that line
     * see its id after the insert emits.
     */
    override fun addLine(line: Line): Observable<Long> =
        Observable.fromCallable { LineDatabase.get(appContext).getLineDao().insertAndReturnId(line) }.doOnNext { line.id = it }

    /**
     * Unlike send, this passes no params, so onInit must cope with an empty params array.
     */
    override fun initialize() = onInit(appContext)

    /**
     * The connected flag is taken when checkStatus is called, not when the Observable is
     * subscribed.
     */
    override fun checkStatus(): Observable<Boolean> = Observable.just(isConnected())

    abstract fun onInit(context: Context?, vararg params: Any)

    abstract fun connect()

    protected abstract fun fetchLines(mainReq: ConnectRequest?, serverReq: ConnectRequest?): Observable<List<Line>>

    abstract fun measureDelay(line: Line?): Observable<Long>

    abstract fun reloadConfig(): Observable<Boolean>

    /**
     * Reads the per-app proxy preference, the same flag VpnManager.isPerAppProxy reports.
     */
    protected val isPerAppProxy: Boolean
        get() = PrefsStore.isPerAppProxy()

    /** 创建连接实例 */
    protected fun createConnection(context: Context, config: ConnectionConfig): ConnectionBase {
        return ConnectionImpl(context, config)
    }

    /** 获取应用上下文 */
    protected val appContext: Context get() = AppContext.instance.context

    /** 是否转发 IPv6 */
    protected val isForwardIpv6: Boolean get() = PrefsStore.isForwardIpv6()

    /** 是否路由全部流量 */
    protected val isRouteAll: Boolean get() = PrefsStore.isRouteAll()

    protected val currentLine: Line? get() = VpnStateHolder.getCurrentLine()

    class ConnectionImpl internal constructor(context: Context, config: ConnectionConfig) :
        ConnectionBase(context, config)

    /** 更新连接状态 */
    protected open fun updateState(state: VpnState, reason: String) {
        VpnStateHolder.updateState(appContext, state, reason)
    }

    /** 路由配置 */
    protected val routingMode: RoutingMode
        get() = PrefsStore.getRoutingMode()

    /** 分应用代理的应用列表 */
    protected val proxyAppList: String
        get() = PrefsStore.getProxyAppList()
}
