/*
 * Exposes VpnServiceController under another set of names: each of the five functions forwards
 * straight to one controller method. The three overrides and notifyIconRes read the notification's
 * content intent and icons from the ConnectionConfig on every call, so a config that changes its
 * values takes effect without a new instance.
 */
package com.ralvovio.connect

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat

/**
 * The VpnServiceController under the names the Clash provider uses, with the notification's
 * intent and icons taken from the application's config.
 */
open class ConnectionBase(context: Context, private val config: ConnectionConfig) : VpnServiceController(context) {

    val notifyIconRes: Int get() = config.getSmallIcon()

    override fun getContentIntent(): PendingIntent? = config.getContentIntent()

    override fun getLargeIcon(): Bitmap? = config.getLargeIcon()

    override fun getSmallIcon(): Int = config.getSmallIcon()

    fun showNotification(service: Service?) = startForegroundNotification(service)

    fun onServiceCreate(service: Service?, name: String?) = onVpnStarted(service, name)

    fun onServiceDestroy() = onVpnStopped()

    /**
     * The callee takes its arguments in a different order, so msg goes second and profileName
     * third.
     */
    fun notifyState(state: VpnState, profileName: String?, msg: String?) = onStateUpdated(state, msg, profileName)

    fun reportTraffic(ts: Long, t: TrafficInfo) = onTrafficUpdate(ts, t)
}
