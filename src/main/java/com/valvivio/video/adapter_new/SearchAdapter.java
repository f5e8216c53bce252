/*
 * Search-results adapter on BaseAdapter2 that mixes users and videos. getItemViewType gives 1 for
 * a SearchUserEntity, 2 for a living SearchVideoEntity, 3 for any other video and 0 for anything
 * else; getAdaperItem builds the matching item.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter_new.item.SearchUserAdapterItem;
import com.valvivio.video.adapter_new.item.SearchVideoAdapterItem;
import com.valvivio.video.bean.search.SearchUserEntity;
import com.valvivio.video.bean.search.SearchVideoEntity;

public class SearchAdapter extends BaseAdapter2<Object> {
    private boolean compact;

    public SearchAdapter(Context context) {
        // Defaults to the non-compact layout.
        this(context, false);
    }

    public SearchAdapter(Context context, boolean compact) {
        super(context);
        this.compact = compact;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getList().get(position);
        if (item instanceof SearchUserEntity) {
            return 1;
        } else if (item instanceof SearchVideoEntity) {
            if (((SearchVideoEntity) item).isLiving()) {
                return 2;
            } else {
                return 3;
            }
        } else {
            return 0;
        }
    }

    @Override
    protected AdapterItem<Object> getAdaperItem(int type) {
        // Types 2 and 3 build the same SearchVideoAdapterItem with the compact flag. Type 0 and
        // any other number yield null, so only user and video entities belong in the list.
        if (type == 1) {
            return new SearchUserAdapterItem(mContext);
        } else if (type == 2) {
            return new SearchVideoAdapterItem(mContext, compact);
        } else if (type == 3) {
            return new SearchVideoAdapterItem(mContext, compact);
        } else {
            return null;
        }
    }
}
