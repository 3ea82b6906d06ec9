/*
 * The Application subclass, which publishes itself in the static instance field and then wires up
 * the connection and the ads at launch. It creates the Clash connect provider, hands it to
 * VpnManager, binds it to the app, and gives it the notification's tap intent and icons. It then
 * initializes the ads helper and registers an app-open manager for both activity and process
 * lifecycle events. PrefsStore, MmkvManager and AppUtils reach the context through the static
 * accessors, which return null until onCreate has run.
 */
package com.ralvovio.demo;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import com.ralvovio.connect.ConnectionConfig;
import com.ralvovio.connect.VpnManager;
import com.ralvovio.connect.clash.ConnectProviderClashImpl;
import com.ralvovio.demo.utils.adv.AdsHelper;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import java.util.Collections;

/**
 * The application: holds itself for the callers that reach the app context statically, and sets
 * up at launch what the screens expect.
 */
public class AppContext extends Application {

    public static AppContext instance;

    public static AppContext get() {
        return instance;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext instance() {
        return instance;
    }

    /** The panel type that the server speaks. */
    public String type = "v2b";

    public Context getContext() {
        return getApplicationContext();
    }

    public String getType() {
        return type;
    }

    /** Ad requests from a debuggable build ask for test ads: the emulator is a test device. */
    public void applyTestConfig() {
        // FLAG_DEBUGGABLE is set only in debuggable builds, so release builds keep the default ad
        // request configuration.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                    .setTestDeviceIds(Collections.singletonList(AdRequest.DEVICE_ID_EMULATOR)).build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any setup below, so code run during that setup which reads
        // AppContext.instance gets this application rather than null.
        instance = this;
        ConnectProviderClashImpl connector = new ConnectProviderClashImpl();
        VpnManager.INSTANCE.setConnector(connector);
        connector.bind(this);
        connector.setupNotification(new ConnectionConfig() {
            @Override
            public PendingIntent getContentIntent() {
                // The launcher intent of this package, so tapping the notification opens the app
                // as from its launcher icon.
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                // Android 12 and later require an explicit mutability flag on a PendingIntent when
                // the app targets those versions.
                return PendingIntent.getActivity(AppContext.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            }

            @Override
            public Bitmap getLargeIcon() {
                return null;
            }

            @Override
            public int getSmallIcon() {
                return R.drawable.ic_launcher;
            }
        });
        AdsHelper.INSTANCE.initialize(this);
        AdsHelper.AppOpenManager appOpenManager = new AdsHelper.AppOpenManager(this);
        registerActivityLifecycleCallbacks(appOpenManager);
        // The same manager is registered for activity callbacks and for process lifecycle events,
        // so it sees both individual activities and the app moving to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenManager);
    }
}
