// Stand-in for Google Mobile Ads' AdRequest: a plain ad request, built by its Builder.
package com.google.android.gms.ads;

public class AdRequest {
    /** The test device id that stands for every emulator. */
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    protected AdRequest() {
    }

    /** The request as the ad loader takes it. */
    public AdRequest OooO00o() {
        return this;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
