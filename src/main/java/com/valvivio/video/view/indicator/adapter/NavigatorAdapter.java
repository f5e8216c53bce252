package com.valvivio.video.view.indicator.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.valvivio.video.view.indicator.base.PagerIndicator;
import com.valvivio.video.view.indicator.base.PagerTitleView;

/**
 * Gives a {@link com.valvivio.video.view.indicator.CommonNavigator} its titles and its indicator
 * (null for none). notifyDataSetChanged() makes the navigator build them again.
 */
public abstract class NavigatorAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract PagerTitleView getTitleView(Context context, int index);

    public abstract PagerIndicator getIndicator(Context context);

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
