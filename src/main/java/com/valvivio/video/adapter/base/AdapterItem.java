package com.valvivio.video.adapter.base;

/**
 * One row kind of a {@link BaseAdapter2}: its layout, the one-time view lookup of a new row and the
 * binding of each model to it. The adapter makes one item per view holder.
 */
public interface AdapterItem<T> {

    int getLayoutRes();

    void onBindView(BaseViewHolder<T> holder);

    void onBindData(BaseViewHolder<T> holder, T data, int position);
}
