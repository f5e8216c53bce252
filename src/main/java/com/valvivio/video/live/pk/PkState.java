/*
 * Holds an activity, a state field starting at 1 and a zero start time.
 */
package com.valvivio.video.live.pk;

import android.app.Activity;

public class PkState {
    private int state = 1;
    private long startTime = 0L;
    Activity activity;

    public PkState(Activity activity) {
        this.activity = activity;
    }



}
