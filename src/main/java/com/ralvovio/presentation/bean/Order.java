/*
 * An order as the screens see it, passed between them as JSON through JsonParcel, so its plan
 * travels inside the same string. NetDataStore emits it from getOrders and getOrder, and isPaid
 * applies the same status numbers to the server's order status.
 */
package com.ralvovio.presentation.bean;


/** An order: its plan, state (0 pending, 1 and 3 paid, 2 cancelled) and amounts in cents. */
public class Order extends JsonParcel {
    private String no;
    private Plan plan;
    private boolean isReset;
    /**
     * An absent value defaults to 0, which reads as pending.
     */
    private int status;
    private long createTime;
    /**
     * An int of cents tops out at 2,147,483,647, that is 21,474,836.47 in whole units.
     */
    private int totalAmount;
    private int discountAmount;
    private int surplusAmount;
    private int balanceAmount;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public boolean isReset() {
        return isReset;
    }

    public void setReset(boolean isReset) {
        this.isReset = isReset;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public int getSurplusAmount() {
        return surplusAmount;
    }

    public void setSurplusAmount(int surplusAmount) {
        this.surplusAmount = surplusAmount;
    }

    public int getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(int balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels an Order from an Intent.
     */
    public static final Creator<Order> CREATOR = creator(Order.class);
}
