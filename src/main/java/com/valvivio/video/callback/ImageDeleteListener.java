package com.valvivio.video.callback;

/**
 * Told which image of a list the user acted on.
 */
public interface ImageDeleteListener {
    void onImageClick(String imageId);
}
