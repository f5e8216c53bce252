// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. A one-input texture filter: each frame is processed by filter() and sent on.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

public abstract class ImgTexFilterBase extends ImgFilterBase {

    protected final GLRender mGLRender;
    private final SrcPin<ImgTexFrame> srcPin = new SrcPin<>();
    private final SinkPin<ImgTexFrame> sinkPin = new SinkPin<ImgTexFrame>() {
        @Override
        public void onFormatChanged(Object format) {
            srcPin.onFormatChanged(format);
        }

        @Override
        public void onFrameAvailable(ImgTexFrame frame) {
            srcPin.onFrameAvailable(filter(frame));
        }

        @Override
        public void onDisconnect(boolean recursive) {
            if (recursive) {
                srcPin.disconnect(true);
            }
        }
    };

    public ImgTexFilterBase(GLRender glRender) {
        mGLRender = glRender;
    }

    /** The processed frame; the base passes it on unchanged. */
    protected ImgTexFrame filter(ImgTexFrame frame) {
        return frame;
    }

    @Override
    public int getSinkPinNum() {
        return 1;
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int index) {
        return sinkPin;
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return srcPin;
    }
}
