package com.valvivio.video.view.indicator.title;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.valvivio.video.view.indicator.base.PagerTitleView;

/**
 * Holds one title view centred in its cell and passes it the selection changes.
 */
public class TitleContainerView extends FrameLayout implements PagerTitleView {

    private PagerTitleView innerPagerTitleView;

    public TitleContainerView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(PagerTitleView titleView) {
        removeAllViews();
        innerPagerTitleView = titleView;
        if (titleView instanceof View) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            addView((View) titleView, params);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }
}
