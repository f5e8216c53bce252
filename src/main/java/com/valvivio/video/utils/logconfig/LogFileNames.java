package com.valvivio.video.utils.logconfig;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The name of the day's log file: the process's package and the date.
 */
public class LogFileNames {
    public static String getFileName(Context context) {
        return context.getPackageName() + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
