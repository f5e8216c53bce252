package com.valvivio.video.live;

import android.app.Activity;

/**
 * Belongs to one player screen.
 */
public class LivePlayerHelper {
    private final Activity activity;

    public LivePlayerHelper(Activity activity) {
        this.activity = activity;
    }
}
