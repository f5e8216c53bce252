package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;

import com.miteto.R;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

/**
 * A live-room panel paging a list: the subclass's layout holds a PullToLoadView
 * (R.id.pull_load_view), and scrolling near its end asks loadData(true) for the next page.
 * The subclass reports each page with onLoadFinished(count) or onLoadFailed(msg).
 */
public abstract class BaseInteractiveDialog extends Dialog {

    protected PullToLoadView recyclerLayout;
    protected boolean loading;
    protected boolean loadedAll;

    public BaseInteractiveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        recyclerLayout = (PullToLoadView) findViewById(R.id.pull_load_view);
    }

    /** isRefresh false loads the first page in place of the list; true appends the next page. */
    public abstract void loadData(boolean isRefresh);

    /** Wires load-more; the panel has no pull-to-refresh. */
    protected void initRecyclerView() {
        recyclerLayout.setRefreshEnabled(false);
        recyclerLayout.setLoadMoreOffset(4);
        recyclerLayout.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                loading = true;
                loadData(true);
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return loadedAll;
            }
        });
    }

    /** A page of count items arrived; an empty page means there is no further one. */
    protected void onLoadFinished(int count) {
        loading = false;
        loadedAll = count == 0;
        recyclerLayout.setComplete();
        if (recyclerLayout.getRecyclerView().getAdapter() != null
                && recyclerLayout.getRecyclerView().getAdapter().getItemCount() == 0) {
            recyclerLayout.getEmptyView().showEmpty();
        } else {
            recyclerLayout.getEmptyView().hide();
        }
    }

    /** A page failed: the list keeps what it shows; an empty list shows the network error. */
    protected void onLoadFailed(String msg) {
        loading = false;
        recyclerLayout.setComplete();
        if (recyclerLayout.getRecyclerView().getAdapter() == null
                || recyclerLayout.getRecyclerView().getAdapter().getItemCount() == 0) {
            recyclerLayout.getEmptyView().showNetworkError();
        }
    }
}
