package com.valvivio.video.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled from the left as the progress goes from 0 to 100, its edge a moving wave. The
 * wave moves while there is progress, until stop().
 */
public class WaveView2 extends View {

    private static final long MAX = 100;
    private static final long FRAME_MILLIS = 40;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private long progress;
    private float phase;
    private boolean waving;

    private final Runnable waveStep = new Runnable() {
        @Override
        public void run() {
            if (!waving) {
                return;
            }
            phase += 0.3f;
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public WaveView2(Context context) {
        this(context, null);
    }

    public WaveView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0xFFFF6A3A);
    }

    public void setProgress(long progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        if (this.progress > 0 && !waving) {
            waving = true;
            post(waveStep);
        }
        invalidate();
    }

    public void reset() {
        progress = 0;
        invalidate();
    }

    public void stop() {
        waving = false;
        removeCallbacks(waveStep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress == 0) {
            return;
        }
        float edge = getWidth() * (float) progress / MAX;
        float amplitude = Math.min(edge, getHeight() / 8f);
        wavePath.reset();
        wavePath.moveTo(0, 0);
        wavePath.lineTo(edge, 0);
        int steps = 8;
        for (int i = 1; i <= steps; i++) {
            float y = getHeight() * i / (float) steps;
            float x = edge + (float) Math.sin(i * Math.PI / 2 + phase) * amplitude;
            wavePath.lineTo(Math.min(x, getWidth()), y);
        }
        wavePath.lineTo(0, getHeight());
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
