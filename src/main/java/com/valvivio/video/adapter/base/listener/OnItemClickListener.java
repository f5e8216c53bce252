package com.valvivio.video.adapter.base.listener;

import com.valvivio.video.adapter.base.BaseViewHolder;

/**
 * Click on a row of a {@link com.valvivio.video.adapter.base.BaseAdapter2}, with the row's model.
 */
public interface OnItemClickListener<T> {

    void onItemClick(BaseViewHolder<T> holder, T data, int position);
}
