package com.ralvovio.connect.free

/** The kind of a share link; the Clash provider turns VMESS, SHADOWSOCKS and TROJAN into lines. */
enum class EConfigType {
    VMESS,
    CUSTOM,
    SHADOWSOCKS,
    TROJAN,
}
