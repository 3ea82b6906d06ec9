/*
 * Nests the outbound data that AngConfigManager fills from a share link and that MmkvManager
 * stores as Gson JSON. settings carries vnext for VMess, or servers for Shadowsocks and Trojan,
 * and streamSettings carries the transport and TLS options.
 */
package com.ralvovio.connect.free

/** The outbound part of a v2ray config, as read from an imported share link. */
class V2rayConfig {
    class OutboundBean(
        var settings: OutSettingsBean? = null,
        var streamSettings: StreamSettingsBean? = null,
    ) {
        class OutSettingsBean(
            var vnext: List<VnextBean>? = null,
            var servers: List<ServersBean>? = null,
        ) {
            class VnextBean(
                var address: String = "",
                var port: Int = 0,
                var users: List<UsersBean> = emptyList(),
            ) {
                /**
                 * alterId is nullable, unlike the other fields, though AngConfigManager stores 0
                 * when the link has no numeric aid.
                 */
                class UsersBean(
                    var id: String = "",
                    var alterId: Int? = null,
                    var security: String = "auto",
                )
            }

            class ServersBean(
                var address: String = "",
                var port: Int = 0,
                var password: String = "",
                var method: String = "",
            )
        }

        /**
         * network selects which of tcpSettings or wsSettings applies. AngConfigManager fills only
         * wsSettings, and only when network is "ws".
         */
        class StreamSettingsBean(
            var network: String = "tcp",
            var security: String = "",
            var tcpSettings: Any? = null,
            var wsSettings: WsSettingsBean? = null,
            var tlsSettings: TlsSettingsBean? = null,
        ) {
            class WsSettingsBean(var path: String = "/", var headers: HeadersBean? = null) {
                class HeadersBean(var host: String = "")
            }

            class TlsSettingsBean(var allowInsecure: Boolean = false, var serverName: String = "")
        }
    }
}
