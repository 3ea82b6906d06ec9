package com.ralvovio.demo

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory
import com.ralvovio.presentation.remote.RemoteConfig
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import java.lang.reflect.ParameterizedType

/**
 * Builds the API of type T against the selected host and keeps it until clearCache, which a host
 * change calls. T is read from the subclass's declaration.
 */
abstract class BaseRepository<T> {
    private var api: T? = null

    @Synchronized
    fun getApi(): T {
        api?.let { return it }
        val host = RemoteConfig.hostUrl()
        @Suppress("UNCHECKED_CAST")
        val apiClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
        val created = Retrofit.Builder()
            .baseUrl(if (host.endsWith("/")) host else "$host/")
            .client(HttpClientProvider.builder().build())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(Retrofit2ConverterFactory.create())
            .build()
            .create(apiClass)
        api = created
        return created
    }

    @Synchronized
    fun clearCache() {
        api = null
    }
}
