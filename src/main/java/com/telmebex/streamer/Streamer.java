package com.telmebex.streamer;

import com.telmebex.streamer.camera.CameraManager;
import com.telmebex.streamer.listener.OnErrorListener;
import com.telmebex.streamer.listener.StreamListener;

/**
 * One stream: configured first, then prepare and start. State changes are reported to the
 * StreamListener with the codes of {@link StreamerImpl}.
 */
public interface Streamer {

    void setCameraManager(CameraManager cameraManager);

    void setUrl(String url);

    void setBitrate(int bitrate, int minBitrate, int maxBitrate);

    void setVideoSize(int width, int height);

    void setRotation(int rotation);

    void setStreamListener(StreamListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setAutoReconnect(boolean autoReconnect);

    void prepare();

    void start();

    void stop();

    void toggleMute();

    void takePicture();
}
