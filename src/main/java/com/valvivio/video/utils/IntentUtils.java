package com.valvivio.video.utils;

import android.content.Intent;

/**
 * Extras that arrive either typed (from the app) or as text (from an app link).
 */
public class IntentUtils {

    public static boolean getBoolean(Intent intent, String key, boolean defaultValue) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString()) || "1".equals(value.toString());
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return value == null ? defaultValue : PhoneUtils.parseInt(value.toString(), defaultValue);
    }
}
