package com.telmebex.streamer.log;

import android.util.Log;

public class StreamerLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
