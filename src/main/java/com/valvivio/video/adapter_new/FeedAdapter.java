/*
 * Feed list adapter that maps each mixed entity to a numeric view type, and each type to an item
 * renderer, on top of BaseAdapter2. getItemViewType checks the entity's class and its show type or
 * living flag. getAdaperItem then builds the matching item, passing the compact flag and the
 * current listener. Living-video and trends items are recorded in two lists as they are created so
 * the host can drive them: onResume resumes and plays, onStop stops, and onDestroy releases living
 * items and then trends items.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.activity_new.item.UserTrendsAdapterItem;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter_new.item.EmptyItem;
import com.valvivio.video.adapter_new.item.LiveNoticeItem;
import com.valvivio.video.adapter_new.item.LivingVideoItem;
import com.valvivio.video.adapter_new.item.PersonalImageAddItem;
import com.valvivio.video.adapter_new.item.PersonalImageItem;
import com.valvivio.video.adapter_new.item.UserGiftRecordItem;
import com.valvivio.video.adapter_new.item.UserImageAddItem;
import com.valvivio.video.adapter_new.item.UserVideoItem;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.UserGiftRecordEntity;
import com.valvivio.video.bean.UserTrendsEntity;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends BaseAdapter2<Object> {
    /**
     * Only set in the constructor and handed to every item type whose constructor takes it.
     */
    private boolean compact;
    /**
     * Every LivingVideoItem built by getAdaperItem is appended here and the lifecycle methods
     * below walk this list; nothing in this class removes entries.
     */
    private List<LivingVideoItem> livingItems;
    private List<UserTrendsAdapterItem> trendsItems;
    /**
     * Copied into items when they are built, so setListener must run before the first items are
     * created; items built earlier keep the earlier value, initially null.
     */
    private ActionListener listener;

    public FeedAdapter(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        livingItems = new ArrayList<>();
        trendsItems = new ArrayList<>();
    }

    @Override
    protected AdapterItem<Object> getAdaperItem(int type) {
        if (type == 1) {
            return new UserVideoItem(mContext, compact, listener);
        } else if (type == 2) {
            return new LiveNoticeItem(mContext, compact, listener);
        } else if (type == 12) {
            return new LiveNoticeItem(mContext, compact, listener, 1);
        } else if (type == 4) {
            return new PersonalImageItem(mContext, listener);
        } else if (type == 5) {
            return new PersonalImageAddItem(mContext, compact, listener);
        } else if (type == 7) {
            return new UserImageAddItem(mContext, compact, listener);
        } else if (type == 6) {
            // Trends items are remembered so refreshTrends and onDestroy can release them later.
            UserTrendsAdapterItem adapterItem = new UserTrendsAdapterItem(mContext, compact);
            trendsItems.add(adapterItem);
            return adapterItem;
        } else if (type == 8) {
            LivingVideoItem adapterItem = new LivingVideoItem(mContext, compact, listener);
            livingItems.add(adapterItem);
            return adapterItem;
        } else if (type == 9) {
            return new UserGiftRecordItem(mContext);
        } else if (type == 10) {
            return new EmptyItem(10);
        } else if (type == 11) {
            return new EmptyItem(11);
        } else {
            return new EmptyItem();
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getList().get(position);
        // Show type 1 maps to 7 (UserImageAddItem), 3 maps to 11 (EmptyItem(11)), and any other
        // value maps to 6, the tracked UserTrendsAdapterItem.
        if (item instanceof UserTrendsEntity) {
            UserTrendsEntity trendsEntity = (UserTrendsEntity) item;
            if (1 == trendsEntity.getShowType()) {
                return 7;

            }
            if (3 == trendsEntity.getShowType()) {
                return 11;
            }
            return 6;
        } else if (item instanceof VideoEntity) {
            if (1 == ((VideoEntity) item).getLiving()) {
                return 8;
            }
            return 1;
        } else if (item instanceof LiveNoticeEntity) {
            if (((LiveNoticeEntity) item).getShowType() == 1) {
                return 12;
            }
            return 2;
        } else if (item instanceof PersonalImageEntity) {
            PersonalImageEntity imageEntity = (PersonalImageEntity) item;
            if (1 == imageEntity.getShowType()) {
                return 5;
            }
            if (3 == imageEntity.getShowType()) {
                return 3;
            }
            return 4;

        } else if (item instanceof UserGiftRecordEntity) {
            UserGiftRecordEntity giftRecordEntity = (UserGiftRecordEntity) item;
            if (3 == giftRecordEntity.getShowType()) {
                return 10;
            }
            return 9;
        }
        return 3;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each tracked living item is resumed before play is requested on it.
     */
    public void onResume() {
        for (LivingVideoItem livingVideoItem : livingItems) {
            livingVideoItem.resume();
            livingVideoItem.play();
        }
    }

    public void onStop() {
        for (LivingVideoItem livingVideoItem : livingItems) {
            livingVideoItem.stop();
        }
    }

    public void onDestroy() {
        for (LivingVideoItem livingVideoItem : livingItems) {
            livingVideoItem.release();
        }
        refreshTrends();

    }

    /**
     * Calls release on every tracked trends item; the list itself is kept, and no data is
     * reloaded.
     */
    public void refreshTrends() {
        for (UserTrendsAdapterItem livingVideoItem : trendsItems) {
            livingVideoItem.release();
        }
    }

    /**
     * Implemented by the host and passed to items at creation through setListener.
     */
    public interface ActionListener {
        void onRefresh();

        void onLiveNoticeClick(LiveNoticeEntity liveNotice);

        void onImageClick(PersonalImageEntity image);

        void onVideoClick(VideoEntity video);

        void onRetry();

        void onLiveNoticeLike(LiveNoticeEntity liveNotice);

        void onVideoLike(VideoEntity video);

        void onLiveNoticeShare(LiveNoticeEntity liveNotice);

        void onVideoShare(VideoEntity video);

    }
}
