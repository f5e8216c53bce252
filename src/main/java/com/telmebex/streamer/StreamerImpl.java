package com.telmebex.streamer;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.telmebex.streamer.camera.CameraManager;
import com.telmebex.streamer.error.StreamError;
import com.telmebex.streamer.listener.OnErrorListener;
import com.telmebex.streamer.listener.StreamListener;
import com.telmebex.streamer.log.StreamerLogger;

/**
 * The streamer's state machine. start, stop and release are queued to StreamerService, whose worker
 * thread calls the handle methods; the encoding and sending is done by the native FfmpegNdk.
 */
public class StreamerImpl implements Streamer {

    public static final int STATE_READY = 1;
    public static final int STATE_STARTING = 2;
    public static final int STATE_STREAMING = 3;
    public static final int STATE_STOPPING = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_INVALID = 6;

    private static final String TAG = "StreamerImpl";
    private static final int FPS = 15;

    private final Context context;
    private final int index;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CameraManager cameraManager;
    private String url;
    private int bitrate, minBitrate, maxBitrate;
    private int width, height;
    private int rotation;
    private StreamListener streamListener;
    private OnErrorListener onErrorListener;
    private boolean autoReconnect;
    private boolean muted;
    private volatile int state = STATE_INVALID;

    StreamerImpl(Context context, int index) {
        this.context = context;
        this.index = index;
    }

    @Override
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setBitrate(int bitrate, int minBitrate, int maxBitrate) {
        this.bitrate = bitrate;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
    }

    @Override
    public void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public void setStreamListener(StreamListener listener) {
        this.streamListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public int getState() {
        return state;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public void prepare() {
        if (url == null || width <= 0 || height <= 0) {
            setState(STATE_INVALID);
            return;
        }
        setState(STATE_READY);
    }

    @Override
    public void start() {
        if (state != STATE_READY && state != STATE_STOPPED) {
            StreamerLogger.log(TAG, "start ignored in state " + state);
            return;
        }
        setState(STATE_STARTING);
        send(0);
    }

    @Override
    public void stop() {
        if (state == STATE_STARTING || state == STATE_STREAMING) {
            setState(STATE_STOPPING);
            send(1);
        }
    }

    @Override
    public void toggleMute() {
        muted = !muted;
    }

    @Override
    public void takePicture() {
        if (cameraManager == null) {
            return;
        }
        cameraManager.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (streamListener != null) {
                    streamListener.onPictureTaken(data);
                }
            }
        });
    }

    private void send(int action) {
        Intent intent = new Intent(context, StreamerService.class);
        intent.putExtra("action", action);
        intent.putExtra("stream_index", index);
        context.startService(intent);
    }

    void handleStart() {
        if (state != STATE_STARTING) {
            return;
        }
        try {
            FfmpegNdk.initOnce(width, height);
            FfmpegNdk.writeHeaders(width, height, FPS, bitrate);
            FfmpegNdk.initH264Encoder(FPS, 0, bitrate, maxBitrate, 1000 / FPS);
            if (FfmpegNdk.startStreaming(TAG, (int) (System.currentTimeMillis() / 1000), url, 1) < 0) {
                fail(StreamError.CONNECTION_FAILED);
                return;
            }
            setState(STATE_STREAMING);
        } catch (Throwable e) {
            // the native encoder could not be loaded or refused to start
            StreamerLogger.log(TAG, "start failed: " + e);
            fail(StreamError.ENCODER_UNAVAILABLE);
        }
    }

    void handleStop() {
        try {
            FfmpegNdk.flushPacketQueue();
            FfmpegNdk.releaseData();
        } catch (Throwable e) {
            StreamerLogger.log(TAG, "stop: " + e);
        }
        setState(STATE_STOPPED);
    }

    void handlePause() {
        if (state == STATE_STREAMING) {
            handleStop();
        }
    }

    void handleRelease() {
        handleStop();
        if (cameraManager != null) {
            cameraManager.release();
        }
        setState(STATE_INVALID);
    }

    private void fail(final StreamError error) {
        setState(STATE_STOPPED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (streamListener != null) {
                    streamListener.onError(error);
                }
                if (onErrorListener != null) {
                    onErrorListener.onError(error.getCode(), index);
                }
            }
        });
        if (autoReconnect && error != StreamError.ENCODER_UNAVAILABLE) {
            setState(STATE_STARTING);
            send(0);
        }
    }

    private void setState(final int newState) {
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (streamListener != null) {
                    streamListener.onStateChanged(newState);
                }
            }
        });
    }
}
