/*
 * Shows a bottom-sheet list of anchor tasks fetched from the server, with a countdown to the next
 * task refresh and an optional paid task change. Each show() calls loadTasks, which fills
 * taskList, updates the balance, cost and mall link, and restarts the countdown. When the
 * countdown ends, CountdownHandler waits about four seconds and calls loadTasks again. A reward
 * claimed through the adapter goes to receiveTaskReward, which opens a TaskFinishDialog and
 * reloads. The exchangeEcoin field links these paths: it holds the change cost from the last
 * response, and it is zeroed by the countdown end, by a claimed reward and by dismiss.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvivio.video.adapter_new.AnchorTaskAdapter;
import com.valvivio.video.bean.AnchorAwardEntity;
import com.valvivio.video.bean.AnchorTaskEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.CountdownUtil;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.ToastUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnchorTaskDialog extends Dialog implements View.OnClickListener {

    private AppCompatTextView yuanbaoAssetsText;
    private LinearLayout yuanbaoMallLayout;
    /**
     * Shared with the adapter from construction, so loadTasks changes it in place (clear and
     * addAll) instead of replacing the reference.
     */
    private List<AnchorTaskEntity.TaskList> taskList = new ArrayList<>();
    private RecyclerView taskRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private AppCompatTextView refreshTimeText;
    private LinearLayout changeTaskLayout;
    private AppCompatTextView noMoreTaskText;
    private AppCompatTextView changeTaskCostText;
    private AppCompatTextView emptyText;
    private Context context;
    private CountdownHandler countdownHandler;
    private FrameLayout bottomLayout;
    private CountdownUtil countDownTimer;
    /**
     * Seconds left before CountdownHandler reloads the tasks; reset to 4 by show() and after each
     * reload.
     */
    private int countdownSeconds = 4;
    private TaskFinishDialog rewardDialog;
    /**
     * Change cost from the last task response. When it is non-zero, loadTasks sends it as the
     * "ecoin" parameter; 0 means a plain reload.
     */
    private int exchangeEcoin;
    private AnchorTaskAdapter taskAdapter;
    private String anchorMallUrl;
    private AnchorMallDialog mallDialog;
    private String source;

    /**
     * Static, so the two-second throttle on the change-task button is shared by every instance of
     * this dialog.
     */
    private static long lastClickTime;
    /**
     * Set by either error callback and read then cleared in onFinish, so it only describes the
     * request that just ended.
     */
    protected boolean requestFailed;

    public AnchorTaskDialog(Context context, String source) {
        super(context, R.style.NoTitle_Dialog);
        this.context = context;
        this.source = source;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_anchor_task_layout);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        yuanbaoAssetsText = (AppCompatTextView) findViewById(R.id.tv_yuanbao_assets);
        yuanbaoMallLayout = (LinearLayout) findViewById(R.id.yuanbao_mall_ll);
        taskRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        refreshTimeText = (AppCompatTextView) findViewById(R.id.refresh_time);
        changeTaskLayout = (LinearLayout) findViewById(R.id.change_task_ll);
        noMoreTaskText = (AppCompatTextView) findViewById(R.id.nomore_task_tv);
        changeTaskCostText = (AppCompatTextView) findViewById(R.id.change_task_cost_tv);
        emptyText = (AppCompatTextView) findViewById(R.id.empty_text);
        bottomLayout = (FrameLayout) findViewById(R.id.bottom_fl);

        // Pull-to-refresh and load-more are turned off; loadTasks still calls finishRefresh in
        // onFinish.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        taskAdapter = new AnchorTaskAdapter(context, taskList);
        // The adapter reports the task type, which is sent to the server, and an amount, which is
        // used only in the success message.
        taskAdapter.setOnReceiveRewardListener(new AnchorTaskAdapter.OnReceiveRewardListener() {
            @Override
            public void onReceiveReward(int type, int exchangeEcoin) {
                receiveTaskReward(type, exchangeEcoin);
            }
        });
        taskRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 5dp gap below every task row.
                outRect.bottom = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5.0f);
            }
        });
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        taskRecyclerView.setAdapter(taskAdapter);

        yuanbaoMallLayout.setOnClickListener(this);
        changeTaskLayout.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        loadTasks();
        countdownSeconds = 4;
    }

    /**
     * Posts the task-list request, tagged with the context. On success it replaces the list,
     * switches between the change-task bar and the no-more text according to hasMore, and stores
     * the new cost and mall URL. onFinish then picks list, no-data or tasks-done views.
     */
    private void loadTasks() {
        Map<String, String> params = new ArrayMap<>();
        // The first load after show() or dismiss() sends no ecoin. A change-task click sends the
        // cost saved from the previous response.
        if (exchangeEcoin != 0) {
            params.put("ecoin", exchangeEcoin + "");
        }
        OkGo.<AnchorTaskEntity>post(ApiUrls.ANCHOR_TASK_LIST)
                .tag(context)
                .params(params)
                .executeLotus(new com.lzy.okgo.callback.LotusCallback<AnchorTaskEntity>() {
                    @Override
                    public void onSuccess(Response<AnchorTaskEntity> response) {
                        AnchorTaskEntity entity=response.body();
                        if (entity != null && isShowing()) {
                            // A null task list in the response leaves the previous items on
                            // screen.
                            if (entity.getTaskList() != null) {
                                taskList.clear();
                                taskList.addAll(entity.getTaskList());
                            }
                            if(entity.getHasMore()){
                                bottomLayout.setVisibility(View.VISIBLE);
                                noMoreTaskText.setVisibility(View.GONE);
                            }else{
                                bottomLayout.setVisibility(View.GONE);
                                noMoreTaskText.setVisibility(View.VISIBLE);
                            }
                            taskAdapter.setTaskList(taskList);
                            yuanbaoAssetsText.setText(""+entity.getGcoin());
                            exchangeEcoin=entity.getExchangeEcoin();
                            anchorMallUrl=entity.getAnchorMallUrl();
                            changeTaskCostText.setText(String.format(context.getString(R.string.task_10_ecoin), entity.getExchangeEcoin()));

                            // Each successful load cancels the running timer and starts a new one
                            // with the server's exchange time.
                            startRefreshCountdown(entity.getExchangeTime());
                        }
                    }

                    @Override
                    public void onError(Response<AnchorTaskEntity> response) {
                        super.onError(response);
                        requestFailed = true;
                    }

                    @Override
                    public void onLotusError(int errorCode, String msg) {
                        super.onLotusError(errorCode, msg);
                        requestFailed = true;
                        ToastUtils.show(context, msg);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.finishRefresh();
                        // An empty list shows the no-data text when the request failed and the
                        // all-tasks-done text otherwise.
                        if (taskList.size() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            taskRecyclerView.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                        } else {
                            noMoreTaskText.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            if (requestFailed) {
                                showNoData();
                            } else {
                                showTasksDone();
                            }
                        }
                        requestFailed = false;
                    }

                });

    }

    /**
     * 开始倒计时
     */
    private void startRefreshCountdown(long exchangeTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountdownUtil();
        countDownTimer.start(exchangeTime, new CountdownUtil.Callback() {
            @Override
            public void onTick(int day, int hour, int minute, int second) {
                refreshTimeText.setText(context.getString(R.string.refresh_task) + "\n" + hour + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second));
            }

            @Override
            public void onFinish() {
                // A new handler is made at each finish; dismiss clears only the latest one's
                // pending messages.
                countdownHandler = new CountdownHandler(AnchorTaskDialog.this);
                countdownHandler.sendEmptyMessage(0);
                exchangeEcoin=0;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yuanbao_mall_ll:
                // The mall dialog is created once, on first use, and opens only after a response
                // has supplied a non-empty URL.
                if (!TextUtils.isEmpty(anchorMallUrl)) {
                    if (mallDialog == null) {
                        mallDialog = new AnchorMallDialog(context);
                    }
                    mallDialog.showMall(anchorMallUrl, source);
                }
                break;
            case R.id.change_task_ll:
                long currentTime=System.currentTimeMillis();
                // Clicks closer than 2000 ms apart only show a warning toast. An accepted click
                // updates lastClickTime even if the check below then blocks the change.
                if (currentTime-lastClickTime>2000) {
                    lastClickTime=currentTime;
                    if (taskList.size()>0) {
                        for (int i = 0; i < taskList.size(); i++) {
                            // Any task whose status is 1 stops the change with a toast, and no
                            // request is sent.
                            if (taskList.get(i).getStatus()==1) {
                                ToastUtils.show(context, R.string.receive_rewards);
                                return;
                            }
                        }
                    }
                    loadTasks();
                }else {
                    ToastUtils.show(context, R.string.click_too_munch);
                }

                break;
        }
    }

    /**
     * The exchangeEcoin parameter shadows the field, so the reset below must be qualified with
     * AnchorTaskDialog.this. The reward dialog and the reload run only when the body's data flag
     * is true.
     */
    private void receiveTaskReward(int type, final int exchangeEcoin) {
        OkGo.<AnchorAwardEntity>post(ApiUrls.ANCHOR_TASK_AWARD)
                .tag(context)
                .params("type", type)
                .executeLotus(new com.lzy.okgo.callback.LotusCallback<AnchorAwardEntity>() {
                    @Override
                    public void onSuccess(Response<AnchorAwardEntity> response) {
                        AnchorAwardEntity anchorAwardEntity = response.body();
                        if (anchorAwardEntity != null) {
                            if (anchorAwardEntity.getData()) {
                                if (rewardDialog == null) {
                                    rewardDialog = new TaskFinishDialog(context);
                                }
                                rewardDialog.showTask(String.format(context.getString(R.string.receive_reward), exchangeEcoin));
                                AnchorTaskDialog.this.exchangeEcoin=0;
                                loadTasks();
                            }
                        }

                    }

                    @Override
                    public void onLotusError(int errorCode, String msg) {
                        super.onLotusError(errorCode, msg);
                        ToastUtils.show(context, msg);
                    }

                });
    }

    private void showNoData() {
        taskRecyclerView.setVisibility(View.GONE);
        emptyText.setText(context.getString(R.string.empty_no_data_title));
    }

    private void showTasksDone() {
        taskRecyclerView.setVisibility(View.GONE);
        emptyText.setText(context.getString(R.string.task_done_tips));
    }

    /**
     * Sets the balance label directly; the next successful loadTasks overwrites it with the
     * server's value.
     */
    public void setYuanbaoAssets(int count) {
        yuanbaoAssetsText.setText("" + count);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        exchangeEcoin =0;
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Drives the delay after the countdown. Each message either decrements countdownSeconds and
     * posts itself again one second later, or, at zero, resets to 4 and reloads. Starting from 4,
     * the reload comes on the fifth message, about four seconds after the first.
     */
    static class CountdownHandler extends Handler {

        /**
         * A SoftReference, so queued messages don't keep the dialog strongly reachable;
         * handleMessage does nothing once it has been cleared.
         */
        private SoftReference<AnchorTaskDialog> activityRef;

        public CountdownHandler(AnchorTaskDialog anchorTaskDialog) {
            activityRef = new SoftReference<>(anchorTaskDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnchorTaskDialog anchorTaskDialog = activityRef.get();
            if (anchorTaskDialog != null) {
                if (anchorTaskDialog.countdownSeconds <= 0) {
                    anchorTaskDialog.countdownSeconds = 4;
                    anchorTaskDialog.loadTasks();
                } else {
                    anchorTaskDialog.countdownSeconds--;
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }

}
