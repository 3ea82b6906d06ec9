package com.ralvovio.demo

fun interface Callback {
    fun call()
}
