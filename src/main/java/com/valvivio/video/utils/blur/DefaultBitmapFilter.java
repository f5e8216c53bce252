package com.valvivio.video.utils.blur;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in software: a box blur of the given radius, run horizontally then vertically,
 * three times over (close to a Gaussian blur). The source bitmap is left unchanged.
 */
class DefaultBitmapFilter implements BitmapFilter {
    private static final int PASSES = 3;

    @Override
    public Bitmap apply(Bitmap bitmap, float radius) {
        int r = Math.max(1, Math.round(radius));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < PASSES; pass++) {
            blur(pixels, buffer, width, height, r, 1, width);
            blur(buffer, pixels, height, width, r, width, 1);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel with its neighbours along lines of the given length: a line starts
     * every lineStep pixels and its pixels are step apart.
     */
    private static void blur(int[] in, int[] out, int length, int lines, int r, int step, int lineStep) {
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + clamp(i, length) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = (a / window) << 24 | (red / window) << 16 | (green / window) << 8 | (blue / window);
                int leaving = in[base + clamp(i - r, length) * step];
                int entering = in[base + clamp(i + r + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
