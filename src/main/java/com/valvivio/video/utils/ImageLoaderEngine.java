package com.valvivio.video.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * The thumbnail loader handed to the media picker: loads through the app's image loading.
 */
public class ImageLoaderEngine {
    public void loadImage(Context context, ImageView imageView, String path) {
        AvatarLoader.load(context, path, imageView);
    }
}
