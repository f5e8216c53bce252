package com.valvivio.video.view.gift.animation;

import android.animation.Animator;

/**
 * An animator listener for those that only care about the end: the other events do nothing.
 */
public abstract class AnimatorEndAdapter implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
