// Stand-in for ConvenientBanner 2.x's utils.ScreenUtil: the screen width in pixels.
package com.bigkoo.convenientbanner.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
