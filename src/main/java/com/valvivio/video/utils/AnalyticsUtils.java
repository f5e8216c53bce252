package com.valvivio.video.utils;

import com.umeng.analytics.MobclickAgent;
import com.valvivio.video.app.YZBApplication;

/**
 * Usage events and error reports, sent to Umeng analytics.
 */
public class AnalyticsUtils {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(YZBApplication.getInstance(), eventId);
    }

    public static void reportError(String tag, String message) {
        MobclickAgent.reportError(YZBApplication.getInstance(), tag + ": " + message);
    }
}
