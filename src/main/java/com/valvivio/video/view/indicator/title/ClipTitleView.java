package com.valvivio.video.view.indicator.title;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.valvivio.video.view.indicator.base.PagerTitleView;

/**
 * A page title: drawn in its text colour and size, and in the clip colour and clip text size
 * while its page is selected.
 */
public class ClipTitleView extends TextView implements PagerTitleView {

    private int normalColor;
    private int clipColor;
    private float normalTextSize;
    private float clipTextSize;

    public ClipTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        normalColor = getCurrentTextColor();
        clipColor = normalColor;
        normalTextSize = getTextSize();
        clipTextSize = normalTextSize;
    }

    @Override
    public void setTextColor(int color) {
        normalColor = color;
        super.setTextColor(color);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        normalTextSize = getTextSize();
    }

    public void setClipColor(int color) {
        clipColor = color;
    }

    /**
     * The text size (in sp, like setTextSize) while the page is selected.
     */
    public void setmClipTextSize(float size) {
        clipTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.setTextColor(clipColor);
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, clipTextSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.setTextColor(normalColor);
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
    }
}
