// Stand-in for the Clash VPN core (a device-level host that is not rebuilt here): Gson writers of
// its line models as Clash proxy entries, with Clash's key names.
package com.github.kr328.clash.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

private fun base(line: ClashLine) = JsonObject().apply {
    addProperty("name", line.name)
    addProperty("type", line.type)
    addProperty("server", line.server)
    addProperty("port", line.port)
}

class ClashLineSSAdapter : JsonSerializer<ClashLineSS> {
    override fun serialize(src: ClashLineSS, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        base(src).apply {
            if (src.type != "trojan") addProperty("cipher", src.cipher)
            addProperty("password", src.password)
        }
}

class ClashLineTrojanAdapter : JsonSerializer<ClashLineTrojan> {
    override fun serialize(src: ClashLineTrojan, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        base(src).apply {
            addProperty("password", src.password)
            if (src.sni.isNotEmpty()) addProperty("sni", src.sni)
            addProperty("skip-cert-verify", src.skipCert)
        }
}

class ClashLineV2Adapter : JsonSerializer<ClashLineV2> {
    override fun serialize(src: ClashLineV2, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        base(src).apply {
            addProperty("uuid", src.uuid)
            addProperty("alterId", src.alterId)
            addProperty("cipher", src.cipher)
            src.network?.let { addProperty("network", it) }
            addProperty("tls", src.tls)
            addProperty("skip-cert-verify", src.skipCert)
            if (src.servername.isNotEmpty()) addProperty("servername", src.servername)
            src.ws?.let { ws ->
                add("ws-opts", JsonObject().apply {
                    addProperty("path", ws.path)
                    ws.headers?.let { h -> add("headers", JsonObject().apply { addProperty("Host", h.host) }) }
                })
            }
        }
}
