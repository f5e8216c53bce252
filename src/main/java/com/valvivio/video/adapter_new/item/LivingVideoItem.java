package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter_new.FeedAdapter;
import com.valvivio.video.bean.video.VideoEntity;

/**
 * The user's live that is on now: its stream plays muted in the row over the cover. The feed
 * drives the playback with the screen (resume and play, stop, release). A tap opens the live.
 */
public class LivingVideoItem implements AdapterItem<Object> {

    private final Context context;
    private final boolean compact;
    private final FeedAdapter.ActionListener listener;
    private VideoView videoView;
    private String playUrl;

    public LivingVideoItem(Context context, boolean compact, FeedAdapter.ActionListener listener) {
        this.context = context;
        this.compact = compact;
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_feed_video_layout;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        videoView = holder.getView(R.id.vv_feed_living);
        videoView.setVisibility(View.VISIBLE);
        holder.setVisibility(R.id.tv_video_living, View.VISIBLE);
        holder.setVisibility(R.id.tv_video_title, compact ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        final VideoEntity video = (VideoEntity) data;
        ImageView thumb = holder.getView(R.id.iv_video_thumb);
        Glide.with(context).load(video.getThumb()).placeholder(R.drawable.load_logo_icon_big).into(thumb);
        holder.setText(R.id.tv_video_title, video.getTitle());
        holder.setText(R.id.tv_video_count, String.valueOf(video.getWatching_count()));
        holder.setText(R.id.tv_feed_like, String.valueOf(video.getLike_count()));
        if (!TextUtils.equals(playUrl, video.getPlay_url())) {
            playUrl = video.getPlay_url();
            play();
        }
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(video);
                }
            }
        });
    }

    public void play() {
        if (videoView != null && !TextUtils.isEmpty(playUrl)) {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0f, 0f);
                }
            });
            videoView.setVideoPath(playUrl);
            videoView.start();
        }
    }

    public void resume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    public void stop() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
