package com.valvivio.video.net.zeus;

import android.util.Log;

/**
 * Where the Zeus signer writes its log lines: the system log.
 */
public class ZeusLogWriter {

    public void writeLog(String message) {
        Log.i("Zeus", message);
    }
}
