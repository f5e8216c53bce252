package com.valvivio.video.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.miteto.R;

import java.util.List;

/**
 * A pile of small round avatars, each overlapping the one before it by a third, laid out from the
 * left or (setRightToLeft) from the right. setItemStyle sets the ring colour and the size in dp.
 */
public class PileLayout extends FrameLayout {

    private boolean rightToLeft;
    private int borderColor;
    private int itemWidth;
    private int itemHeight;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = dpToPx(24);
        itemHeight = dpToPx(24);
    }

    public void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    public void setItemStyle(int borderColorRes, int widthDp, int heightDp) {
        borderColor = ContextCompat.getColor(getContext(), borderColorRes);
        itemWidth = dpToPx(widthDp);
        itemHeight = dpToPx(heightDp);
    }

    public void setUrls(List<String> urls) {
        removeAllViews();
        int step = itemWidth * 2 / 3;
        for (int i = 0; i < urls.size(); i++) {
            MyUserPhoto photo = new MyUserPhoto(getContext());
            photo.setBorderColor(borderColor);
            photo.setBorderWidth((float) dpToPx(1));
            LayoutParams params = new LayoutParams(itemWidth, itemHeight);
            params.gravity = rightToLeft ? Gravity.END : Gravity.START;
            if (rightToLeft) {
                params.rightMargin = step * i;
            } else {
                params.leftMargin = step * i;
            }
            Glide.with(getContext()).load(urls.get(i)).placeholder(R.drawable.somebody).into(photo);
            addView(photo, params);
        }
    }

    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
