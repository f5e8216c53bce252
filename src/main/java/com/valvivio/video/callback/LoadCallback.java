package com.valvivio.video.callback;

/**
 * Told when a load has finished successfully.
 */
public interface LoadCallback {
    void onLoaded();
}
