package com.valvivio.video.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * Bitmaps made from media.
 */
public class BitmapUtils {

    /**
     * The first frame of a video (a local path or a URL); kind is MediaStore's MINI_KIND (1) or
     * MICRO_KIND (3), the latter scaled to 96x96. Null when the video cannot be read.
     */
    public static Bitmap createVideoThumbnail(String url, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null && kind == 3) {
                return Bitmap.createScaledBitmap(frame, 96, 96, true);
            }
            return frame;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
        }
    }
}
