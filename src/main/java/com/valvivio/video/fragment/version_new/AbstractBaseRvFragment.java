/*
 * Base for list fragments that share one pull-to-refresh layout. initViews wires the
 * PullToLoadView's refresh and load-more callbacks to loadData, and subclasses report each outcome
 * through finishLoading or handleError. loadData(false) resets page to 0 for a refresh, while
 * loadData(true) sets loadingMore. The pull view reads that flag as isLoading, and it blocks
 * further loadData calls until finishLoading or handleError clears it. After each load, the
 * adapter's item count minus headers decides whether the empty view is shown, and tapping the
 * empty view retries a refresh. Overrides of initViews and loadData are marked to call super.
 */
package com.valvivio.video.fragment.version_new;

import android.support.annotation.CallSuper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.view.EmptyView;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.List;

/**
 * 通用的继承下拉刷新Fragment基类
 * 主要用于使用相同的下拉刷新布局的列表Fragment
 * 初始化相关
 */

public abstract class AbstractBaseRvFragment extends BaseFragment {

    /**
     * Assigned by the view binding from pull_load_view and set back to null on unbind, which is
     * why later methods check it before use.
     */
    @BindView(R.id.pull_load_view)
    protected PullToLoadView mPullToLoadView;


    /**
     * Taken from the pull view in initViews and possibly null, so every use checks it first.
     */
    protected EmptyView emptyView;

    /**
     * Set only by loadData(true) and cleared by finishLoading or handleError; while it is true,
     * loadData returns at once and the pull view is told a load is in progress.
     */
    protected boolean loadingMore;//是否正在加载中
    /**
     * Page index for requests; this class only resets it to 0 on a refresh and never advances it.
     */
    protected int page;

    @Override
    @CallSuper
    protected void initViews() {
        emptyView = mPullToLoadView.getEmptyView();
        if (null != emptyView) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty or error state retries as a fresh first-page load.
                    loadData(false);
                }
            });
        }
        mPullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image requests pause while the user drags the list and resume once it comes to
                // rest; the settling state changes nothing, so requests stay as they were during a
                // fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止了滚动
                    Glide.with(activity).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with(activity).pauseRequests();
                }
            }
        });
        mPullToLoadView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        mPullToLoadView.getRecyclerView().setHasFixedSize(true);
        mPullToLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));

        mPullToLoadView.setRefreshEnabled(true);
        mPullToLoadView.setLoadMoreOffset(4);
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                loadData(true);
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Always false, so the pull view never treats the list as exhausted.
                return false;
            }
        });
        setPullEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notice_fragment_commen_recycler;
    }

    @Override
    protected void initData() {
        // First display runs a refresh-style load, which resets page to 0.
        loadData(false);
    }

    /**
     * Clears the loading flag and completes the pull view. It then shows the empty state when
     * there are no rows beyond headers; otherwise it hides that state and, when code is 0, tells
     * the pull view the first page is in. The isAdded check drops results that arrive after the
     * fragment is detached, because getString needs an attached fragment.
     */
    protected void finishLoading(int code) {
        if (!isAdded()) return;
        loadingMore = false;
        if (null != mPullToLoadView) {
            mPullToLoadView.setComplete();
            if (isListEmpty()) {
                showState(1, getString(R.string.empty_title));
            } else {
                hideEmptyView();
                if (code == 0) {
                    mPullToLoadView.onFirstPageLoaded();
                }
            }
        }
    }

    /**
     * Clears loading and completes the pull view as finishLoading does, but switches to the
     * network-error state only when the list has no rows, so a failed load-more keeps the rows
     * already on screen.
     */
    protected void handleError(String errorMsg) {
        if (!isAdded()) return;
        loadingMore = false;
        if (null != mPullToLoadView) {
            mPullToLoadView.setComplete();
        }
        if (isListEmpty()) {
            showState(4, getString(R.string.msg_network_bad_check_click_retry));
        }
    }


    protected void setPullEnabled(boolean enabled) {
        if (null != mPullToLoadView) {
            mPullToLoadView.setRefreshEnabled(enabled);
        }
    }

    /**
     * Counts adapter items minus the pull view's header count, so 3 items with 1 header gives 2
     * and the list is not empty. Without a pull view, list or adapter, the count stays 0 and the
     * list counts as empty.
     */
    protected boolean isListEmpty() {
        int count = 0;
        if (null != mPullToLoadView
                && mPullToLoadView.getRecyclerView() != null
                && mPullToLoadView.getRecyclerView().getAdapter() != null) {
            count = mPullToLoadView.getRecyclerView().getAdapter().getItemCount() - mPullToLoadView.getHeaderCount();
        }
        return count == 0;
    }

    /**
     * Maps a state code to the empty view: 1 shows empty, 2 shows error, 4 shows network error,
     * and any other code leaves the view unchanged.
     */
    protected void showState(int code, String message) {
        if (null == emptyView) return;
        switch (code) {
            case 1:
                emptyView.showEmpty();
                break;
            case 2:
                emptyView.showError();
                break;
            case 4:
                emptyView.showNetworkError();
                break;
        }
    }

    protected void hideEmptyView() {
        if (null != emptyView) {
            emptyView.hide();
        }
    }

    @CallSuper
    protected void loadData(boolean clearAll) {
        // A load already under way turns this into a no-op. With clearAll false, page returns to 0
        // and the flag stays clear; with true, loading is marked until finishLoading or
        // handleError.
        if (loadingMore) return;
        if (!clearAll) {
            page = 0;
        } else {
            loadingMore = true;
        }
    }

    /**
     * Removes later entries that repeat an earlier one and keeps the first occurrence: videos
     * match on vid, users on name. The inner loop walks from the end down, so a removal never
     * shifts an index still to be visited. Example: vids [a, b, a, c, b] become [a, b, c]. Entries
     * with a null key are kept.
     */
    protected void removeDuplicates(List list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                //进行去重
                if (list.get(j) instanceof VideoEntity) {
                    VideoEntity info1 = (VideoEntity) list.get(j);
                    VideoEntity info2 = (VideoEntity) list.get(i);
                    if (info1.getVid() != null && info2.getVid() != null) {
                        if (info1.getVid().equals(info2.getVid())) {
                            list.remove(j);
                        }
                    }
                } else if (list.get(j) instanceof UserEntity) {
                    UserEntity info1 = (UserEntity) list.get(j);
                    UserEntity info2 = (UserEntity) list.get(i);
                    if (info1.getName() != null && info2.getName() != null) {
                        if (info1.getName().equals(info2.getName())) {
                            list.remove(j);
                        }
                    }
                }
            }
        }
    }

}
