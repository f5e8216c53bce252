/*
 * Draws its input texture through the framework's texture filter using vertically flipped texture
 * coordinates, which gives BeautyFilter a vertically mirrored copy of each frame.
 */
package com.valvivio.video.live.st.beauty;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilter;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.ksyun.media.streamer.util.gles.TexTransformUtil;

import java.nio.FloatBuffer;

/**
 * 垂直翻转Texture的滤镜
 */
public class FlipTexFilter extends ImgTexFilter {

    private FloatBuffer flipTexCoords;

    public FlipTexFilter(GLRender glRender) {
        super(glRender);
        flipTexCoords = TexTransformUtil.getVFlipTexCoordsBuf();
    }

    @Override
    protected FloatBuffer getTexCoords() {
        return flipTexCoords;
    }
}
