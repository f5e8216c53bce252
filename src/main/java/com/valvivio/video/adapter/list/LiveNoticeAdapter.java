package com.valvivio.video.adapter.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.item.LiveNoticeItem;
import com.valvivio.video.bean.LiveNoticeEntity;

import java.util.List;

/**
 * Live notices, one {@link LiveNoticeItem} a row (mode 1 grid cards, mode 2 list rows), after the
 * pinned header entries (110, 120) the lists put first, which show no notice. The action listener
 * set here reaches every row.
 */
public class LiveNoticeAdapter extends RankBaseAdapter<LiveNoticeEntity> {

    private static final Object TYPE_HEADER = 110;

    private final Context context;
    private final int mode;
    private LiveNoticeItem.OnActionListener actionListener;

    public LiveNoticeAdapter(Context context, List<LiveNoticeEntity> notices, int mode) {
        super(notices);
        this.context = context;
        this.mode = mode;
    }

    public void setOnActionListener(LiveNoticeItem.OnActionListener actionListener) {
        this.actionListener = actionListener;
        notifyDataSetChanged();
    }

    @Override
    public Object getItemViewType(Object item) {
        int pinned = ((LiveNoticeEntity) item).getPinned();
        return pinned == 110 || pinned == 120 ? TYPE_HEADER : super.getItemViewType(item);
    }

    @NonNull
    @Override
    public ItemBinder<LiveNoticeEntity> getItemView(Object type) {
        if (type == TYPE_HEADER) {
            return new ItemBinder<LiveNoticeEntity>() {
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
                public void onUpdateViews(LiveNoticeEntity model, int position) {
                }
            };
        }
        LiveNoticeItem item = new LiveNoticeItem(context, mode);
        item.setOnActionListener(new LiveNoticeItem.OnActionListener() {
            @Override
            public void onDeleteClick(View actionView, LiveNoticeEntity liveNoticeEntity) {
                if (actionListener != null) {
                    actionListener.onDeleteClick(actionView, liveNoticeEntity);
                }
            }

            @Override
            public void onDataChanged() {
                if (actionListener != null) {
                    actionListener.onDataChanged();
                }
            }
        });
        return item;
    }
}
