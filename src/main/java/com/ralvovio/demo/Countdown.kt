package com.ralvovio.demo

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/** Counts down once a second on the main thread, emitting the seconds left (count … 1). */
class Countdown private constructor(private val count: Int) {
    private var start: (() -> Unit)? = null
    private var finish: (() -> Unit)? = null

    fun onStart(action: () -> Unit): Countdown = apply { start = action }

    fun onFinish(action: () -> Unit): Countdown = apply { finish = action }

    /** Starts the countdown with [action] for each tick. */
    fun onTick(action: (Int) -> Unit): Subscription = subscribe({ it?.let(action) }, { it.printStackTrace() })

    fun subscribe(onNext: (Int?) -> Unit, onError: (Throwable) -> Unit): Subscription =
        Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(count)
            .map { count - it.toInt() }
            .doOnSubscribe { start?.invoke() }
            .subscribe({ onNext(it) }, onError, { finish?.invoke() })

    companion object {
        fun create(count: Int) = Countdown(count)
    }
}
