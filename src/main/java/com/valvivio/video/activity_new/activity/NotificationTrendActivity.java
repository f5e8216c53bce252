/*
 * Lists the notifications of one message group, given by the extra_message_group_id and
 * extra_message_group_name Intent extras, in a SwipeRecyclerView inside a SmartRefreshLayout.
 * loadNotifications fetches pages of 20 from the notification list endpoint. A refresh resets the
 * offset and replaces the shared notifications list, while a load-more appends to it using the
 * server's next offset. Each row has a swipe-out delete action that sends the message id to the
 * delete endpoint and reloads from the first page on success. Pull-to-refresh, a successful delete
 * and EventBus message 54 all trigger a first-page reload; the clear button only opens a
 * confirmation dialog.
 */
package com.valvivio.video.activity_new.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter_new.NotificationAdapter;
import com.valvivio.video.bean.DeleteTrendsOrRepliesEntity;
import com.valvivio.video.bean.NotificationInfoEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.network.NotificationInfoEntityArray;
import com.valvivio.video.dialog.ClearConfirmDialog;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知详情
 */
public class NotificationTrendActivity extends BaseInjectActivity implements OnRefreshListener {

    @BindView(R.id.tv_common_title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    private NotificationAdapter notificationAdapter;
    /**
     * Rows handed to the adapter; a successful refresh clears it and a load-more appends to it.
     */
    private List<NotificationInfoEntity> notifications;
    /**
     * Group whose notifications are listed; it is -1 when the Intent lacks it.
     */
    private long groupId;

    /**
     * Whether another page may exist; onFinish sets the refresh layout's load-more from it.
     */
    private boolean hasMore = false;
    /**
     * Offset sent as start: reset to 0 for refreshes and set from the response's next value after
     * a full page.
     */
    private int nextStart = 0;
    private ClearConfirmDialog clearDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_trends;
    }

