package com.valvivio.video.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.view.EmptyView;

import java.util.List;

/**
 * A screen showing a paged list: the paging state (page index, start of the next page), the
 * empty view, the back-to-top button, and the hooks the list widget of a subclass fills in.
 * setContentView sets the list up through initView; with autoLoad the first page loads once
 * onCreate is done. Subclasses load a page in loadData and report it with onLoadComplete or
 * onLoadError.
 */
public abstract class AbstractListActivity extends BaseActivity {
    protected EmptyView emptyView;
    /** The back-to-top button, when the layout has one; shown while the list is being scrolled. */
    protected View tapTopView;
    protected boolean showTopView;
    protected boolean loading;
    /** The index of the page being loaded; 0 is the first page. */
    protected int pageIndex;
    /** Where the next page starts, as the server counts it. */
    protected int nextStart;
    /** Loads the first page once the screen is created. */
    protected boolean autoLoad;

    protected View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (tapTopView != null && showTopView && event.getAction() == MotionEvent.ACTION_MOVE) {
                tapTopView.setVisibility(View.VISIBLE);
            }
            return false;
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }

    /** Once the subclass's onCreate has set up its views. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (autoLoad) {
            setLoading(false);
        }
    }

    /** Finds and sets up the list widget of the layout. */
    public abstract void initView();

    protected abstract void scrollToTop();

    protected abstract void onDataLoaded(int pageIndex);

    protected abstract void onLoadError(String msg);

    protected abstract boolean isEmpty();

    protected abstract void setRefreshEnabled(boolean enabled);

    /** Starts loading the next page (loadMore) or the first page again, unless a load runs. */
    protected void setLoading(boolean loadMore) {
        if (loading) {
            return;
        }
        loadData(loadMore);
        onRefreshStateChanged(loadMore);
    }

    /** Told once a load of the next page (true) or of the first page again (false) has started. */
    protected void onRefreshStateChanged(boolean refreshState) {
    }

    /** Loads a page; subclasses call super first, then request from nextStart. */
    protected void loadData(boolean loadMore) {
        loading = true;
        if (!loadMore) {
            pageIndex = 0;
            nextStart = 0;
        }
    }

    /** A page of count items arrived. */
    protected void onLoadComplete(int count) {
        nextStart += count;
        onDataLoaded(pageIndex);
        pageIndex++;
    }

    /** Shows the empty view in a state of EmptyView (TYPE_EMPTY, TYPE_NETWORK_ERROR, ...). */
    protected void setEmptyState(int type, String message) {
        if (emptyView == null) {
            return;
        }
        emptyView.setTitle(message);
        switch (type) {
            case EmptyView.TYPE_EMPTY:
                emptyView.showEmpty();
                break;
            case EmptyView.TYPE_ERROR:
                emptyView.showError();
                break;
            case EmptyView.TYPE_LOADING:
                emptyView.showLoading();
                break;
            case EmptyView.TYPE_NETWORK_ERROR:
                emptyView.showNetworkError();
                break;
            default:
                emptyView.hide();
                break;
        }
    }

    /** Keeps the play URL of the first living video of the list, from which a live starts fast. */
    protected void bindVideos(List<VideoEntity> videos) {
        for (VideoEntity video : videos) {
            if (video.getLiving() == 1 && !TextUtils.isEmpty(video.getPlay_url())) {
                AppPrefs.getInstance(this).putString("key_latest_url", video.getPlay_url());
                return;
            }
        }
    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.hide();
        }
    }
}
