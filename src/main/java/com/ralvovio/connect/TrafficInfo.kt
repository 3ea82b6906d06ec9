package com.ralvovio.connect

/** Traffic counters for the notification: totals in bytes, speeds in bytes per second. */
interface TrafficInfo {
    fun getReadByteTotal(): Long

    fun getWriteByteTotal(): Long

    fun getDownload(): Long

    fun getUpload(): Long
}
