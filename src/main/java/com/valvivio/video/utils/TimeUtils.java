package com.valvivio.video.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting and parsing of times. Server timestamps come in seconds, local ones in
 * milliseconds; values below 10^11 are taken as seconds.
 */
public class TimeUtils {
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** Chat messages further apart than this get a new time header. */
    private static final long TIME_GAP_MILLIS = 5 * 60 * 1000;

    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000 : time;
    }

    private static long toMillis(String time) {
        try {
            return toMillis(Long.parseLong(time.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** "5 minutes ago" style text for a past time. */
    public static String formatRelative(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(toMillis(time), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String formatRelative(Context context, String time) {
        return formatRelative(context, toMillis(time));
    }

    /** A length of time as mm:ss, or HH:mm:ss from one hour on. */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDate(long time) {
        return formatDate(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(toMillis(time)));
    }

    /** The day an expiry falls on. */
    public static String formatExpireTip(long expireTime) {
        return formatDate(expireTime, "yyyy-MM-dd");
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time, 0 when it cannot be read. */
    public static long parseTime(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return toMillis(time);
        }
    }

    /** Whether now lies between the two times (either may be a date text or a timestamp). */
    public static boolean isInTimeRange(String start, String end) {
        long now = System.currentTimeMillis();
        return now >= parseTime(start) && now <= parseTime(end);
    }

    public static boolean isOverTimeGap(String lastTime, String time) {
        return toMillis(time) - toMillis(lastTime) > TIME_GAP_MILLIS;
    }
}
