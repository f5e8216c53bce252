// Stand-in for MMKV (com.tencent.mmkv.MMKV): served, but its storage is native code for Android
// ABIs only, so it can't run on the JVM. This one keeps each MMKV id's values in SharedPreferences
// of the running application.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        return new MMKV(application().getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    /** The running application; MMKV is used without being handed a Context. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("MMKV needs a running application", e);
        }
    }

    public boolean encode(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
