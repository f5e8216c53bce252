/*
 * Holds a lazily built singleton over a private preferences file for channel values. Its only
 * public operation, saveValue, forwards to putValue, which writes a string and applies it
 * asynchronously.
 */
package com.valvivio.video.db;

import android.content.Context;
import android.content.SharedPreferences;

public class ChannelPrefs {
    private static ChannelPrefs instance;
    private SharedPreferences prefs;

    /**
     * Built from the application context on the first call; contexts passed in later calls are
     * ignored.
     */
    public static ChannelPrefs getInstance (Context context) {
        if (instance == null) {
            instance = new ChannelPrefs(context.getApplicationContext());
        }

        return instance;
    }

    private ChannelPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("video.channel.dbfile", Context.MODE_PRIVATE);
    }

    private void putValue(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /*save value*/
    public void saveValue(String key , String value){
        putValue(key, value);
    }
}
