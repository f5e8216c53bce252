package com.valvivio.video.adapter.list;

import android.content.Context;
import android.support.annotation.NonNull;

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

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public ItemBinder<CooperationEntity> getItemView(Object type) {
        return new CooperationItem(context, 1);
    }
}
