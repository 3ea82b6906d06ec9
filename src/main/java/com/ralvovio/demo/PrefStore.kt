package com.ralvovio.demo

import android.content.Context
import android.content.SharedPreferences

/**
 * A named SharedPreferences store. Reads give null for a missing key, and putting null removes
 * the key.
 */
class PrefStore(private val name: String) {
    /** Looked up on each use, so a long-lived store follows the running application. */
    private val prefs: SharedPreferences
        get() = AppContext.get().context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean? = if (prefs.contains(key)) prefs.getBoolean(key, false) else null

    fun getInt(key: String): Int? = if (prefs.contains(key)) prefs.getInt(key, 0) else null

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun putBoolean(key: String, value: Boolean?) {
        if (value == null) remove(key) else prefs.edit().putBoolean(key, value).apply()
    }

    fun putInt(key: String, value: Int?) {
        if (value == null) remove(key) else prefs.edit().putInt(key, value).apply()
    }

    fun putString(key: String, value: String?) {
        if (value == null) remove(key) else prefs.edit().putString(key, value).apply()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
