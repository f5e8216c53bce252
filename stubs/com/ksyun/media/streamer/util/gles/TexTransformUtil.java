// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. Texture coordinates.
package com.ksyun.media.streamer.util.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TexTransformUtil {

    private static final float[] V_FLIP_TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /** Coordinates of a full texture turned upside down. */
    public static FloatBuffer getVFlipTexCoordsBuf() {
        FloatBuffer buffer = ByteBuffer.allocateDirect(V_FLIP_TEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(V_FLIP_TEX_COORDS).position(0);
        return buffer;
    }
}
