package com.valvivio.video.net;

import android.util.Log;

/**
 * Log output of the network callers: request failures and server messages.
 */
public class Logger {
    private static final String TAG = "LiveApi";

    public static void log(Object message) {
        if (message instanceof Throwable) {
            Log.w(TAG, "request failed", (Throwable) message);
        } else {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void print(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
