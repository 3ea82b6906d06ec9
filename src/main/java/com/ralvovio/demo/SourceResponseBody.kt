package com.ralvovio.demo

import com.ralvovio.demo.MediaType.Companion.toMediaTypeOrNull

class SourceResponseBody(
        private val contentTypeText: String?,
        private val byteLength: Long,
        private val bodySource: BufferedSource
) : ResponseBody() {

    /**
     * Null text yields null without parsing.
     */
    override fun contentType(): MediaType? = contentTypeText?.let { it.toMediaTypeOrNull() }

    override fun contentLength(): Long = byteLength

    /**
     * Every call returns the same source instance.
     */
    override fun source(): BufferedSource = bodySource
}
