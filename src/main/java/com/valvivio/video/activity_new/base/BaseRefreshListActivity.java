package com.valvivio.video.activity_new.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvivio.video.view.EmptyView;

/**
 * A screen with a title bar and pages listed in a RecyclerView inside a pull-to-refresh layout
 * (ids tv_title, iv_back, smart_refresh_layout, recycler_view, empty_view). Subclasses load a page
 * in loadData(loadMore, start) and report it with onLoadComplete / onLoadError, then onLoadFinish.
 */
public abstract class BaseRefreshListActivity extends BaseInjectActivity {
    protected TextView mTitleView;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected EmptyView mEmptyView;
    /** Where the next page starts, as the server counts it. */
    protected int mStart;
    protected boolean mHasMore;
    private boolean mLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh_list;
    }

    @Override
    protected void initViews() {
        initTopBar();
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    mStart = 0;
                    loadData(false, 0);
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    loadData(true, mStart);
                }
            });
        }
        if (mRecyclerView != null) {
            setupRecyclerView(mRecyclerView);
        }
    }

    /** The first page loads when the screen is set up. */
    @Override
    protected void loadData() {
        mLoaded = true;
        loadData(false, 0);
    }

    /** Comes before the first load in onCreate; called again later (a screen's reload), it loads the first page anew. */
    @Override
    protected void initData() {
        if (mLoaded) {
            mStart = 0;
            loadData(false, 0);
        }
    }

    /** Finds the title and makes the back button close the screen. */
    protected void initTopBar() {
        mTitleView = (TextView) findViewById(R.id.tv_title);
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setBarTitle(int titleRes) {
        if (mTitleView != null) {
            mTitleView.setText(titleRes);
        }
    }

    protected abstract void setupRecyclerView(RecyclerView recyclerView);

    /** Loads the first page (loadMore false, start 0) or the page from start. */
    protected abstract void loadData(boolean loadMore, int start);

    /** A page arrived: next is where the following one starts (negative: none), count its size. */
    protected void onLoadComplete(boolean loadMore, int next, int count) {
        mHasMore = next >= 0 && count > 0;
        if (next >= 0) {
            mStart = next;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(mHasMore);
        }
        if (mEmptyView != null && mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            if (mRecyclerView.getAdapter().getItemCount() == 0) {
                mEmptyView.showEmpty();
            } else {
                mEmptyView.hide();
            }
        }
    }

    /** A page failed; what is shown stays, and the pull gestures end. */
    protected void onLoadError(boolean loadMore) {
        onLoadFinish(loadMore);
    }

    /** Ends the refresh or load-more gesture. */
    protected void onLoadFinish(boolean loadMore) {
        if (mRefreshLayout == null) {
            return;
        }
        if (loadMore) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh();
        }
    }
}
