package com.ralvovio.demo.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.net.URL
import com.ralvovio.demo.Logger

/** Loads a picture from a URL into an image view; a failed or empty URL leaves the view as it is. */
object ImageLoader {
    fun load(context: Context?, view: ImageView?, url: String?) {
        if (context == null || view == null || url.isNullOrEmpty()) return
        Observable.fromCallable { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it?.let(view::setImageBitmap) }, { Logger.log("image $url: ${it.message}") })
    }

    fun loadImage(context: Context, view: ImageView, url: String?) = load(context, view, url)
}
