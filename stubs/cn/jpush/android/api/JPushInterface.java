// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface), which no registry serves.
// Its push service can't be reached here: the device never gets a registration id (empty, as the SDK
// answers before registering), and there is no push to stop, pause or resume.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void stopPush(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
