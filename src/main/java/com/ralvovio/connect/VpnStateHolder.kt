package com.ralvovio.connect

import android.content.Context
import android.os.SystemClock
import com.hwangjr.rxbus.RxBus

/**
 * The one VPN state of the app: the connection state (posted on RxBus "vpn_state_changed"), the
 * fetched lines, the current line and the time the connection came up.
 */
object VpnStateHolder {
    @Volatile
    private var state: VpnState = VpnState.Idle
    private var currentLine: Line? = null
    private val lines = ArrayList<Line>()
    @Volatile
    private var startTime: Long = -1

    fun getState(): VpnState = state

    fun updateState(context: Context?, state: VpnState, reason: String) {
        this.state = state
        RxBus.get().post("vpn_state_changed", state)
    }

    fun getCurrentLine(): Line? = currentLine

    fun setCurrentLine(line: Line?) {
        currentLine = line
    }

    @Synchronized
    fun updateLine(line: Line) {
        lines.add(line)
    }

    @Synchronized
    fun getLines(): List<Line>? = ArrayList(lines)

    // Clears the held lines only: the current line stays, so the connect page keeps its choice.
    @Synchronized
    fun reset() {
        lines.clear()
    }

    fun getCurrentLineName(): String? = currentLine?.name

    // elapsedRealtime of the connect, -1 while not connected (VpnManager.getConnectedDuration).
    fun getStartTime(): Long = startTime

    fun getConnectState(): Int = state.ordinal

    fun onVpnConnected() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun onVpnDisconnected() {
        startTime = -1
    }
}
