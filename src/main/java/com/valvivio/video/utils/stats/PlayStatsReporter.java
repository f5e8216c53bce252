package com.valvivio.video.utils.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.valvivio.video.app.YZBApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Playback and push statistics of live rooms, sent to analytics as "play_stats" (viewers) and
 * "push_stats" (anchors) events. Events are batched and sent ten at a time, or at flush.
 */
public class PlayStatsReporter {
    private static final int BATCH = 10;
    private static final List<Map<String, String>> PENDING = new ArrayList<>();

    // ---- viewer side: code is the playback event (3 first frame, 4 buffering, 7 close, 9 ...) ----

    public static void report(String videoId, String extraInfo, int code) {
        reportEvent(videoId, extraInfo, code);
    }

    public static void reportEvent(String videoId, String extraInfo, int code) {
        reportEvent(videoId, extraInfo, code, 0);
    }

    /** An event with a duration in milliseconds (time to first frame, buffering time). */
    public static void reportEvent(String videoId, String extraInfo, int code, int durationMs) {
        Map<String, String> event = play(videoId, extraInfo);
        event.put("code", String.valueOf(code));
        event.put("duration", String.valueOf(durationMs));
        add(event);
    }

    public static void reportBufferEnd(String videoId, String extraInfo, int durationMs) {
        reportEvent(videoId, extraInfo, 5, durationMs);
    }

    public static void reportError(String videoId, String extraInfo, int what, int extra) {
        Map<String, String> event = play(videoId, extraInfo);
        event.put("code", "error");
        event.put("what", what + "," + extra);
        add(event);
    }

    /** Playback of a stream starts (isReset: after a restart of the player). */
    public static void reportStart(String videoId, String extraInfo, boolean isReset, String streamKey, String url) {
        Map<String, String> event = play(videoId, extraInfo);
        event.put("code", isReset ? "restart" : "start");
        event.put("stream", streamKey);
        event.put("url", url);
        add(event);
    }

    // ---- anchor side ----

    public static void reportEvent(Context context, String name, String url, String vid, int widthStart,
                                   int heightStart, int widthEnd, int heightEnd, String extra) {
        Map<String, String> event = push(vid, extra, name);
        event.put("url", url);
        event.put("size", widthStart + "x" + heightStart + "-" + widthEnd + "x" + heightEnd);
        add(event);
    }

    public static void reportStreamStart(Context context, String vid, String extra, Object params, String realIp) {
        Map<String, String> event = push(vid, extra, "streamstart");
        event.put("params", String.valueOf(params));
        event.put("ip", realIp);
        add(event);
    }

    public static void reportPushStatus(Context context, String vid, String extra, String status) {
        add(push(vid, extra, "push_" + status));
    }

    public static void reportLiveStop(Context context, String vid, String extra, String reason) {
        add(push(vid, extra, "stop_" + reason));
    }

    public static void reportLiveExit(Context context, String vid, String extra, String reason) {
        add(push(vid, extra, "exit_" + reason));
    }

    /** Sends the events not sent yet. */
    public static void flush() {
        List<Map<String, String>> events;
        synchronized (PENDING) {
            events = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        for (Map<String, String> event : events) {
            MobclickAgent.onEvent(YZBApplication.getInstance(), event.remove("event"), event);
        }
    }

    private static Map<String, String> play(String videoId, String extraInfo) {
        Map<String, String> event = new HashMap<>();
        event.put("event", "play_stats");
        event.put("vid", videoId);
        event.put("extra", extraInfo);
        return event;
    }

    private static Map<String, String> push(String vid, String extra, String name) {
        Map<String, String> event = new HashMap<>();
        event.put("event", "push_stats");
        event.put("vid", vid);
        event.put("extra", extra);
        event.put("name", name);
        return event;
    }

    private static void add(Map<String, String> event) {
        boolean full;
        synchronized (PENDING) {
            PENDING.add(event);
            full = PENDING.size() >= BATCH;
        }
        if (full) {
            flush();
        }
    }
}
