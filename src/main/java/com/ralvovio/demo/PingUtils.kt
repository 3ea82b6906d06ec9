package com.ralvovio.demo

import rx.Observable
import rx.schedulers.Schedulers
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

/** Latency to a host URL, measured as TCP connect time to its port. */
object PingUtils {
    private const val TIMEOUT_MS = 3000

    /** Emits the average of count connects in ms, or errors when the host cannot be reached. */
    fun ping(host: String, count: Int): Observable<Long> {
        return Observable.fromCallable {
            val uri = URI(if (host.contains("://")) host else "http://$host")
            val port = if (uri.port > 0) uri.port else if (uri.scheme == "https") 443 else 80
            var total = 0L
            for (i in 0 until maxOf(count, 1)) {
                val start = System.nanoTime()
                Socket().use { it.connect(InetSocketAddress(uri.host, port), TIMEOUT_MS) }
                total += (System.nanoTime() - start) / 1_000_000
            }
            total / maxOf(count, 1)
        }.subscribeOn(Schedulers.io())
    }
}
