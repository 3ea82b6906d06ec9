// Host glue (not app code): points the app at the local account-server stand-in (described below).
package com.ralvovio.stubs;

import com.ralvovio.demo.KeyCodec;
import com.ralvovio.demo.PrefStore;
import com.ralvovio.demo.StringCipher;
import com.ralvovio.demo.UserRepositoryImpl;

/**
 * Host glue for the start command and the tests: points the app at a local account server by
 * storing its URL, through the app's own PrefStore, as RemoteConfig's current host ("_h") and
 * host list ("_hl"). Needs the app's Application to be running (Robolectric).
 */
public final class LocalHostSetting {
    private LocalHostSetting() {
    }

    /** host may be null to leave no current host, so that only the host list is known. */
    public static void store(String host, String hostList) {
        PrefStore prefs = new PrefStore("_remote_config");
        prefs.putString(KeyCodec.INSTANCE.encode("_h"), StringCipher.INSTANCE.encode(host));
        prefs.putString(KeyCodec.INSTANCE.encode("_hl"), StringCipher.INSTANCE.encode(hostList));
        UserRepositoryImpl.INSTANCE.clearCache();
    }

    public static void use(String url) {
        store(url, url);
    }
}
