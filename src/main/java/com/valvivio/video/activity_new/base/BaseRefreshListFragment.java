package com.valvivio.video.activity_new.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.miteto.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.fragment.version_new.BaseFragment;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A fragment listing pages in a RecyclerView inside a pull-to-refresh layout (bound by
 * BaseRefreshListFragment_ViewBinding). Subclasses load a page in loadData(loadMore, start) and
 * report it with onLoadComplete / onLoadError, then onLoadFinish.
 */
public abstract class BaseRefreshListFragment extends BaseFragment {
    protected Context mContext;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    /** Where the next page starts, as the server counts it. */
    protected int mStart;
    protected boolean mHasMore;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_refresh_list;
    }

    @Override
    protected void initViews() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(true, mStart);
            }
        });
        initRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
    }

    protected abstract void initRecyclerView(RecyclerView recyclerView);

    /** Loads the first page (loadMore false, start 0) or the page from start. */
    protected abstract void loadData(boolean loadMore, int start);

    public void refreshList() {
        mStart = 0;
        loadData(false, 0);
    }

    /** A page arrived: next is where the following one starts (negative: none), count its size. */
    protected void onLoadComplete(boolean loadMore, int next, int count) {
        updatePageCursor(loadMore, next, count);
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(mHasMore);
        }
    }

    protected void updatePageCursor(boolean loadMore, int next, int count) {
        mHasMore = next >= 0 && count > 0;
        if (next >= 0) {
            mStart = next;
        }
    }

    /** A page was added to the videos: a video listed again (same vid) keeps only its first row. */
    protected void onDataLoaded(List<VideoEntity> videos) {
        Set<String> vids = new HashSet<>();
        for (Iterator<VideoEntity> iterator = videos.iterator(); iterator.hasNext(); ) {
            String vid = iterator.next().getVid();
            if (vid != null && !vids.add(vid)) {
                iterator.remove();
            }
        }
    }

    /** A page failed; the list keeps what it shows and the pull gestures end. */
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

    protected void showLoadingDialog(String message, boolean cancelOnTouchOutside, boolean cancelable) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(message, cancelOnTouchOutside, cancelable);
        }
    }

    protected void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }
}
