package com.ralvovio.demo

import java.security.MessageDigest

object ConfigHelper {
    /** A stable id of a subscription: the first 16 hex digits of its url's SHA-1. */
    fun subscriptionId(url: String): String =
        MessageDigest.getInstance("SHA-1").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }.take(16)
}
