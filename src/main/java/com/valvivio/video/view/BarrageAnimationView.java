package com.valvivio.video.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.view.gift.animation.AnimatorEndAdapter;

import java.util.List;

/**
 * The room's barrages: each one ("nickname: content") flies across from right to left, on one of
 * three lines taken in turn.
 */
public class BarrageAnimationView extends FrameLayout {

    private static final int LINES = 3;
    private static final long FLY_MILLIS = 6000;

    private int nextLine;

    public BarrageAnimationView(Context context) {
        super(context);
    }

    public BarrageAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBarrages(List<ChatMessageEntity.BarrageEntity> barrages) {
        for (ChatMessageEntity.BarrageEntity barrage : barrages) {
            fly(barrage.getNickname() + ": " + barrage.getContent());
        }
    }

    private void fly(String text) {
        final TextView barrageText = new TextView(getContext());
        barrageText.setText(text);
        barrageText.setTextColor(Color.WHITE);
        barrageText.setSingleLine();
        barrageText.setShadowLayer(2, 1, 1, Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (nextLine * 28 * getResources().getDisplayMetrics().density);
        nextLine = (nextLine + 1) % LINES;
        addView(barrageText, params);
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator animator = ObjectAnimator.ofFloat(barrageText, "translationX", width, -width);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(FLY_MILLIS);
        animator.addListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(barrageText);
            }
        });
        animator.start();
    }
}
