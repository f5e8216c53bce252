// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. Turns texture frames into memory frames (sink mSinkPin, source mSrcPin). Reading textures back
// needs the native GL context; without it each frame is reported as an error and nothing is sent.
package com.ksyun.media.streamer.encoder;

import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexToBuf {

    public interface ErrorListener {
        void onError(ImgTexToBuf imgTexToBuf, int err);
    }

    public static final int ERROR_UNSUPPORTED = -1;

    public final SrcPin<ImgBufFrame> mSrcPin = new SrcPin<>();
    public final SinkPin<ImgTexFrame> mSinkPin = new SinkPin<ImgTexFrame>() {
        @Override
        public void onFormatChanged(Object format) {
        }

        @Override
        public void onFrameAvailable(ImgTexFrame frame) {
            if (errorListener != null) {
                errorListener.onError(ImgTexToBuf.this, ERROR_UNSUPPORTED);
            }
        }

        @Override
        public void onDisconnect(boolean recursive) {
            if (recursive) {
                mSrcPin.disconnect(true);
            }
        }
    };
    private ErrorListener errorListener;
    private int outputColorFormat;

    public ImgTexToBuf(GLRender glRender) {
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setOutputColorFormat(int colorFormat) {
        outputColorFormat = colorFormat;
    }

    public void release() {
        mSrcPin.disconnect(true);
    }
}
