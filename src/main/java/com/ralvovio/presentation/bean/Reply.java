/*
 * One ticket message as the screens use it; Ticket holds a list of them and
 * NetDataStore.getTicketReplies emits them by ticket id.
 */
package com.ralvovio.presentation.bean;

import java.util.Date;

/** One message of a ticket. */
public class Reply {
    private String id;
    private String content;
    /**
     * Boxed, so null when absent; compare with equals, not ==, since Integer identity is only
     * cached from -128 to 127.
     */
    private Integer userId;
    private Date createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
