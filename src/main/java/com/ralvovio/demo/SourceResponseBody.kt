/*
 * Wraps an already-open buffered source as an OkHttp response body, reporting the supplied content
 * type and byte length.
 */
package com.ralvovio.demo

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okio.BufferedSource

class SourceResponseBody(
        private val contentTypeText: String?,
        private val byteLength: Long,
        private val bodySource: BufferedSource
) : ResponseBody() {

    /**
     * A missing or unparseable type string yields null rather than throwing.
     */
    override fun contentType(): MediaType? = contentTypeText?.toMediaTypeOrNull()

    override fun contentLength(): Long = byteLength

    override fun source(): BufferedSource = bodySource
}
