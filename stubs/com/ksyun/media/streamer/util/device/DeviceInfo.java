// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. What this device's codecs can do (1 = supported).
package com.ksyun.media.streamer.util.device;

public class DeviceInfo {

    public int encode_h264;
}
