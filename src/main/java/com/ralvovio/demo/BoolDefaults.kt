package com.ralvovio.demo

/** Defaults for flags the server config has not set yet. */
object BoolDefaults {
    /** Sign-up asks for an email code until the config says otherwise. */
    val codeRegister: Boolean = true
}
