/*
 * Lazily created singleton that echoes each line to the debug log and appends it, ended with CRLF,
 * to the log file through LogFileManager.
 */
package com.valvivio.video.utils.logfile;

import android.content.Context;

import com.valvivio.video.utils.LogUtils;

public class LogFileWriter {
    private static final String tag;
    private static LogFileWriter instance;

    private Context context;

    static {
        tag = "";
    }

    private LogFileWriter(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized, and the first context passed is kept for all later calls.
     */
    public static LogFileWriter getInstance(Context context) {
        if (instance == null) {
            instance = new LogFileWriter(context);
        }
        return instance;
    }

    public void writeLog(String content) {
        LogUtils.d(tag, "save to log file: " + content);
        LogFileManager.getInstance(context).saveLogFile(content + "\r\n");
    }
}
