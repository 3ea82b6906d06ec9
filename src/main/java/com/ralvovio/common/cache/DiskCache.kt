package com.ralvovio.common.cache

import android.content.Context
import com.ralvovio.demo.JsonUtils
import java.io.File

/** Objects kept as JSON files, one per key, in the app's cache directory. */
class DiskCache(context: Context) {
    private val dir = File(context.cacheDir, "disk_cache")

    fun <T> get(key: String, cls: Class<T>): T? {
        val file = File(dir, key)
        return if (file.isFile) JsonUtils.fromJson(file.readText(), cls) else null
    }
}
