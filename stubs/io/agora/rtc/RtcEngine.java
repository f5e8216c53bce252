// Stand-in for the Agora RTC SDK's RtcEngine (io.agora.rtc:full-sdk is served but its engine is
// native code for Android ABIs only, so it is not in the pom). The Agora network can't be reached
// here: the engine keeps its settings and the views it is given, runs a custom video source's
// lifecycle on preview, and its channels are held in this process, where both sides of a call run
// (as in the tests): joinChannel gives the engine a uid (the one asked for, or a new one) and its
// handler hears onJoinChannelSuccess, then onUserJoined for each party already in the channel, who
// hear the new one's join in turn; leaving reports onLeaveChannel, and onUserOffline to the others.
// No media flows.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {

    private static RtcEngine instance;
    /** The channels joined in this process, by name: the engines in each. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static int lastUid = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler eventHandler;
    private IVideoSource videoSource;
    private VideoEncoderConfiguration encoderConfiguration;
    private LiveTranscoding transcoding;
    private VideoCanvas localCanvas;
    private int channelProfile;
    private int clientRole;
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** An engine that reports to this handler (each call room makes its own). */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setLogFile(String path) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int disableAudio() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public boolean setVideoSource(IVideoSource source) {
        videoSource = source;
        return true;
    }

    /** Opens and starts the custom video source; its frames go nowhere without a channel. */
    public int startPreview() {
        if (videoSource != null) {
            videoSource.onInitialize(new IVideoFrameConsumer() {
                @Override
                public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
                }
            });
            videoSource.onStart();
        }
        return 0;
    }

    public int stopPreview() {
        if (videoSource != null) {
            videoSource.onStop();
            videoSource.onDispose();
        }
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        synchronized (CHANNELS) {
            this.uid = uid != 0 ? uid : ++lastUid;
            channel = channelName;
            List<RtcEngine> members = CHANNELS.computeIfAbsent(channelName, k -> new ArrayList<>());
            post(() -> eventHandler.onJoinChannelSuccess(channelName, this.uid, 0));
            for (RtcEngine member : members) {
                post(() -> eventHandler.onUserJoined(member.uid, 0));
                member.post(() -> member.eventHandler.onUserJoined(this.uid, 0));
            }
            members.add(this);
        }
        return 0;
    }

    public int leaveChannel() {
        synchronized (CHANNELS) {
            List<RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
            if (members != null && members.remove(this)) {
                post(() -> eventHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
                for (RtcEngine member : members) {
                    member.post(() -> member.eventHandler.onUserOffline(uid, 0 /* the SDK's USER_OFFLINE_QUIT */));
                }
            }
            channel = null;
        }
        return 0;
    }

    private void post(Runnable event) {
        if (eventHandler != null) {
            handler.post(event);
        }
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        this.transcoding = transcoding;
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        if (eventHandler != null) {
            handler.post(() -> eventHandler.onStreamPublished(url, 1));
        }
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        return 0;
    }
}
