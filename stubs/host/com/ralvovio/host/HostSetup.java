// Host glue for the start command: starts the account-server stand-in and points the app at it.
package com.ralvovio.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
        // The phone has other apps that use the internet, for the per-app proxy list.
        for (String name : new String[] {"Browser", "Mail", "Maps"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = "org.example." + name.toLowerCase();
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = app.packageName;
            app.applicationInfo.nonLocalizedLabel = name;
            app.requestedPermissions = new String[] {android.Manifest.permission.INTERNET};
            shadowOf(context.getPackageManager()).installPackage(app);
        }
        // -Dads.test=true: the Mobile Ads stand-in answers with plain test ads instead of no fill.
        MobileAds.testAdFill = Boolean.getBoolean("ads.test");
    }

    static void stop() {
        if (server != null) {
            server.stop();
        }
    }
}
