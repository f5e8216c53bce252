package com.valvivio.video.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * The build's distribution channel and analytics key (manifest meta-data UMENG_CHANNEL and
 * UMENG_APPKEY), and whether the app runs in an emulator.
 */
public class DeviceUtils2 {
    /** The channel of builds published by the app's own site; the others come from app stores. */
    public static final String OFFICIAL_CHANNEL = "official";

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
