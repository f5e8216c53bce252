/*
 * Reads a stored boolean preference through AppPrefs, returning false when the key has never been
 * set.
 */
package com.valvivio.video.net;

import android.content.Context;

import com.valvivio.video.db.AppPrefs;

public class BeautyPrefs {
    /**
     * 美颜开关
     */
    public static boolean isLiveBeautyEnabled(Context mContext) {
        return AppPrefs.getInstance(mContext).getBoolean(
                "key_is_live_beauty_enabled", false);
    }
}
