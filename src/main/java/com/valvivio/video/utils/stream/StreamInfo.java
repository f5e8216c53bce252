package com.valvivio.video.utils.stream;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A stream to play: its URL and its key (the stream name, the last part of the URL's path).
 */
public class StreamInfo {
    private final String url;

    public StreamInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasKey() {
        return !TextUtils.isEmpty(getKey());
    }

    public String getKey() {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
