package com.valvivio.video.base;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miteto.R;
import com.valvivio.video.utils.ToastUtils;

/**
 * A paged list shown in a pull-to-refresh ListView (id refresh_lv, when the layout has one).
 * Pulling down reloads the first page.
 */
public abstract class BaseListActivity extends AbstractListActivity {
    protected PullToRefreshListView pullListView;

    @Override
    public void initView() {
        pullListView = (PullToRefreshListView) findViewById(R.id.refresh_lv);
    }

    /** Connects the pull gesture to the loading of the first page. */
    protected void initListView() {
        if (pullListView == null) {
            return;
        }
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                setLoading(false);
            }
        });
    }

    @Override
    protected void scrollToTop() {
        if (pullListView != null) {
            pullListView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    protected void onDataLoaded(int pageIndex) {
        loading = false;
        if (pullListView != null) {
            pullListView.onRefreshComplete();
        }
    }

    @Override
    protected void onLoadError(String msg) {
        loading = false;
        if (pullListView != null) {
            pullListView.onRefreshComplete();
        }
        ToastUtils.show(this, msg);
    }

    @Override
    protected boolean isEmpty() {
        if (pullListView == null) {
            return true;
        }
        ListAdapter adapter = pullListView.getRefreshableView().getAdapter();
        return adapter == null || adapter.getCount() == 0;
    }

    @Override
    protected void setRefreshEnabled(boolean enabled) {
        if (pullListView != null) {
            pullListView.setMode(enabled ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
        }
    }
}