    @Override
    protected void initViews() {
        // Registers for EventBus so onEventMessage can receive reload requests.
        registerEventBus();
        initStatusBar();
        groupId = getIntent().getLongExtra("extra_message_group_id", -1);
        String groupName = getIntent().getStringExtra("extra_message_group_name");
        // A negative id, including the -1 default, shows an error toast and finishes the screen.
        if (groupId < 0) {
            ToastUtils.show(this, R.string.msg_error);
            finish();
        }

        if (!TextUtils.isEmpty(groupName)) {
            mTitleTv.setText(groupName);
        }
        notifications = new ArrayList<>();
        notificationAdapter = new NotificationAdapter(mActivity, notifications);
        // The refresh layout's own load-more starts disabled and is later set from hasMore. The
        // SwipeRecyclerView's auto load-more calls loadNotifications(true) when the end of the
        // list is reached.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScrollBounce(true);
        mRefreshLayout.setOnRefreshListener(this);
        recyclerView.setAutoLoadMore(true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNotifications(true);
            }
        });
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Positions past the data, such as a footer row, get no delete menu.
                if (position >= notifications.size()) {
                    return;
                }
                // The delete item's height is -1, the value of
                // ViewGroup.LayoutParams.MATCH_PARENT, so it fills the row height; its width is 63
                // dp converted to pixels.
                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity)
                        .setBackgroundColor(ContextCompat.getColor(mActivity, R.color.left_delete_color))
                        .setTextColor(Color.WHITE)
                        .setText(R.string.delete)
                        .setTextSize(12)
                        .setHeight(-1)
                        .setWidth(DensityUtils.dpToPx(mActivity, 63));
                rightMenu.addMenuItem(deleteItem);
            }
        });
        recyclerView.setOnItemMenuClickListener(new com.yanzhenjie.recyclerview.OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge bridge, int position) {
                bridge.closeMenu();
                // Ignores a position beyond the adapter's rows.
                if (position >= notificationAdapter.getItemCount()) {
                    return;
                }
                // The message id lives in content.data; rows without it are skipped and nothing is
                // deleted.
                if (notifications.get(position).getContent() != null && notifications.get(position).getContent().getData() != null) {
                    deleteMessage(notifications.get(position).getContent().getData().getMsg_id());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 dp above and below each row, so two neighbouring rows end up 20 dp
                // apart.
                outRect.top = outRect.bottom = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10);
            }
        });
        recyclerView.setAdapter(notificationAdapter);
    }

    /**
     * Sends a GET with msg_id. When ret is true, a success toast shows and initData reloads the
     * first page; otherwise a failure toast shows. Error info is also shown as a toast, and
     * replies arriving while the activity is finishing are ignored.
     */
    private void deleteMessage(int msg_id) {
        ((GetRequest) com.lzy.okgo.OkGo.get(ApiUrls.MESSAGE_DELETE)
                .tag(this)
                .params("msg_id", msg_id))
                .execute(new JsonCallback<DeleteTrendsOrRepliesEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<DeleteTrendsOrRepliesEntity> response) {
                        DeleteTrendsOrRepliesEntity data = response.body();
                        if (data != null && !isFinishing()) {
                            if (data.getRet()) {
                                ToastUtils.show(mActivity, R.string.delete_message_sucess);
                                initData();
                            } else {
                                ToastUtils.show(mActivity, R.string.delete_message_fail);
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String message) {
                        super.onErrorInfo(errorCode, message);
                        ToastUtils.show(mActivity, message);
                    }
                });
    }

    @Override
    protected void initData() {
        loadNotifications(false);
    }

    private void loadNotifications(final boolean isLoadMore) {
        // Used as the page size in the request; the success branch compares the response's count
        // with the same value, 20.
        int count = 20;
        // A refresh starts again from offset 0, while a load-more keeps the offset saved after the
        // last full page.
        if (!isLoadMore) {
            nextStart = 0;
        }
        ((GetRequest) com.lzy.okgo.OkGo.get(ApiUrls.NOTIFICATION_LIST)
                .tag(this)
                .params("groupid", groupId)
                .params("start", nextStart)
                .params("count", count))
                .execute(new JsonCallback<NotificationInfoEntityArray>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<NotificationInfoEntityArray> response) {
                        NotificationInfoEntityArray data = response.body();
                        if (data != null && !isFinishing()) {
                            // Clearing only inside a successful reply keeps the old rows visible
                            // when a refresh fails.
                            if (!isLoadMore) {
                                notifications.clear();
                            }

                            if (null != data.getList()) {
                                notifications.addAll(data.getList());
                                notificationAdapter.setNotifications(notifications);
                                // A non-null list marks more data for now; the count check below
                                // can still turn this off.
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                            // Fewer than 20 items ends paging, e.g. a count of 12 disables
                            // load-more and tells the SwipeRecyclerView nothing follows. A full
                            // page of 20 stores next as the new start, e.g. 20 after the first
                            // page.
                            if (data.getCount() < 20) {
                                hasMore = false;
                                mRefreshLayout.setEnableLoadMore(false);
                                recyclerView.loadMoreFinish(true, false);
                            } else {
                                nextStart = data.getNext();
                                recyclerView.loadMoreFinish(false, true);
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String message) {
                        super.onErrorInfo(errorCode, message);
                        ToastUtils.show(mActivity, message);
                        // After a failed load-more, loadMoreFinish(false, true) reports a
                        // non-empty list with more to come, so loading can be attempted again.
                        if (isLoadMore) {
                            recyclerView.loadMoreFinish(false, true);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<NotificationInfoEntityArray> response) {
                        super.onError(response);
                        if (isLoadMore) {
                            recyclerView.loadMoreFinish(false, true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure: it ends the refresh and sets the layout's
                        // load-more from hasMore. For a refresh, it also shows the empty view when
                        // no rows are left.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.setEnableLoadMore(hasMore);
                        if (!isLoadMore) {
                            mRefreshLayout.finishRefresh();
                            if (notifications.size() <= 0) {
                                showEmptyView(true);
                            } else {
                                showEmptyView(false);
                            }
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Shows either the empty view or the list, never both at once.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    @OnClick({R.id.iv_common_back, R.id.tv_clear_up})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_clear_up:
                // The confirmation dialog is created once and opened only when there are rows to
                // clear.
                if (notifications.size() > 0) {
                    if (clearDialog == null) {
                        clearDialog = new ClearConfirmDialog(this);
                    }
                    clearDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads from the first page.
        loadNotifications(false);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage message) {
        switch (message.getWhat()) {
            // Message code 54 from EventBus reloads the first page on the main thread.
            case 54:
                loadNotifications(false);
                break;
        }
    }

}
