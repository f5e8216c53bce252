// Stand-in for the Agora RTC SDK (native-only, see Constants.java): an image placed on a pushed
// stream.
package io.agora.rtc.video;

public class AgoraImage {
    public String url;
    public int x;
    public int y;
    public int width;
    public int height;
}
