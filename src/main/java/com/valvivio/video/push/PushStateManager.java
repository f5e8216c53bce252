package com.valvivio.video.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the Baidu push service told this device: whether it is bound, the ids it was bound with,
 * and the running log of the push callbacks. Kept in its own preferences file.
 */
public class PushStateManager {
    private static PushStateManager instance;
    private final SharedPreferences prefs;

    private PushStateManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("push_state", Context.MODE_PRIVATE);
    }

    public static synchronized PushStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushStateManager(context);
        }
        return instance;
    }

    public void setBound(boolean bound) {
        prefs.edit().putBoolean("bound", bound).apply();
    }

    public void saveBindInfo(String appId, String userId, String channelId) {
        prefs.edit().putString("app_id", appId).putString("user_id", userId)
                .putString("channel_id", channelId).apply();
    }

    /** The log text, or null when nothing was logged yet. */
    public String getLogText() {
        return prefs.getString("log_text", null);
    }

    public void setLogText(String logText) {
        prefs.edit().putString("log_text", logText).apply();
    }
}
