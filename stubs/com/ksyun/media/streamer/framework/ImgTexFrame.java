// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. A video frame held in a GL texture.
package com.ksyun.media.streamer.framework;

public class ImgTexFrame {

    public final ImgTexFormat format;
    public final int textureId;
    public final float[] texMatrix;
    public final long pts;

    public ImgTexFrame(ImgTexFormat format, int textureId, float[] texMatrix, long pts) {
        this.format = format;
        this.textureId = textureId;
        this.texMatrix = texMatrix;
        this.pts = pts;
    }
}
