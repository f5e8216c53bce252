package com.valvivio.video.callback;

/**
 * Receives the outcome of a request made from a dialog (true when the new state is on).
 */
public interface ShareInfo {
    void onResult(boolean result);
}
