package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter_new.FeedAdapter;
import com.valvivio.video.bean.video.VideoEntity;

/**
 * A recorded video of the user: cover, title, views and likes, with like and share buttons. The
 * compact form leaves out the title. Taps go to the feed's action listener.
 */
public class UserVideoItem implements AdapterItem<Object> {

    private final Context context;
    private final boolean compact;
    private final FeedAdapter.ActionListener listener;

    public UserVideoItem(Context context, boolean compact, FeedAdapter.ActionListener listener) {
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
        holder.setVisibility(R.id.tv_video_title, compact ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        final VideoEntity video = (VideoEntity) data;
        ImageView thumb = holder.getView(R.id.iv_video_thumb);
        Glide.with(context).load(video.getThumb()).placeholder(R.drawable.load_logo_icon_big).into(thumb);
        holder.setText(R.id.tv_video_title, video.getTitle());
        holder.setText(R.id.tv_video_count, String.valueOf(video.getWatch_count()));
        holder.setText(R.id.tv_feed_like, String.valueOf(video.getLike_count()));
        if (listener == null) {
            return;
        }
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoClick(video);
            }
        });
        holder.getView(R.id.tv_feed_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoLike(video);
            }
        });
        holder.getView(R.id.iv_video_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoShare(video);
            }
        });
    }
}
