package com.ralvovio.presentation.remote

import com.ralvovio.demo.AppContext
import okhttp3.Interceptor

/** Interceptors for the client config and version requests. */
object RemoteInterceptors {
    /** Tells the host which panel type and app package ask, and that JSON is expected. */
    fun hostInterceptor(): Interceptor = Interceptor { chain ->
        val app = AppContext.get()
        chain.proceed(
            chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("X-App-Type", app?.type ?: "")
                .header("X-App-Package", app?.packageName ?: "")
                .build()
        )
    }
}
