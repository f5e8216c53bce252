/*
 * Static logging helpers that write to Logcat at info level behind one global enabled switch. Long
 * text is split into numbered chunks, and the map and filtered entry points first check the tag
 * against exclude and include substring lists.
 */
package com.valvivio.video.utils.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Logger2
 */
public class Logger2 {

    private static final List<String> includeTags = new ArrayList<>();
    private static final List<String> excludeTags = new ArrayList<>();
    public static boolean enabled = false;

    public static void log(String text) {
        logLong("", text);
    }

    public static void logLong(String tag, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (enabled) {
            // Splits content into 4000-character chunks prefixed with their index: 9000 characters
            // log as chunk 0 (0 to 4000), 1 (4000 to 8000) and 2 (8000 to 9000); null or empty
            // content logs nothing.
            int start = 0;
            int maxLength = 4000;
            int i = 0;
            while (start < content.length()) {
                if (start + maxLength > content.length()) {
                    Log.i(tag, i + "" + content.substring(start, content.length()));
                } else {
                    Log.i(tag, i + "" + content.substring(start, start + maxLength));
                }
                i++;
                start += maxLength;
            }
        }
    }

    public static void logMap(String tag, Map<String, String> map) {
        if (!enabled) {
            return;
        }
        // An exclude match wins; a non-empty include list requires the tag to contain one entry,
        // an empty list passes every tag, and a null tag passes only then.
        for (String exTag : excludeTags) {
            if (tag!=null&&tag.contains(exTag)) {
                return;
            }
        }

        if (includeTags != null && includeTags.size() > 0) {
            for (String tined : includeTags) {
                if (tag!=null&&tag.contains(tined)) {
                    logMapEntries(tag, map);
                    return;
                }
            }
        } else {
            logMapEntries(tag, map);
        }

    }

    private static void logMapEntries(String tag, Map<String, String> map) {
        // Writes a blank line, the tag, then each key joined directly to its value, all through
        // log and so under the empty tag.
        log("");
        log(tag);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                log(entry.getKey() + "" + entry.getValue());
            }
        }
    }

    public static void logFiltered(String tag, String content) {

        if (!enabled){
            return;
        }

        if (tag==null){
            return;

        }

        for (String exTag : excludeTags) {
            if (tag.contains(exTag)) {
                return;
            }
        }

        if (includeTags != null && includeTags.size() > 0) {
            for (String tined : includeTags) {
                if (tag.contains(tined)) {
                    doLog(tag, content);
                    return;
                }
            }
        } else {
            doLog(tag, content);
        }

    }

    /**
     * The tag only drives filtering; the content is logged under the empty tag.
     */
    private static void doLog(String tag, String content) {
        log(content);
    }


}
