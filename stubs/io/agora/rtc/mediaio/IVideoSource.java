// Stand-in for the Agora RTC SDK (native-only, see Constants.java): a custom video source the engine
// opens, starts, stops and closes, handing it the frame consumer when opened.
package io.agora.rtc.mediaio;

public interface IVideoSource {

    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
