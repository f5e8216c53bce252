package com.valvivio.video.live.solo.rtc;

/**
 * Events RtcStats forwards from the engine. Other engine callbacks are only logged.
 */
public interface SoloStreamListener {

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onConnectionLost();

    void onRtmpStreamingStateChanged(String url, int state, int errCode);

    void onConnectionStateChanged(int state, int reason);
}
