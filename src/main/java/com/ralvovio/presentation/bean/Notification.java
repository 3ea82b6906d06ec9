/*
 * A notice as the screens use it: id, title, content and a time string; NetDataStore.getNotices
 * and getNotice emit it.
 */
package com.ralvovio.presentation.bean;

/** A notice from the server, with its time already formatted. */
public class Notification {
    private String id;
    private String title;
    private String content;
    /**
     * A display string, not a number, so it cannot be compared or sorted as a time.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
