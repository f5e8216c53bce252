package com.valvivio.video.app;

import android.content.Intent;

import com.github.mzule.activityrouter.router.Routers;

/**
 * Reads the app link ("oupai://...") a screen was opened with by the router; the link's query
 * values arrive as string extras.
 */
public class DeepLinkHelper {
    public static final String LIVE_ROOM = "oupai://live/room";
    public static final String VIDEO = "oupai://live/watch";

    public static boolean hasDeepLink(Intent intent) {
        return intent != null && intent.getStringExtra(Routers.KEY_RAW_URL) != null;
    }

    public static String getDeepLink(Intent intent) {
        return intent.getStringExtra(Routers.KEY_RAW_URL);
    }
}
