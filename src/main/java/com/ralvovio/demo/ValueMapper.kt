package com.ralvovio.demo

/** A function from one value to another, implemented by objects such as the url fetcher. */
typealias ValueMapper<T, R> = (T) -> R
