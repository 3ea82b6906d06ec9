package com.ralvovio.connect

/** The last traffic sample of the core: up is written bytes, down is read bytes. */
class TrafficCounter : TrafficInfo {
    var upSpeed: Long = 0
    var downSpeed: Long = 0
    var upTotal: Long = 0
    var downTotal: Long = 0

    override fun getReadByteTotal(): Long = downTotal

    override fun getWriteByteTotal(): Long = upTotal

    override fun getDownload(): Long = downSpeed

    override fun getUpload(): Long = upSpeed
}
