/*
 * A ticket in the server's raw shape: subject, numeric status codes, created_at and a message
 * list, alongside Ticket's enum, Date and Reply list. Nothing here converts between the two.
 */
package com.ralvovio.presentation.entity;

import java.util.List;

/** A ticket as the server sends it: status 1 is closed, reply_status 1 is replied. */
public class TicketEntity {
    private String id;
    private String subject;
    private Integer level;
    /**
     * Boxed, so null when absent; only the value 1 means closed, so test with equals or check for
     * null before unboxing.
     */
    private Integer status;
    /**
     * Independent of status: this class lets a ticket carry both codes at once and does not rank
     * them.
     */
    private Integer reply_status;
    /**
     * Seconds since the epoch, unlike Ticket's Date; multiply by 1000 for milliseconds.
     */
    private Long created_at;
    /**
     * Null when the answer has no messages; check it before iterating.
     */
    private List<Msg> message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getReply_status() {
        return reply_status;
    }

    public void setReply_status(Integer reply_status) {
        this.reply_status = reply_status;
    }

    public Long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Long created_at) {
        this.created_at = created_at;
    }

    public List<Msg> getMessage() {
        return message;
    }

    public void setMessage(List<Msg> message) {
        this.message = message;
    }

    /** One message of a ticket; is_me marks the user's own. */
    public static class Msg {
        private String id;
        private String message;
        /**
         * Boxed Integer, so it may be null.
         */
        private Integer user_id;
        /**
         * A primitive, so false when absent.
         */
        private boolean is_me;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Integer getUser_id() {
            return user_id;
        }

        public void setUser_id(Integer user_id) {
            this.user_id = user_id;
        }

        public boolean getIs_me() {
            return is_me;
        }

        public void setIs_me(boolean is_me) {
            this.is_me = is_me;
        }
    }
}
