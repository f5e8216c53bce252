package com.valvivio.video.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Push through JPush, used on phones without a maker's own push service: starts JPush and
 * registers its id with the app server through {@link PushManager}.
 */
public class JPushHelper {
    private static final String CHANNEL_ID = "default";
    private static JPushHelper instance;
    private final Context context;

    private JPushHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized JPushHelper getInstance(Context context) {
        if (instance == null) {
            instance = new JPushHelper(context);
        }
        return instance;
    }

    public void register() {
        JPushInterface.init(context);
        String registrationId = JPushInterface.getRegistrationID(context);
        if (!TextUtils.isEmpty(registrationId)) {
            PushManager pushManager = PushManager.getInstance(context);
            pushManager.savePushInfo("", registrationId, registrationId);
            pushManager.registerDevice();
        }
    }

    /** The channel notifications are posted in (Android 8 and later). */
    public void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
