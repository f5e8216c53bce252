/*
 * Plays a video whose path arrives in the Intent under KEY_PATH, on a looping IjkVideoView with a
 * seek bar under it. Once the first frame renders, a handler polls the player every 200 ms and
 * moves the bar to match. Releasing the bar seeks by the same ratio in reverse. The lifecycle
 * methods resume, pause and release the player, and onDestroy also stops the polling.
 */
package com.valvivio.video.chat_new.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.media.sample.widget.media.IjkVideoView;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放页面
 */
public class ChatDisplayVideoActivity extends BaseActivity {
    public static final String KEY_PATH = "key_path";
    @BindView(R.id.status_view)
    View mStatusView;
    @BindView(R.id.ijk_player)
    IjkVideoView mVideoView;
    @BindView(R.id.seekbar_progress)
    SeekBar mSeekBar;

    private String mPath = "";

    /**
     * Built during field initialisation on the main thread, so its messages run on the same thread
     * as the lifecycle methods and listeners.
     */
    private ChatDisplayVideoActivity.MyHander mMyHander = new ChatDisplayVideoActivity.MyHander(this);

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_display_video_layout);

        setStatusHeight(mStatusView);

        // Only null is rejected; an empty path still reaches the player, and its failure is
        // reported through the error listener.
        if(mPath != null){
            mVideoView.setVideoPath(mPath);
            mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    mSeekBar.setVisibility(View.VISIBLE);
                    mSeekBar.setProgress(0);
                    // Looping keeps playback going after the end, so the progress loop never has
                    // to restart.
                    mp.setLooping(true);
                    mp.start();
                    mp.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                            if(i == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                                // A zero delay starts the polling loop at once; if this event
                                // fires again, handleMessage removes the duplicate message, so
                                // only one loop runs.
                                mMyHander.sendEmptyMessageDelayed(0, 0);
                            }
                            return true;
                        }
                    });
                }
            });
            mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    ToastUtils.show(mActivity, R.string.display_image_error);
                    return false;
                }
            });
        }

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Casting to float avoids integer division truncating to 0; for example, progress
                // 50 of max 100 with a 60000 ms duration seeks to 30000 ms.
                int pos = (int) ((seekBar.getProgress() / (float)mSeekBar.getMax()) * mVideoView.getDuration());
                mVideoView.seekTo(pos);
            }
        });
    }

    private void updateProgress() {
        // This is the inverse of the seek mapping: position 15000 of 60000 ms with max 100 gives
        // progress 25.
        int pro = (int) (((float) mVideoView.getCurrentPosition() / (float)mVideoView.getDuration()) * mSeekBar.getMax());
        mSeekBar.setProgress(pro);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing only while playing avoids calling pause on a player that has not started or has
        // already failed.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // The field is then cleared so the null checks in onResume and onPause skip it.
            mVideoView.release(true);
            mVideoView = null;
        }
        if(mMyHander != null) {
            // Without this, a pending message would call updateProgress after mVideoView became
            // null.
            mMyHander.removeMessages(0);
        }
    }

    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();
        mPath = getIntent().getStringExtra(KEY_PATH);
    }

    @OnClick({R.id.icon_back})
    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        if (R.id.icon_back == id) {
            finish();
        }
    }

    /**
     * Static, holding only a weak reference, so messages still queued do not keep a finished
     * activity alive.
     */
    public static class MyHander extends Handler {
        private WeakReference<ChatDisplayVideoActivity> mHost;

        public MyHander(ChatDisplayVideoActivity host) {
            this.mHost = new WeakReference<>(host);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clearing any queued message first guarantees at most one poll is ever pending.
            this.removeMessages(0);
            ChatDisplayVideoActivity host = mHost.get();
            if(host == null){
                return;
            }

            host.updateProgress();
            // Schedules the next poll, so the bar updates about five times a second until the
            // messages are removed.
            this.sendEmptyMessageDelayed(0, 200);
        }
    }
}
