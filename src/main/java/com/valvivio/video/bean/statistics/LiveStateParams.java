package com.valvivio.video.bean.statistics;

import com.ksyun.media.streamer.kit.KSYStreamer;

/**
 * Streamer settings at the start of a push, reported with the stream-start statistics.
 */
public class LiveStateParams {
    private int previewWidth;
    private int previewHeight;
    private int videoEncodeMethod;
    private int audioSampleRate;
    private int audioChannels;
    private boolean frontCamera;

    public void setData(KSYStreamer streamer) {
        previewWidth = streamer.getPreviewWidth();
        previewHeight = streamer.getPreviewHeight();
        videoEncodeMethod = streamer.getVideoEncodeMethod();
        audioSampleRate = streamer.getAudioSampleRate();
        audioChannels = streamer.getAudioChannels();
        frontCamera = streamer.isFrontCamera();
    }

    @Override
    public String toString() {
        return previewWidth + "x" + previewHeight + ",encode=" + videoEncodeMethod + ",audio=" + audioSampleRate + "/"
                + audioChannels + ",front=" + frontCamera;
    }
}
