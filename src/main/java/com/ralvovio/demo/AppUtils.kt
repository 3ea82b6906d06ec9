/*
 * Static helpers, callable from Java through @JvmStatic. They read this app's package info through
 * AppContext, check whether another package is installed, and report the SDK level, the screen
 * width and a local IPv4 address.
 */
package com.ralvovio.demo

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import java.net.Inet4Address
import java.net.NetworkInterface

object AppUtils {
    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String): Boolean = try {
        // A null context gives false, and an unknown package throws NameNotFoundException, which
        // is caught below as false.
        context?.packageManager?.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun getVersionName(): String = info().versionName ?: ""

    @JvmStatic
    fun getVersionCode(): Int = info().versionCode

    @JvmStatic
    fun getSdkVersion(): Int = Build.VERSION.SDK_INT

    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    /** This device's first non-loopback IPv4 address, for sharing the proxy on the local network. */
    @JvmStatic
    fun getHostAddress(): String = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
        .flatMap { it.inetAddresses.toList() }
        .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress ?: ""

    private fun info() = AppContext.get().packageManager.getPackageInfo(AppContext.get().packageName, 0)
}
