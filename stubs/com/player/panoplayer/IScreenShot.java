// Stand-in for the PanoPlayer SDK: the screen-shot receiver a host implements.
package com.player.panoplayer;

import android.graphics.Bitmap;

public interface IScreenShot {
    void onGetScreenShot(Bitmap screenShot);
}
