/*
 * Holds what a version check returns: a link, a display name, an int code, notes and a force flag,
 * all set by plain setters.
 */
package com.ralvovio.presentation.bean;

/** The latest app version the server announces. */
public class Version {
    private String url;
    private String name;
    /**
     * An int, so 0 when absent; comparing it to the app's own code is left to the caller.
     */
    private int code;
    private String content;
    /**
     * False when absent.
     */
    private boolean isForceUpload;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isForceUpload() {
        return isForceUpload;
    }

    public void setForceUpload(boolean isForceUpload) {
        this.isForceUpload = isForceUpload;
    }
}
