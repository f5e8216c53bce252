/*
 * Shows a paged list of one-to-one entries fetched with OkGo, plus a floating match entry that
 * asks the server for a solo match. The base class's loadData leads to requestData, which passes
 * each page to updateList; updateList fills the shared list and the page cursor and hands the list
 * to the adapter, and onFinish then chooses between the list and the empty view. initViews must
 * run before any request, because it creates the list and the adapter. The adapter is paused and
 * resumed as the user scrolls, as visibility changes and on onPause, and it is released in
 * onDestroy. The match entry's visibility follows an application flag, the scroll state and
 * event-bus messages.
 */
package com.valvivio.video.fragment.version_new;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.adapter.OneToOneAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.OneToOneArrayEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo.OneToOneResult;
import com.valvivio.video.bean.solo.SoloMatchResult;
import com.valvivio.video.dialog.SoloMatchFailedDialog;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateChatFragment extends AbstractBaseRvFragment {

    @BindView(R.id.pull_load_view)
    PullToLoadView mPullToLoadView;
    @BindView(R.id.fl_match_group)
    FrameLayout mMatchLayout;
    @BindView(R.id.chat_empty_layout)
    View mSoloNoData;

    private OneToOneAdapter adapter;
    /**
     * The fragment's own list is cleared on each refresh, and later pages are appended to it. The
     * same list is passed to the adapter every time.
     */
    private List<OneToOneEntity> list;
    /**
     * Kept so that a failure dialog still on screen can be dismissed before a new one is shown.
     */
    private SoloMatchFailedDialog matchFailedDialog;
    /**
     * This is the number of leading full-width rows. It is reset to 1 whenever updateList inserts
     * the single placeholder entry at the front of the list.
     */
    private int headerCount = 1;


    @OnClick({R.id.btn_start_matching})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_matching:
                startMatch();
                break;
        }
    }

    /**
     * This runs on the main thread because it changes view visibility. EventBus delivers to it
     * only after initViews has registered the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMessage(EventBusMessage message) {
        super.onEventMessage(message);

        // Messages that arrive after the fragment has been detached, or null messages, are
        // ignored, so the views are not touched once they are gone.
        if (!isAdded() || message == null) {
            return;
        }
        if (29 == message.getWhat()) {
            mMatchLayout.setVisibility(View.VISIBLE);
        }
        if (28 == message.getWhat()) {
            mMatchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_solo_default_match_list;
    }

    @Override
    protected void initViews() {
        super.initViews();

        list = new ArrayList<>();

        EventBus.getDefault().register(this);

        // The initial visibility comes from the application-wide flag; the scroll listener below
        // uses the same check when scrolling stops.
        if (!YZBApplication.getInstance().isMatchEntryHidden()) {
            mMatchLayout.setVisibility(View.VISIBLE);
        } else {
            mMatchLayout.setVisibility(View.GONE);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        //表格管理器的跨度设置
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions before headerCount take both grid columns, and every other position
                // takes one; with headerCount 1, position 0 spans 2 columns.
                return (position < headerCount) ? 2 : 1;
            }
        });

        adapter = new OneToOneAdapter(activity, mPullToLoadView.getRecyclerView());
        mPullToLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        mPullToLoadView.getRecyclerView().setAdapter(adapter);

        mPullToLoadView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Converts 10dp to pixels. For example, at density 2.0 space is 20, so the first
                // child gets top 20 and bottom 10, and every later child gets top 10 and bottom
                // 20.
                int space = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()));
                int childPosition = parent.getChildAdapterPosition(view);
                if (childPosition == 0) {
                    outRect.top = space;
                    outRect.bottom = space / 2;
                } else if (childPosition == adapter.getItemCount() - 1) {
                    outRect.top = space / 2;
                    outRect.bottom = space;
                } else {
                    outRect.top = space / 2;
                    outRect.bottom = space;
                }
            }
        });

        mPullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll events can still arrive while the fragment is detaching, so it returns
                // early rather than touching the adapter or the views.
                if (!isAdded()) {
                    return;
                }
                // While the user drags, the adapter is paused and the match entry is hidden. Once
                // scrolling is idle, both are restored. The settling state changes nothing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    pauseAdapter();
                    if (mMatchLayout != null) {
                        mMatchLayout.setVisibility(View.GONE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resumeAdapter();
                    if (mMatchLayout != null) {
                        if (!YZBApplication.getInstance().isMatchEntryHidden()) {
                            mMatchLayout.setVisibility(View.VISIBLE);
                        } else {
                            mMatchLayout.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });
        //修改刷新控件出现、消失的动画距离
        mPullToLoadView.getSwipeRefreshLayout().setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.action_bar_height), getResources().getDimensionPixelSize(R.dimen.action_bar_height) + 200);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before initViews, while the adapter is still null. That is why it
        // goes through the null-checked helpers.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d("setUserVisibleHint", isVisibleToUser + "");
        if (isVisibleToUser) {
            resumeAdapter();
        } else {
            pauseAdapter();
        }
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        super.loadData(isLoadMore);
        requestData(isLoadMore);
    }

    private void resumeAdapter() {
        if (adapter != null) {
            adapter.resume();
        }
    }

    private void pauseAdapter() {
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("setUserVisibleHint", "onPause");
        pauseAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * 请求数据
     */
    private void requestData(final boolean isLoadMore) {
        GetRequest<OneToOneResult> getRequest = OkGo.get(ApiUrls.ONE_TO_ONE_LIST);
        // Each page asks for 20 entries starting at the cursor page. The 20 here is the same
        // threshold that updateList uses to decide whether more pages exist.
        getRequest.tag(this).params("type", "1").params("start", page).params("count", 20).execute(new com.lzy.okgo.callback.BeanCallback<OneToOneResult>() {
            @Override
            public void onSuccess(Response<OneToOneResult> response) {
                OneToOneResult resultObj = response.body();
                // The body is read first, but nothing is applied once the fragment has been
                // detached.
                if (!isAdded()) {
                    return;
                }

                if (resultObj != null && resultObj.getRetinfo() != null) {
                    OneToOneArrayEntity arrayEntity = resultObj.getRetinfo();
                    if (arrayEntity != null) {
                        updateList(isLoadMore, arrayEntity);
                    }
                    // finishLoading is reached only when retinfo is present. A null body or null
                    // retinfo skips both the list update and finishLoading.
                    finishLoading(resultObj.getRetinfo() != null ? resultObj.getRetinfo().getCount() : 0);
                }
            }

            @Override
            public void onError(Response<OneToOneResult> response) {
                super.onError(response);
                if (!isAdded()) {
                    return;
                }
                handleError("");
            }

            // This runs when the request completes, and it decides between the list and the empty
            // view.
            @Override
            public void onFinish() {
                super.onFinish();
                if (!isAdded()) {
                    return;
                }
                emptyView.hide();
                // A refreshed list always begins with one placeholder entry, so more than one item
                // is taken to mean real results arrived. A load-more never shows the empty view.
                if (isLoadMore || adapter.getItemCount() > 1) {
                    if (mSoloNoData != null) {
                        mSoloNoData.setVisibility(View.GONE);
                    }
                } else if (mSoloNoData != null) {
                    mSoloNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void updateList(boolean isLoadMore, OneToOneArrayEntity arrayEntity) {
        if (mPullToLoadView != null) {
            // A full page means more may follow. For example, a count of 20 enables load-more,
            // while 7 disables it.
            if (arrayEntity.getCount() >= 20) {
                mPullToLoadView.setLoadMoreEnabled(true);
            } else {
                mPullToLoadView.setLoadMoreEnabled(false);
            }
        }
        // On refresh, the old entries are replaced by a fresh placeholder of type 1 at position 0.
        // A load-more keeps the existing entries, including the placeholder, and appends to them.
        if (!isLoadMore) {
            list.clear();

            OneToOneEntity entity = new OneToOneEntity();
            entity.setType(1);
            list.add(entity);
            headerCount = 1;
        }
        list.addAll(arrayEntity.getList());
        // The server's next value becomes the start parameter of the next requestData call.
        page = arrayEntity.getNext();
        adapter.setData(list);
    }

    private void startMatch() {
        GetRequest<SoloMatchResult> getRequest = OkGo.get(ApiUrls.SOLO_MATCH);
        getRequest.tag(this).execute(new com.lzy.okgo.callback.BeanCallback<SoloMatchResult>() {
            @Override
            public void onSuccess(Response<SoloMatchResult> response) {
                SoloMatchResult resultObj = response.body();
                if (!isAdded()) {
                    return;
                }

                if (resultObj != null) {
                    OneToOneEntity data = resultObj.getRetinfo();
                    // A match counts as successful only when the returned entity has a non-empty
                    // name. In that case the entity is passed to the waiting-call screen under the
                    // key data.
                    if (data != null && !TextUtils.isEmpty(data.getName())) {
                        ToastUtils.show(activity, R.string.solo_match_success);
                        Intent intent = new Intent(activity, LiveWaitingCallActivity.class);
                        intent.putExtra("data", data);
                        activity.startActivity(intent);
                    } else {
                        // Any earlier failure dialog that is still showing is dismissed first, so
                        // repeated failed attempts leave only one dialog on screen.
                        if (null != matchFailedDialog) {
                            if (matchFailedDialog.isShowing()) {
                                matchFailedDialog.dismiss();
                            }
                        }
                        matchFailedDialog = new SoloMatchFailedDialog(activity);
                        matchFailedDialog.show();
                    }
                }
            }

            @Override
            public void onError(Response<SoloMatchResult> response) {
                super.onError(response);
                if (!isAdded()) {
                    return;
                }
                ToastUtils.show(activity, R.string.Network_error);
            }
        });
    }

    /**
     * Both the adapter and attachment are checked, so callers can invoke this at any point in the
     * fragment's lifecycle without failing.
     */
    public void setAdapterPaused(boolean paused) {
        if (adapter != null && isAdded()) {
            if (paused) {
                adapter.pause();
            } else {
                adapter.resume();
            }
        }
    }
}
