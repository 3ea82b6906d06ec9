// Stand-in for Google Mobile Ads' RequestConfiguration: the settings applied to every ad request,
// built by its Builder. No ad server is reached, so the test device ids are not kept.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
