/*
 * Turns a text of share links into stored server configs. importBatchConfig splits the text into
 * trimmed, non-empty lines, and parse sends each one by its scheme prefix to a parser. Each parser
 * builds a ServerConfig with a V2rayConfig outbound, which is then written to MmkvManager under a
 * new guid. A line with an unknown scheme, or one whose parser throws, is skipped without stopping
 * the batch.
 */
package com.ralvovio.connect.free

import android.net.Uri
import com.google.gson.JsonParser
import com.ralvovio.connect.free.V2rayConfig.OutboundBean
import com.ralvovio.connect.free.V2rayConfig.OutboundBean.OutSettingsBean
import com.ralvovio.connect.free.V2rayConfig.OutboundBean.StreamSettingsBean
import java.util.UUID

/** Imports share links (vmess://, ss://, trojan://) into MmkvManager. */
object AngConfigManager {

    /** Imports every link of the text, one a line, under subid; returns how many were stored. */
    fun importBatchConfig(servers: String?, subid: String): Int {
        var count = 0
        servers.orEmpty().lines().map { it.trim() }.filter { it.isNotEmpty() }.forEach { link ->
            val config = runCatching { parse(link) }.getOrNull() ?: return@forEach
            config.subscriptionId = subid
            // The guid starts with the stored server count padded to six digits, for example
            // 000012-<uuid> when 12 servers exist. Because of this, the sorted keys of
            // decodeServerList keep import order.
            val guid = "%06d-%s".format(MmkvManager.decodeServerList().size, UUID.randomUUID())
            MmkvManager.encodeServerConfig(guid, config)
            count++
        }
        return count
    }

    private fun parse(link: String): ServerConfig? = when {
        link.startsWith("vmess://") -> parseVmess(link.removePrefix("vmess://"))
        link.startsWith("ss://") -> parseShadowsocks(link)
        link.startsWith("trojan://") -> parseTrojan(link)
        else -> null
    }

    // vmess:// + base64 JSON {ps, add, port, id, aid, scy, net, host, path, tls, sni}
    private fun parseVmess(payload: String): ServerConfig {
        // Utils.decode returns text that is not base64 unchanged, so a raw JSON payload also
        // parses.
        val json = JsonParser.parseString(Utils.decode(payload)).asJsonObject
        // A missing or JSON-null field reads as an empty string, which the ifEmpty defaults below
        // then replace.
        fun str(key: String) = json.get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val user = OutSettingsBean.VnextBean.UsersBean(
            id = str("id"),
            alterId = str("aid").toIntOrNull() ?: 0,
            security = str("scy").ifEmpty { "auto" },
        )
        // The port has no default, so a missing or non-numeric port throws and the link is dropped
        // by importBatchConfig.
        val node = OutSettingsBean.VnextBean(str("add"), str("port").toInt(), listOf(user))
        val stream = StreamSettingsBean(network = str("net").ifEmpty { "tcp" }, security = str("tls"))
        if (stream.network == "ws") {
            stream.wsSettings = StreamSettingsBean.WsSettingsBean(
                str("path").ifEmpty { "/" },
                StreamSettingsBean.WsSettingsBean.HeadersBean(str("host")),
            )
        }
        if (stream.security == "tls") {
            // The TLS server name falls back to the host header when sni is empty.
            stream.tlsSettings = StreamSettingsBean.TlsSettingsBean(false, str("sni").ifEmpty { str("host") })
        }
        return ServerConfig(EConfigType.VMESS, str("ps"), "", OutboundBean(OutSettingsBean(vnext = listOf(node)), stream))
    }

    // SIP002 ss://base64(method:password)@host:port#name, or legacy ss://base64(method:password@host:port)#name
    private fun parseShadowsocks(link: String): ServerConfig {
        val name = Uri.decode(link.substringAfter('#', ""))
        var body = link.removePrefix("ss://").substringBefore('#').substringBefore('?')
        // A body with no '@' is the legacy form, where the whole body is base64. Decoding it first
        // gives method:password@host:port, which the steps below split like the SIP002 form.
        if (!body.contains('@')) body = Utils.decode(body)
        // A userInfo that contains ':' is percent-encoded plain text; otherwise it is base64 of
        // method:password.
        val userInfo = body.substringBeforeLast('@').let { if (it.contains(':')) Uri.decode(it) else Utils.decode(it) }
        val hostPort = body.substringAfterLast('@').trimEnd('/')
        // Splitting at the last ':' and stripping the brackets handles IPv6 hosts. For example,
        // [::1]:8388 gives address ::1 and port 8388.
        val server = OutSettingsBean.ServersBean(
            address = hostPort.substringBeforeLast(':').removePrefix("[").removeSuffix("]"),
            port = hostPort.substringAfterLast(':').toInt(),
            password = userInfo.substringAfter(':'),
            method = userInfo.substringBefore(':'),
        )
        return ServerConfig(EConfigType.SHADOWSOCKS, name, "", OutboundBean(OutSettingsBean(servers = listOf(server))))
    }

    // trojan://password@host:port?sni=..#name
    private fun parseTrojan(link: String): ServerConfig {
        val uri = Uri.parse(link)
        // uri.port is -1 when the link carries no port. The password is the percent-decoded user
        // info, and the method stays empty.
        val server = OutSettingsBean.ServersBean(uri.host.orEmpty(), uri.port, Uri.decode(uri.encodedUserInfo.orEmpty()), "")
        val stream = StreamSettingsBean(network = "tcp", security = "tls")
        stream.tlsSettings = StreamSettingsBean.TlsSettingsBean(
            uri.getQueryParameter("allowInsecure") == "1",
            uri.getQueryParameter("sni").orEmpty(),
        )
        return ServerConfig(EConfigType.TROJAN, uri.fragment.orEmpty(), "", OutboundBean(OutSettingsBean(servers = listOf(server)), stream))
    }
}
