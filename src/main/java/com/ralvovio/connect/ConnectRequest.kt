package com.ralvovio.connect

/**
 * One subscription to fetch: the primary url and the mirror urls fetched alongside it. The
 * factories' type (9 the Clash subscription, 10 + lt a loginless link) is the callers' own.
 */
class ConnectRequest private constructor(val url: String, val urls: List<String>?) {
    companion object {
        @JvmStatic
        fun create(type: Int, url: String?): ConnectRequest = ConnectRequest(url.orEmpty(), null)

        @JvmStatic
        fun createWithOtherUrls(type: Int, url: String?, otherUrls: List<String>): ConnectRequest =
            ConnectRequest(url.orEmpty(), otherUrls)

        @JvmStatic
        fun createWithSpare(type: Int, url: String?, spareUrl: String): ConnectRequest =
            ConnectRequest(url.orEmpty(), if (spareUrl.isNotEmpty()) listOf(spareUrl) else null)
    }
}
