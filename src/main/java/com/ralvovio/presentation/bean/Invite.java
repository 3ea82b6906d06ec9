package com.ralvovio.presentation.bean;

import java.util.ArrayList;
import java.util.List;

/** The invite page: codes, commission records and stats. */
public class Invite extends JsonParcel {
    private List<String> code;
    private List<Item> backList = new ArrayList<>();
    private Integer inviteNum;
    private String backSum;
    private String backRate;
    private String backCurr;
    private String host;

    public List<String> getCode() {
        return code;
    }

    public void setCode(List<String> code) {
        this.code = code;
    }

    public List<Item> getBackList() {
        return backList;
    }

    public void setBackList(List<Item> backList) {
        this.backList = backList;
    }

    public Integer getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(Integer inviteNum) {
        this.inviteNum = inviteNum;
    }

    public String getBackSum() {
        return backSum;
    }

    public void setBackSum(String backSum) {
        this.backSum = backSum;
    }

    public String getBackRate() {
        return backRate;
    }

    public void setBackRate(String backRate) {
        this.backRate = backRate;
    }

    public String getBackCurr() {
        return backCurr;
    }

    public void setBackCurr(String backCurr) {
        this.backCurr = backCurr;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /** One commission record: when, how much and its id. */
    public static class Item {
        private String id;
        private String time;
        private String back = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getBack() {
            return back;
        }

        public void setBack(String back) {
            this.back = back;
        }
    }

    public static final Creator<Invite> CREATOR = creator(Invite.class);
}
