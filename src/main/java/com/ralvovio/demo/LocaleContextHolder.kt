package com.ralvovio.demo

import android.content.Context

/** The context a screen works in; the system locale is used as it is. */
object LocaleContextHolder {
    @JvmStatic
    fun wrap(context: Context?): Context? = context
}
