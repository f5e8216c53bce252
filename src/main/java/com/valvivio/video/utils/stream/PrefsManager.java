package com.valvivio.video.utils.stream;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The stream each video plays: given the video's play URL it is remembered and returned; asked
 * with a stream type instead (a quality switch), the remembered stream of the video is returned.
 */
public class PrefsManager {
    private static PrefsManager instance;
    private final Map<String, String> streams = new HashMap<>();

    public static synchronized PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public synchronized StreamInfo getStreamInfo(String videoId, String urlOrType) {
        if (urlOrType != null && urlOrType.contains("://")) {
            streams.put(videoId, urlOrType);
        }
        return new StreamInfo(streams.get(videoId));
    }
}
