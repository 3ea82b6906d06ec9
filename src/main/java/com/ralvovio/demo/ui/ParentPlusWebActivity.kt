/*
 * Hosts a WebView inside a refresh frame that can switch to an error page, and loads whatever the
 * launching intent asks for. All setup happens in onActivityReady. It attaches an error layout
 * with a reload button, then installs a loading listener that maps WebView events onto the
 * progress bar, the frame's loading and error states, and overridable hooks. Last, it applies the
 * "title", "url" and "data" extras. Every view is reached through findCachedView, and the url
 * field keeps the last normalized address so the frame's refresh and error callbacks can load it
 * again.
 */
package com.ralvovio.demo.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.ralvovio.common.widget.plus.PlusFrameLayout
import com.ralvovio.common.widget.plus.RefreshType
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.widget.plus.PlusDefaultFrameLayout
import com.ralvovio.demo.widget.webview.CustomWebView

open class ParentPlusWebActivity : ParentActivity() {

    /**
     * Last address passed through loadUrl, already given a scheme; null until a URL load happens.
     */
    private var url: String? = null
    private var showProgress = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)

    }

    /**
     * A subclass may supply another layout, but it must still contain plus_refresh_view,
     * plus_content_view, web_progress and an error layout with btnRefresh, because setup
     * force-unwraps each lookup.
     */
    protected open val layoutId: Int
        get() = LayoutIds.activity_web_view

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        // The error layout is inflated without a parent and starts hidden; its btnRefresh reloads
        // the WebView's current page rather than calling loadUrl.
        val refreshView = findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?
        refreshView!!.setErrorView(LayoutInflater.from(activityContext).inflate(LayoutIds.plus_page_error, null))
        (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.getErrorView().visibility = View.GONE
        (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.getErrorView().findViewById<View>(ViewIds.btnRefresh).setOnClickListener {
            (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.reload()
        }
        (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.setOnSafeSslError(true)
        (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.bindActivity(this)
        (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.setOnLoadingListener(object : CustomWebView.LoadingListener() {
            // The WebView is made INVISIBLE, so it keeps its layout space, and the frame shows its
            // error view before the subclass hook runs.
            override fun onReceivedError(errorCode: Int) {
                (findCachedView(ViewIds.web_progress) as ProgressBar?)!!.visibility = View.GONE
                (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.visibility = View.INVISIBLE
                (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.showError()
                onLoadError()
            }

            override fun onProgressChanged(newProgress: Int) {
                (findCachedView(ViewIds.web_progress) as ProgressBar?)!!.progress = newProgress
            }

            override fun onLoadRequested() {
                (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.showLoading()
            }

            override fun onProgressHidden() {
                (findCachedView(ViewIds.web_progress) as ProgressBar?)!!.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                this@ParentPlusWebActivity.onPageStarted(view, url, favicon)
            }

            override fun onPageLoading() {
                if (showProgress) {
                    (findCachedView(ViewIds.web_progress) as ProgressBar?)!!.visibility = View.VISIBLE
                }
                (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.setLoadingType(RefreshType.Refresh)
                (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                this@ParentPlusWebActivity.onPageFinished(view, url)
            }

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                super.onShowCustomView(view, callback)
                this@ParentPlusWebActivity.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                this@ParentPlusWebActivity.onHideCustomView()
            }
        })
        (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.setLoadMoreEnabled(false)
        (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.setRefreshEnabled(false)
        (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.setOnRefreshListener(PlusFrameLayout.OnRefreshListener { loadUrl(url) })
        (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.setOnErrorListener(PlusFrameLayout.OnErrorListener { loadUrl(url) })

        // Extras are applied in the order title, url, data; when both url and data are present,
        // the URL load is requested first and the HTML load is issued after it.
        if (intent.hasExtra("title")) {
            showTitle(intent.getStringExtra("title"))
        }

        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url")
            val headerBundle: Bundle? = intent.getBundleExtra("header")
            var headers: Map<String, String>? = null
            // Without a "header" extra, headers stays null and loadUrl sends an empty map.
            // Bundle.getString returns null for missing or non-String values, and those are sent
            // as "".
            if (null != headerBundle) {
                // Example: a header bundle {"Token" -> "abc"} becomes the map Token=abc for this
                // first load only, since the refresh and error listeners call loadUrl(url) without
                // headers.
                headers = HashMap()
                for (key in headerBundle.keySet()) {
                    headers[key] = headerBundle.getString(key) ?: ""
                }
            }

            loadUrl(url, headers)
        }
        if (intent.hasExtra("data")) {
            loadHtmlData(intent.getStringExtra("data"))
        }
    }

    /**
     * A null argument loads an empty page; the string goes to loadData as text/html with UTF-8
     * encoding.
     */
    fun loadHtmlData(data: String?) {
        (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.loadData(data ?: "", "text/html", "UTF-8")
    }

    fun loadUrl(urls: String?, headers: Map<String, String>? = null) {
        if (TextUtils.isEmpty(urls)) {
            return
        }
        url = if (urls!!.startsWith("http://") || urls.startsWith("https://")) {
            urls
        } else {
            "http://$urls"
        }
        (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.loadUrl(url ?: "", headers ?: HashMap<String, String>())
    }

    /**
     * Only onLoadError and onPageStarted are open; the three hooks below are final and empty, so
     * the listener's calls to them have no effect here.
     */
    protected open fun onLoadError() {}
    protected open fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

    protected fun onPageFinished(view: WebView, url: String) {}
    protected fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {}
    protected fun onHideCustomView() {}
    /**
     * The WebView is destroyed after the superclass teardown, and its reference stays in
     * viewCache.
     */
    override fun onDestroy() {
        super.onDestroy()
        (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.destroy()
    }

    /**
     * Back consumes the key by stepping back in the WebView history when there is any; otherwise
     * the default handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.canGoBack()) {
            (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 一个极简的View缓存，主要缓存已经findViewById过的View，如果要手写，需要先判断缓存里有没有，有就直接返回，没有再findViewById， findViewById后需要放进缓存
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Null results are not stored, so a missing id is searched again on every call; found views
     * stay cached for the activity's lifetime, since nothing here clears the map.
     */
    open fun findCachedView(viewId: Int): View? {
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
