/*
 * A payment method as listed by NetDataStore.getPayTypes; a chosen one goes into PayRequestEditor
 * and comes back inside Payment.
 */
package com.ralvovio.presentation.bean;

/** A payment method. */
public class PayType {
    private String id;
    private String name;
    /**
     * method and value are strings passed on as given; nothing here checks them.
     */
    private String method;
    /**
     * An int, so an absent value reads as 0.
     */
    private int type;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
