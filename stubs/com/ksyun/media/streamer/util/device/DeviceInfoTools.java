// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. The device's codec support, read from Android's codec list.
package com.ksyun.media.streamer.util.device;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class DeviceInfoTools {

    private static final DeviceInfoTools INSTANCE = new DeviceInfoTools();

    public static DeviceInfoTools getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        for (MediaCodecInfo codec : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!codec.isEncoder()) {
                continue;
            }
            for (String type : codec.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    info.encode_h264 = 1;
                }
            }
        }
        return info;
    }
}
