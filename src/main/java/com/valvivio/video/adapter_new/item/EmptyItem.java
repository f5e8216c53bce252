package com.valvivio.video.adapter_new.item;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;

/**
 * The row shown where a list of the feed has nothing: the empty notice (type 10 for gift
 * records, 11 for trends, none for anything the feed does not know).
 */
public class EmptyItem implements AdapterItem<Object> {

    private final int type;

    public EmptyItem() {
        this(0);
    }

    public EmptyItem(int type) {
        this.type = type;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_feed_text_layout;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        if (type == 0) {
            holder.setText(R.id.tv_feed_text, "");
        } else {
            holder.setText(R.id.tv_feed_text, holder.getContext().getString(R.string.empty_title));
        }
    }
}
