/*
 * A support ticket as the screens use it, passed between them as JSON through JsonParcel, so its
 * replies, date and state travel in the same string. NetDataStore.getTickets and getTicket emit
 * it.
 */
package com.ralvovio.presentation.bean;

import java.util.Date;
import java.util.List;

/** A support ticket with its replies. */
public class Ticket extends JsonParcel {
    private String id;
    private String title;
    private Date createDate;
    private Integer level;
    private List<Reply> replies;
    private State status;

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

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public State getStatus() {
        return status;
    }

    public void setStatus(State status) {
        this.status = status;
    }
    /**
     * Identity comparison is correct for enum constants; a null status gives false, so a ticket
     * with no state does not count as closed.
     */
    public boolean isClosed() {
        return status == State.Closed;
    }

    public enum State { Open, Replied, Closed }

    /**
     * The CREATOR Android looks up to unparcel a Ticket.
     */
    public static final Creator<Ticket> CREATOR = creator(Ticket.class);
}
