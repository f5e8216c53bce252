// Stand-in for ShortcutBadger (me.leolin.shortcutbadger.ShortcutBadger), which no registry serves:
// launcher icon badges. Badges go to the launcher through its broadcast; with no launcher that takes
// it, nothing is shown and false is answered, as the library does on an unsupported launcher.
package me.leolin.shortcutbadger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ShortcutBadger {

    private static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static boolean removeCount(Context context) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launcher == null || launcher.getComponent() == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_BADGE);
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers == null || receivers.isEmpty()) {
            return false;
        }
        context.sendBroadcast(intent);
        return true;
    }
}
