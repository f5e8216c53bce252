/*
 * Shows live notices as a paged one-column list and keeps it in step with the server and with
 * broadcasts. loadData asks LiveApi for 20 notices from nextStart. A call with refresh false
 * clears the list and puts a placeholder entry pinned with 110 first, while refresh true appends.
 * A broadcast with "action_add_live_notice" reloads from scratch, and one with
 * "action_remove_live_notice" drops the matching notice locally. Tapping delete asks for
 * confirmation, deletes on the server and only then removes the entry from the shared notices list
 * that the adapter displays.
 */
package com.valvivio.video.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.miteto.R;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.item.LiveNoticeItem;
import com.valvivio.video.adapter.list.LiveNoticeAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴消息通知界面
 */

public class TimeLineNoticeActivity extends BaseRvcActivity {


    private Unbinder unbinder;
    private LiveNoticeAdapter adapter;
    private List<LiveNoticeEntity> notices;
    /**
     * Registered in initViews and unregistered in onDestroy, so it only updates the list while the
     * activity exists.
     */
    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_add_live_notice".equals(intent.getAction())) {
                // Passing false clears the list and rebuilds it from the first page, so a new
                // notice shows up in server order.
                loadData(false);
            } else if ("action_remove_live_notice".equals(intent.getAction())) {
                String id = intent.getStringExtra("extra_live_notice_id");
                // The loop breaks right after the first notice with that id is removed. Iterating
                // on after a remove inside a for-each would throw ConcurrentModificationException.
                for (LiveNoticeEntity noticeEntity : notices) {
                    if (id.equals(noticeEntity.getNid())) {
                        notices.remove(noticeEntity);
                        adapter.notifyDataSetChanged();
                        // The count passed is the local list size, which includes the pinned
                        // placeholder entry.
                        onLoadComplete(notices.size());
                        break;
                    }
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar(false);
        setContentView(R.layout.notice_activity_commen_recycler);
        unbinder = ButterKnife.bind(this);
        initViews();
    }
    private void initViews() {
        // The adapter holds this same list instance, so every later add or remove on notices needs
        // notifyDataSetChanged to show up.
        notices = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(layoutManager);
        adapter = new LiveNoticeAdapter(mActivity, notices, 2);
        pullLoadView.getRecyclerView().setAdapter(adapter);

        adapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //用户点击回应通知，跳转到直播间
                LiveNoticeEntity noticeEntity = notices.get(position);
                String videoId = noticeEntity.getVid();
                if (TextUtils.isEmpty(videoId)) {
                    return;
                }
                ShareUtils.watchVideo(mActivity, videoId);
            }
        });
        adapter.setOnActionListener(new LiveNoticeItem.OnActionListener() {
            @Override
            public void onDeleteClick(View view, LiveNoticeEntity liveNoticeEntity) {
                deleteNotice(liveNoticeEntity);
            }
            @Override
            public void onDataChanged() {
                //刷新列表
                adapter.notifyDataSetChanged();
            }
        });
        IntentFilter activityFilter = new IntentFilter();
        activityFilter.addAction("action_add_live_notice");
        activityFilter.addAction("action_remove_live_notice");
        // Both actions go in one filter so one receiver handles adding and removing.
        registerReceiver(noticeReceiver, activityFilter);
        pullLoadView.initLoad();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        unregisterReceiver(noticeReceiver);
    }

    @OnClick({R.id.tv_title_back})
    public void onClickView(View view){
        switch (view.getId()){
            case R.id.tv_title_back:
                finish();
                break;
        }
    }
    @Override
    protected void loadData(boolean refresh) {
        super.loadData(refresh);

        // Requests a page of 20 notices starting at nextStart, which each successful non-null
        // response moves forward.
        LiveApi.getInstance(mActivity).getLiveNotices(nextStart, 20, new ResponseCallback<LiveInfoEntityArray>() {
            @Override
            public void onSuccess(LiveInfoEntityArray result) {
                handleNotices(result);
            }

            public void handleNotices(LiveInfoEntityArray result) {
                if (result != null) {
                    // Example: a first load (refresh false) with 20 results gives [placeholder,
                    // n1..n20]. A later load with refresh true appends the next 20, giving 41
                    // entries.
                    if (!refresh) {
                        notices.clear();
                        //首项为固定的置顶项
                        LiveNoticeEntity videoInfo = new LiveNoticeEntity();
                        videoInfo.setPinned(110);
                        notices.add(videoInfo);
                    }
                    notices.addAll(result.getNotices());
                    adapter.notifyDataSetChanged();
                    nextStart = result.getNext();
                    // Reports the server's count, not the local list size that includes the
                    // placeholder.
                    onLoadComplete(result.getCount());
                } else {
                    // A null result leaves the list as it was and ends the load with 0.
                    onLoadComplete(0);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                // Ends loading with 0 so the pull view stops waiting; onFailure instead reports
                // the error through onLoadError.
                onLoadComplete(0);
            }

            @Override
            public void onFailure(String message) {
                Logger.logError(message);
                onLoadError(message);
            }
        });

    }

    /**
     * Shows a confirm dialog; only its positive click sends the delete request for this entity's
     * nid.
     */
    private void deleteNotice(LiveNoticeEntity liveNoticeEntity) {
        DialogUtils.createConfirmDialog(mActivity, R.string.dialog_title_confirm_delete_live_notice, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LiveApi.getInstance(mActivity).deleteLiveNotice(liveNoticeEntity.getNid(), new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result){
                        handleDeleted(result);
                    }

                    public void handleDeleted(String result) {
                        // The reply can arrive after the user has left, so the list is only
                        // touched while the activity is not finishing.
                        if (!mActivity.isFinishing()) {
                            // The entry is removed locally only after the server confirms, so a
                            // failed request leaves the list as it was.
                            notices.remove(liveNoticeEntity);
                            adapter.notifyDataSetChanged();
                            onLoadComplete(notices.size());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.logError(message);
                        RequestUtil.showNetworkError(message);
                    }


                });
            }
        }).show();
    }

}
