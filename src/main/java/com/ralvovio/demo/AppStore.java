package com.ralvovio.demo;

import com.hwangjr.rxbus.RxBus;
import com.ralvovio.presentation.bean.Plan;
import com.ralvovio.presentation.bean.SubLink;
import com.ralvovio.presentation.entity.UserEntity;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in session and the user's data as last fetched: cookie, user, plan ("tup"),
 * subscription link and reset days. Kept in preferences so a restart stays signed in.
 */
public class AppStore {
    public static final AppStore instance = new AppStore();

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private PrefStore prefs;

    public static AppStore get() {
        return instance;
    }

    public static AppStore getInstance() {
        return instance;
    }

    public static AppStore instance() {
        return instance;
    }

    public static AppStore getStore() {
        return instance;
    }

    private PrefStore prefs() {
        if (prefs == null) {
            prefs = new PrefStore("_app_store");
        }
        return prefs;
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void saveCookie(String cookie) {
        prefs().putString("cookie", cookie);
    }

    public String getCookie() {
        return prefs().getString("cookie", null);
    }

    public void saveUser(UserEntity user) {
        prefs().putString("user", JsonUtils.toJson(user));
    }

    public void savePlan(Plan plan) {
        prefs().putString("tup", JsonUtils.toJson(plan));
    }

    public void setSubLink(SubLink link) {
        prefs().putString("sub", JsonUtils.toJson(link));
    }

    public SubLink getSubLink() {
        return JsonUtils.fromJson(prefs().getString("sub", null), SubLink.class);
    }

    public boolean isSubAvailable() {
        SubLink link = getSubLink();
        return link != null && link.getV2ray() != null && !link.getV2ray().isEmpty();
    }

    public void setResetDays(Integer days) {
        prefs().putInt("reset_days", days);
    }

    private UserEntity user() {
        return JsonUtils.fromJson(prefs().getString("user", null), UserEntity.class);
    }

    /** Signed in means the server gave a session that has not been signed out. */
    public boolean isLoggedIn() {
        String cookie = getCookie();
        return cookie != null && !cookie.isEmpty();
    }

    public boolean isSignedIn() {
        return isLoggedIn();
    }

    /** A session or a user from an earlier run: the app can go straight to its home. */
    public boolean isConfigured() {
        return isLoggedIn() && user() != null;
    }

    public int getUserId() {
        UserEntity u = user();
        try {
            return u == null || u.getId() == null ? 0 : Integer.parseInt(u.getId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getEmail() {
        UserEntity u = user();
        return u == null ? null : u.getEmail();
    }

    /** The part of the email before "@". */
    public String getUserName() {
        String email = getEmail();
        if (email == null) {
            return null;
        }
        int at = email.indexOf('@');
        return at > 0 ? email.substring(0, at) : email;
    }

    public String getAvatar() {
        UserEntity u = user();
        return u == null ? null : u.getAvatar();
    }

    /** The balance in yuan, as stored after the cents were converted. */
    public String getMoney() {
        UserEntity u = user();
        return u == null ? null : u.getMoney();
    }

    public String balance() {
        try {
            return String.format(Locale.US, "%.2f", Double.parseDouble(getMoney()));
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /** Expiry in seconds; 0 means the plan does not expire. */
    public long getExpireTime() {
        UserEntity u = user();
        return u == null ? 0L : u.getExpiredAt();
    }

    public Date getExpireDate() {
        long t = getExpireTime();
        return t > 0 ? new Date(t * 1000L) : null;
    }

    public String getVipExpireDate() {
        Date d = getExpireDate();
        return d == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }

    /** The plan's time is over. */
    public boolean isFinished() {
        Date d = getExpireDate();
        return d != null && d.before(new Date());
    }

    public boolean isVip() {
        return isLoggedIn() && prefs().getString("tup", null) != null
                && JsonUtils.fromJson(prefs().getString("tup", null), Plan.class) != null && !isFinished();
    }

    public boolean isVipExpired() {
        return prefs().getString("tup", null) != null && isFinished();
    }

    /** Expires within three days. */
    public boolean isVipExpireSoon() {
        Date d = getExpireDate();
        return d != null && !isFinished() && d.getTime() - System.currentTimeMillis() < 3 * DAY_MS;
    }

    /** Total, used and today's traffic in kilobytes (the server's bytes / 1024), as the screens format them. */
    public long[] getTraffic() {
        UserEntity u = user();
        if (u == null) {
            return new long[]{0L, 0L, 0L};
        }
        return new long[]{u.getTransferEnable() / 1024, (u.getU() + u.getD()) / 1024, u.getToday() / 1024};
    }

    /** A signed-out (loginless) user has no account traffic to run out of. */
    public boolean hasTraffic() {
        long[] t = getTraffic();
        return !isLoggedIn() || t[0] > t[1];
    }

    public boolean isTrafficOut() {
        long[] t = getTraffic();
        return t[0] > 0 && t[1] >= t[0];
    }

    /** Less than a tenth of the traffic is left. */
    public boolean isTrafficOutSoon() {
        long[] t = getTraffic();
        return t[0] > 0 && !isTrafficOut() && (t[0] - t[1]) * 10 < t[0];
    }

    /** Drops the session and the user's data, and tells the screens. */
    public void signOut() {
        prefs().remove("cookie");
        prefs().remove("user");
        prefs().remove("tup");
        prefs().remove("sub");
        prefs().remove("reset_days");
        RxBus.get().post("sign_in_status_changed", SignInStatus.None);
    }

    public void logout() {
        signOut();
    }
}
