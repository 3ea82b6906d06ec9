package com.ralvovio.presentation.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvovio.demo.JsonUtils;
import java.util.List;

/** A plan on sale, with its billing cycles. */
public class Plan implements Parcelable {
    private String id;
    private String name;
    private String content;
    private PayCycle payCycle;
    private PayCycle resetPayCycle;
    private List<PayCycle> payCycles;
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

    /** Parcelled as its JSON, so a screen can pass it on in an Intent. */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Creator<Plan> CREATOR = new Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), Plan.class);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };
}
