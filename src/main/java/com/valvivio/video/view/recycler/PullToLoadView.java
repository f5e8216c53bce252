package com.valvivio.video.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.valvivio.video.view.EmptyView;

/**
 * A RecyclerView inside a pull-to-refresh layout, with an {@link EmptyView} over it. A pull (or
 * initLoad) asks the {@link PullCallback} to reload; scrolling to within loadMoreOffset rows of
 * the end asks it for the next page, unless it is loading, has loaded all items, or load-more is
 * off. The owner calls setComplete() when a load ends. Header rows (setHeaderCount) are rows of
 * the adapter that are not data.
 */
public class PullToLoadView extends RelativeLayout {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private PullCallback pullCallback;
    private int headerCount;
    private int loadMoreOffset;
    private boolean loadMoreEnabled = true;
    private boolean noMoreData;

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new EmptyView(context);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public EmptyView getEmptyView() {
        return emptyView;
    }

    public void setPullCallback(PullCallback pullCallback) {
        this.pullCallback = pullCallback;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setLoadMoreOffset(int loadMoreOffset) {
        this.loadMoreOffset = loadMoreOffset;
    }

    public void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * The first load: shows the refreshing state and asks the callback to reload.
     */
    public void initLoad() {
        showRefreshing();
        refresh();
    }

    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Ends the refreshing state after a load, whether it was a reload or a next page.
     */
    public void setComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * After the first page arrives the list starts again from its top.
     */
    public void onFirstPageLoaded() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * No page follows: scrolling to the end asks for nothing until resetLoadMore().
     */
    public void setNoMoreData() {
        noMoreData = true;
    }

    public void resetLoadMore() {
        noMoreData = false;
    }

    private void refresh() {
        noMoreData = false;
        if (pullCallback != null) {
            pullCallback.onRefresh();
        }
    }

    private void checkLoadMore() {
        if (pullCallback == null || !loadMoreEnabled || noMoreData || pullCallback.isLoading()
                || pullCallback.hasLoadedAllItems() || swipeRefreshLayout.isRefreshing()) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() <= headerCount) {
            return;
        }
        if (findLastVisiblePosition() >= adapter.getItemCount() - 1 - loadMoreOffset) {
            pullCallback.onLoadMore();
        }
    }

    private int findLastVisiblePosition() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return -1;
    }
}
