/*
 * A commission row as the server sends it; it has both a date string and a created_at number, and
 * nothing here keeps them in step.
 */
package com.ralvovio.presentation.entity;

/** One commission record; amounts in cents, created_at in seconds. */
public class Commission {
    private String id;
    private String createDate;
    /**
     * Seconds, so multiply by 1000 for Java's millisecond times: 1,700,000,000 becomes
     * 1,700,000,000,000.
     */
    private Long created_at;
    /**
     * Boxed Integers, so null when absent.
     */
    private Integer balance;
    private Integer get_amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Long created_at) {
        this.created_at = created_at;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public Integer getGet_amount() {
        return get_amount;
    }

    public void setGet_amount(Integer get_amount) {
        this.get_amount = get_amount;
    }
}
