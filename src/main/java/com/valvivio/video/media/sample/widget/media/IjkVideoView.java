package com.valvivio.video.media.sample.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video file or URL with ijkplayer on a TextureView, in the manner of VideoView: start()
 * before the player is prepared plays as soon as it is.
 */
public class IjkVideoView extends FrameLayout {
    private TextureView textureView;
    private Surface surface;
    private IjkMediaPlayer mediaPlayer;
    private String path;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean backgroundPlay;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context, false);
    }

    /**
     * Sets up the render view.
     *
     * @param enableBackgroundPlay keep playing while the host is in the background
     */
    public void initVideoView(Context context, boolean enableBackgroundPlay) {
        backgroundPlay = enableBackgroundPlay;
        if (textureView != null) {
            return;
        }
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initPlayer(Context context, boolean enableBackgroundPlay) {
        initVideoView(context, enableBackgroundPlay);
    }

    public void setVideoPath(String path) {
        setVideoPath(path, true);
    }

    /**
     * @param prepareNow open the player at once; otherwise prepare() or start() opens it
     */
    public void setVideoPath(String path, boolean prepareNow) {
        this.path = path;
        releasePlayer();
        if (prepareNow) {
            prepare();
        }
    }

    /**
     * Opens the player on the current path and prepares it in the background.
     */
    public void prepare() {
        if (mediaPlayer != null || path == null) {
            return;
        }
        prepared = false;
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(player);
                }
                if (startWhenPrepared) {
                    player.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer player) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(player);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer player, int what, int extra) {
                return onErrorListener != null && onErrorListener.onError(player, what, extra);
            }
        });
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (mediaPlayer == null) {
            prepare();
        } else if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Plays again from where it stood, reopening the player if it was released.
     */
    public void resume() {
        start();
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return prepared ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return prepared ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        release(true);
    }

    public void release() {
        release(true);
    }

    /**
     * @param clearTargetState also forget a pending start
     */
    public void release(boolean clearTargetState) {
        releasePlayer();
        if (clearTargetState) {
            startWhenPrepared = false;
        }
    }

    public void stopBackgroundPlay() {
        backgroundPlay = false;
    }

    /**
     * Pauses when the window hides, unless background play is on.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE && !backgroundPlay) {
            pause();
        }
    }

    /**
     * Takes the render view off the player.
     *
     * @param removeView also remove it from this layout
     */
    public void clearSurface(boolean removeView) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (removeView && textureView != null) {
            removeView(textureView);
            textureView = null;
            surface = null;
        }
    }

    public void detach(boolean removeView) {
        clearSurface(removeView);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
