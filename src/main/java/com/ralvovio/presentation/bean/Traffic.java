package com.ralvovio.presentation.bean;

/** One day of traffic: when, upload and download in bytes, and the rate. */
public class Traffic {
    private long record;
    private long u;
    private long d;
    private String rate;

    public long getRecord() {
        return record;
    }

    public void setRecord(long record) {
        this.record = record;
    }

    public long getU() {
        return u;
    }

    public void setU(long u) {
        this.u = u;
    }

    public long getD() {
        return d;
    }

    public void setD(long d) {
        this.d = d;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
