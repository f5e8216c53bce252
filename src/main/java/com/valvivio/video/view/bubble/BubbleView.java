package com.valvivio.video.view.bubble;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvivio.video.view.gift.animation.AnimatorEndAdapter;

import java.util.Random;

/**
 * Likes and emoji bubbles floating up the side of the room. It counts the likes added
 * (getLikeCount) until the count is set again; each like or emoji sends one bubble up.
 */
public class BubbleView extends FrameLayout {

    private static final int MAX_BUBBLES_AT_ONCE = 10;

    private final Random random = new Random();
    private int likeCount;

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void addLikes(int count) {
        likeCount += count;
        for (int i = 0; i < Math.min(count, MAX_BUBBLES_AT_ONCE); i++) {
            ImageView heart = new ImageView(getContext());
            heart.setImageResource(android.R.drawable.star_big_on);
            floatUp(heart, i * 150L);
        }
    }

    /**
     * Sends count bubbles of the emoji at iconUrl up.
     */
    public void addBubble(String iconUrl, int count) {
        for (int i = 0; i < Math.min(count, MAX_BUBBLES_AT_ONCE); i++) {
            ImageView bubble = new ImageView(getContext());
            Glide.with(getContext()).load(iconUrl).into(bubble);
            floatUp(bubble, i * 150L);
        }
    }

    private void floatUp(final ImageView bubble, long delay) {
        if (!isEnabled()) {
            return;
        }
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(bubble, params);
        float height = getHeight() > 0 ? getHeight() : 600;
        ObjectAnimator rise = ObjectAnimator.ofFloat(bubble, "translationY", 0f, -height);
        ObjectAnimator drift = ObjectAnimator.ofFloat(bubble, "translationX", 0f, (random.nextFloat() - 0.5f) * size * 3);
        ObjectAnimator fade = ObjectAnimator.ofFloat(bubble, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(rise, drift, fade);
        set.setDuration(2500);
        set.setStartDelay(delay);
        set.addListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(bubble);
            }
        });
        set.start();
    }
}
