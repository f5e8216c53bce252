// Stand-in for XhsEmoticonsKeyboard 1.x's com.keyboard.utils.KeyboardPrefs: whether the emoticon
// set has been set up, kept in SharedPreferences.
package com.keyboard.utils;

import android.content.Context;

public class KeyboardPrefs {

    private static final String PREFS = "keyboard_prefs";
    private static final String KEY_INITIALIZED = "emoticons_initialized";

    public static void save(Context context, boolean initialized) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_INITIALIZED, initialized).apply();
    }
}
