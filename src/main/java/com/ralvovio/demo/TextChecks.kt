/*
 * A null-safe emptiness check and an email shape test.
 */
package com.ralvovio.demo

private val EMAIL_PATTERN = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

/** True for null or "". */
fun isEmpty(s: CharSequence?): Boolean = s == null || s.length == 0

fun isEmailFormat(email: String): Boolean = EMAIL_PATTERN.matches(email.trim())
