package com.valvivio.video.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvivio.video.view.wheelview.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the current item in the middle with two items above and below.
 * Dragging turns it a row at a time; a cyclic wheel goes round past its ends. The scrolling
 * listeners hear when a drag starts and ends.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint();
    private final List<OnWheelChangedListener> scrollingListeners = new ArrayList<>();
    private NumericWheelAdapter viewAdapter;
    private int currentItem;
    private boolean cyclic;
    private int maxItem = Integer.MAX_VALUE;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        foregroundPaint.setColor(0x11000000);
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        setCurrentItem(currentItem);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelChangedListener listener) {
        scrollingListeners.add(listener);
    }

    public void setWheelForeground(int colorRes) {
        foregroundPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            currentItem = 0;
        } else if (cyclic) {
            currentItem = ((index % count) + count) % count;
        } else {
            currentItem = Math.max(0, Math.min(index, count - 1));
        }
        invalidate();
    }

    /**
     * Keeps the wheel at or below the given item (such as the last day of a shorter month).
     */
    public void limitCurrentItem(int max) {
        maxItem = max;
        if (currentItem > max) {
            setCurrentItem(max);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : Math.min(viewAdapter.getItemsCount() - 1, maxItem) + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float rowHeight = (float) getHeight() / VISIBLE_ITEMS;
        canvas.drawRect(0, rowHeight * 2, getWidth(), rowHeight * 3, foregroundPaint);
        for (int row = 0; row < VISIBLE_ITEMS && count > 0; row++) {
            int index = currentItem + row - VISIBLE_ITEMS / 2;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            textPaint.setColor(row == VISIBLE_ITEMS / 2 ? Color.BLACK : Color.GRAY);
            float baseline = rowHeight * row + rowHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(viewAdapter.getItemText(index), getWidth() / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = (float) getHeight() / VISIBLE_ITEMS;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                for (OnWheelChangedListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int rows = (int) ((lastTouchY - event.getY()) / rowHeight);
                if (rows != 0) {
                    setCurrentItem(currentItem + rows);
                    lastTouchY -= rows * rowHeight;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelChangedListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
