package com.ralvovio.demo;

import com.alibaba.fastjson.JSON;
import java.util.ArrayList;
import java.util.List;

/** JSON reading and writing (fastjson), with blank or broken input read as null or an empty list. */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            Logger.error("json: " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<T> list = JSON.parseArray(json, cls);
            return list != null ? list : new ArrayList<T>();
        } catch (RuntimeException e) {
            Logger.error("json: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    public static String toJson(Object value) {
        return value == null ? null : JSON.toJSONString(value);
    }
}
