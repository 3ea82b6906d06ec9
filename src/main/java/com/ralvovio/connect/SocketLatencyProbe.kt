/*
 * Measures how long a TCP connect to a host and port takes and reports it as an Observable that
 * emits one millisecond count or an error. A ten-second timer races the blocking connect:
 * whichever finishes first sends the terminal event, and the other side checks isUnsubscribed so
 * only one is delivered.
 */
package com.ralvovio.connect

import rx.Observable
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Socket 延迟探测工具
 * 通过建立 TCP 连接测量握手耗时。
 */
object SocketLatencyProbe {

    /** 通过 reactive 方式返回耗时（毫秒） */
    fun measureLatency(host: String, port: Int): Observable<Int> {
        // The connect runs on whatever thread subscribes, and it blocks that thread until it
        // succeeds, fails or the timer closes the socket.
        return Observable.create { emitter ->
            var socket: Socket? = null
            // After ten seconds this sends a TimeoutException and closes the socket, which makes a
            // connect that is still blocked throw; the catch below then finds the emitter
            // unsubscribed and stays silent.
            Observable.timer(10, TimeUnit.SECONDS).subscribe {
                try {
                    emitter.onError(TimeoutException("Time out"))
                    emitter.unsubscribe()
                    socket?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                val start = System.currentTimeMillis()
                // The socket is held before connect blocks, so the timer can close it; elapsed
                // covers DNS lookup and connect.
                socket = Socket()
                socket.connect(InetSocketAddress(host, port))
                socket.soTimeout = 10000
                val elapsed = System.currentTimeMillis() - start
                socket.close()
                // A timeout that has already fired means an error was already sent, so no value
                // follows it.
                if (emitter.isUnsubscribed) return@create
                emitter.onNext(elapsed.toInt())
                emitter.onCompleted()
                emitter.unsubscribe()
            } catch (e: Exception) {
                if (emitter.isUnsubscribed) return@create
                emitter.onError(e)
                emitter.unsubscribe()
            }
        }
    }

    /** 等同于 measureLatency */
    fun probeLatency(host: String, port: Int): Observable<Int> {
        return measureLatency(host, port)
    }
}
