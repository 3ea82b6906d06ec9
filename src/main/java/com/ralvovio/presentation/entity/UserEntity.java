/*
 * The user in the server's raw shape: account fields, the current Plan, and traffic and expiry as
 * longs. Because data has this same type, a wrapped answer nests one UserEntity inside another, so
 * a reader has to look at data first when it is set.
 */
package com.ralvovio.presentation.entity;

import com.ralvovio.presentation.bean.Plan;

/** The user as the server sends it; some answers wrap it in data. */
public class UserEntity {
    private UserEntity data;
    private String id;
    private String email;
    private String avatar;
    /**
     * Kept as a string and defaults to "0", so a missing balance reads as zero, not null.
     */
    private String money = "0";
    /**
     * Null when absent; it is the same Plan type that NetDataStore.getPlans emits.
     */
    private Plan plan;
    /**
     * Boxed, so null when absent, unlike the long fields below, which read 0.
     */
    private Integer resetDays;
    private String subscribeUrl;
    /**
     * 0 when absent, which a caller cannot tell apart from a real zero.
     */
    private long expiredAt;
    private long transferEnable;
    private long u;
    private long d;
    private long today;

    public UserEntity getData() {
        return data;
    }

    public void setData(UserEntity data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public Integer getResetDays() {
        return resetDays;
    }

    public void setResetDays(Integer resetDays) {
        this.resetDays = resetDays;
    }

    public String getSubscribeUrl() {
        return subscribeUrl;
    }

    public void setSubscribeUrl(String subscribeUrl) {
        this.subscribeUrl = subscribeUrl;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public long getTransferEnable() {
        return transferEnable;
    }

    public void setTransferEnable(long transferEnable) {
        this.transferEnable = transferEnable;
    }

    public long getU() {
        return u;
    }

    public void setU(long u) {
        this.u = u;
    }

    public long getD() {
        return d;
    }

    public void setD(long d) {
        this.d = d;
    }

    public long getToday() {
        return today;
    }

    public void setToday(long today) {
        this.today = today;
    }
}
