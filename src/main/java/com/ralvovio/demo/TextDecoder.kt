package com.ralvovio.demo

/** Turns a fetched host-list file into its JSON text. The file is taken as plain JSON. */
object TextDecoder {
    fun decode(body: String): String = body.trim()
}
