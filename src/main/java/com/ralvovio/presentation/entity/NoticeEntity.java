/*
 * A notice before formatting: the same id, title and content as Notification, with the time as a
 * raw number instead of a string.
 */
package com.ralvovio.presentation.entity;

/** A notice as the server sends it; created_at in seconds. */
public class NoticeEntity {
    private String id;
    private String title;
    private String content;
    /**
     * Seconds; multiply by 1000 for milliseconds, so 60 becomes 60000. Boxed, so null when absent.
     */
    private Long created_at;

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

    public Long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Long created_at) {
        this.created_at = created_at;
    }
}
