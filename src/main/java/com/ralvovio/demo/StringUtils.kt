package com.ralvovio.demo

object StringUtils {
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()

    fun trim(s: CharSequence): CharSequence = s.trim()
}
