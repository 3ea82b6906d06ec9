/*
 * Carries one payment request into NetDataStore.pay, which may change it: with no order number it
 * recharges for price first, writes the new number into orderNo, then hands the whole editor to
 * the repository.
 */
package com.ralvovio.presentation.bean;

/** What a payment request sends. */
public class PayRequestEditor {
    /**
     * Null or empty means a recharge; pay then overwrites it with the created order's number.
     */
    private String orderNo;
    private PayType payType;
    private String planId;
    private String promo;
    private boolean autoReset;
    private String payment;
    /**
     * NetDataStore.pay reads it only when orderNo is null or empty.
     */
    private String price;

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

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPromo() {
        return promo;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

    public boolean getAutoReset() {
        return autoReset;
    }

    public void setAutoReset(boolean autoReset) {
        this.autoReset = autoReset;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
