package com.valvivio.video.solo.view.contract;

/**
 * The home screen as SoloPresenter sees it: the anchor's 1-to-1 waiting state.
 */
public interface SoloView {

    /**
     * The anchor now waits for 1-to-1 calls.
     */
    void onSoloStart();

    /**
     * The anchor no longer waits for calls.
     */
    void onSoloStop();

    /**
     * Camera and microphone were granted.
     */
    void onPermissionGranted();

    void setSoloEnabled(boolean enabled);
}
