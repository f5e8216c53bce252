package com.valvivio.video.view.indicator.base;

/**
 * A title of a {@link com.valvivio.video.view.indicator.CommonNavigator}, told when its page is
 * selected and when another page is.
 */
public interface PagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
