package com.ralvovio.connect.clash

import android.os.Looper
import android.util.Base64
import androidx.activity.ComponentActivity
import org.robolectric.RuntimeEnvironment
import com.ralvovio.connect.ConnectRequest
import com.ralvovio.connect.Line
import com.ralvovio.connect.LineDatabase
import com.ralvovio.connect.VpnManager
import com.ralvovio.demo.KeyCodec
import com.ralvovio.demo.PrefStore
import com.ralvovio.demo.StringCipher
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.LineListViewModel
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ConnectProviderClashImplTest {
    private val loopback = InetAddress.getByName("127.0.0.1")
    private lateinit var http: HttpServer
    private lateinit var proxy: ServerSocket
    private var body = ""

    @Before
    fun setUp() {
        proxy = ServerSocket(0, 50, loopback)
        http = HttpServer.create(InetSocketAddress(loopback, 0), 0).apply {
            createContext("/sub") { ex ->
                val bytes = body.toByteArray()
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            start()
        }
        val connector = ConnectProviderClashImpl()
        VpnManager.setConnector(connector)
        connector.bind2(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        http.stop(0)
        proxy.close()
    }

    private val url get() = "http://127.0.0.1:${http.address.port}/sub"

    private fun closedPort(): Int = ServerSocket(0, 1, loopback).use { it.localPort }

    private fun storedLines(): List<Line> = Executors.newSingleThreadExecutor().submit<List<Line>> {
        LineDatabase.get(RuntimeEnvironment.getApplication()).getLineDao().getAll()
    }.get()

    @Test
    fun subscriptionBecomesStoredLinesWithLatencies() {
        body = """
            proxies:
              - {name: Tokyo, type: ss, server: 127.0.0.1, port: ${proxy.localPort}, cipher: aes-256-gcm, password: a}
              - {name: Gone, type: vmess, server: 127.0.0.1, port: ${closedPort()}, uuid: u, alterId: 0, cipher: auto}
            proxy-groups:
              - {name: Proxy, type: select, proxies: [Tokyo, Gone]}
            rules:
              - MATCH,Proxy
        """.trimIndent()

        val lines = VpnManager.queryLines(ConnectRequest.create(9, url), null).toBlocking().single()!!

        assertEquals(listOf("Auto", "Fallback", "Tokyo", "Gone"), lines.map { it.name })
        assertEquals(listOf(0, 0, 1, 3), lines.map { it.type })
        assertEquals(listOf("Auto", "Fallback", "Tokyo", "Gone"), storedLines().map { it.name })
        assertTrue(VpnManager.pingLine(lines[2])!!.toBlocking().single() >= 0)
        val failed = runCatching { VpnManager.pingLine(lines[3])!!.toBlocking().single() }
        assertTrue(failed.isFailure)
    }

    @Test
    fun loginlessLinksOfTheServerConfigBecomeFreeLines() {
        val vmess = """{"ps":"Free VM","add":"127.0.0.1","port":"${proxy.localPort}","id":"u-1","aid":"0","scy":"auto","net":"ws","host":"h","path":"/ws","tls":""}"""
        val links = "ss://" + b64("aes-256-gcm:pw") + "@127.0.0.1:${proxy.localPort}#Free%20SS\n" + "vmess://" + b64(vmess)
        body = b64(links)
        // The server config as RemoteConfig stores it: loginless on, one relative link of type lt=1.
        val host = "http://127.0.0.1:${http.address.port}"
        PrefStore("_remote_config").apply {
            putInt(KeyCodec.encode("loginless"), 1)
            putString(KeyCodec.encode("loginlessLink"), StringCipher.encode("/sub?lt=1"))
            putString(KeyCodec.encode("_h"), StringCipher.encode(host))
            // The host list names the same host, so no mirror url is added (hosts compare without port).
            putString(KeyCodec.encode("_hl"), StringCipher.encode("http://127.0.0.1"))
        }
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val model = LineListViewModel(RuntimeEnvironment.getApplication())
        var result: Resource<*>? = null
        model.observerData(owner) { result = it }

        model.list(false)
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result != null) break
            Thread.sleep(50)
        }

        @Suppress("UNCHECKED_CAST")
        val lines = (result as Resource.Success<*>).data as List<Line>
        // The bundled clash.yaml only adds the placeholder Pluto.Test, which is dropped.
        assertEquals(listOf("Auto", "Fallback", "Free SS", "Free VM"), lines.map { it.name })
        assertEquals(listOf(11, 13), lines.drop(2).map { it.type })
        assertTrue(VpnManager.pingLine(lines[3])!!.toBlocking().single() >= 0)
    }

    private fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)
}
