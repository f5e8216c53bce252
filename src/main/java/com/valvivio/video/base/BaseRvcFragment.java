/*
 * Fragment version of the pull-to-load list setup. initRecyclerView, called from the base's
 * onActivityCreated, wires the subclass's pullLoadView with scroll, touch and pull callbacks,
 * takes its empty view, and routes refresh and load-more into setLoading. It pauses Glide image
 * requests while the user drags and resumes them when the list settles. onDataLoaded and
 * onLoadError return early once the fragment is detached. Otherwise they stop the spinner, clear
 * loading, and show the list, the empty state or the retry error.
 */
package com.valvivio.video.base;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

public abstract class BaseRvcFragment extends AbstractListFragment {

    /**
     * Must be assigned by the subclass before initRecyclerView runs, which uses it without a null
     * check.
     */
    protected PullToLoadView pullLoadView;

    @Override
    public void initRecyclerView() {
        // Same lookup the base does in onActivityCreated, repeated here.
        tapTopView = getView() == null ? null : getView().findViewById(R.id.tap_top_iv);

        //RecyclerView在屏幕底部或顶部
        pullLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set on every scroll and read when scrolling settles.
            boolean atTop, atBottom;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int firstVisibleItem = -1, lastVisibleItem = -1;

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Other layout managers leave both positions at -1, which never equals 0, so atTop
                // stays false.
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
                // Counts header rows too; 10 rows with row 9 visible sets atBottom.
                atBottom = lastVisibleItem == recyclerView.getAdapter().getItemCount() - 1;

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //拖动时暂停图片加载，停止后恢复
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Image loads pause when a drag starts and resume at idle; a fling in between
                    // (SETTLING) changes nothing.
                    Glide.with(activity).pauseRequests();
                }else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(activity).resumeRequests();
                    // When the list settles on its first row, the back-to-top button is hidden.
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
        emptyView = pullLoadView.getEmptyView();
        pullLoadView.getRecyclerView().setOnTouchListener(touchListener);
        pullLoadView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        pullLoadView.getRecyclerView().setHasFixedSize(true);
        pullLoadView.setRefreshEnabled(true);
        pullLoadView.setLoadMoreOffset(4);
        pullLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // Load-more sets loading, which isLoading reports back to the pull view.
                setLoading(true);
            }

            @Override
            public void onRefresh() {
                // Refresh rewinds pageIndex to 0 without setting loading.
                setLoading(false);
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Always false, so the pull view never stops asking for pages.
                return false;
            }
        });
        // Goes through the overridable hook after the direct call above, so a subclass override
        // decides the final setting.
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
        // A result arriving after detach is dropped before getString, which needs an attached
        // host.
        if (!isAdded()) {
            return;
        }
        loading = false;
        if (pullLoadView == null) {
            return;
        }
        pullLoadView.setComplete();
        if (isEmpty()) {
            // Unlike the activity version, the empty state shows whatever the header count.
            setEmptyState(1, getString(R.string.empty_title));
        } else {
            hideEmptyView();
            // A page index of 0 marks the first page, which the pull view is told about.
            if (pageIndex == 0) {
                pullLoadView.onFirstPageLoaded();
            }
        }
    }

    @Override
    protected void onLoadError(String msg) {
        if (!isAdded()) {
            return;
        }
        loading = false;
        if (pullLoadView != null) {
            pullLoadView.setComplete();
        }
        if (isEmpty()) {
            // The retry error appears only when nothing is listed; tapping it later refreshes
            // through the empty view click set in onStart.
            setEmptyState(4, getString(R.string.msg_network_bad_check_click_retry));
        }
    }

    @Override
    protected boolean isEmpty() {
        int itemCount = 0;
        if (pullLoadView != null
                && pullLoadView.getRecyclerView() != null
                && pullLoadView.getRecyclerView().getAdapter() != null) {
            // Header rows are subtracted: 5 rows with 2 headers gives 3 items, so the list is not
            // empty; a missing list or adapter counts as empty.
            itemCount = pullLoadView.getRecyclerView().getAdapter().getItemCount() - pullLoadView.getHeaderCount();
        }
        return itemCount == 0;
    }

    @Override
    protected void setRefreshEnabled(boolean enabled) {
        if (pullLoadView != null) {
            // Null-safe so it can be called before pullLoadView is assigned.
            pullLoadView.setRefreshEnabled(enabled);
        }
    }
}
