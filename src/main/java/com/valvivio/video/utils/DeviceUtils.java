package com.valvivio.video.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.valvivio.video.app.YZBApplication;

/**
 * The device's identity for the server, and a display setting every screen shares. Also the
 * build's distribution channel and analytics key (manifest meta-data UMENG_CHANNEL and
 * UMENG_APPKEY), and whether the app runs in an emulator.
 */
public class DeviceUtils {
    /** The channel of builds published by the app's own site; the others come from app stores. */
    public static final String OFFICIAL_CHANNEL = "official";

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

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            Object value = bundle == null ? null : bundle.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannel(Context context) {
        String channel = metaData(context, "UMENG_CHANNEL");
        return channel == null ? OFFICIAL_CHANNEL : channel;
    }

    public static String getAppKey(Context context) {
        String appKey = metaData(context, "UMENG_APPKEY");
        return appKey == null ? "" : appKey;
    }

    /** Store builds are updated by their store, so the in-app update check is hidden there. */
    public static boolean shouldHideUpdateCheck(Context context) {
        return !OFFICIAL_CHANNEL.equals(getChannel(context));
    }

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || "google_sdk".equals(Build.PRODUCT);
    }
}
