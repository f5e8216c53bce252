// Stand-in for JKeyboardPanelSwitch (cn.dreamtobe.kpswitch.util.KeyboardUtil), which no registry
// serves: the soft keyboard's height. The last height seen is kept in SharedPreferences; until one
// is recorded the answer is a typical keyboard height of 260dp.
package cn.dreamtobe.kpswitch.util;

import android.content.Context;

public class KeyboardUtil {

    private static final String PREFS = "keyboard.common";
    private static final String KEY_HEIGHT = "sp.key.keyboard.height";
    private static final int DEFAULT_HEIGHT_DP = 260;

    public static int getKeyboardHeight(Context context) {
        int fallback = (int) (DEFAULT_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_HEIGHT, fallback);
    }
}
