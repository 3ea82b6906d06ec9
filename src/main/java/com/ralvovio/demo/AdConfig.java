package com.ralvovio.demo;

/** Ad and retry limits. */
public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    /** Failed online requests after which the API host is switched. */
    public int maxRetry = 3;

    /** The wait before a scheduled ad load, in ms. */
    private long loadDelayMillis = 1000;

    /** Whether ad loads wait for the outside-network test while the VPN is not connected. */
    private boolean networkTestEnabled = true;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public long loadDelayMillis() {
        return loadDelayMillis;
    }

    public boolean isNetworkTestEnabled() {
        return networkTestEnabled;
    }
}
