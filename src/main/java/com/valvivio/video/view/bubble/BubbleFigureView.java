package com.valvivio.video.view.bubble;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The combo count of a burst of gifts ("x 12"), popping up each time it changes and hiding when
 * no new count came for the given time.
 */
public class BubbleFigureView extends FrameLayout {

    private final TextView figureText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            figureText.setVisibility(INVISIBLE);
        }
    };

    public BubbleFigureView(Context context) {
        this(context, null);
    }

    public BubbleFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        figureText = new TextView(context);
        figureText.setTextColor(Color.rgb(0xFF, 0xC8, 0x3D));
        figureText.setTextSize(26);
        figureText.setVisibility(INVISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(figureText, params);
    }

    /**
     * Shows the count for durationMillis.
     */
    public void showBubbles(int count, long durationMillis) {
        figureText.setText("x " + count);
        figureText.setVisibility(VISIBLE);
        AnimatorSet pop = new AnimatorSet();
        pop.playTogether(ObjectAnimator.ofFloat(figureText, "scaleX", 1.6f, 1f),
                ObjectAnimator.ofFloat(figureText, "scaleY", 1.6f, 1f));
        pop.setDuration(200);
        pop.start();
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, durationMillis);
    }
}
