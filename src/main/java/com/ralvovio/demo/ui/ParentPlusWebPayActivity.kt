/*
 * Web activity that closes itself as soon as a page starts loading on one of the hosts in
 * RemoteConfig.hostList; it keeps its own view cache, separate from the parent's.
 */
package com.ralvovio.demo.ui

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import com.ralvovio.presentation.remote.RemoteConfig

open class ParentPlusWebPayActivity : ParentPlusWebActivity() {


    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        run {
            RemoteConfig.hostList?.map { it.replace("https://", "").replace("http://", "").replace("/", "") }?.forEach {
                val newUrl = url?.replace("https://", "")?.replace("http://", "")
                if (url != null && newUrl != null && newUrl.startsWith(it)) {
                    finish()
                }
            }
        }
    }

    /**
     * 一个极简的View缓存，主要缓存已经findViewById过的View，如果要手写，需要先判断缓存里有没有，有就直接返回，没有再findViewById， findViewById后需要放进缓存
     */
    private val viewCache = mutableMapOf<Int, View>()
    override fun findCachedView(viewId: Int): View? {
        var cacheView: View? = viewCache[viewId]
        if (cacheView == null) {
            cacheView = findViewById(viewId)
            if (cacheView != null) {
                viewCache[viewId] = cacheView
            }
        }
        return cacheView
    }
}
