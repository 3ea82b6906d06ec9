package com.ralvovio.demo;

import android.content.pm.PackageInfo;
import androidx.appcompat.app.AppCompatDelegate;
import com.ralvovio.presentation.bean.Version;
import com.ralvovio.presentation.remote.RemoteConfig;

/**
 * The latest version the server announced and whether its update was offered, the share QR code,
 * the notices already shown, the first launch, and the night-mode setting.
 */
public class UpdateManager {
    public static final UpdateManager instance = new UpdateManager();

    private PrefStore prefs;

    public static UpdateManager getInstance() {
        return instance;
    }

    private PrefStore prefs() {
        if (prefs == null) {
            prefs = new PrefStore("_update");
        }
        return prefs;
    }

    public void saveVersion(Version version) {
        prefs().putString("version", JsonUtils.toJson(version));
    }

    public Version latestVersion() {
        return JsonUtils.fromJson(prefs().getString("version", null), Version.class);
    }

    public Version getLatestVersion() {
        return latestVersion();
    }

    /** The announced version is newer than this app. */
    public boolean isUpdateAvailable() {
        Version v = latestVersion();
        return v != null && v.getCode() > appVersionCode();
    }

    /** A newer version whose update has not been offered yet, or null. */
    public Version pendingUpdate() {
        Version v = latestVersion();
        if (v == null || v.getCode() <= appVersionCode()) {
            return null;
        }
        Integer shown = prefs().getInt("shown_code");
        return shown != null && shown == v.getCode() ? null : v;
    }

    public void markUpdateShown() {
        Version v = latestVersion();
        if (v != null) {
            prefs().putInt("shown_code", v.getCode());
        }
    }

    /** Asks the server for its latest version; the answer is saved on arrival. */
    public void checkUpdate() {
        RemoteConfig.INSTANCE.fetchVersion().subscribe(v -> { }, e -> Logger.error("update: " + e.getMessage()));
    }

    /** True only the first time it is asked. */
    public boolean isFirstLaunch() {
        Boolean launched = prefs().getBoolean("launched");
        prefs().putBoolean("launched", true);
        return launched == null;
    }

    public boolean shouldShowNotification(String id) {
        return id != null && !id.equals(prefs().getString("notice_shown", null));
    }

    public void markNotificationShown(String id) {
        prefs().putString("notice_shown", id);
    }

    /** The share QR code: the announced app download link, or the API host before any version. */
    public Qrcode getQrcode() {
        Version v = latestVersion();
        String url = v != null && v.getUrl() != null && !v.getUrl().isEmpty() ? v.getUrl() : RemoteConfig.INSTANCE.hostUrl();
        return new Qrcode(true, url);
    }

    /** What a QR code shows; generable content is drawn locally, other content is an image source. */
    public static class Qrcode {
        private final boolean generable;
        private final String content;

        public Qrcode(boolean generable, String content) {
            this.generable = generable;
            this.content = content;
        }

        public boolean getGenerable() {
            return generable;
        }

        public String getContent() {
            return content;
        }
    }

    public int getNightMode() {
        Integer mode = prefs().getInt("night_mode");
        return mode != null ? mode : AppCompatDelegate.MODE_NIGHT_NO;
    }

    public void setNightMode(int mode) {
        prefs().putInt("night_mode", mode);
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public int getDayNightMode() {
        return getNightMode();
    }

    public void setDayNightMode(int mode) {
        setNightMode(mode);
    }

    private static int appVersionCode() {
        try {
            AppContext app = AppContext.get();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
