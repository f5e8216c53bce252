package com.valvivio.video.callback;

/**
 * Receives a number picked by the user.
 */
public interface NumberCallback {
    void onNumber(int number);
}
