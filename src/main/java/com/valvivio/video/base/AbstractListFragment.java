/*
 * Paged list screen in a fragment: subclasses provide the list widget and the data loading through
 * the abstract hooks, and this class keeps the shared paging state and the back-to-top button.
 * Once the activity is created, it looks up the button, wires its click to scrollToTop, and then
 * calls initRecyclerView so the subclass can attach touchListener and set emptyView. Pull
 * callbacks and the empty view's retry click both end up in setLoading. setLoading either resets
 * pageIndex or marks a load as running. A finished load reports back through onDataLoaded or
 * onLoadError.
 */
package com.valvivio.video.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.view.EmptyView;

public abstract class AbstractListFragment extends BaseFragment {


    /**
     * 回到顶部View
     */
    protected View tapTopView;
    protected EmptyView emptyView;
    /**
     * Guards every show or hide of tapTopView; nothing in this class sets it true, so the button
     * does nothing unless a subclass turns this on.
     */
    protected boolean showTopView;
    /**
     * True while a load-more is pending; setLoading returns early while it is set, and the
     * subclasses' onDataLoaded and onLoadError clear it.
     */
    protected boolean loading;
    /**
     * Reset to 0 by a refresh; nothing here advances it, so subclasses own the page count.
     */
    protected int pageIndex;

    protected abstract void initRecyclerView();

    protected abstract void setRefreshEnabled(boolean enabled);

    protected abstract void onDataLoaded(int pageIndex);

    /**
     * 数据加载失败，提示用户，进一步处理等
     * @param msg
     */
    protected abstract void onLoadError(String msg);

    protected abstract void scrollToTop();

    protected abstract boolean isEmpty();

    /**
     * On release, shows the back-to-top button when the finger ended more than 20 px below where
     * it went down, and hides it otherwise. Example: down at y=100 and up at y=130 gives 30, so
     * the button is shown; up at y=115 gives 15, so it is hidden. Returning false lets the list
     * keep its own scrolling.
     */
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {
        int downX;
        int downY;
        boolean swipedUp = true;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) motionEvent.getX();
                    downY = (int) motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    int upX = (int) motionEvent.getX();
                    int upY = (int) motionEvent.getY();
                    swipedUp = upY - downY > 20;
                    if (swipedUp) {
                        //手指下移超过20像素
                        if (tapTopView != null && showTopView) {
                            tapTopView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //其他滑动或者无效滑动
                        if (tapTopView != null && showTopView) {
                            tapTopView.setVisibility(View.GONE);
                        }
                        if (isEmpty()) {

                        }
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is null when no view was created, in which case no button is wired.
        tapTopView = getView() == null ? null : getView().findViewById(R.id.tap_top_iv);
        if (tapTopView != null && showTopView) {
            tapTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollToTop();
                    tapTopView.setVisibility(View.GONE);
                }
            });
        }
        // Called last, when the inflated layout exists, so subclasses can find their list widgets
        // in it.
        initRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // emptyView is normally set by initRecyclerView, which runs earlier in onActivityCreated.
        // Tapping the empty view reloads from the first page only for codes 4 and 1, the codes
        // setEmptyState maps to showError and showEmpty.
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emptyView.getEmptyType() == 4 || emptyView.getEmptyType() == 1) {
                        setLoading(false);
                    }
                }
            });
        }
    }

    /**
     * Maps a state code to the empty view: 1 shows empty, 2 shows loading, 4 shows error, and any
     * other code leaves the view unchanged.
     */
    protected void setEmptyState(int emptyState, String title) {
        if (emptyView == null) {
            return;
        }
        switch (emptyState) {
            case 1:
                emptyView.showEmpty();
                break;
            case 2:
                emptyView.showLoading();
                break;
            case 4:
                emptyView.showError();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏空视图
     */
    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.hide();
        }
    }

    /**
     * 触发加载：isLoadMore为false时重置页码，否则标记为加载中
     */
    protected void setLoading(boolean isLoadMore) {
        // A pending load blocks both refresh and load-more.
        if (loading) {
            return;
        }
        // Refresh only rewinds pageIndex to 0 and leaves loading false; load-more only sets
        // loading and leaves the page number to the subclass.
        if (!isLoadMore) {
            pageIndex = 0;
        } else {
            loading = true;
        }
    }
}
