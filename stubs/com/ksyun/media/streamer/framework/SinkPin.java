// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. The receiving end of a frame pipe.
package com.ksyun.media.streamer.framework;

public abstract class SinkPin<T> {

    public abstract void onFormatChanged(Object format);

    public abstract void onFrameAvailable(T frame);

    public abstract void onDisconnect(boolean recursive);
}
