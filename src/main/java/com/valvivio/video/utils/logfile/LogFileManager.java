/*
 * Process-wide singleton that reads, deletes and appends to one log file in the app's internal
 * files directory, named by LogFileNames plus a .log suffix. Each method rebuilds that path, so if
 * LogFileNames returns another name, later reads and writes go to another file.
 */
package com.valvivio.video.utils.logfile;

import android.content.Context;

import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.logconfig.LogFileNames;

import java.io.File;
import java.io.FileOutputStream;

public class LogFileManager {
    private static final String tag;
    private static LogFileManager instance;

    private Context context;

    static {
        tag = "";
    }

    private LogFileManager(Context context) {
        // Holds the application context so the singleton does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized LogFileManager getInstance(Context context) {
        // A null context logs an error and returns null, so callers must check the result.
        if (context == null) {
            LogUtils.e(tag, "Context is null");
            return null;
        }
        if (instance == null) {
            instance = new LogFileManager(context);
        }
        return instance;
    }

    /**
     * @return returns null if there is no file
     */
    public File getLogFile() {
        File dir = context.getFilesDir();
        File file = new File(dir, LogFileNames.getFileName(context) + ".log");
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * delete Log file
     *
     * @return true if success, vice versa
     */
    public boolean deleteLogFile() {
        File dir = context.getFilesDir();
        File file = new File(dir, LogFileNames.getFileName(context) + ".log");
        // Returns false when the file is missing or cannot be deleted.
        return file.delete();
    }

    /**
     * @param logContent 日志内容
     * @return true：保存成功，false：保存失败
     */
    public boolean saveLogFile(String logContent) {
        try {
            File dir = context.getFilesDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, LogFileNames.getFileName(context) + ".log");
            // Opens in append mode, so each call adds to the end; any exception, including an
            // encoding or I/O failure, is logged and reported as false.
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(logContent.getBytes("UTF-8"));
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(tag, "saveLogFile2Internal failed!");
            return false;
        }
    }
}
