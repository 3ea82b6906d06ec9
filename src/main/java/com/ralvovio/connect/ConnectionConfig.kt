package com.ralvovio.connect

import android.app.PendingIntent
import android.graphics.Bitmap

/** What the application supplies for the VPN notification. */
interface ConnectionConfig {
    fun getContentIntent(): PendingIntent?

    fun getLargeIcon(): Bitmap?

    fun getSmallIcon(): Int
}
