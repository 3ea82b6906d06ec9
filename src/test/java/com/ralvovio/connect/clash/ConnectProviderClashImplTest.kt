package com.ralvovio.connect.clash

import android.util.Base64
import org.robolectric.RuntimeEnvironment
import com.ralvovio.connect.ConnectRequest
import com.ralvovio.connect.Line
import com.ralvovio.connect.LineDatabase
import com.ralvovio.connect.VpnManager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
    fun loginlessShareLinksBecomeFreeLines() {
        val vmess = """{"ps":"Free VM","add":"127.0.0.1","port":"${proxy.localPort}","id":"u-1","aid":"0","scy":"auto","net":"ws","host":"h","path":"/ws","tls":""}"""
        val links = "ss://" + b64("aes-256-gcm:pw") + "@127.0.0.1:${proxy.localPort}#Free%20SS\n" + "vmess://" + b64(vmess)
        body = b64(links)

        val lines = VpnManager.queryLines(null, ConnectRequest.create(11, url)).toBlocking().single()!!

        // The bundled clash.yaml only adds the placeholder Pluto.Test, which is dropped.
        assertEquals(listOf("Auto", "Fallback", "Free SS", "Free VM"), lines.map { it.name })
        assertEquals(listOf(11, 13), lines.drop(2).map { it.type })
        assertTrue(VpnManager.pingLine(lines[3])!!.toBlocking().single() >= 0)
    }

    private fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)
}
