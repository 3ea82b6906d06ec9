package com.ralvovio.demo

import com.alibaba.fastjson.JSON
import com.ralvovio.presentation.remote.RemoteConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The configured HTTP client: timeouts, the session cookie from AppStore, a server's error
 * message as the exception message, and a host-failure count for RemoteConfig's failover.
 */
object HttpClientProvider {

    private val sessionInterceptor = Interceptor { chain ->
        val builder = chain.request().newBuilder()
        AppStore.get().cookie?.takeIf { it.isNotEmpty() }?.let { builder.header("Cookie", it) }
        val response = try {
            chain.proceed(builder.build())
        } catch (e: IOException) {
            // The host could not be reached: counted towards switching to another host. A call
            // that the app cancelled itself is no failure of the host.
            if (!chain.call().isCanceled()) RemoteConfig.incrementAndCheckLimit(null)
            throw e
        }
        response.headers("Set-Cookie").firstOrNull()?.let { AppStore.get().saveCookie(it.substringBefore(';')) }
        if (!response.isSuccessful) {
            val text = response.body?.string()
            val message = try {
                JSON.parseObject(text)?.getString("message")
            } catch (e: RuntimeException) {
                null
            }
            response.close()
            throw IOException(message ?: "HTTP ${response.code}")
        }
        response
    }

    fun builder(): OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(sessionInterceptor)
}
