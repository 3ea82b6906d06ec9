package com.ralvovio.connect

/**
 * One subscription to fetch: its type (9 the Clash subscription, 10 + lt a loginless link), the
 * primary url, and the mirror urls fetched alongside it.
 */
class ConnectRequest private constructor(val type: Int, val url: String, val urls: List<String>?) {
    companion object {
        @JvmStatic
        fun create(type: Int, url: String?): ConnectRequest = ConnectRequest(type, url.orEmpty(), null)

        @JvmStatic
        fun createWithOtherUrls(type: Int, url: String?, otherUrls: List<String>): ConnectRequest =
            ConnectRequest(type, url.orEmpty(), otherUrls)

        @JvmStatic
        fun createWithSpare(type: Int, url: String?, spareUrl: String): ConnectRequest =
            ConnectRequest(type, url.orEmpty(), if (spareUrl.isNotEmpty()) listOf(spareUrl) else null)
    }
}
