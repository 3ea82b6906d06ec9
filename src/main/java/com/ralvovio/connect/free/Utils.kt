package com.ralvovio.connect.free

import android.util.Base64

object Utils {
    /**
     * Base64 text (standard or URL-safe, padding optional) decoded as UTF-8. Text that is not
     * base64 comes back as it is, so a plain list of share links still imports.
     */
    fun decode(text: String?): String {
        val src = text?.trim().orEmpty()
        if (src.isEmpty()) return ""
        return try {
            String(Base64.decode(src.replace('-', '+').replace('_', '/').replace("\n", "").replace("\r", ""), Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            src
        }
    }
}
