package com.ralvovio.demo

/** Turns a setting's name into the key it is stored under. Names are stored as they are. */
object KeyCodec {
    fun encode(key: String): String = key
}
