/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads.
 */
package com.ralvovio.demo.utils

import java.util.concurrent.Executors

object ThreadUtils {
    private val executor = Executors.newCachedThreadPool()

    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
