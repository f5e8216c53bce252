// Stand-in for the Agora RTC SDK (native-only, see Constants.java): the layout of a channel pushed
// to a CDN stream.
package io.agora.rtc.live;

import io.agora.rtc.video.AgoraImage;

import java.util.ArrayList;
import java.util.List;

public class LiveTranscoding {

    public enum AudioCodecProfileType {
        LC_AAC, HE_AAC
    }

    public enum VideoCodecProfileType {
        BASELINE, MAIN, HIGH
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public float alpha = 1;
        public int audioChannel;
    }

    public int width = 360;
    public int height = 640;
    public int videoFramerate = 15;
    public int audioBitrate = 48;
    public int audioChannels = 1;
    public int userCount;
    public AgoraImage backgroundImage;
    public AudioCodecProfileType audioCodecProfile = AudioCodecProfileType.LC_AAC;
    public VideoCodecProfileType videoCodecProfile = VideoCodecProfileType.HIGH;
    private final List<TranscodingUser> users = new ArrayList<>();

    public int addUser(TranscodingUser user) {
        users.add(user);
        userCount = users.size();
        return 0;
    }

    public List<TranscodingUser> getUsers() {
        return users;
    }
}
