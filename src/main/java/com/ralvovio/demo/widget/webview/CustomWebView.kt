/*
 * Wraps WebView so that its WebViewClient and WebChromeClient callbacks reach one LoadingListener.
 * JavaScript and DOM storage are turned on in init, before any page loads. A page start fires
 * onPageStarted and then onPageLoading. Main-frame errors and refused certificates both reach
 * onReceivedError, and each progress report of 100 or more also fires onProgressHidden. reload
 * tells the listener before the reload starts.
 */
package com.ralvovio.demo.widget.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.AttributeSet
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/** The app's web view: reports page loading, progress and errors to one listener. */
@SuppressLint("SetJavaScriptEnabled")
class CustomWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Every callback has an empty body, so a caller overrides only the events it needs.
     */
    open class LoadingListener {
        open fun onReceivedError(errorCode: Int) {}
        open fun onProgressChanged(newProgress: Int) {}
        open fun onLoadRequested() {}
        open fun onProgressHidden() {}
        open fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}
        open fun onPageLoading() {}
        open fun onPageFinished(view: WebView, url: String) {}
        open fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {}
        open fun onHideCustomView() {}
    }

    /**
     * The default listener ignores everything, so events before setOnLoadingListener are dropped.
     */
    private var listener = LoadingListener()
    private var safeSslError = false

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                listener.onPageStarted(view, url, favicon)
                listener.onPageLoading()
            }

            override fun onPageFinished(view: WebView, url: String) {
                listener.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Failures of subresources such as images or scripts are ignored; only the main
                // document's error reaches the listener.
                if (request.isForMainFrame) listener.onReceivedError(error.errorCode)
            }

            /** With safe SSL errors on, a page whose certificate fails is not loaded. */
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                if (safeSslError) {
                    handler.cancel()
                    // The refusal is reported through the same callback as load errors, with
                    // WebViewClient's SSL handshake code.
                    listener.onReceivedError(ERROR_FAILED_SSL_HANDSHAKE)
                } else {
                    handler.proceed()
                }
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                listener.onProgressChanged(newProgress)
                if (newProgress >= 100) listener.onProgressHidden()
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                listener.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                listener.onHideCustomView()
            }
        }
    }

    /**
     * Read on each certificate error, so a change affects the next failing load.
     */
    fun setOnSafeSslError(safe: Boolean) {
        safeSslError = safe
    }

    fun bindActivity(activity: Activity) {
    }

    fun bindActivity(fragment: Fragment) {
    }

    /**
     * Replaces the previous listener, so only one listener receives events.
     */
    fun setOnLoadingListener(listener: LoadingListener) {
        this.listener = listener
    }

    override fun reload() {
        // The listener hears of the reload before WebView starts it.
        listener.onLoadRequested()
        super.reload()
    }
}
