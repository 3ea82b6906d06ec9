/*
 * One form shared by several NetDataStore calls: signIn reads email, password and code and hands
 * all three to AccountManager after the login succeeds; signUp, resetPassword and changePassword
 * pass the editor on whole.
 */
package com.ralvovio.presentation.bean;

/** What a sign-in, sign-up, reset or password change sends. */
public class UserEditor {
    private String email;
    /**
     * Kept as plain text in this object; signIn hands it to both the repository and
     * AccountManager.
     */
    private String password;
    /**
     * signIn passes it to AccountManager even when it is null.
     */
    private String code;
    private String name;
    private String wechat;
    private String captcha;
    private String oldPassword;
    /**
     * A primitive, so false when never set.
     */
    private boolean auto;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public boolean getAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }
    /** Sets the captcha token and returns this editor, so it can be chained into a request. */
    public UserEditor captcha(String token) {
        // Overwrites any earlier captcha; it is the same field the setter writes.
        this.captcha = token;
        return this;
    }
}
