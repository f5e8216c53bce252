/*
 * Mutable state of the RTC connection; RtcThread sets uid, role and channelName.
 */
package com.valvivio.video.live.solo.rtc;

public class RtcSession {

    public int uid;

    public int role;

    public int profile;

    public String channelName;

    RtcSession() {
    }

    public void clearChannelName() {
        channelName = null;
    }
}
