// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. A video frame held in memory.
package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

public class ImgBufFrame {

    public final ByteBuffer buf;
    public final long pts;

    public ImgBufFrame(ByteBuffer buf, long pts) {
        this.buf = buf;
        this.pts = pts;
    }
}
