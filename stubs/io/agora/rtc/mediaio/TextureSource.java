// Stand-in for the Agora RTC SDK (native-only, see Constants.java): the base of a custom video
// source. The engine's consumer is kept in mConsumer for the capturer callbacks.
package io.agora.rtc.mediaio;

import io.agora.rtc.gl.EglBase;

import java.lang.ref.WeakReference;

public abstract class TextureSource implements IVideoSource {

    protected WeakReference<IVideoFrameConsumer> mConsumer = new WeakReference<>(null);
    protected int mPixelFormat = MediaIO.PixelFormat.TEXTURE_OES.intValue();
    protected final int mWidth;
    protected final int mHeight;

    public TextureSource(EglBase.Context sharedContext, int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    protected abstract boolean onCapturerOpened();

    protected abstract boolean onCapturerStarted();

    protected abstract void onCapturerStopped();

    protected abstract void onCapturerClosed();

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        mConsumer = new WeakReference<>(consumer);
        return onCapturerOpened();
    }

    @Override
    public boolean onStart() {
        return onCapturerStarted();
    }

    @Override
    public void onStop() {
        onCapturerStopped();
    }

    @Override
    public void onDispose() {
        mConsumer = new WeakReference<>(null);
        onCapturerClosed();
    }

    @Override
    public int getBufferType() {
        return MediaIO.BufferType.TEXTURE.intValue();
    }
}
