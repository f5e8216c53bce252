/*
 * Shows a paged list of pay records of one of three kinds, chosen by a string intent extra. The
 * screen offers pull-to-refresh, automatic load-more, swipe-to-delete with a confirm dialog and,
 * for cash-out and cash-in records, a total-amount header. loadRecords sends the page request, and
 * recordCallback merges each response into the records list and ends the refresh or load-more
 * indicators. The loadingMore, refreshPending and nextPage fields coordinate refresh and load-more
 * requests. A confirmed delete calls the server and then reloads from the first page.
 */
package com.valvivio.video.activity_new.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BeanCallback;
import com.lzy.okgo.callback.JsonCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.valvivio.video.adapter.pay.PayRecordAdapter;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.pay.PayCommonRecordEntityArray;
import com.valvivio.video.bean.pay.PayRecordListEntity;
import com.valvivio.video.bean.pay.PayRecordTotalBean;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.dialog.CommonAlertDialog;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class PayRecordActivity extends BaseActivity {

    /**
     * Assigned by PayRecordActivity_ViewBinding, which throws if the layout lacks any of these
     * ids.
     */
    @BindView(R.id.tv_common_title)
    TextView mTvTitle;
    @BindView(R.id.swipe_recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.total_amount_tv)
    TextView mTotalAmountTv;
    @BindView(R.id.total_amount_money_tv)
    TextView mTotalMoneyTv;
    @BindView(R.id.amount_total_ll)
    View mTotalView;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * records is the list handed to the adapter; the callbacks change it in place and then notify
     * the adapter.
     */
    private PayRecordAdapter adapter;
    private String recordType;
    private List<PayRecordListEntity> records;
    /**
     * Mode of the most recent request: false replaces the list when the response comes in, true
     * appends to it.
     */
    private boolean loadingMore;
    /**
     * True from the start of a refresh until recordCallback gets any response, success or not.
     */
    private boolean refreshPending;
    /**
     * Page index sent to the server: reset to 0 on each refresh and replaced by the server's next
     * value after each successful page.
     */
    private int nextPage = 0;

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteBarColor();
        setContentView(R.layout.activity_new_pay_record_layout);
        mEmptyView.setEmptyIcon(R.drawable.icon_no_cash_record);
        // Stays hidden until totalCallback succeeds, so barley records never show it.
        mTotalView.setVisibility(View.GONE);
        // recordType must be non-null here because equals is called on it; any value other than
        // the three literals keeps the layout's default title and empty text.
        if (recordType.equals("barley_record")) {
            mTvTitle.setText(R.string.score_detail);
            mEmptyView.setTitle(getString(R.string.empty_no_score));
            findViewById(R.id.amount_total_ll).setVisibility(View.GONE);
        } else if (recordType.equals("cash_out_record")) {
            mTvTitle.setText(R.string.cash_out_record);
            mEmptyView.setTitle(getString(R.string.have_no_cash_out));
        } else if (recordType.equals("cash_in_record")) {
            mTvTitle.setText(R.string.cash_in_record);
            mEmptyView.setTitle(getString(R.string.empty_no_amount));
        }
        // Paging comes from SwipeRecyclerView's own load-more; SmartRefreshLayout's load-more is
        // turned off below, so that layout supplies pull-to-refresh only.
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecords(true);
            }
        });
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadRecords(false);
            }
        });

        // Created before the adapter receives it and before the first load writes to it.
        records = new ArrayList<>();
        // Swipe menu with a single "delete" action on the right side of each item
        mRecyclerView.setSwipeMenuCreator(new com.yanzhenjie.recyclerview.SwipeMenuCreator() {
            @Override
            public void onCreateMenu(com.yanzhenjie.recyclerview.SwipeMenu leftMenu, com.yanzhenjie.recyclerview.SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                deleteItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.left_delete_color));
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setText(R.string.delete);
                deleteItem.setHeight(Color.WHITE);
                // The 100 dp width is converted to pixels for the current screen density.
                deleteItem.setWidth(DensityUtils.dpToPx(mActivity, 100));
                rightMenu.addMenuItem(deleteItem);
            }
        });
        mRecyclerView.setSwipeItemMenuEnabled(true);

        // Tapping a row only logs its position.
        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int i) {
                LogUtils.d("dianji===", "" + i);
            }
        });
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
                // The menu closes before the position check, so a stale position still leaves no
                // menu open.
                menuBridge.closeMenu();
                // Guards against a position that is no longer in the adapter, for example after a
                // reload shrank the list.
                if (position >= adapter.getItemCount()) return;
                final PayRecordListEntity entity = (PayRecordListEntity) adapter.getDataList().get(position);
                CommonAlertDialog dialog = new CommonAlertDialog(mActivity,
                        mActivity.getString(R.string.delete_no_recover),  new CommonAlertDialog.ConfirmListener() {
                  @Override
                  public void onCancel() {
                  }

                  @Override
                  public void onConfirm() {
                    // Uses the item captured when the menu was tapped.
                    deleteRecord(entity, position);
                  }
                });
                dialog.show();
            }
        });
        // Receives the same records list and the record type.
        adapter = new PayRecordAdapter(mActivity, records, recordType);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecords(true);
            }
        });
        // The first load is a refresh: it requests page 0 and replaces the list.
        loadRecords(false);
    }


    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();
        // Null if the intent lacks this extra.
        recordType = getIntent().getStringExtra("extra_activity_type");
    }

    @Override
    @OnClick({R.id.iv_common_back,
    })
    public void onViewClick(View view) {
        // Only the back icon is handled here; it closes the screen.
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
        }
    }

    /**
     * Raw ResponseCallback, so onSuccess receives an Object and casts it to
     * PayCommonRecordEntityArray.
     */
    private ResponseCallback<PayCommonRecordEntityArray> recordCallback = new ResponseCallback() {
        @Override
        public void onSuccess(Object data) {
            handleRecords((PayCommonRecordEntityArray) data);
        }

        public void handleRecords(PayCommonRecordEntityArray array) {
            // Cleared on every response, load-more ones included.
            refreshPending = false;
            if (!isFinishing() && array != null) {
                // A refresh clears before adding, a load-more appends: a refresh returning 20 rows
                // gives 20, a load-more returning 20 gives 40, and the next refresh returns to 20.
                if (!loadingMore) {
                    records.clear();
                }
                if (array.getRecordlist() != null) {
                    records.addAll(array.getRecordlist());
                }
                adapter.notifyDataSetChanged();
                // The next page index comes from the server rather than being incremented here.
                nextPage = array.getNext();

                // loadMoreFinish(dataEmpty, hasMore): a non-empty page lets the list ask for more,
                // and an empty page marks the end of the data.
                if (array.getRecordlist() != null && array.getRecordlist().size() > 0) {
                    mRecyclerView.loadMoreFinish(false, true);
                } else {
                    mRecyclerView.loadMoreFinish(true, false);
                }
            }
            // Runs for every response, including load-more responses, a null array and a finishing
            // activity.
            mRefreshLayout.finishRefresh();
            // Empty-state visibility is updated only after a refresh; a load-more leaves it as it
            // was.
            if (!loadingMore) {
                if (records.size() <= 0) {
                    showEmptyState(true, 0);
                } else {
                    showEmptyState(false, 0);
                }
            }
        }

        @Override
        public void onFailure(String message) {
            // The network error is shown even when the activity is finishing, before the
            // isFinishing check.
            refreshPending = false;
            RequestUtil.showNetworkError(message);
            if (isFinishing()) return;
            if (!loadingMore) {
                mRefreshLayout.finishRefresh();
                if (!loadingMore) {
                    if (records.size() <= 0) {
                        showEmptyState(true, 0);
                    } else {
                        showEmptyState(false, 0);
                    }
                }
            } else {
                // A failed load-more reports that more data exists, so scrolling can trigger
                // another attempt.
                mRecyclerView.loadMoreFinish(false, true);
            }
        }

        @Override
        public void onError(String message) {
            refreshPending = false;
            // Differs from onFailure only in showing a fixed toast instead of the server message.
            ToastUtils.show(mActivity, R.string.msg_no_score_record);
            if (isFinishing()) return;
            if (!loadingMore) {
                mRefreshLayout.finishRefresh();
                if (!loadingMore) {
                    if (records.size() <= 0) {
                        showEmptyState(true, 0);
                    } else {
                        showEmptyState(false, 0);
                    }
                }
            } else {
                mRecyclerView.loadMoreFinish(false, true);
            }
        }
    };

    // Cash-out and cash-in records also request the total amount
    protected void loadRecords(boolean loadMore) {
        // A load-more is skipped while a refresh response is still pending.
        if (loadMore && refreshPending) {
            // Reports that more data exists, so the list can ask again once the refresh has
            // answered.
            mRecyclerView.loadMoreFinish(false, true);
            return;
        }
        // Set before the request goes out, because the shared callback reads it to choose between
        // replace and append.
        loadingMore = loadMore;
        if (!loadMore) {
            refreshPending = true;
            nextPage = 0;
        }
        if (recordType.equals("barley_record")) {
            // Every type uses a page size of 20 but calls a different ApiHelper method; all of
            // them report back to recordCallback.
            ApiHelper.getInstance(this).getPayRecords(nextPage, 20, recordCallback);
        } else if (recordType.equals("cash_out_record")) {
            ApiHelper.getInstance(this).getPayRecordsByType(nextPage, 20, recordCallback);
            // The total is fetched again on each refresh and each load-more; the request is tagged
            // with this activity.
            OkGo.<PayRecordTotalBean>get(ApiUrls.PAY_RECORD_CASH_OUT_TOTAL).tag(this).execute(totalCallback);
        } else if (recordType.equals("cash_in_record")) {
            ApiHelper.getInstance(this).getPayRecordsAlt(nextPage, 20, recordCallback);
            OkGo.<PayRecordTotalBean>get(ApiUrls.PAY_RECORD_CASH_IN_TOTAL).tag(this).execute(totalCallback);
        }
    }

    private JsonCallback<PayRecordTotalBean> totalCallback = new JsonCallback<PayRecordTotalBean>() {
        @Override
        public void onSuccess(com.lzy.okgo.model.Response<PayRecordTotalBean> response) {
            PayRecordTotalBean recordTotal = response.body();
            if (isFinishing()) return;
            if (recordTotal != null) {
                long totalEcoin = recordTotal.getTotalEcoin();
                // Zero or negative totals are shown as 0, so a total of -5 displays as 0.
                showTotal(totalEcoin <= 0 ? 0 : totalEcoin);
                // The header appears only when the response body is non-null.
                mTotalView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            // onFinish also ends the refresh animation; the null check covers a finished request
            // arriving after the bindings were cleared.
            super.onFinish();
            if(mRefreshLayout != null){
                mRefreshLayout.finishRefresh();
            }
        }
    };

    /**
     * Both record types use the same crash_price amount format and differ only in the label; any
     * other type leaves both views unchanged.
     */
    private void showTotal(long total) {
        if (recordType.equals("cash_out_record")) {
            mTotalMoneyTv.setText(R.string.cash_out_money_total);
            mTotalAmountTv.setText(getString(R.string.crash_price, String.valueOf(total)));
        } else if (recordType.equals("cash_in_record")) {
            mTotalMoneyTv.setText(R.string.recharge_money_total);
            mTotalAmountTv.setText(getString(R.string.crash_price, String.valueOf(total)));
        }
    }

    /**
     * Shows exactly one of the empty view and the list.
     */
    private void showEmptyState(boolean isEmpty, int errorResId) {
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void deleteRecord(PayRecordListEntity entity, final int position) {
        // Sends a GET with the record's order_id and tags the request with the activity.
        OkGo.<BaseEntity>get(ApiUrls.PAY_RECORD_DELETE).tag(mActivity)
                .params("order_id", entity.getOrderId())
                .execute(new BeanCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseEntity> response) {
                        BaseEntity baseEntity = response.body();
                        if (baseEntity != null) {
                            // On "ok" the list reloads from page 0 as a refresh; any other retval
                            // shows the server's reterr text, and a null body shows nothing.
                            if ("ok".equals(baseEntity.getRetval())) {
                                ToastUtils.show(mActivity, R.string.delete_success);
                                loadRecords(false);
                            } else {
                                ToastUtils.show(mActivity, baseEntity.getReterr());
                            }
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseEntity> response) {
                        super.onError(response);
                        // A transport error shows a generic network message and leaves the list
                        // unchanged.
                        ToastUtils.show(mActivity, R.string.Network_error);
                    }
                });
    }
}
