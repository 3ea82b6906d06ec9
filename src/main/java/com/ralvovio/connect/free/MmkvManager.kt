package com.ralvovio.connect.free

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.ralvovio.demo.AppContext

/**
 * The imported servers, each as JSON under its guid. Kept in shared preferences, since MMKV's
 * native library does not load here.
 */
object MmkvManager {
    private val gson = Gson()

    private val servers: SharedPreferences
        get() = AppContext.instance.context.getSharedPreferences("mmkv_servers", Context.MODE_PRIVATE)

    fun clearServers() {
        servers.edit().clear().commit()
    }

    fun encodeServerConfig(guid: String, config: ServerConfig) {
        servers.edit().putString(guid, gson.toJson(config)).commit()
    }

    fun decodeServerList(): MutableList<String> = servers.all.keys.sorted().toMutableList()

    fun decodeServerConfig(guid: String): ServerConfig? =
        servers.getString(guid, null)?.let { runCatching { gson.fromJson(it, ServerConfig::class.java) }.getOrNull() }
}
