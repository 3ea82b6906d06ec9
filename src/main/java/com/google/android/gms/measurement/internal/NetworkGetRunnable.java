/*
 * Sends one HTTP request with the default GET method for an app id and reports the result to the
 * zzgb callback. run opens the connection, reads the status and headers, buffers the whole body in
 * memory in reads of 1024 bytes, disconnects, and passes everything to OooO0O0. OooO0O0 does not
 * call the callback directly. It posts a lambda through zzaB().OooOo0, and the lambda calls the
 * callback's OooO00o.OooO0OO. Each of the three exits from run calls OooO0O0 once.
 */
package com.google.android.gms.measurement.internal;

import androidx.annotation.WorkerThread;

import com.google.android.gms.common.internal.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

@WorkerThread
final class NetworkGetRunnable implements Runnable {
    private final zzgb OooOO0o;
    final zzio OooOO0O;
    private final String OooOO0;
    private final URL OooO;

    public NetworkGetRunnable(zzio owner2, String appId2, URL url2, byte[] bArr, Map map, zzgb callback2) {
        this.OooOO0O = owner2;
        Preconditions.OooO0oO(appId2);
        Preconditions.OooOO0O(url2);
        Preconditions.OooOO0O(callback2);
        this.OooO = url2;
        this.OooOO0o = callback2;
        this.OooOO0 = appId2;
    }

    /**
     * The lambda captures the app id together with the status, exception, body and headers, so the
     * callback receives all five values.
     */
    private final void OooO0O0(int status, Exception exception, byte[] responseBytes, Map<String, List<String>> headers) {
        this.OooOO0O.OooO00o.zzaB().OooOo0(() -> {
            this.OooOO0o.OooO00o.OooO0OO(this.OooOO0, status, exception, responseBytes, headers);
        });
    }

    public final void run() {
        this.OooOO0O.OooO0O0();
        HttpURLConnection httpConnection = null;
        // If the failure comes before getResponseCode returns, status stays 0 and headers stays
        // null, and those are the values the callback sees.
        int status = 0;
        Map<String, List<String>> headers = null;
        byte[] responseBytes;
        try {
            URLConnection urlConnection = this.OooO.openConnection();
            // A URL with a scheme other than HTTP gives a plain URLConnection, which is turned
            // into an IOException so that it follows the failure path.
            if (!(urlConnection instanceof HttpURLConnection)) {
                throw new IOException("Failed to obtain HTTP connection");
            }
            httpConnection = (HttpURLConnection) urlConnection;
            httpConnection.setDefaultUseCaches(false);
            this.OooOO0O.OooO00o.OooOo0();
            // The connect timeout is 60000 ms and the read timeout 61000 ms; the OooOo0() calls
            // just before them have their results discarded.
            httpConnection.setConnectTimeout(60000);
            this.OooOO0O.OooO00o.OooOo0();
            httpConnection.setReadTimeout(61000);
            // Redirects are not followed, so a 3xx status and its headers reach the callback as
            // they came back.
            httpConnection.setInstanceFollowRedirects(false);
            httpConnection.setDoInput(true);
            status = httpConnection.getResponseCode();
            headers = httpConnection.getHeaderFields();
            InputStream inputStream = null;
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // HttpURLConnection.getInputStream throws IOException on an error status such as
                // 404, so that case is reported with the status and headers set but no body.
                inputStream = httpConnection.getInputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    // read returns -1 at the end of the stream; the <= 0 test also ends the loop
                    // on a return of 0.
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                responseBytes = outputStream.toByteArray();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            // An I/O failure is reported with its exception and a null body and is not rethrown.
            OooO0O0(status, e, null, headers);
            return;
        } catch (Throwable th) {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            OooO0O0(status, null, null, headers);
            // Any other throwable is reported with a null exception and a null body, then rethrown
            // to the executor.
            throw th;
        }
        httpConnection.disconnect();
        OooO0O0(status, null, responseBytes, headers);
    }
}
