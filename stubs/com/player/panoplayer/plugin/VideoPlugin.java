// Stand-in for the PanoPlayer SDK's video plugin (native, not served): plays the panorama's video
// through Android's own MediaPlayer (sound and timing; the spherical picture needs the native
// renderer) and reports status, progress, seeks and errors to the plugin listener.
package com.player.panoplayer.plugin;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;

public class VideoPlugin extends Plugin {

    private static final long PROGRESS_INTERVAL = 1000;

    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IPanoPlayerVideoPluginListener listener;
    private int bufferingPercent;
    private boolean prepared;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (prepared && player.isPlaying() && listener != null) {
                listener.PluginVideoOnProgressChanged(getCurPosition(), getDuration(), bufferingPercent);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoPlugin(String url, IPanoPlayerVideoPluginListener listener) {
        this.listener = listener;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            start();
        });
        player.setOnCompletionListener(mp -> status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_FINISH));
        player.setOnSeekCompleteListener(mp -> {
            if (listener != null) {
                listener.PluginVideoOnSeekFinished();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferingPercent = percent);
        player.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus.ERRORSTATUS_FORMAT, "what " + what + " extra " + extra);
            }
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            handler.post(() -> {
                if (listener != null) {
                    listener.PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus.ERRORSTATUS_NERWORK, String.valueOf(e.getMessage()));
                }
            });
        }
    }

    private void status(PanoPlayer.PanoVideoPluginStatus status) {
        if (listener != null) {
            listener.PluginVideoOnStatusChanged(status);
        }
    }

    public void setLogLevel(int level) {
    }

    public void start() {
        if (!prepared) {
            return;
        }
        player.start();
        handler.removeCallbacks(progress);
        handler.post(progress);
        status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PLAYING);
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PAUSE);
        }
    }

    public void stop() {
        handler.removeCallbacks(progress);
        if (prepared) {
            player.stop();
            prepared = false;
            status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_STOP);
        }
    }

    public void release() {
        handler.removeCallbacks(progress);
        prepared = false;
        player.release();
    }

    public void seekTo(int millis) {
        if (prepared) {
            player.seekTo(millis);
        }
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getreadBufferingPercent() {
        return bufferingPercent;
    }
}
