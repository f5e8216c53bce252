package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter_new.FeedAdapter;
import com.valvivio.video.bean.LiveNoticeEntity;

/**
 * A live notice of the user in the feed: title, start time and subscribers, with the subscribe
 * button (like) and the menu button (share). Show type 1 is the notice of the user's own page,
 * which also shows the live mark while it is on. Taps go to the feed's action listener.
 */
public class LiveNoticeItem implements AdapterItem<Object> {

    private final boolean compact;
    private final FeedAdapter.ActionListener listener;
    private final int showType;

    public LiveNoticeItem(Context context, boolean compact, FeedAdapter.ActionListener listener) {
        this(context, compact, listener, 0);
    }

    public LiveNoticeItem(Context context, boolean compact, FeedAdapter.ActionListener listener, int showType) {
        this.compact = compact;
        this.listener = listener;
        this.showType = showType;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_feed_video_layout;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        holder.setVisibility(R.id.iv_video_thumb, compact ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        final LiveNoticeEntity notice = (LiveNoticeEntity) data;
        holder.setText(R.id.tv_video_title, notice.getTitle());
        holder.setText(R.id.tv_video_count, DateFormat.format("MM-dd HH:mm", System.currentTimeMillis() - notice.getLive_start_time_span() * 1000L));
        holder.setText(R.id.tv_feed_like, String.valueOf(notice.getSubscribe_count()));
        holder.setVisibility(R.id.tv_video_living, showType == 1 && notice.getLiving() == 1 ? View.VISIBLE : View.GONE);
        if (listener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLiveNoticeClick(notice);
            }
        });
        holder.getView(R.id.tv_feed_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLiveNoticeLike(notice);
            }
        });
        holder.getView(R.id.iv_video_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLiveNoticeShare(notice);
            }
        });
    }
}
