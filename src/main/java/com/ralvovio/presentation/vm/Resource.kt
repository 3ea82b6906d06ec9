package com.ralvovio.presentation.vm

/** The state of a view model's request, as its screen observes it. */
sealed class Resource<out T> {
    class Success<out T>(val data: T?) : Resource<T>()
    class Failure<out T>(val throwable: Throwable) : Resource<T>()
}
