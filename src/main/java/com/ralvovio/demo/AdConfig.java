package com.ralvovio.demo;

/** Ad and retry limits. */
public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    /** Failed online requests after which the API host is switched. */
    public int maxRetry = 3;

    public static AdConfig getInstance() {
        return INSTANCE;
    }
}
