// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. The built-in beauty filter: grind (smoothing), whiten and ruddy strengths from 0 to 1. The
// native beauty shader is not here, so frames pass through unchanged.
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyProFilter extends ImgTexFilter {

    private float grindRatio;
    private float whitenRatio;
    private float ruddyRatio;

    public ImgBeautyProFilter(GLRender glRender, Context context, int type) {
        super(glRender);
    }

    public void setGrindRatio(float ratio) {
        grindRatio = ratio;
    }

    public void setWhitenRatio(float ratio) {
        whitenRatio = ratio;
    }

    public void setRuddyRatio(float ratio) {
        ruddyRatio = ratio;
    }
}
