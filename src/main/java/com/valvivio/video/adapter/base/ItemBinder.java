package com.valvivio.video.adapter.base;

import android.view.View;

/**
 * One row kind of a {@link com.valvivio.video.adapter.base.recycler.RankBaseAdapter}: its layout,
 * the view lookup of a new row (onBindViews, then onSetViews once) and the update with each model.
 */
public interface ItemBinder<T> {

    int getLayoutResId();

    void onBindViews(View view);

    void onSetViews();

    void onUpdateViews(T model, int position);
}
