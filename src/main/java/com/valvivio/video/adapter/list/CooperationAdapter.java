package com.valvivio.video.adapter.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.miteto.R;

import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.item.CooperationItem;
import com.valvivio.video.bean.CooperationEntity;

import java.util.List;

/**
 * The cooperation channels, each with its title, phone line and cooperating anchors.
 */
public class CooperationAdapter extends RankBaseAdapter<CooperationEntity> {

    private final Context context;

    public CooperationAdapter(Context context, List<CooperationEntity> cooperations) {
        super(cooperations);
        this.context = context;
    }

    /** The pinned placeholder the list starts with (pinned 1) is a row of its own kind. */
    @Override
    public Object getItemViewType(Object item) {
        return ((CooperationEntity) item).getPinned();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public ItemBinder<CooperationEntity> getItemView(Object type) {
        if (Integer.valueOf(1).equals(type)) {
            return new ItemBinder<CooperationEntity>() {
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
                public void onUpdateViews(CooperationEntity model, int position) {
                }
            };
        }
        return new CooperationItem(context, 1);
    }
}
