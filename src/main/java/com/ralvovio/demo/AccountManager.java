/*
 * Keeps the remembered sign-in email, password and code, the session token, and two switches in a
 * PrefStore named "_account". The switches read true when never stored, so
 * hasRememberedCredentials needs only a non-empty email and password unless remember has been
 * stored as false.
 */
package com.ralvovio.demo;

/** The remembered credentials and the remember / auto sign-in switches. */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private PrefStore prefs;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Created on the first call and reused afterwards, so every accessor below shares one store.
     */
    private PrefStore prefs() {
        if (prefs == null) {
            prefs = new PrefStore("_account");
        }
        return prefs;
    }

    /** Remembers the credentials of a successful sign-in. */
    public void login(String email, String password, String code) {
        prefs().putString("email", email);
        prefs().putString("password", password);
        prefs().putString("code", code);
    }

    public boolean isRememberEnabled() {
        Boolean v = prefs().getBoolean("remember");
        // A missing value (null) counts as enabled, so a fresh install has remember switched on.
        return v == null || v;
    }

    public boolean isAutoSignEnabled() {
        Boolean v = prefs().getBoolean("auto_sign");
        return v == null || v;
    }

    public String getEmail() {
        return prefs().getString("email", null);
    }

    public String getPassword() {
        return prefs().getString("password", null);
    }

    public String getCode() {
        return prefs().getString("code", null);
    }

    public boolean hasRememberedCredentials() {
        // The code is not checked, only the remember switch and a non-empty email and password.
        return isRememberEnabled() && !isEmpty(getEmail()) && !isEmpty(getPassword());
    }

    /**
     * Returns the same value as getEmail, without checking the remember switch, unlike
     * hasRememberedCredentials.
     */
    public String getRememberedEmail() {
        return getEmail();
    }

    public String getRememberedPassword() {
        return getPassword();
    }

    public void setUsername(String email) {
        prefs().putString("email", email);
    }

    public void setPassword(String password) {
        prefs().putString("password", password);
    }

    /** The account's session token; an empty one forgets it. */
    public void setToken(String token) {
        prefs().putString("token", isEmpty(token) ? null : token);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
