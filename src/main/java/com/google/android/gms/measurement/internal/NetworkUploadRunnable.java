/*
 * Performs one HTTP request on a worker thread and posts the outcome through a
 * NetworkResultRunnable scheduled via zzaB().OooOo0. The constructor checks appId, url and
 * callback. run opens the connection and adds any headers. When a body is present, it sends the
 * body, after conversion by Oooo0o0, labelled with Content-Encoding gzip. It then reads the status
 * code, the headers and the full response body. Any IOException is captured rather than rethrown.
 * The finally block releases the stream and connection before queuing the result, so the callback
 * side receives the code, error, body and headers on every path.
 */
package com.google.android.gms.measurement.internal;

import androidx.annotation.WorkerThread;

import com.google.android.gms.common.internal.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;

@WorkerThread
final class NetworkUploadRunnable
        implements Runnable {
    final zzez client;
    private final URL url;

    /**
     * Optional payload; when it is null, no output is written and setDoOutput is never called.
     */
    private final byte[] body;
    private final o00Ooo callback;
    private final String appId;
    /**
     * Optional request headers; each key and value is cast to String when added to the connection.
     */
    private final Map headers;

    public NetworkUploadRunnable(zzez client,
                                 String appId,
                                 URL url,
                                 byte[] body,
                                 Map headers,
                                 o00Ooo callback) {
        this.client = client;
        Preconditions.OooO0oO(appId);
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(callback);
        this.url = url;
        this.body = body;
        this.callback = callback;
        this.appId = appId;
        this.headers = headers;
    }

    @Override
    public final void run() {
        this.client.OooO0O0();

        HttpURLConnection urlConnection = null;
        OutputStream outputStream = null;
        // Stays 0 if no status was read, for example when opening the connection or writing the
        // body fails before getResponseCode.
        int responseCode = 0;
        IOException throwable = null;
        Map<String, List<String>> headerFields = null;
        byte[] result = null;
        try {
            URLConnection connection = this.url.openConnection();
            // Only HTTP connections are handled; any other URLConnection type becomes an
            // IOException and so takes the same failure path.
            if (connection instanceof HttpURLConnection) {
                urlConnection = (HttpURLConnection) connection;
                urlConnection.setDefaultUseCaches(false);
                this.client.OooO00o.OooOo0();
                // Connect timeout of 60000 ms and read timeout of 61000 ms.
                urlConnection.setConnectTimeout(60000);
                this.client.OooO00o.OooOo0();
                urlConnection.setReadTimeout(61000);
                // Redirects are not followed, so a 3xx status reaches the result handler as is.
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setDoInput(true);
                if (this.headers != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
                        urlConnection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
                    }
                }
                if (this.body != null) {
                    byte[] compressedBody = this.client.OooO0O0.Ooooo00().Oooo0o0(this.body);
                    zzer debugLogger = this.client.OooO00o.zzaA().OooOOo0();
                    int compressedSize = compressedBody.length;
                    debugLogger.OooO0O0("Uploading data. size", compressedSize);
                    urlConnection.setDoOutput(true);
                    urlConnection.addRequestProperty("Content-Encoding", "gzip");
                    // The declared length is the converted array's length, so the bytes written
                    // must be exactly that array.
                    urlConnection.setFixedLengthStreamingMode(compressedSize);
                    urlConnection.connect();
                    outputStream = urlConnection.getOutputStream();
                    outputStream.write(compressedBody);
                    // Closed and then nulled here so that finally does not close it again; if
                    // write throws, the reference is still set and finally closes it.
                    outputStream.close();
                    outputStream = null;
                }

                // Status and headers are read before the body, so they are kept even when
                // getInputStream then throws; for example, a 404 reply reaches the handler with
                // code 404, its headers, the IOException and a null body.
                responseCode = urlConnection.getResponseCode();
                headerFields = urlConnection.getHeaderFields();
                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                InputStream inputStream = urlConnection.getInputStream();
                try {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte
                    // body, for instance, can arrive as reads of 1024, 1024 and 452 bytes.
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        byteOutputStream.write(buffer, 0, bytesRead);
                    }

                    result = byteOutputStream.toByteArray();
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }

                // Disconnected and then nulled on success, so finally skips a second disconnect.
                urlConnection.disconnect();
                urlConnection = null;
            } else {
                throw new IOException("Failed to obtain HTTP connection");
            }

        } catch (IOException ioException) {
            throwable = ioException;
            // A failed upload reports no response body
            result = null;

        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ioException) {
                    this.client.OooO00o.zzaA().OooOOO0()
                            .OooO0OO("Error closing HTTP compressed POST connection output stream. appId", zzet.OooOo0(this.appId), ioException);
                }
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            // Runs last in finally, after cleanup, so the result is queued only once the stream
            // and connection are released; the final constructor argument is null.
            this.client.OooO00o.zzaB().OooOo0(
                    new NetworkResultRunnable(this.appId, this.callback, responseCode, throwable, result, headerFields, null));
        }
    }
}
