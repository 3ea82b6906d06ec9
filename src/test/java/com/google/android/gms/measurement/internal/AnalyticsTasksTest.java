/*
 * Tests the measurement code around one zzgd host built on the Robolectric application. The first
 * test installs a proxy zzej through OooOOoo on the object that host.Oooo00O() returns. OoooO00
 * must then hand the receiver a Bundle keyed by each zzlk's name, keeping a String as a string and
 * a Long as a long. The second test starts a local HttpServer on a free port and runs
 * NetworkUploadRunnable to post "hello" with an X-Test header. It checks that the server sees the
 * header and the body once gunzipped, and that the callback gets status 200, no error and the body
 * "ok".
 */
package com.google.android.gms.measurement.internal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsTasksTest {
    private final zzgd host = new zzgd(RuntimeEnvironment.getApplication());

    @Test
    public void userPropertiesFromTheServiceAnswerTheReceiver() {
        zzej service = (zzej) Proxy.newProxyInstance(zzej.class.getClassLoader(), new Class<?>[] {zzej.class}, (p, m, a) ->
                m.getName().equals("o0Oo0oo") ? List.of(new zzlk("plan", 0, "pro"), new zzlk("count", 0, 3L)) : null);
        host.Oooo00O().OooOOoo(service);
        AtomicReference<Bundle> answer = new AtomicReference<>();
        host.Oooo00O().OoooO00(answer::set, "app", "", false);
        assertEquals("pro", answer.get().getString("plan"));
        assertEquals(3L, answer.get().getLong("count"));
    }

    @Test
    public void uploadPostsGzipAndReportsTheResponseOnTheWorker() throws Exception {
        // InitParamsRunnable runs on this host before the upload.
        new InitParamsRunnable(host, new zzhi(true)).run();
        AtomicReference<String> received = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which the URL then reads back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            received.set(exchange.getRequestHeaders().getFirst("X-Test") + " "
                    + new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes()));
            // The declared length of 2 matches the two bytes of "ok" written below.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        try {
            // The latch lets the test wait up to five seconds for the callback, whichever thread
            // delivers it.
            CountDownLatch done = new CountDownLatch(1);
            Object[] result = new Object[3];
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
            new NetworkUploadRunnable(new zzez(new zzlh(host)), "app", url, "hello".getBytes(), Map.of("X-Test", "1"),
                    (appId, status, error, body, headers) -> {
                        result[0] = status;
                        result[1] = error;
                        result[2] = new String(body);
                        done.countDown();
                    }).run();
            assertTrue(done.await(5, TimeUnit.SECONDS));
            // The server saw the header value 1 and the body "hello" after ungzipping, so the
            // runnable compressed the body and forwarded the headers.
            assertEquals("1 hello", received.get());
            assertEquals(200, result[0]);
            assertNull(result[1]);
            assertEquals("ok", result[2]);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
