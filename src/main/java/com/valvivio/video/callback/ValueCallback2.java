package com.valvivio.video.callback;

/**
 * Receives a value from a list or view.
 */
public interface ValueCallback2<T> {
    void onValue(T value);
}
