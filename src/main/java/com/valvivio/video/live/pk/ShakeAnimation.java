package com.valvivio.video.live.pk;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shakes a view sideways once per run (PK entry hint).
 */
public class ShakeAnimation extends Animation {
    private static final float AMPLITUDE_PX = 10f;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.getMatrix().setTranslate((float) Math.sin(interpolatedTime * 2 * Math.PI) * AMPLITUDE_PX, 0);
    }
}
