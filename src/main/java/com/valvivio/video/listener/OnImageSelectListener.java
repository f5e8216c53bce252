package com.valvivio.video.listener;

/**
 * Told which image was selected.
 */
public interface OnImageSelectListener {
    void onImageSelected(String imageId);
}
