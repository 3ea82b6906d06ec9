// Host glue for the start command: starts the account-server stand-in and points the app at it.
package com.ralvovio.host;

import android.content.Context;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import com.google.android.gms.ads.MobileAds;
import com.ralvovio.stubs.AccountServer;
import com.ralvovio.stubs.LocalHostSetting;
import org.robolectric.Robolectric;

final class HostSetup {
    private static AccountServer server;

    private HostSetup() {
    }

    /** Port from -Daccount.port (default 8099); the server's URL becomes the app's host and host list. */
    static void start(Context context) throws java.io.IOException {
        server = new AccountServer(Integer.getInteger("account.port", 8099));
        server.start();
        LocalHostSetting.use(server.url());
        System.out.println("account server stand-in on " + server.url() + " (codes: " + server.url() + "/dev/mail?email=…)");
        // As the phone does at process start, lifecycle-process's provider (named in the manifest)
        // is created, so that the process lifecycle follows the activities.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // -Dads.test=true: the Mobile Ads stand-in answers with plain test ads instead of no fill.
        MobileAds.testAdFill = Boolean.getBoolean("ads.test");
    }

    static void stop() {
        if (server != null) {
            server.stop();
        }
    }
}
