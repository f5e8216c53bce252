// Stand-in for the KSYun live streamer SDK's KSYStreamer (native capture, encoding and RTMP, not
// served). It keeps every setting, opens the camera for the preview view, runs the texture filter
// chain's bookkeeping, and for startStream checks that the RTMP server named in the URL answers on
// its port: then it reports onInfo(0) (stream started, though no media is sent: the encoder is
// native), else onError(-1006) (connect failed), as the SDK reports them.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class KSYStreamer {

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    public static final int INFO_STREAM_STARTED = 0;
    public static final int ERROR_CONNECT_FAILED = -1006;
    private static final int CONNECT_TIMEOUT = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private final CameraCapture cameraCapture = new CameraCapture();
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private StatsLogReport.OnLogEventListener onLogEventListener;
    private GLSurfaceView displayPreview;
    private String url;
    private String rtmpHostIP;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int previewWidth;
    private int previewHeight;
    private int previewResolution;
    private int targetResolution;
    private int previewFps;
    private int targetFps;
    private int encodeMethod = 1;
    private int videoInitBitrate;
    private int videoMaxBitrate;
    private int videoMinBitrate;
    private int audioKBitrate;
    private int audioSampleRate = 44100;
    private int audioChannels = 1;
    private boolean audioOnly;
    private boolean audioMuted;
    private boolean frontCameraMirror;
    private boolean useDummyAudioCapture;
    private boolean enableImgBufBeauty;
    private boolean recording;

    public KSYStreamer(Context context) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
        onLogEventListener = listener;
    }

    public void enableDebugLog(boolean enable) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
        displayPreview = view;
    }

    public void setPreviewResolution(int resolution) {
        previewResolution = resolution;
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setTargetResolution(int resolution) {
        targetResolution = resolution;
    }

    public void setPreviewFps(int fps) {
        previewFps = fps;
    }

    public void setTargetFps(int fps) {
        targetFps = fps;
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public int getVideoEncodeMethod() {
        return encodeMethod;
    }

    public void setVideoKBitrate(int initBitrate, int maxBitrate, int minBitrate) {
        videoInitBitrate = initBitrate;
        videoMaxBitrate = maxBitrate;
        videoMinBitrate = minBitrate;
    }

    public void setAudioKBitrate(int kbitrate) {
        audioKBitrate = kbitrate;
    }

    public void setAudioSampleRate(int sampleRate) {
        audioSampleRate = sampleRate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioChannels(int channels) {
        audioChannels = channels;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void setUseDummyAudioCapture(boolean useDummy) {
        useDummyAudioCapture = useDummy;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public void setFrontCameraMirror(boolean mirror) {
        frontCameraMirror = mirror;
    }

    public void setEnableImgBufBeauty(boolean enable) {
        enableImgBufBeauty = enable;
    }

    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public boolean isFrontCamera() {
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public CameraCapture getCameraCapture() {
        return cameraCapture;
    }

    /** Opens the camera of the chosen facing; with none, the preview stays dark. */
    public void startCameraPreview() {
        cameraCapture.start(cameraFacing);
    }

    public void stopCameraPreview() {
        cameraCapture.stop();
    }

    public void switchCamera() {
        cameraFacing = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (cameraCapture.isOpen()) {
            startCameraPreview();
        }
    }

    public boolean isTorchSupported() {
        return cameraCapture.isTorchSupported();
    }

    public boolean toggleTorch(boolean on) {
        return cameraCapture.setTorch(on);
    }

    public void setMuteAudio(boolean mute) {
        audioMuted = mute;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRtmpHostIP() {
        return rtmpHostIP;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean startStream() {
        if (url == null || recording) {
            return false;
        }
        recording = true;
        final String streamUrl = url;
        new Thread(() -> {
            boolean reached;
            Uri uri = Uri.parse(streamUrl);
            try (Socket socket = new Socket()) {
                InetAddress address = InetAddress.getByName(uri.getHost());
                rtmpHostIP = address.getHostAddress();
                socket.connect(new InetSocketAddress(address, uri.getPort() > 0 ? uri.getPort() : 1935), CONNECT_TIMEOUT);
                reached = true;
            } catch (Exception e) {
                reached = false;
            }
            final boolean started = reached;
            handler.post(() -> {
                if (!recording) {
                    return;
                }
                if (started) {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(INFO_STREAM_STARTED, 0, 0);
                    }
                } else {
                    recording = false;
                    if (onErrorListener != null) {
                        onErrorListener.onError(ERROR_CONNECT_FAILED, 0, 0);
                    }
                }
            });
        }).start();
        return true;
    }

    public boolean stopStream() {
        boolean wasRecording = recording;
        recording = false;
        return wasRecording;
    }

    /** A still of the camera to the file; there is no encoder here to take it, so none is written. */
    public void startImageCapture(String path) {
    }

    /** The current preview frame; with the native renderer absent there is none (null). */
    public void requestScreenShot(GLRender.ScreenShotListener listener) {
        handler.post(() -> listener.onBitmapAvailable(null));
    }

    public void hideWaterMarkLogo() {
    }

    public void onResume() {
        if (displayPreview != null) {
            displayPreview.onResume();
        }
    }

    public void onPause() {
        if (displayPreview != null) {
            displayPreview.onPause();
        }
    }

    public void release() {
        stopStream();
        stopCameraPreview();
    }
}
