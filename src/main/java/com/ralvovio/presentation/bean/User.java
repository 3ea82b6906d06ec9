package com.ralvovio.presentation.bean;

/** The answer to a password reset: the new session cookie. */
public class User {
    private String cookie;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
