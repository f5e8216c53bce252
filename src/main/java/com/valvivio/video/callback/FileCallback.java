package com.valvivio.video.callback;

/**
 * Receives a file that was fetched in the background (null when it failed).
 */
public interface FileCallback<T> {
    void onResult(T file);
}
