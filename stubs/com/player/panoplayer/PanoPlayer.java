// Stand-in for the PanoPlayer SDK's PanoPlayer (a vendor SDK with native rendering, not served). It
// reads the scene XML it is given (the <image url=...> and its type), reports loading, loaded and
// entering the scene, and for a "video" image plays it through a VideoPlugin. The spherical picture,
// gyro and view modes need the native renderer; their settings are kept.
package com.player.panoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PanoPlayer {

    public enum PanoVideoPluginStatus {
        VIDEO_STATUS_PLAYING, VIDEO_STATUS_PAUSE, VIDEO_STATUS_STOP, VIDEO_STATUS_FINISH
    }

    public enum PanoPlayerErrorCode {
        PANO_PLAY_SUCCESS, PANO_PLAY_URL_IS_EMPTY, PANO_SETTING_DATA_IS_EMPTY, PANO_PANORAMALIST_IS_EMPTY
    }

    public enum PanoPlayerErrorStatus {
        ERRORSTATUS_NERWORK, ERRORSTATUS_FORMAT
    }

    private static final Pattern IMAGE = Pattern.compile("<image\\s+type\\s*=\\s*\"([^\"]*)\"\\s+url\\s*=\\s*\"([^\"]*)\"");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPanoPlayerListener listener;
    private IPanoPlayerHotpotListener hotpotListener;
    private IPanoPlayerVideoPluginListener videoPluginListener;
    private boolean gyroEnable;
    private ViewMode viewMode = ViewMode.VIEWMODE_DEF;
    private float hLookAt;
    private float vLookAt;
    private Plugin curPlugin;
    private PanoramaData currentPanoramaData;

    public PanoPlayer(PanoPlayerSurfaceView view, Context context) {
        view.setRender(this);
    }

    public void setListener(IPanoPlayerListener listener) {
        this.listener = listener;
    }

    public void setHotpotListener(IPanoPlayerHotpotListener listener) {
        hotpotListener = listener;
    }

    public void setVideoPluginListener(IPanoPlayerVideoPluginListener listener) {
        videoPluginListener = listener;
    }

    public void setGyroEnable(boolean enable) {
        gyroEnable = enable;
    }

    public void setViewMode(ViewMode mode) {
        viewMode = mode;
    }

    public void setHLookAt(float degrees) {
        hLookAt = degrees;
    }

    public void setVLookAt(float degrees) {
        vLookAt = degrees;
    }

    public Plugin getCurPlugin() {
        return curPlugin;
    }

    public PanoramaData getCurrentPanoramaData() {
        return currentPanoramaData;
    }

    /** Plays the scene of the URL's XML; the second argument (extra plugins) is not used. */
    public void play(PanoPlayerUrl url, Object plugins) {
        release();
        String xml = url == null ? null : url.xmlContent;
        Matcher image = xml == null ? null : IMAGE.matcher(xml);
        if (image == null || !image.find() || image.group(2).isEmpty()) {
            handler.post(() -> {
                if (listener != null) {
                    listener.PanoPlayOnError(PanoPlayerErrorCode.PANO_PLAY_URL_IS_EMPTY);
                }
            });
            return;
        }
        String type = image.group(1).trim();
        String source = image.group(2).trim();
        currentPanoramaData = new PanoramaData();
        handler.post(() -> {
            if (listener != null) {
                listener.PanoPlayOnLoading();
            }
            if ("video".equals(type)) {
                curPlugin = new VideoPlugin(source, videoPluginListener);
                if (videoPluginListener != null) {
                    videoPluginListener.PluginVideoOnInit();
                }
            }
            if (listener != null) {
                listener.PanoPlayOnLoaded();
                listener.PanoPlayOnEnter(currentPanoramaData);
            }
        });
    }

    public void release() {
        if (curPlugin instanceof VideoPlugin) {
            ((VideoPlugin) curPlugin).release();
        }
        curPlugin = null;
        if (currentPanoramaData != null && listener != null) {
            listener.PanoPlayOnLeave(currentPanoramaData);
        }
        currentPanoramaData = null;
    }
}
