package com.valvivio.video.adapter.chat;

import android.content.Context;
import android.support.annotation.NonNull;

import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.item.GiftQuantityItem;

import java.util.List;

/**
 * The gift quantities offered beside the send button (such as "1", "66" and the self-input
 * entry), one {@link GiftQuantityItem} a row.
 */
public class ChatAdapterItem extends RankBaseAdapter<String> {

    public ChatAdapterItem(Context context, List<String> quantities) {
        super(quantities);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public ItemBinder<String> getItemView(Object type) {
        return new GiftQuantityItem();
    }
}
