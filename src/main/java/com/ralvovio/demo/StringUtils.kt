package com.ralvovio.demo

object StringUtils {
    fun isEmpty(s: CharSequence?): Boolean = com.ralvovio.demo.isEmpty(s)

    fun trim(s: CharSequence): CharSequence = s.trim()

    /** The non-blank lines of a newline-joined list; null gives none. */
    fun parseList(s: String?): List<String> = s.orEmpty().split("\n").filter { it.isNotBlank() }

    /** Whether s contains part, ignoring case. */
    fun contains(s: CharSequence?, part: CharSequence): Boolean = s?.contains(part, ignoreCase = true) == true
}
