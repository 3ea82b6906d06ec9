/*
 * Pairs one host string with a test URL and a delay value that is set later through setDelay.
 */
package com.ralvovio.presentation.entity;

/** An API host, the URL it is tested at, and its measured delay. */
public class HostEntity {
    /**
     * Starts empty rather than null, though setHost(null) or the one-argument constructor can
     * still store null.
     */
    private String host = "";
    private String testHost;
    private long delay;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getTestHost() {
        return testHost;
    }

    public void setTestHost(String testHost) {
        this.testHost = testHost;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
    public HostEntity() {
    }

    public HostEntity(String host) {
        this.host = host;
    }
}
