// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. The size and colour format of texture frames.
package com.ksyun.media.streamer.framework;

public class ImgTexFormat {

    public final int colorFormat;
    public final int width;
    public final int height;

    public ImgTexFormat(int colorFormat, int width, int height) {
        this.colorFormat = colorFormat;
        this.width = width;
        this.height = height;
    }
}
