/*
 * Turns Agora engine callbacks into calls on registered SoloStreamListener objects. RtcThread
 * passes engineHandler to RtcEngine.create, so engine events land here first; user join and leave,
 * first remote frame, channel join, connection loss, interruption, connection state and RTMP
 * streaming state are forwarded to each listener, while the rest are only logged. Listeners can be
 * added and removed at any time through addListener and removeListener.
 */
package com.valvivio.video.live.solo.rtc;

import android.content.Context;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.valvivio.video.utils.log.Logger2;

public class RtcStats {
    /**
     * Used as a concurrent set: the Integer value is a placeholder. ConcurrentHashMap iteration
     * does not throw when a listener is added or removed from another thread, or from inside a
     * callback, during dispatch.
     */
    private final ConcurrentMap<SoloStreamListener, Integer> listeners = new ConcurrentHashMap<SoloStreamListener, Integer>();
    private final Context context;
    private final RtcSession session;

    public RtcStats(Context context, RtcSession session) {
        this.context = context;
        this.session = session;

    }

    public void addListener(SoloStreamListener listener) {
        // Adding the same listener twice keeps a single entry, so it is notified once per event.
        listeners.put(listener, 0);
    }

    public void removeListener(SoloStreamListener listener) {
        // Takes effect for later events; a dispatch already iterating may or may not still reach
        // the removed listener.
        listeners.remove(listener);
    }

    /**
     * Agora sdk 回调
     */
    final IRtcEngineEventHandler engineHandler = new IRtcEngineEventHandler() {


        @Override
        public void onUserJoined(int uid, int elapsed) {
            Logger2.log("onUserJoined : ");

            // Agora delivers these callbacks on its own thread, not the main thread, so listeners
            // run there too and must switch threads themselves before touching views.
            for (SoloStreamListener listener : listeners.keySet()) {
                listener.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            Logger2.log("onUserOffline : " + uid + "," + reason);

            for (SoloStreamListener listener : listeners.keySet()) {
                listener.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            // Only logged; listeners are not told about the local first frame.
            Logger2.log("onFirstLocalVideoFrame : ");
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            Logger2.log("onFirstRemoteVideoDecoded : ");
            // Listeners that do not override this get the interface's empty default.
            for (SoloStreamListener listener : listeners.keySet()) {
                listener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Logger2.log("onJoinChannelSuccess : " + channel);
            for (SoloStreamListener listener : listeners.keySet()) {
                listener.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            Logger2.log("onRejoinChannelSuccess :" + channel + "," + uid + "," + elapsed);
        }

        @Override
        public void onWarning(int warn) {
            Logger2.log("onWarning : ");
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            Logger2.log("onError : " + err);
        }

        @Override
        public void onLastmileQuality(int quality) {
            Logger2.log("onLastmileQuality : " + quality);
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            Logger2.log("onLeaveChannel : ");
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            // The engine reports stats repeatedly while in a channel, so this logs the full stats
            // on every report.
            Logger2.log("onRtcStats : " + stats.toString());
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            Logger2.log("onUserMuteVideo : " + uid + " , " + muted);
        }

        @Override
        public void onStreamUnpublished(String url) {
            super.onStreamUnpublished(url);
            Logger2.log("onStreamUnpublished : " + url);
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int code, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, code, missed, cached);
            Logger2.log("onStreamMessageError : " +
                    uid + "," + streamId + "," + code + "," + missed + "," + cached);
        }

        @Override
        public void onStreamPublished(String url, int error) {
            super.onStreamPublished(url, error);
            Logger2.log(" onStreamPublished : " + url + " , " + error);
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            Logger2.log("onConnectionLost : ");
            for (SoloStreamListener listener : listeners.keySet()) {
                if (listener != null) {
                    listener.onConnectionLost();
                }
            }
        }

        @Override
        public void onConnectionInterrupted() {
            Logger2.log("onConnectionInterrupted : ");
            for (SoloStreamListener listener : listeners.keySet()) {
                listener.onConnectionInterrupted();
            }
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            super.onRtmpStreamingStateChanged(url, state, errCode);
            // State and errCode are passed through unchanged as Agora's RTMP streaming codes.
            for (SoloStreamListener listener : listeners.keySet()) {
                if (listener != null) {
                    listener.onRtmpStreamingStateChanged(url, state, errCode);
                }
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Logger2.log("onConnectionStateChanged : " + state + "," + reason);
            // The raw Agora state and reason codes are forwarded without interpretation.
            for (SoloStreamListener listener : listeners.keySet()) {
                if (listener != null) {
                    listener.onConnectionStateChanged(state, reason);
                }
            }
        }
    };
}
