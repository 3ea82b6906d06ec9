/*
 * Holds one share link string, empty rather than null until set.
 */
package com.ralvovio.presentation.entity;

/** The user's share link. */
public class ShareUrlEntity {
    private String shareUrl = "";

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
