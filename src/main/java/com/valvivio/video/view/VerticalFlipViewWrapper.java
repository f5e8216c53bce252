package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Lets the user flip between live rooms with a vertical swipe: while dragging, the previous
 * room's picture comes down from the top or the next room's up from the bottom; a swipe past a
 * quarter of the height flips to that room (reported to the flip listener). Flipping can be
 * switched off, locked until switched on again, and is off while the keyboard is shown.
 */
public class VerticalFlipViewWrapper extends FrameLayout {

    private final ImageView previousImageView;
    private final ImageView nextImageView;
    private final ProgressBar loadingView;
    private final int touchSlop;
    private OnFlipListener onFlipListener;
    private boolean flipEnabled = true;
    private boolean autoFlip;
    private boolean keyboardShown;
    private float downY;
    private boolean dragging;

    public interface OnFlipListener {
        void onFlipNext();

        void onFlipPrevious();
    }

    public VerticalFlipViewWrapper(Context context) {
        this(context, null);
    }

    public VerticalFlipViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        previousImageView = new ImageView(context);
        nextImageView = new ImageView(context);
        previousImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        nextImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previousImageView.setVisibility(INVISIBLE);
        nextImageView.setVisibility(INVISIBLE);
        addView(previousImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(nextImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(loadingView, params);
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }

    public void setFlipEnabled(boolean flipEnabled) {
        this.flipEnabled = flipEnabled;
    }

    /**
     * Whether the room flips on by itself when a live ends; kept for the screen to read.
     */
    public void setAutoFlip(boolean autoFlip) {
        this.autoFlip = autoFlip;
    }

    public boolean isAutoFlip() {
        return autoFlip;
    }

    public void setKeyboardShown(boolean keyboardShown) {
        this.keyboardShown = keyboardShown;
    }

    /**
     * Stops flipping until setFlipEnabled(true).
     */
    public void lockFlip() {
        flipEnabled = false;
        resetDrag();
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
    }

    public ImageView getPreviousImageView() {
        return previousImageView;
    }

    public ImageView getNextImageView() {
        return nextImageView;
    }

    /**
     * Takes a touch of the screen; true when it was part of a flip drag.
     */
    public boolean handleTouch(MotionEvent event) {
        if (!flipEnabled || keyboardShown || getHeight() == 0) {
            return false;
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    previousImageView.setVisibility(dy > 0 ? VISIBLE : INVISIBLE);
                    nextImageView.setVisibility(dy < 0 ? VISIBLE : INVISIBLE);
                    previousImageView.setTranslationY(dy - getHeight());
                    nextImageView.setTranslationY(getHeight() + dy);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dragging
                        && Math.abs(dy) > getHeight() / 4f && onFlipListener != null) {
                    if (dy < 0) {
                        onFlipListener.onFlipNext();
                    } else {
                        onFlipListener.onFlipPrevious();
                    }
                }
                resetDrag();
                return wasDragging;
            default:
                return dragging;
        }
    }

    private void resetDrag() {
        dragging = false;
        previousImageView.setVisibility(INVISIBLE);
        nextImageView.setVisibility(INVISIBLE);
        previousImageView.setTranslationY(0);
        nextImageView.setTranslationY(0);
    }
}
