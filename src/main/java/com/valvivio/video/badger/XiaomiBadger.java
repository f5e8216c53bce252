package com.valvivio.video.badger;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The unread badge on the launcher icon of Xiaomi phones, which follows the app's notifications.
 */
public class XiaomiBadger {
    public static void removeBadge(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
