// Stand-in for the Clash VPN core (a device-level host that is not rebuilt here): its line models.
package com.github.kr328.clash.model

/** One proxy of the loaded profile, as the core lists it. */
open class ClashLine {
    var name: String = ""
    var type: String = ""
    var server: String = ""
    var port: Int = 0
}

/** A Shadowsocks (or trojan) proxy. */
open class ClashLineSS : ClashLine() {
    var password: String = ""
    var cipher: String = ""
}

/** A VMess proxy. */
open class ClashLineV2 : ClashLine() {
    var uuid: String = ""
    var alterId: Int = 0
    var cipher: String = ""
    var network: String? = null
    var ws: WsOpts? = null
    var tls: Boolean = false
    var skipCert: Boolean = false
    var servername: String = ""
}

/** A trojan proxy. */
open class ClashLineTrojan : ClashLine() {
    var password: String = ""
    var sni: String = ""
    var skipCert: Boolean = false
}

class WsOpts {
    var path: String = "/"
    var headers: Header? = null
}

class Header {
    var host: String = ""
}
