/*
 * Sets up an activity list screen built on PullToLoadView. initView finds the pull view, takes its
 * empty view, and wires scroll, touch and pull callbacks into the inherited paging state. Refresh
 * and load-more both go through setLoading. The subclass's loader reports back through
 * onDataLoaded or onLoadError, which stop the spinner, clear loading, and choose between the list
 * and an empty or error state. Emptiness is counted without header rows, so a list with only
 * headers counts as empty.
 */
package com.valvivio.video.base;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

/**
 * 通用页面下拉刷新、上拉加载更多管理器的实现
 */

public abstract class BaseRvcActivity extends AbstractListActivity {

    protected PullToLoadView pullLoadView;

    //初始化控件
    @Override
    public void initView() {
        // The layout must contain R.id.pull_load_view; its empty view becomes the inherited
        // emptyView used for the empty and error states.
        pullLoadView = findViewById(R.id.pull_load_view);
        emptyView = pullLoadView.getEmptyView();

        //RecyclerView在屏幕底部或顶部
        pullLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Recomputed on every scroll so the idle handler knows where the list stopped.
            boolean atTop, atBottom;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int firstVisibleItem = -1, lastVisibleItem = -1;

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Grid is tested before Linear even though it is a Linear subtype; any other
                // layout manager leaves both positions at -1, which never matches position 0.
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                }

                atTop = firstVisibleItem == 0;
                // Compares with the last adapter position, headers included; with 20 rows, seeing
                // row 19 sets atBottom.
                atBottom = lastVisibleItem == recyclerView.getAdapter().getItemCount() - 1;

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling settles: a list resting on its first row hides the
                // back-to-top button.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (atTop) {
                        if (tapTopView != null && showTopView) {
                            tapTopView.setVisibility(View.GONE);
                        }
                    } else if (atBottom) {

                    }
                }
            }
        });

        //上下滑动RecyclerView
        pullLoadView.getRecyclerView().setOnTouchListener(touchListener);
        //设置item增加、删除的动画
        pullLoadView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        //保持固定的大小,这样在RecyclerView添加或者删除item的时候可以提高性能
        pullLoadView.getRecyclerView().setHasFixedSize(true);
        //设置下拉刷新是否可用
        pullLoadView.setRefreshEnabled(true);
        //到底部自动加载的条目数
        pullLoadView.setLoadMoreOffset(4);
        //设置各种状态的回调
        pullLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // Load-more marks loading, so further load-more requests are ignored until a
                // result arrives.
                setLoading(true);
            }

            @Override
            public void onRefresh() {
                // Refresh rewinds pageIndex to 0.
                setLoading(false);
            }

            @Override
            public boolean isLoading() {
                // Read by the pull view before it asks again; onDataLoaded and onLoadError clear
                // it.
                return loading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Always false, so the pull view keeps asking for more pages.
                return false;
            }
        });
        // Goes through the overridable hook, so a subclass override of setRefreshEnabled decides
        // the final setting.
        setRefreshEnabled(true);
    }

    @Override
    protected void scrollToTop() {
        if (pullLoadView != null) {
            pullLoadView.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    protected void onDataLoaded(int pageIndex) {
        loading = false;
        if (pullLoadView == null) {
            return;
        }
        pullLoadView.setComplete();
        // The empty state appears only when there are no header rows either, so headers with no
        // items stay visible without it.
        if (isEmpty()) {
            if (pullLoadView.getHeaderCount() == 0) {
                setEmptyState(1, getString(R.string.empty_no_data_title));
            }
        } else {
            hideEmptyView();
            // A page index of 0 marks a refresh result, so the pull view is told the first page
            // has arrived.
            if (pageIndex == 0) {
                pullLoadView.onFirstPageLoaded();
            }
        }
    }

    @Override
    protected void onLoadError(String msg) {
        loading = false;
        if (pullLoadView != null) {
            pullLoadView.setComplete();
        }
        // The error view appears only when nothing is listed; a failed load-more over existing
        // rows just stops the spinner.
        if (isEmpty()) {
            setEmptyState(4, getString(R.string.msg_network_bad_check_click_retry));
        }
    }

    @Override
    protected boolean isEmpty() {
        int itemCount = 0;
        if (pullLoadView != null && pullLoadView.getRecyclerView().getAdapter() != null) {
            // Example: adapter count 3 with 1 header gives 2, so the list is not empty; a null
            // adapter counts as empty.
            itemCount = pullLoadView.getRecyclerView().getAdapter().getItemCount() - pullLoadView.getHeaderCount();
        }
        return itemCount == 0;
    }

    @Override
    protected void setRefreshEnabled(boolean enabled) {
        if (pullLoadView != null) {
            pullLoadView.setRefreshEnabled(enabled);
        }
    }
}
