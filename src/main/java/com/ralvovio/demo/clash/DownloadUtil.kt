/*
 * Streams an HTTP response body into a local file and reports the outcome through an RxJava 1
 * Observable. Each subscription builds a request, queues it on the shared client, and turns the
 * callbacks into one path plus completion or a single error. getNameFromUrl separately takes the
 * last path segment of a URL.
 */
package com.ralvovio.demo.clash

import okhttp3.Call
import okhttp3.Callback
import rx.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object DownloadUtil {

    /**
     * One client, and so one connection pool and dispatcher, serves every download made through
     * this object.
     */
    private val okHttpClient = OkHttpClient()

    /**
     * Emits the absolute path of the saved file once and then completes, or emits one error (an
     * error status among them).
     * Nothing runs until the Observable is subscribed.
     */
    fun download(url: String, savePath: String): Observable<String> {
        return Observable.create { emitter ->
            val request = Request.Builder().url(url).build()
            val call = okHttpClient.newCall(request)
            // enqueue returns at once, and the callbacks run later on the client's worker threads,
            // so subscribers receive emissions there unless they switch threads.
            call.enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    emitter.onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    var inputStream: InputStream? = null
                    var fileOutputStream: FileOutputStream? = null
                    try {
                        // A missing body makes !! throw, and the catch below turns that into
                        // onError.
                        inputStream = response.body!!.byteStream()
                        // An error status (404, 500) is a failed download, not a file to save.
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                        var len = 0
                        val file = File(savePath)
                        val buf = ByteArray(2048)
                        // Opening the stream without append mode truncates any file already at
                        // savePath.
                        fileOutputStream = FileOutputStream(file)
                        // Each read reports how many bytes it filled, up to 2048, and only that
                        // many are written. A 5000-byte body goes out as 2048, 2048 and 904 before
                        // read returns -1.
                        while (inputStream.read(buf).also { len = it } != -1) {
                            fileOutputStream.write(buf, 0, len)
                        }
                        fileOutputStream.flush()
                        emitter.onNext(file.absolutePath)
                        emitter.onCompleted()
                    } catch (e: Exception) {
                        emitter.onError(e)
                    } finally {
                        inputStream?.let {
                            try {
                                it.close()
                            } catch (e: IOException) {
                            }
                        }
                        fileOutputStream?.let {
                            try {
                                it.close()
                            } catch (e: IOException) {
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Returns everything after the last slash, so "a/b/c.zip" gives "c.zip". A string with no
     * slash comes back whole because -1 + 1 is 0, and a trailing slash gives an empty name.
     */
    fun getNameFromUrl(url: String): String {
        return url.substring(url.lastIndexOf("/") + 1)
    }

}
