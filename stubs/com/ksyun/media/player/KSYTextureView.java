// Stand-in for the KSYun player SDK's KSYTextureView (native, not served): a TextureView that plays
// a URL through Android's own android.media.MediaPlayer and reports prepared, completion, info, seek
// and error to the KSY listeners. Buffer and timeout settings are kept for the native player's
// tuning and have no counterpart here.
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class KSYTextureView extends TextureView implements IMediaPlayer, TextureView.SurfaceTextureListener {

    private MediaPlayer player = new MediaPlayer();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private Surface surface;
    private int bufferPercentage;
    private boolean prepared;

    public KSYTextureView(Context context) {
        this(context, null);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        bindListeners();
    }

    /** The player view takes a background (the app sets a colour behind the video); a bare TextureView would refuse it. */
    @Override
    public void setBackgroundDrawable(Drawable background) {
    }

    private void bindListeners() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> onErrorListener != null && onErrorListener.onError(this, what, extra));
        player.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(this, what, extra));
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        if (surface != null) {
            player.setSurface(surface);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public boolean canPause() {
        return prepared;
    }

    public void stop() {
        player.stop();
        prepared = false;
    }

    /** Back to the idle state, listeners kept, for a new data source. */
    public void reset() {
        player.reset();
        prepared = false;
    }

    /** Like reset, for a quick restart of the same view. */
    public void softReset() {
        reset();
    }

    public void release() {
        player.release();
        prepared = false;
        player = new MediaPlayer();
        bindListeners();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void seekTo(long millis) {
        player.seekTo((int) millis);
    }

    public void setVideoScalingMode(int mode) {
        player.setVideoScalingMode(mode == 2 ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setBufferSize(int megabytes) {
    }

    /** Keeps playing without a surface, sound only, while the screen is away. */
    public void runInBackground(boolean keepAudio) {
        player.setSurface(null);
        if (!keepAudio) {
            player.setVolume(0, 0);
        }
    }

    public void runInForeground() {
        player.setVolume(1, 1);
        if (surface != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        player.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
