/*
 * Reads and writes the connection settings as typed values in the private "vpn_prefs" preferences,
 * and each getter falls back to a default when its key is absent. The setters use apply, so a
 * getter called right after a setter already sees the new value.
 */
package com.ralvovio.connect

import android.content.Context
import android.content.SharedPreferences
import com.ralvovio.demo.AppContext

/**
 * The connection settings in shared preferences, under the keys of the settings screen.
 */
object PrefsStore {
    /**
     * Looked up from AppContext.instance on every access, not cached. This needs
     * AppContext.onCreate to have set that field.
     */
    private val prefs: SharedPreferences
        get() = AppContext.instance.context.getSharedPreferences("vpn_prefs", Context.MODE_PRIVATE)

    // The per-app proxy switch.
    fun isPerAppProxy(): Boolean = prefs.getBoolean("pref_per_app_proxy", false)

    fun setPerAppProxy(enabled: Boolean) = prefs.edit().putBoolean("pref_per_app_proxy", enabled).apply()

    // The "forward IPv6" checkbox.
    fun isForwardIpv6(): Boolean = prefs.getBoolean("pref_forward_ipv6", false)

    fun setForwardIpv6(enabled: Boolean) = prefs.edit().putBoolean("pref_forward_ipv6", enabled).apply()

    // The "forward UDP" checkbox.
    fun isForwardUdp(): Boolean = prefs.getBoolean("pref_forward_udp", false)

    fun setForwardUdp(enabled: Boolean) = prefs.edit().putBoolean("pref_forward_udp", enabled).apply()

    fun isRouteAll(): Boolean = getRoutingMode() == RoutingMode.ALL

    /**
     * Matches the stored string against each RoutingMode value. A missing key, or a string that no
     * mode carries, falls back to BYPASS_LAN_CHN, so isRouteAll is false by default.
     */
    fun getRoutingMode(): RoutingMode =
        prefs.getString("pref_routing_mode", null)?.let { v -> RoutingMode.values().firstOrNull { it.value == v } }
            ?: RoutingMode.BYPASS_LAN_CHN

    fun setRoutingMode(mode: RoutingMode) = prefs.edit().putString("pref_routing_mode", mode.value).apply()

    // Newline-joined package names of the per-app proxy list.
    fun getProxyAppList(): String = prefs.getString("pref_app_list", "").orEmpty()

    fun setProxyAppList(value: String) = prefs.edit().putString("pref_app_list", value).apply()

    /**
     * A null array stores an empty string, and ["a", "b"] is stored as "a\nb", the same
     * newline-joined form that getProxyAppList returns.
     */
    fun setAllowedApps(apps: Array<String>?) = setProxyAppList(apps?.joinToString("\n").orEmpty())

    fun setBypassDomains(domains: Array<String>?) =
        prefs.edit().putString("pref_bypass_domains", domains?.joinToString("\n").orEmpty()).apply()

    /**
     * A null url removes the key, since SharedPreferences treats putString(key, null) as remove.
     */
    fun setAclUrl(url: String?) = prefs.edit().putString("pref_acl_url", url).apply()
}
