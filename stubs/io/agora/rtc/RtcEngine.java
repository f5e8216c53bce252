// Stand-in for the Agora RTC SDK's RtcEngine (io.agora.rtc:full-sdk is served but its engine is
// native code for Android ABIs only, so it is not in the pom). The Agora network can't be reached
// here: the engine keeps its settings and the views it is given, runs a custom video source's
// lifecycle on preview, and answers joining a channel as the SDK does when it has no connection:
// joinChannel returns 0 and the handler hears onConnectionLost; leaving reports onLeaveChannel.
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

public class RtcEngine {

    private static RtcEngine instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler eventHandler;
    private IVideoSource videoSource;
    private VideoEncoderConfiguration encoderConfiguration;
    private LiveTranscoding transcoding;
    private VideoCanvas localCanvas;
    private int channelProfile;
    private int clientRole;
    private boolean inChannel;

    private RtcEngine(IRtcEngineEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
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
        inChannel = true;
        handler.post(() -> {
            if (inChannel && eventHandler != null) {
                eventHandler.onConnectionLost();
            }
        });
        return 0;
    }

    public int leaveChannel() {
        boolean wasInChannel = inChannel;
        inChannel = false;
        if (wasInChannel && eventHandler != null) {
            handler.post(() -> eventHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        }
        return 0;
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
