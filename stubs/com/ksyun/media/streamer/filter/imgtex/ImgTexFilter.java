// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. A texture filter drawn with the texture coordinates of getTexCoords(); without the native
// renderer frames pass through unchanged.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.nio.FloatBuffer;

public class ImgTexFilter extends ImgTexFilterBase {

    public ImgTexFilter(GLRender glRender) {
        super(glRender);
    }

    protected FloatBuffer getTexCoords() {
        return null;
    }
}
