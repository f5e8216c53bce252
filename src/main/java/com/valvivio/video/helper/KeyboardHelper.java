package com.valvivio.video.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard opening and closing, from the height the
 * visible frame loses.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final OnKeyboardListener listener;
    private boolean shown;

    public interface OnKeyboardListener {
        void onKeyboardShown(int heightDiff);

        void onKeyboardHidden(int heightDiff);
    }

    private KeyboardHelper(Activity activity, OnKeyboardListener listener) {
        this.rootView = activity.getWindow().getDecorView();
        this.listener = listener;
    }

    public static KeyboardHelper observe(Activity activity, OnKeyboardListener listener) {
        KeyboardHelper helper = new KeyboardHelper(activity, listener);
        helper.rootView.getViewTreeObserver().addOnGlobalLayoutListener(helper);
        return helper;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int heightDiff = rootView.getHeight() - frame.bottom;
        // More than a fifth of the window hidden counts as the keyboard being up.
        boolean nowShown = heightDiff > rootView.getHeight() / 5;
        if (nowShown != shown) {
            shown = nowShown;
            if (shown) {
                listener.onKeyboardShown(heightDiff);
            } else {
                listener.onKeyboardHidden(heightDiff);
            }
        }
    }
}
