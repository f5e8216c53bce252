package com.valvivio.video.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import com.valvivio.video.app.YZBApplication;

/**
 * The device's identity for the server, and a display setting every screen shares.
 */
public class DeviceUtils {
    private static String deviceToken;

    /** Reads the device token once, at start-up. */
    public static void init() {
        getDeviceToken(YZBApplication.getInstance());
    }

    /** The device's Android id, which the server uses to tell devices apart. */
    public static synchronized String getDeviceToken(Context context) {
        if (deviceToken == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceToken = androidId == null ? "" : androidId;
        }
        return deviceToken;
    }

    /** A context whose text ignores the system font size, so layouts keep their proportions. */
    public static Context wrapContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        return base.createConfigurationContext(configuration);
    }
}
