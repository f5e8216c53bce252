// Stand-in for ijkplayer (tv.danmaku.ijk.media.player, native, not served): the player interface and
// its listeners. IjkMediaPlayer plays through Android's own MediaPlayer.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer player, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer player, int what, int extra);
    }

    void start();

    void setLooping(boolean looping);

    void setVolume(float left, float right);

    void setOnInfoListener(OnInfoListener listener);
}
