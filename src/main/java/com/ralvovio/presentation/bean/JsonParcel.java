/*
 * Sends a bean through an Intent as a single JSON string: writeToParcel writes it and the creator
 * from creator(type) reads it back as that type.
 */
package com.ralvovio.presentation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvovio.demo.JsonUtils;

import java.lang.reflect.Array;

/** A bean parcelled as its JSON, so a screen can pass it on in an Intent. */
public abstract class JsonParcel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtils.toJson(this));
    }

    /**
     * Android looks up a static CREATOR on each subclass; this builds it.
     */
    static <T> Creator<T> creator(Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return JsonUtils.fromJson(source.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                // Generic arrays can't be made with new, so reflection builds one from type.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
