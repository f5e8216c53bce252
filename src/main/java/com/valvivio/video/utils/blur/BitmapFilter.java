/*
 * Declares the contract for a bitmap filter that takes a float radius.
 */
package com.valvivio.video.utils.blur;

import android.graphics.Bitmap;

interface BitmapFilter {
    Bitmap apply(Bitmap bitmap, float radius);

}
