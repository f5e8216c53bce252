package com.valvivio.video.net.zeus;

import android.util.Log;

/**
 * Where the Zeus signer writes its log lines: the system log.
 */
public class ZeusLogWriter implements zeus.ZeusLogWriter {

    @Override
    public void writeLog(String message) {
        Log.i("Zeus", message);
    }
}
