/*
 * Lists the routing modes a connection can use, each paired with a fixed lowercase hyphenated
 * string that getValue returns.
 */
package com.ralvovio.connect;

public enum RoutingMode {
    ALL("all"),
    BYPASS_LAN("bypass-lan"),
    BYPASS_CHN("bypass-china"),
    BYPASS_LAN_CHN("bypass-lan-china"),
    GFWLIST("gfwlist"),
    CHINALIST("china-list"),
    CUSTOM_RULES("custom-rules");

    private String value;

    RoutingMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
