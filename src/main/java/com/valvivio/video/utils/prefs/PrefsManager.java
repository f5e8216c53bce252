package com.valvivio.video.utils.prefs;

import android.content.Context;

import com.valvivio.video.db.AppPrefs;

/**
 * The "list has new content" flag of the home lists: set when new content is known to exist,
 * cleared by a list once it has loaded.
 */
public class PrefsManager {
    private static final String KEY_FLAG = "key_list_new_content";
    private static PrefsManager instance;
    private final AppPrefs prefs;

    private PrefsManager(Context context) {
        prefs = AppPrefs.getInstance(context);
    }

    public static synchronized PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    public void setFlag(boolean flag) {
        prefs.putBoolean(KEY_FLAG, flag);
    }
}
