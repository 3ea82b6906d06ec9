package com.ralvovio.connect.free

/** One imported server: its kind, its name (remarks), its subscription and its outbound. */
class ServerConfig(
    var configType: EConfigType = EConfigType.CUSTOM,
    var remarks: String = "",
    var subscriptionId: String = "",
    var outboundBean: V2rayConfig.OutboundBean? = null,
)
