/*
 * Builds the list of connection lines for this screen and hands it to the base view model's
 * request flow. list() makes up to two subscription requests and passes both to
 * VpnManager.queryLines: one from the stored subscription link, and one from the first usable
 * loginless link in the remote configuration. A request for a link on a configured host also
 * carries the same address rewritten onto every other host in RemoteConfig.hostList, built by
 * otherHostUrls. AppStore and RemoteConfig are read each time list() runs, so their state at that
 * moment decides what is queried.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import com.ralvovio.connect.ConnectRequest
import com.ralvovio.connect.Line
import com.ralvovio.connect.VpnManager
import com.ralvovio.demo.AppStore
import com.ralvovio.presentation.remote.RemoteConfig
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource
import java.net.URL
import rx.Observable

class LineListViewModel(application: Application) :
    BaseViewModel<List<Line?>?, Resource<out List<Line?>?>?>(application) {

    /**
     * Either request built below may be null when its source has no usable link. With cacheable
     * false, the query observable goes straight to request().
     */
    fun list(cacheable: Boolean = true) {
        val subClash = subClash()
        val subFree = subFree()
        val lines = VpnManager.queryLines(subClash, subFree)
        // A lambda, so VpnManager.getLines() is read only on the cacheable path. A null or empty
        // cache is turned into an error so that onErrorResumeNext can switch to the query.
        val cache = {
            val cached = VpnManager.getLines()
            if (cached != null && cached.isNotEmpty()) {
                Observable.just<List<Line>?>(cached)
            } else {
                Observable.error<List<Line>?>(NullPointerException("none"))
            }
        }
        // Whether the cache holds lines or fails, the fresh query is what gets requested
        request(
            if (cacheable) cache().onErrorResumeNext { _: Throwable -> lines }.flatMap { _ -> lines } else lines
        )
    }

    /**
     * Returns null when the store reports no usable subscription or its clash link is null or
     * empty. Otherwise it returns a type 9 request on that link, with mirrors on the other hosts.
     */
    private fun subClash(): ConnectRequest? {
        if (!AppStore.getInstance().isSubAvailable()) {
            return null
        }
        val sub = AppStore.getInstance().getSubLink()
        val subClash = sub?.clash
        if (!subClash.isNullOrEmpty()) {
            return ConnectRequest.createWithOtherUrls(
                9,
                subClash,
                otherHostUrls(subClash)
            )
        }
        return null
    }

    private fun sub(): ArrayList<ConnectRequest> {
        val sub = AppStore.getInstance().getSubLink()
        val requests = ArrayList<ConnectRequest>()
        if (!sub?.clash.isNullOrEmpty()) {
            val url = sub?.clash
            val spareUrl = spareHostUrl(url)
            requests.add(
                ConnectRequest.createWithSpare(
                    9,
                    sub?.clash,
                    spareUrl
                )
            )
        }
        return requests
    }

    /**
     * Only the first recognised loginless link is used. For example, links with lt=4 and then lt=2
     * give the type 12 request built from the lt=2 link. Returns null when loginless mode is off
     * or no link matches.
     */
    private fun subFree(): ConnectRequest? {
        if (RemoteConfig.isLoginlessEnabled()) {
            val subs = loginlessSubWithOtherUrls()
            if (subs.isNotEmpty()) {
                return subs[0]
            }
        }
        return null
    }

    /**
     * Links whose lt parameter is missing or not 1, 2, 3, 5 or 6 are skipped. Each accepted link
     * gets a type 10 higher than its lt value, e.g. lt=5 gives 15. A null loginlessLinks gives an
     * empty list.
     */
    private fun loginlessSubWithOtherUrls(): List<ConnectRequest> {
        val requests = ArrayList<ConnectRequest>()
        val urls = RemoteConfig.loginlessLinks
        urls?.forEach { link ->
            val uri = Uri.parse(link)
            when (uri.getQueryParameter("lt")) {
                "1" -> {
                    requests.add(genSub(link, 11))
                }
                "2" -> {
                    requests.add(genSub(link, 12))
                }
                "3" -> {
                    requests.add(genSub(link, 13))
                }
                "5" -> {
                    requests.add(genSub(link, 15))
                }
                "6" -> {
                    requests.add(genSub(link, 16))
                }
            }
        }
        return requests
    }

    /**
     * A link starting with / is a path on the main host, so it is prefixed with
     * RemoteConfig.getHostUrl() and mirrored on the other hosts. An absolute link is used as it
     * is, with no mirrors.
     */
    private fun genSub(link: String, type: Int): ConnectRequest {
        return if (link.startsWith("/")) {
            val url = RemoteConfig.getHostUrl() + link
            ConnectRequest.createWithOtherUrls(type, url, otherHostUrls(url))
        } else {
            ConnectRequest.createWithOtherUrls(type, link, ArrayList())
        }
    }

    private fun loginlessSub()
            : ArrayList<ConnectRequest> {
        val sub = ArrayList<ConnectRequest>()
        val urls = RemoteConfig.loginlessLinks
        urls?.forEach { link ->
            val uri = Uri.parse(link)
            when (uri.getQueryParameter("lt")) {
                "1" -> {
                    sub.add(
                        ConnectRequest.create(
                            11,
                            if (link.startsWith("/")) RemoteConfig.getHostUrl() + link else link
                        )
                    )
                }
                "2" -> {
                    sub.add(
                        ConnectRequest.create(
                            12,
                            if (link.startsWith("/")) RemoteConfig.getHostUrl() + link else link
                        )
                    )
                }
                "3" -> {
                    sub.add(
                        ConnectRequest.create(
                            13,
                            if (link.startsWith("/")) RemoteConfig.getHostUrl() + link else link
                        )
                    )
                }
                "5" -> {
                    sub.add(
                        ConnectRequest.create(
                            15,
                            if (link.startsWith("/")) RemoteConfig.getHostUrl() + link else link
                        )
                    )
                }
                "6" -> {
                    sub.add(
                        ConnectRequest.create(
                            16,
                            if (link.startsWith("/")) RemoteConfig.getHostUrl() + link else link
                        )
                    )
                }
            }
        }
        return sub
    }

    private fun spareHostUrl(url: String?): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        val targetUrl = URL(url)
        val host = RemoteConfig.getHostUrl().replace("https://", "").replace("http://", "")
        if (targetUrl.host != host) {
            return url!!.replace(targetUrl.host, host)
        }
        return ""
    }

    // Builds the same address on every other configured host
    private fun otherHostUrls(url: String?): List<String> {
        // Null or empty input returns early, because URL parsing further down would throw on it.
        if (TextUtils.isEmpty(url)) {
            return ArrayList()
        }
        var target = url
        // The matched segment is removed from the address, so a path like /v2b/abc/sub becomes
        // /sub. String.replace removes every occurrence of that text.
        val v2bPathRegex = "/v2b/[^/]+".toRegex()
        if (v2bPathRegex.containsMatchIn(url!!)) {
            val findResult = v2bPathRegex.find(url, 0)
            val value = findResult?.value ?: ""
            target = url.replace(value, "")
        }
        val sspPathRegex = "/ssp/[^/]+".toRegex()
        if (sspPathRegex.containsMatchIn(url)) {
            val findResult = sspPathRegex.find(url, 0)
            val value = findResult?.value ?: ""
            target = url.replace(value, "")
        }
        val urls = ArrayList<String>()
        // A malformed address throws MalformedURLException out of this method, and so out of
        // list().
        val targetUrl = URL(target)
        val list = RemoteConfig.hostList
        val size = list?.size ?: 0
        val hosts = ArrayList<String>(size)
        // Scheme prefixes are removed so that entries have the same form as URL.authority. A null
        // hostList gives a size of 0 and no mirrors.
        for (index in 0 until size) {
            val host = list?.get(index) ?: ""
            hosts.add(host.replace("https://", "").replace("http://", ""))
        }
        for (host in hosts) {
            // The url's own host is left out, so each entry points at a different host. Host list
            // entries may carry a port, so they are compared with the url's host and port.
            if (targetUrl.authority != host) {
                // Only the authority is swapped; scheme, path and query stay the same. For
                // example, authority a:8443 and host b give the same address on b.
                urls.add(target?.replace(targetUrl.authority, host) ?: "")
            }
        }
        return urls
    }
}
