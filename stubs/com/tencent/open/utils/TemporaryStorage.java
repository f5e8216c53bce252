// Stand-in for the QQ open SDK (com.tencent.open.utils.TemporaryStorage): objects the SDK keeps
// between the share call and QQ's answer, by key.
package com.tencent.open.utils;

import java.util.HashMap;
import java.util.Map;

public class TemporaryStorage {

    private static final Map<String, Object> STORAGE = new HashMap<>();

    public static synchronized Object remove(String key) {
        return STORAGE.remove(key);
    }
}
