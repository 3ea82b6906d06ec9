package com.ralvovio.presentation.bean;

/** A promo code that applies to a plan: type 1 takes off a fixed amount, type 2 a percentage. */
public class Promo {
    private String code;
    private int type;
    private int value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
