package com.valvivio.video.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Sends the user to the system settings of this app, where permissions are switched on.
 */
public class PermissionHelper {
    public static void openPermissionSettings(Activity activity, boolean finishActivity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        if (finishActivity) {
            activity.finish();
        }
    }
}
