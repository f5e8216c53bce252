package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that, while clickable, takes the touches itself (its click) instead of passing them
 * to its children.
 */
public class ClickableRelativeLayout extends RelativeLayout {

    public ClickableRelativeLayout(Context context) {
        super(context);
    }

    public ClickableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isClickable() || super.onInterceptTouchEvent(ev);
    }
}
