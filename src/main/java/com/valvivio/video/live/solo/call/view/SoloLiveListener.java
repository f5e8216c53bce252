package com.valvivio.video.live.solo.call.view;

/**
 * The live room's 1-to-1 call entry as SoloCallPresenter drives it.
 */
public interface SoloLiveListener {

    /**
     * Shows or hides the viewer's call entry.
     */
    void setCallViewVisible(boolean visible);

    /**
     * Seconds left until an unanswered call expires; 0 resets the entry.
     */
    void updateCountdown(int seconds);

    /**
     * The anchor opened for 1-to-1 calls.
     */
    void onAnchorCallStarted();

    void onCallEnded();
}
