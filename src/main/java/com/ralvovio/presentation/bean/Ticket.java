package com.ralvovio.presentation.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvovio.demo.JsonUtils;
import java.util.Date;
import java.util.List;

/** A support ticket with its replies. */
public class Ticket implements Parcelable {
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
    public boolean isClosed() {
        return status == State.Closed;
    }

    public enum State { Open, Replied, Closed }

    /** Parcelled as its JSON, so a screen can pass it on in an Intent. */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), Ticket.class);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
