/*
 * Shows scheduled live notices for the name stored in AppPrefs in a pull-to-load recycler list,
 * and sends each tap to the start-live, watch or detail screen. onCreate builds a one-column grid
 * over the shared noticeList, wires the click and delete listeners, then calls
 * pullLoadView.initLoad(); onStart reloads from the first page each time. loadData fetches pages
 * of 20 notices, puts a synthetic entry marked pinned 110 in front on fresh loads, and keeps the
 * server cursor in nextStart for the next page. Deletion goes through a confirm dialog and then
 * the API, and removes the entity locally only after success.
 */
package com.valvivio.video.activity.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.EditText;

import com.miteto.R;
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.activity.LiveNoticeSetActivity;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.list.LiveNoticeAdapter;
import com.valvivio.video.adapter.item.LiveNoticeItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveNoticeListActivity extends BaseRvcActivity implements View.OnClickListener {

    /**
     * Backing list for the adapter; after a fresh load, index 0 is the synthetic pinned entry and
     * the server notices follow, so adapter positions index straight into this list.
     */
    private List<LiveNoticeEntity> noticeList;
    private LiveNoticeAdapter noticeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_video_schedule);
        setContentView(R.layout.activity_live_notice_list);

        noticeList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                getApplicationContext(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(gridLayoutManager);
        // The adapter is built over noticeList; every later change to the list is followed by
        // notifyDataSetChanged so the rows follow it.
        noticeAdapter = new LiveNoticeAdapter(this, noticeList, 1);
        pullLoadView.getRecyclerView().setAdapter(noticeAdapter);

        noticeAdapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes noticeList directly, so position 0 after a fresh load is the
                // pinned entry that the next check ignores.
                LiveNoticeEntity entity = noticeList.get(position);
                // 110 marks the pinned header entry
                if (110 == entity.getPinned()) {
                    return;
                }
                AnalyticsUtils.onEvent("preview_list_image");
                // A non-negative start span goes to the owner or viewer path, and a negative one
                // opens the detail screen by nid, so every non-pinned tap takes exactly one
                // branch. For example, span 0 on a notice named like the current user opens
                // LivePrepareActivity with its title, while span 0 on another user's notice with
                // living 0 only shows a toast.
                if (entity.getLive_start_time_span() >= 0) {
                    if (entity.getName().equals(YZBApplication.getCurrentUser().getName())) {
                        Intent intent = new Intent(LiveNoticeListActivity.this, LivePrepareActivity.class);
                        intent.putExtra("extra_live_notice_title", entity.getTitle());
                        startActivity(intent);
                    } else {
                        if (entity.getLiving() == 1) {
                            ShareUtils.watchVideo(LiveNoticeListActivity.this, entity.getVid());
                        } else {
                            ToastUtils.show(getApplicationContext(),
                                    R.string.video_schedule_will_start_live);
                        }

                    }
                } else if (entity.getLive_start_time_span() < 0) {
                    Intent intent = new Intent(LiveNoticeListActivity.this, LiveNoticeDetailActivity.class);
                    intent.putExtra("extra_live_notice_id", entity.getNid());
                    startActivity(intent);
                }
            }
        });

        // onDataChanged does nothing; a delete tap inside an item goes to the same
        // confirm-and-delete flow as the delete button handled in onClick.
        noticeAdapter.setOnActionListener(new LiveNoticeItem.OnActionListener() {
            @Override
            public void onDataChanged() {

            }

            @Override
            public void onDeleteClick(View view, LiveNoticeEntity entity) {
                deleteNotice(entity);
            }
        });

        pullLoadView.initLoad();
    }

    @Override
    protected void loadData(final boolean loadMore) {
        super.loadData(loadMore);
        // Fresh loads always start at cursor 0, and load-more uses the nextStart from the previous
        // response, with zero or negative values turned into 0. For example, nextStart -1 gives
        // cursor 0.
        final int nextCursor = loadMore ? (nextStart > 0 ? nextStart : 0) : 0;
        LiveApi.getInstance(this).getLiveNotices(AppPrefs.getInstance(this).getName(), nextCursor, 20,
                new ResponseCallback<LiveInfoEntityArray>() {

                    @Override
                    public void onSuccess(LiveInfoEntityArray data) {
                        handleResult(data);
                    }

                    // On a fresh load, the list is cleared and a blank entity with pinned 110 is
                    // re-added before the server notices, so the first row is the header item.
                    // nextStart then takes data.getNext(), and onLoadComplete gets the server's
                    // count; a null payload ends the load with 0.
                    public void handleResult(LiveInfoEntityArray data) {
                        if (data != null) {
                            if (!loadMore) {
                                noticeList.clear();
                                LiveNoticeEntity userRequestEntity = new LiveNoticeEntity();
                                userRequestEntity.setPinned(110);
                                noticeList.add(userRequestEntity);
                            }
                            noticeList.addAll(data.getNotices());
                            noticeAdapter.notifyDataSetChanged();
                            nextStart = data.getNext();
                            onLoadComplete(data.getCount());
                        } else {
                            onLoadComplete(0);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // An API-level error ends the load as if nothing came back, while a
                        // transport failure is logged and passed to onLoadError with its message.
                        super.onError(error);
                        onLoadComplete(0);
                    }

                    @Override
                    public void onFailure(String error) {
                        Logger.logError(error);
                        onLoadError(error);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from cursor 0 whenever the activity becomes visible, so notices added or deleted
        // in screens opened from here show up on return.
        loadData(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_notice_delete_btn:
                // The button's tag holds the row position; it is turned into a String and parsed,
                // so a missing or non-numeric tag throws NumberFormatException.
                int position = Integer.parseInt("" + view.getTag());
                AnalyticsUtils.onEvent("live_notice_delete");
                deleteNotice(noticeList.get(position));
                break;
            // Both buttons read schedule_et from this activity's own layout and pass its text,
            // which may be empty, to LiveNoticeSetActivity as the title.
            case R.id.discover_notice_submit_btn:
            case R.id.schedule_publish_btn:
                AnalyticsUtils.onEvent("live_notice_add");
                String title = ((EditText) findViewById(R.id.schedule_et)).getText().toString();
                Intent intent = new Intent(this, LiveNoticeSetActivity.class);
                intent.putExtra("extra_video_schedule_title", title);
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks for confirmation first, then deletes by nid on the server; the local list is changed
     * only in the success callback.
     */
    private void deleteNotice(final LiveNoticeEntity entity) {
        DialogUtils.createConfirmDialog(this, R.string.dialog_title_confirm_delete_live_notice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LiveApi.getInstance(LiveNoticeListActivity.this).deleteLiveNotice(entity.getNid(),
                        new ResponseCallback<String>() {

                            @Override
                            public void onSuccess(String data) {
                                onDeleted(data);
                            }

                            public void onDeleted(String data) {
                                // The callback may arrive after the activity has started
                                // finishing; in that case the list and adapter are left alone.
                                // remove(entity) drops the exact entity that was tapped, and
                                // onLoadComplete gets the new size, which includes the pinned
                                // entry when one is present.
                                if (!isFinishing()) {
                                    noticeList.remove(entity);
                                    noticeAdapter.notifyDataSetChanged();
                                    onLoadComplete(noticeList.size());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                super.onError(error);
                            }

                            @Override
                            public void onFailure(String error) {
                                Logger.logError(error);
                                RequestUtil.showNetworkError(error);
                            }
                        });
            }
        }).show();
    }

}
