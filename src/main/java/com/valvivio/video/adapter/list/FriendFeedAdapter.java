package com.valvivio.video.adapter.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.item.FriendHeaderItem;
import com.valvivio.video.adapter.item.FriendVideoItem;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.MultiContentEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.listener.OnAttentionClickListener;

import java.util.List;

/**
 * The friends feed: a blank top row (header entry of type 1), the recommended users (header entry
 * of type 16), then the followed users' videos. The listeners set here reach every row.
 */
public class FriendFeedAdapter extends RankBaseAdapter<Object> {

    private static final Object TYPE_TOP = 1;
    private static final Object TYPE_RECOMMEND = 16;
    private static final Object TYPE_VIDEO = 0;

    private final Context context;
    private OnAttentionClickListener attentionClickListener;
    private FriendVideoItem.OnShareClickListener shareClickListener;
    private FriendHeaderItem.OnRecommendClickListener recommendClickListener;

    public FriendFeedAdapter(Context context, List<Object> feeds, OnAttentionClickListener attentionClickListener) {
        super(feeds);
        this.context = context;
        this.attentionClickListener = attentionClickListener;
    }

    public void setOnShareClickListener(FriendVideoItem.OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    public void setOnRecommendClickListener(FriendHeaderItem.OnRecommendClickListener recommendClickListener) {
        this.recommendClickListener = recommendClickListener;
    }

    public void setOnAttentionClickListener(OnAttentionClickListener attentionClickListener) {
        this.attentionClickListener = attentionClickListener;
    }

    @Override
    public Object getItemViewType(Object item) {
        if (item instanceof OneToOneEntity) {
            return ((OneToOneEntity) item).getType() == 16 ? TYPE_RECOMMEND : TYPE_TOP;
        }
        return TYPE_VIDEO;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public ItemBinder getItemView(Object type) {
        if (type == TYPE_RECOMMEND) {
            FriendHeaderItem item = new FriendHeaderItem(context);
            item.setOnRecommendClickListener(new FriendHeaderItem.OnRecommendClickListener() {
                @Override
                public void onRecommendClick(View action) {
                    if (recommendClickListener != null) {
                        recommendClickListener.onRecommendClick(action);
                    }
                }
            });
            item.setOnAttentionClickListener(new OnAttentionClickListener() {
                @Override
                public void onAttentionClick(AttentionEntity attention) {
                    if (attentionClickListener != null) {
                        attentionClickListener.onAttentionClick(attention);
                    }
                }
            });
            return item;
        } else if (type == TYPE_TOP) {
            return new ItemBinder<Object>() {
                @Override
                public int getLayoutResId() {
                    return R.layout.item_video_space_layout;
                }

                @Override
                public void onBindViews(View view) {
                }

                @Override
                public void onSetViews() {
                }

                @Override
                public void onUpdateViews(Object model, int position) {
                }
            };
        }
        FriendVideoItem item = new FriendVideoItem(context);
        item.setOnShareClickListener(new FriendVideoItem.OnShareClickListener() {
            @Override
            public void onShareClick(MultiContentEntity content) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick(content);
                }
            }
        });
        return item;
    }
}
