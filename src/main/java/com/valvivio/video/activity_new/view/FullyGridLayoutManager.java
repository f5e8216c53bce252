package com.valvivio.video.activity_new.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid layout manager that measures all its rows, so a grid inside a scrolling parent takes the
 * full height of its content.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
