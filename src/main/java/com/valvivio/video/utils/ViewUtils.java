package com.valvivio.video.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Helpers for views.
 */
public class ViewUtils {

    /** Makes a small view take touches this many dp beyond each of its edges. */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= DensityUtils.dpToPx(view.getContext(), top);
                bounds.bottom += DensityUtils.dpToPx(view.getContext(), bottom);
                bounds.left -= DensityUtils.dpToPx(view.getContext(), left);
                bounds.right += DensityUtils.dpToPx(view.getContext(), right);
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
