/*
 * Contract for loaders that emit a loaded ad of type T.
 */
package com.ralvovio.demo.utils.adv

import android.content.Context
import rx.Observable

interface AdLoader<T> {

    fun loadAd(context: Context, vararg args: Any): Observable<T>

    val type: AdType
}
