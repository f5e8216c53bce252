// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. The base of a filter with texture sinks and one source.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

public abstract class ImgFilterBase {

    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int errno);
    }

    /** Told of the filter's errors; null when nobody listens. */
    protected OnErrorListener mErrorListener;

    public abstract int getSinkPinNum();

    public abstract SinkPin<ImgTexFrame> getSinkPin(int index);

    public abstract SrcPin<ImgTexFrame> getSrcPin();

    public SinkPin<ImgTexFrame> getSinkPin() {
        return getSinkPin(0);
    }

    public void release() {
        getSrcPin().disconnect(true);
    }
}
