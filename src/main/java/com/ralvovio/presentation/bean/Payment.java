/*
 * A started payment as NetDataStore.pay returns it; pay copies orderNo into payId before emitting,
 * so both hold the same number there.
 */
package com.ralvovio.presentation.bean;

/** A started payment: the page that takes it, the order and the method. */
public class Payment {
    private String url;
    private String orderNo;
    private PayType payType;
    /**
     * False until something sets it; neither constructor does.
     */
    private boolean finished;
    private String payId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }
    /**
     * Leaves every field at its default: nulls and finished false.
     */
    public Payment() {
    }

    /**
     * payId stays null here; NetDataStore.pay fills it from orderNo.
     */
    public Payment(String url, String orderNo, PayType payType) {
        this.url = url;
        this.orderNo = orderNo;
        this.payType = payType;
    }
}
