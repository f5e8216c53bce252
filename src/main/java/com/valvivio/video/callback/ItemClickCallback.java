package com.valvivio.video.callback;

/**
 * Told which item of a list or dialog was picked.
 */
public interface ItemClickCallback<T> {
    void click(T item);
}
