package com.valvivio.video.view.indicator.base;

/**
 * The mark under the selected title of a {@link com.valvivio.video.view.indicator.CommonNavigator}
 * (a View), following the pager as it scrolls.
 */
public interface PagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
