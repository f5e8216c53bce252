package com.valvivio.video.live;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The live room's activity banner area.
 */
public class LiveBannerHelper {
    private final Activity activity;
    private final ViewGroup container;
    private final boolean isAnchor;

    public LiveBannerHelper(Activity activity, ViewGroup container, boolean isAnchor) {
        this.activity = activity;
        this.container = container;
        this.isAnchor = isAnchor;
    }
}
