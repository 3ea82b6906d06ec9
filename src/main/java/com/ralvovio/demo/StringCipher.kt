package com.ralvovio.demo

/**
 * Stored values pass through encode/decode (kept as they are). The built-in constants stay
 * hidden: decodeConst decodes none of them and gives an empty string, so nothing reaches the
 * hosts they name.
 */
object StringCipher {
    fun encode(value: String?): String? = value

    fun decode(value: String?): String? = value

    @Suppress("UNUSED_PARAMETER")
    fun decodeConst(value: String): String = ""
}
