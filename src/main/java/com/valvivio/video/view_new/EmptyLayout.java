package com.valvivio.video.view_new;

import android.content.Context;
import android.util.AttributeSet;

import com.valvivio.video.view.EmptyView;

/**
 * The empty placeholder of the newer screens: shows an icon with a title in one call.
 */
public class EmptyLayout extends EmptyView {

    public EmptyLayout(Context context) {
        super(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showEmpty(int iconResId, String title) {
        setEmptyInfo(iconResId, title);
        showEmpty();
    }
}
