package com.valvivio.video.view.wheelview;

/**
 * Told when the user starts and stops turning a {@link WheelView}.
 */
public interface OnWheelChangedListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
