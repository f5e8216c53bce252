package com.valvivio.video.view.luckyreward;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows the e-coins a lucky gift won: showReward counts up from the amount shown to the new one;
 * setEcoin shows an amount at once. show() and dismiss() bring the view in and take it away;
 * reset() starts again from 0.
 */
public class RewardReceiveView extends FrameLayout {

    private final TextView ecoinText;
    private ValueAnimator countAnimator;
    private int ecoin;

    public RewardReceiveView(Context context) {
        this(context, null);
    }

    public RewardReceiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ecoinText = new TextView(context);
        ecoinText.setTextColor(Color.rgb(0xFF, 0xC8, 0x3D));
        ecoinText.setTextSize(22);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(ecoinText, params);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        if (countAnimator != null) {
            countAnimator.cancel();
        }
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isAnimating() {
        return countAnimator != null && countAnimator.isRunning();
    }

    public void setEcoin(int value) {
        ecoin = value;
        ecoinText.setText("+" + value);
    }

    public void showReward(int value) {
        show();
        if (countAnimator != null) {
            countAnimator.cancel();
        }
        countAnimator = ValueAnimator.ofInt(ecoin, value);
        countAnimator.setDuration(800);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setEcoin((Integer) animation.getAnimatedValue());
            }
        });
        countAnimator.start();
    }

    public void reset() {
        if (countAnimator != null) {
            countAnimator.cancel();
        }
        setEcoin(0);
    }
}
