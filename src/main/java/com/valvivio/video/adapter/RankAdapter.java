/*
 * Turns each RankUserEntity into a view type and builds a matching ItemBinder: a header for the
 * pinned 4 entry, an empty spacer for pinned 5 and 6 entries, special items for ranks 1 to 3, and
 * plain user rows for the rest. getItemViewType returns the type object that getItemView matches.
 * Listeners set here are read when a binder is built, so a listener set later only reaches binders
 * built afterwards.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.item.AssetsRankHeaderItem;
import com.valvivio.video.adapter.item.RankTabHeader;
import com.valvivio.video.adapter.item.RankUserItem;
import com.valvivio.video.adapter.item.RiceRankItem;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.item.rank.RankItemListener;
import com.valvivio.video.bean.user.RankUserEntity;

import java.util.List;

public class RankAdapter extends RankBaseAdapter {

    /**
     * Boxed type keys compared by reference in getItemView. The match works because
     * resolveViewType returns these same objects; the default type comes from the base class
     * instead.
     */
    private static final Object TYPE_NORMAL = 1;
    public static final Object TYPE_FIRST = 5;
    public static final Object TYPE_SECOND = 6;
    public static final Object TYPE_THIRD = 7;
    private static final Object TYPE_HEADER = 4;
    private static final Object TYPE_COLUMN = 8;
    private RankTabHeader.RankTabListener medalListener;
    private RiceRankItem.RankItemListener topRankListener;
    private RankUserItem.UserRankListener userRankListener;
    private RankItemListener rankItemListener;
    private AssetsRankHeaderItem.OnRankHeaderClickListener rankHeaderListener;
    private Context context;
    private List<RankUserEntity> list;

    public RankAdapter(Context context, List<RankUserEntity> list) {
        super(list);
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ItemBinder<RankUserEntity> getItemView(Object type) {
        // The pinned 4 entry is the header with the tabs and the top three.
        if (type == TYPE_HEADER) {
            // The header gets the whole list, not a single entry, along with the header-click and
            // item listeners current at this moment.
            AssetsRankHeaderItem header = new AssetsRankHeaderItem(context, list);
            header.setOnRankHeaderClickListener(rankHeaderListener);
            header.setRankItemListener(rankItemListener);
            return header;
        }
        // The pinned 5 and 6 column entries carry no user, and show none.
        if (type == TYPE_COLUMN) {
            return new ItemBinder<RankUserEntity>() {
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
                public void onUpdateViews(RankUserEntity model, int position) {
                }
            };
        }
        // Each top-three item is built with its own type object, so the first, second and third
        // places are each created with their constant.
        if (type == TYPE_FIRST || type == TYPE_SECOND || type == TYPE_THIRD) {
            RiceRankItem item = new RiceRankItem(context, type);
            item.setListener(topRankListener);
            return item;
        } else {
            // Any type not matched above, including the base class default, yields a plain user
            // row.
            RankUserItem item = new RankUserItem(context);
            item.setListener(userRankListener);
            return item;
        }
    }

    @Override
    public Object getItemViewType(Object item) {
        return resolveViewType((RankUserEntity) item);
    }

    /**
     * Pinned checks come before rank, so a pinned 5 entry with rank 1 becomes a spacer, not first
     * place; an unpinned rank 4 entry falls through to the base type.
     */
    public Object resolveViewType(RankUserEntity item) {
        if (item.getPinned() == 4) {
            return TYPE_HEADER;
        } else if (item.getPinned() == 5 || item.getPinned() == 6) {
            return TYPE_COLUMN;
        } else if (item.getRank() == 1) {
            return TYPE_FIRST;
        } else if (item.getRank() == 2) {
            return TYPE_SECOND;
        } else if (item.getRank() == 3) {
            return TYPE_THIRD;
        } else {
            return super.getItemViewType(item);
        }
    }

    public void setMedalListener(RankTabHeader.RankTabListener medalListener) {
        this.medalListener = medalListener;
    }

    /**
     * Read only when the header binder is built in getItemView.
     */
    public void setRankItemListener(RankItemListener rankItemListener) {
        this.rankItemListener = rankItemListener;
    }

    public void setOnRankHeaderClickListener(AssetsRankHeaderItem.OnRankHeaderClickListener rankHeaderListener) {
        this.rankHeaderListener = rankHeaderListener;
    }

}
