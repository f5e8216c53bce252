package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valvivio.video.view.cirleprogressbar.CircleProgressBar;

/**
 * The countdown ring of the live room, a ring filling from 0 to 100.
 */
public class CircularProgressView extends CircleProgressBar {

    public CircularProgressView(Context context) {
        super(context);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
