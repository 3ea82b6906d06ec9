package com.ralvovio.demo

object StringUtils {
    /** True for null or "". */
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()
}
