// Stand-in for the app's fork of ViewPagerIndicator (com.viewpagerindicator.IconPageIndicator): a
// horizontally scrolling row with one MyNavigationView per page of a ViewPager whose adapter is an
// IconPagerAdapter. A tab tap turns the page; a page change selects the tab. The fork's scroll
// listener hears whether the row sits at its start, at its end, in between while moving, or stopped.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class IconPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface OnScrollStopListner {

        void onScrollToStart();

        void onScrollStopped();

        void onScrollToEnd();

        void onScrolling();
    }

    private static final long STOP_DELAY = 100;

    private final LinearLayout tabs;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnScrollStopListner scrollListener;
    private int selectedIndex;
    private final Runnable stopCheck = () -> {
        if (scrollListener != null) {
            scrollListener.onScrollStopped();
        }
    };

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnScrollStopListner(OnScrollStopListner listener) {
        scrollListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        if (viewPager == null || !(viewPager.getAdapter() instanceof IconPagerAdapter)) {
            return;
        }
        IconPagerAdapter adapter = (IconPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            MyNavigationView view = new MyNavigationView(getContext());
            view.setOnClickListener(v -> setCurrentItem(index));
            tabs.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        selectedIndex = Math.min(viewPager.getCurrentItem(), Math.max(0, adapter.getCount() - 1));
        refreshTabs();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(item);
        selectedIndex = item;
        refreshTabs();
        if (item >= 0 && item < tabs.getChildCount()) {
            smoothScrollTo(Math.max(0, tabs.getChildAt(item).getLeft() - (getWidth() - tabs.getChildAt(item).getWidth()) / 2), 0);
        }
    }

    private void refreshTabs() {
        IconPagerAdapter adapter = (IconPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            adapter.updateNavigationView(i, i == selectedIndex, (MyNavigationView) tabs.getChildAt(i));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        if (l <= 0) {
            scrollListener.onScrollToStart();
        } else if (l + getWidth() >= tabs.getWidth()) {
            scrollListener.onScrollToEnd();
        } else {
            scrollListener.onScrolling();
        }
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_DELAY);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position != selectedIndex) {
            setCurrentItem(position);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
