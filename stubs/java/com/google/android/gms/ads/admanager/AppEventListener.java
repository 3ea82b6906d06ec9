// Stand-in for Google Mobile Ads' AppEventListener: an ad's app event (name, data).
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String data);
}
