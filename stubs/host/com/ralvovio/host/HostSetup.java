// Host glue for the start command: starts the account-server stand-in and points the app at it.
package com.ralvovio.host;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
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
        installProviders(context);
        // -Dads.test=true: the Mobile Ads stand-in answers with plain test ads instead of no fill.
        MobileAds.testAdFill = Boolean.getBoolean("ads.test");
    }

    /** As the phone does at process start: the manifest's content providers are created. */
    @SuppressWarnings("unchecked")
    static void installProviders(Context context) {
        try {
            ProviderInfo[] providers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(info.name), info.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void stop() {
        if (server != null) {
            server.stop();
        }
    }
}
