/*
 * Receives the RTC events that RtcStats forwards. Implementers must supply onUserJoined,
 * onUserOffline and onJoinChannelSuccess; every other method has an empty default, so an
 * implementation overrides only the events it needs.
 */
package com.valvivio.video.live.solo.rtc;

public interface SoloStreamListener {

    default void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    /**
     * uid is the remote user that entered; RtcStats passes Agora's values unchanged.
     */
    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    default void onConnectionLost() {
    }

    default void onConnectionInterrupted() {
    }

    default void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    default void onRtmpStreamingStateChanged(String url, int state, int errCode) {
    }

    default void onConnectionStateChanged(int state, int reason) {
    }

    default void onStreamStateChanged(String channel, int uid, int elapsed) {
    }

    default void onVideoSizeChanged(int type, int width, int height, int rotation) {
    }

    default void onRelease() {
    }

    default void onConnectionStateFailed(int since, int lastMileResult) {
    }
}
