/*
 * Shows a two-column grid of nearby one-to-one chat entries, fetched with the last known location,
 * under a full-width header item, and offers a start-matching button. initViews sets up the grid,
 * spacing and item clicks. The base class's loadData hook calls loadNearby, whose success path
 * runs appendNearby to rebuild or extend nearbyList and move the page cursor, and whose onFinish
 * shows or hides the empty layout. headerCount is set when the list is rebuilt and is read by both
 * the span lookup and the spacing decoration. startMatch asks the server for a match, then either
 * opens the waiting-call screen with the matched entry or shows a failure dialog.
 */
package com.valvivio.video.fragment.version_new;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BeanCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.adapter.NearbyChatAdapter;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.OneToOneArrayEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo.OneToOneResult;
import com.valvivio.video.bean.solo.SoloMatchResult;
import com.valvivio.video.dialog.SoloMatchFailedDialog;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.LocationHelper;
import com.valvivio.video.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateChatNearbyFragment extends AbstractBaseRvFragment {
    /**
     * Backing list handed to nearbyAdapter. After a refresh, index 0 holds a placeholder entity of
     * type 1 for the header.
     */
    private List<OneToOneEntity> nearbyList;
    private NearbyChatAdapter nearbyAdapter;
    @BindView(R.id.chat_empty_layout)
    View mSoloNoData;
    /**
     * Read once in initViews; its longitude and latitude go out with every nearby request.
     */
    private LocationHelper.LocationInfo location;
    /**
     * Kept so that a failure dialog that is still showing can be dismissed before a new one
     * replaces it.
     */
    private SoloMatchFailedDialog matchFailedDialog;
    @BindView(R.id.fl_match_group)
    FrameLayout mMatchLayout;

    /**
     * Number of leading full-width items. It is 0 until the first non-append load and 1 after it.
     */
    private int headerCount = 0;

    @OnClick(R.id.btn_start_matching)
    public void onClick(View v) {
        // Reached through the ViewBinding's debouncing listener, which wires only the
        // start-matching button to this method.
        switch (v.getId()) {
            case R.id.btn_start_matching:
                // 开始匹配
                startMatch();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage eventBusMessage) {
        super.onEventMessage(eventBusMessage);
        // Events can arrive after the fragment is detached, when the bound views may no longer be
        // usable.
        if (!isAdded() || eventBusMessage == null) {
            return;
        }
        switch (eventBusMessage.getWhat()) {
            // Event code 28 hides the match group, the same state initViews sets up in live mode.
            case 28:
                mMatchLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Registration is what lets onEventMessage receive main-thread events.
        EventBus.getDefault().register(this);

        // In live mode the matching entry is hidden from the start.
        if (YZBApplication.getInstance().isLiveMode()) {
            mMatchLayout.setVisibility(View.GONE);
        }

        nearbyList = new ArrayList<>();

        location = LocationHelper.getLastLocation();

        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        // With 2 spans, positions below headerCount take the full width. For example, with
        // headerCount 1, position 0 spans 2 and every later position spans 1.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header 2, normal 1
                return position < headerCount ? 2 : 1;
            }
        });

        nearbyAdapter = new NearbyChatAdapter(activity, nearbyList);
        mPullToLoadView.getRecyclerView().setLayoutManager(manager);
        mPullToLoadView.getRecyclerView().setAdapter(nearbyAdapter);

        // 8dp grid spacing, header excluded
        mPullToLoadView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Converts 8dp to pixels, e.g. 24 px on a screen with density 3.0.
                int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
                int realPosition = parent.getChildAdapterPosition(view);
                // Position 0 (the header) and RecyclerView.NO_POSITION (-1) get no offsets.
                if (realPosition > 0) {
                    // Because the header sits at position 0, odd positions start each row.
                    // Position 1 goes left and 2 goes right, which gives the full gap on the outer
                    // edges and half a gap on each side of the middle.
                    if (realPosition % 2 == 1) {
                        // left column
                        outRect.left = space;
                        outRect.right = space / 2;
                    } else {
                        // right column
                        outRect.left = space / 2;
                        outRect.right = space;
                    }
                    // With headerCount 1, positions 1 and 2 form the first row and get the full
                    // top gap.
                    if (realPosition < 2 + headerCount) {
                        // first row
                        outRect.top = space;
                        outRect.bottom = space / 2;
                    } else if (realPosition >= parent.getAdapter().getItemCount() - 2) {
                        // last 2
                        outRect.top = space / 2;
                        // The last two adapter positions take the full bottom gap. With 11 items,
                        // these are positions 9 and 10, even when the final row holds a single
                        // item.
                        outRect.bottom = space;
                    } else {
                        // Middle rows split the gap into half above and half below, so two
                        // adjoining rows add up to the full 8dp.
                        outRect.top = space / 2;
                        outRect.bottom = outRect.top;
                    }
                }
            }
        });

        // Places the refresh spinner's resting position below the action bar and lets it travel
        // 200 px further when pulled.
        mPullToLoadView.getSwipeRefreshLayout().setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.action_bar_height),
                getResources().getDimensionPixelSize(R.dimen.action_bar_height) + 200);

        nearbyAdapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position is checked against the adapter's item count and the entry is read
                // from the adapter's own list, so a stale click is ignored.
                if (position >= 0 && position < nearbyAdapter.getItemCount()) {
                    OneToOneEntity entity = nearbyAdapter.getDataList().get(position);
                    // Type 1 marks the header placeholder that appendNearby inserts; it has no
                    // chat target.
                    if (entity.getType() == 1) {
                        // header item
                        return;
                    }
                    if (!isAdded()) {
                        return;
                    }
                    // 判断是否在一对一直播
                    if (!YZBApplication.getInstance().isLiveMode()) {
                        // 跳转到等待通话界面
                        Intent intent = new Intent(getActivity(), LiveWaitingCallActivity.class);
                        intent.putExtra("data", (Serializable) nearbyList.get(position));
                        startActivity(intent);
                    } else {
                        ToastUtils.show(getActivity(), R.string.is_waiting_cant_solo);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData(boolean append) {
        super.loadData(append);
        // Both refresh (append false) and load-more go through loadNearby with the same flag.
        loadNearby(append);
    }

    private void loadNearby(final boolean append) {
        // Sends type 4, the location, start set to the current page cursor, and count 20. The tag
        // ties the request to this fragment in OkGo.
        OkGo.<OneToOneResult>get(ApiUrls.SOLO_NEARBY_LIST)
                .tag(this)
                .params("type", "4")
                .params("longitude", location.longitude)
                .params("latitude", location.latitude)
                .params("start", page)
                .params("count", 20)
                .execute(new BeanCallback<OneToOneResult>() {
                    @Override
                    public void onSuccess(Response<OneToOneResult> response) {
                        OneToOneResult result = response.body();
                        // The reply can land after the fragment is detached, so no UI work is done
                        // then.
                        if (!isAdded()) {
                            return;
                        }
                        if (result != null && result.getRetinfo() != null) {
                            OneToOneArrayEntity data = result.getRetinfo();
                            if (data != null) {
                                appendNearby(append, data);
                            }
                            // Passes the server-reported count, or 0 when there is no data, so the
                            // base class can finish the refresh or load-more state.
                            finishLoading(data != null ? data.getCount() : 0);
                        }
                    }

                    @Override
                    public void onError(Response<OneToOneResult> response) {
                        super.onError(response);
                        if (!isAdded()) {
                            return;
                        }
                        // Shows the error through the base class's handleError with an empty
                        // message.
                        handleError("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isAdded()) {
                            return;
                        }
                        // onFinish runs after both success and error, so the empty state is
                        // decided here once the request is done.
                        emptyView.hide();
                        // After a refresh, 1 item or fewer means at most the header is present,
                        // e.g. an empty reply leaves just the header, so the no-data layout is
                        // shown. A load-more never shows it.
                        if (!append && nearbyAdapter.getItemCount() <= 1) {
                            if (mSoloNoData != null) {
                                mSoloNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mSoloNoData != null) {
                                mSoloNoData.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void appendNearby(final boolean isLoadMore, OneToOneArrayEntity data) {
        if (mPullToLoadView != null) {
            // A full page of 20 keeps load-more on; a shorter page, such as 13 entries, turns
            // paging off.
            if (data.getCount() >= 20) {
                mPullToLoadView.setLoadMoreEnabled(true);
            } else {
                mPullToLoadView.setLoadMoreEnabled(false);
            }
        }

        // A refresh clears the list and puts the header first, setting headerCount to 1. A
        // load-more appends after the existing entries.
        if (!isLoadMore) {
            nearbyList.clear();
            // time line header
            OneToOneEntity headerEntity = new OneToOneEntity();
            headerEntity.setType(1);
            nearbyList.add(headerEntity);
            headerCount = 1;
        }
        nearbyList.addAll(data.getList());
        // The server's next cursor becomes the start parameter of the following request.
        page = data.getNext();

        nearbyAdapter.notifyDataSetChanged();
    }

    private void startMatch() {
        // 开始一对一匹配
        OkGo.<SoloMatchResult>get(ApiUrls.SOLO_MATCH)
                .tag(this)
                .execute(new BeanCallback<SoloMatchResult>() {
                    @Override
                    public void onSuccess(Response<SoloMatchResult> response) {
                        SoloMatchResult result = response.body();
                        if (!isAdded() || result == null) {
                            return;
                        }
                        final OneToOneEntity entity = result.getRetinfo();
                        // A missing entity or one with an empty name counts as a failed match.
                        if (entity == null || TextUtils.isEmpty(entity.getName())) {
                            // 匹配失败
                            if (matchFailedDialog != null && matchFailedDialog.isShowing()) {
                                matchFailedDialog.dismiss();
                            }
                            matchFailedDialog = new SoloMatchFailedDialog(activity);
                            matchFailedDialog.show();
                        } else {
                            ToastUtils.show(activity, R.string.solo_match_success);
                            // 匹配成功，跳转到等待通话界面
                            Intent intent = new Intent(activity, LiveWaitingCallActivity.class);
                            intent.putExtra("data", entity);
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Response<SoloMatchResult> response) {
                        super.onError(response);
                        if (!isAdded()) {
                            return;
                        }
                        // A network error shows only a toast and does not retry.
                        ToastUtils.show(activity, R.string.Network_error);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_solo_nearby_match_list;
    }
}
