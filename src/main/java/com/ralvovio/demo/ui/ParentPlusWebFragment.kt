/*
 * Sets up the same WebView-in-refresh-frame screen as a fragment. The layout is inflated in
 * onCreateView and wired in onViewCreated, then a "url" argument with an optional "header" bundle
 * is loaded. The loading listener reaches the progress bar and frame through safe calls, so events
 * that arrive while findCachedView returns null do nothing. Views are cached per id until
 * onDestroyView destroys the WebView and empties the cache, so a recreated view is looked up
 * afresh.
 */
package com.ralvovio.demo.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.ralvovio.common.widget.plus.PlusFrameLayout
import com.ralvovio.common.widget.plus.RefreshType
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.widget.plus.PlusDefaultFrameLayout
import com.ralvovio.demo.widget.webview.CustomWebView

open class ParentPlusWebFragment : ParentFragment() {

    private var url: String? = null
    private var showProgress = true


    /**
     * Returns true when it stepped back in the WebView history and false to leave the back press
     * to the caller; the force-unwrap requires the view to exist.
     */
    override fun onBackPressed(): Boolean {
        if ((findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.canGoBack()) {
            (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.goBack()
            return true
        }
        return false
    }

    protected open val layoutId: Int
        get() = LayoutIds.fragment_web_view

    /**
     * attachToRoot is false, so the container only supplies layout params and the fragment
     * framework attaches the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Setup runs once per created view; every lookup here goes through the new view, because
     * onDestroyView emptied the cache.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refreshView = findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?
        refreshView!!.setErrorView(LayoutInflater.from(context).inflate(LayoutIds.plus_page_error, null))
        (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.getErrorView().visibility = View.GONE
        (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.getErrorView().findViewById<View>(ViewIds.btnRefresh).setOnClickListener {
            (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.reload()
        }
        (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.setOnSafeSslError(true)
        (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.bindActivity(this)
        (findCachedView(ViewIds.plus_content_view) as CustomWebView?)!!.setOnLoadingListener(object : CustomWebView.LoadingListener() {
            // Set to false in onPageStarted and to true in onPageFinished, so it tells whether the
            // current page has finished loading.
            private var pageFinished = false
            // Only forwards to onLoadError; the progress bar, frame state and WebView visibility
            // are left unchanged.
            override fun onReceivedError(errorCode: Int) {
                if (pageFinished) {
                }
                onLoadError()
            }

            override fun onProgressChanged(newProgress: Int) {


                (findCachedView(ViewIds.web_progress) as ProgressBar?)?.progress = newProgress
            }

            override fun onLoadRequested() {
                (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)?.showLoading()
            }

            override fun onProgressHidden() {
                (findCachedView(ViewIds.web_progress) as ProgressBar?)?.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                this@ParentPlusWebFragment.onPageStarted(view, url, favicon)
                pageFinished = false
            }

            override fun onPageLoading() {
                if (showProgress == true) {
                    (findCachedView(ViewIds.web_progress) as ProgressBar?)?.visibility = View.VISIBLE
                }
                (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)?.setLoadingType(RefreshType.Refresh)
                (findCachedView(ViewIds.plus_content_view) as CustomWebView?)?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                this@ParentPlusWebFragment.onPageFinished(view, url)
                pageFinished = true
            }

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                super.onShowCustomView(view, callback)
                this@ParentPlusWebFragment.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                this@ParentPlusWebFragment.onHideCustomView()
            }
        })
        (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.setLoadMoreEnabled(false)
        (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.setRefreshEnabled(false)
        (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.setOnRefreshListener(PlusFrameLayout.OnRefreshListener { loadUrl(url) })
        (findCachedView(ViewIds.plus_refresh_view) as PlusDefaultFrameLayout?)!!.setOnErrorListener(PlusFrameLayout.OnErrorListener { loadUrl(url) })

        // Only the "url" argument is read here. Its header bundle becomes a String map, with
        // missing or non-String values sent as "". Those headers apply to this first load only,
        // because the refresh and error listeners call loadUrl(url) without them.
        if (arguments != null && arguments!!.containsKey("url")) {
            url = arguments?.getString("url")
            val headerBundle: Bundle? = arguments?.getBundle("header")
            var headers: Map<String, String>? = null
            if (null != headerBundle) {
                headers = HashMap()
                for (key in headerBundle.keySet()) {
                    headers[key] = headerBundle.getString(key) ?: ""
                }
            }
            loadUrl(url, headers)
        }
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
     * Only onLoadError and onPageFinished are open; the other hooks are final and empty, so the
     * listener's calls to them have no effect.
     */
    protected open fun onLoadError() {}
    protected fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

    protected open fun onPageFinished(view: WebView, url: String) {}
    protected fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {}
    protected fun onHideCustomView() {}


    /**
     * 一个极简的View缓存，主要缓存已经findViewById过的View，如果要手写，需要先判断缓存里有没有，有就直接返回，没有再findViewById， findViewById后需要放进缓存
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Looks up through the fragment's current view, so before onCreateView or once the view is
     * gone it returns null and caches nothing.
     */
    override fun findCachedView(viewId: Int): View? {
        var cacheView: View? = viewCache[viewId]
        if (cacheView == null) {
            cacheView = view?.findViewById(viewId)
            if (cacheView != null) {
                viewCache[viewId] = cacheView
            }
        }
        return cacheView
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The fragment can outlive its view, so its WebView is destroyed and the cache is emptied here.
     * Otherwise a recreated view would be served references to the old one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (findCachedView(ViewIds.plus_content_view) as CustomWebView?)?.destroy()
        // Runs after the destroy call, so the WebView is still reached through its cached
        // reference before the map is emptied.
        clearViewCache()
    }
}
