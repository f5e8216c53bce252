/*
 * Image helpers: a URL with the current time appended, a memory-bounded file decode that scales to
 * fit or to fill-and-center-crop a target size, and a square JPEG encoder. The decode reads bounds
 * first, picks a sample size, then decodes, scales and optionally crops.
 */
package com.valvivio.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    /**
     * Appends the System.currentTimeMillis digits to the URL, or returns them alone for null; for
     * example, img with time 12345 gives img12345.
     */
    public static String appendTimestamp(String url) {
        String timeAppend;
        if (url == null) {
            timeAppend = String.valueOf(System.currentTimeMillis());
        } else {
            timeAppend = url + System.currentTimeMillis();
        }
        return timeAppend;
    }

    public static Bitmap decodeSampledBitmap(String pathName, int desiredHeight, int desiredWidth, boolean isCrop) {
        Bitmap bitmap = null;
        int sampleSize;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(pathName, options);
            if (bitmap != null) {
                bitmap.recycle();
            }

            double heightScale = options.outHeight * 1.0 / desiredHeight;
            double widthScale = options.outWidth * 1.0 / desiredWidth;
            // Cropping picks the smaller scale so the image covers the target, and fitting picks
            // the larger so it fits inside. For example, a file 4000 wide and 3000 high with 400
            // by 400 desired gives scales 7.5 and 10, so the sample is 7 when cropping and 10 when
            // fitting.
            sampleSize = (int) ((isCrop ? heightScale > widthScale : heightScale < widthScale) ? widthScale : heightScale);
            options.inSampleSize = sampleSize <= 1 ? 1 : sampleSize;

            // 限制解码后的像素数
            final long maxPixels = 2304000L + 460800L;
            // Raises the sample size until height times width divided by it is at most maxPixels;
            // in the example, 12000000/7 is about 1714285, already below, so it stays 7.
            while (options.outHeight * options.outWidth / options.inSampleSize > maxPixels) {
                options.inSampleSize++;
            }

            int currentWidth;
            int currentHeight;
            // The pre-crop size keeps the source aspect ratio: in the example, cropping gives 533
            // by 400 and fitting gives 400 by 300.
            if (isCrop) {
                if (!(heightScale > widthScale)) {
                    currentWidth = (int) (desiredHeight * 1.0 * options.outWidth / options.outHeight);
                    currentHeight = desiredHeight;
                } else {
                    currentHeight = (int) (desiredWidth * 1.0 * options.outHeight / options.outWidth);
                    currentWidth = desiredWidth;
                }
            } else {
                if (!(heightScale < widthScale)) {
                    currentWidth = (int) (desiredHeight * 1.0 * options.outWidth / options.outHeight);
                    currentHeight = desiredHeight;
                } else {
                    currentHeight = (int) (desiredWidth * 1.0 * options.outHeight / options.outWidth);
                    currentWidth = desiredWidth;
                }
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(pathName, options);
            if (bitmap == null)
                return null;

            Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, currentWidth, currentHeight, true);
            if (tempBitmap != null) {
                bitmap = tempBitmap;
            }

            // 从中间裁出目标大小
            if (isCrop) {
                // Centered offsets: 533 wide gives dx = (533-400)>>1 = 66 and dy = 0, leaving the
                // middle 400 by 400.
                int dx = (bitmap.getWidth() - desiredWidth) >> 1;
                int dy = (bitmap.getHeight() - desiredHeight) >> 1;
                tempBitmap = Bitmap.createBitmap(bitmap, dx, dy, desiredWidth, desiredHeight);
            }
            if (tempBitmap != null) {
                bitmap = tempBitmap;
            }
        } catch (OutOfMemoryError e) {
            return null;
        }
        return bitmap;
    }

    /**
     * Copies the top-left square, with side equal to the shorter edge, into an RGB_565 bitmap and
     * encodes it as JPEG at quality 100; null input gives null.
     */
    public static byte[] cropSquareToJpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int width;
        int height;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }


        Bitmap result = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        while (true) {
            Rect sourceRect = new Rect(0, 0, width, height);
            Rect destRect = new Rect(0, 0, width, height);

            canvas.drawBitmap(bitmap, sourceRect, destRect, null);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            result.recycle();
            byte[] ret = outputStream.toByteArray();
            try {
                outputStream.close();
                // The input bitmap is recycled before returning, so the caller must not use it
                // afterwards.
                bitmap.recycle();
                return ret;
            } catch (Exception e) {
                bitmap.recycle();
                width = bitmap.getHeight();
                height = bitmap.getHeight();
            }
        }
    }
}
