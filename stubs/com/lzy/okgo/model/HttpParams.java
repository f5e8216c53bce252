// Stand-in for OkGo's com.lzy.okgo.model.HttpParams: ordered request parameters (see OkGo.java).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    /** isReplace is kept for the callers' signature; a key put again always replaces the value. */
    public void put(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            urlParamsMap.put(key, value);
        }
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value, boolean... isReplace) {
        put(key, String.valueOf(value));
    }

    public void put(String key, float value, boolean... isReplace) {
        put(key, String.valueOf(value));
    }

    public void put(String key, double value, boolean... isReplace) {
        put(key, String.valueOf(value));
    }

    public void put(String key, boolean value, boolean... isReplace) {
        put(key, String.valueOf(value));
    }

    public void put(Map<String, ?> params, boolean... isReplace) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    public void putAll(HttpParams params) {
        if (params != null) {
            urlParamsMap.putAll(params.urlParamsMap);
        }
    }

    public void remove(String key) {
        urlParamsMap.remove(key);
    }

    public void clear() {
        urlParamsMap.clear();
    }

    @Override
    public String toString() {
        return urlParamsMap.toString();
    }
}
