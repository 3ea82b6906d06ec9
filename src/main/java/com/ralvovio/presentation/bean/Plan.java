/*
 * A plan as the screens see it, passed between them as JSON through JsonParcel; Order and
 * UserEntity each embed one, so an Order's parcel carries its plan too. NetDataStore.getPlans and
 * getPlan emit it, and its id goes into createOrder and getPromo.
 */
package com.ralvovio.presentation.bean;

import java.util.List;

/** A plan on sale, with its billing cycles. */
public class Plan extends JsonParcel {
    private String id;
    private String name;
    private String content;
    /**
     * One cycle on its own, besides the list in payCycles; the two are not tied together here.
     */
    private PayCycle payCycle;
    private PayCycle resetPayCycle;
    private List<PayCycle> payCycles;
    /**
     * A boxed Long, so null when absent; unboxing it then throws.
     */
    private Long transferEnable;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PayCycle getPayCycle() {
        return payCycle;
    }

    public void setPayCycle(PayCycle payCycle) {
        this.payCycle = payCycle;
    }

    public PayCycle getResetPayCycle() {
        return resetPayCycle;
    }

    public void setResetPayCycle(PayCycle resetPayCycle) {
        this.resetPayCycle = resetPayCycle;
    }

    public List<PayCycle> getPayCycles() {
        return payCycles;
    }

    public void setPayCycles(List<PayCycle> payCycles) {
        this.payCycles = payCycles;
    }

    public Long getTransferEnable() {
        return transferEnable;
    }

    public void setTransferEnable(Long transferEnable) {
        this.transferEnable = transferEnable;
    }

    public static final Creator<Plan> CREATOR = creator(Plan.class);
}
