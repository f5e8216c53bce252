/*
 * Lists live notices in a single-column RecyclerView fed by paged API calls of 20 items, and lets
 * the user open a notice's video or delete a notice after confirming. The notices list is shared
 * by reference with LiveNoticeAdapter, so every change is made to that list and followed by
 * notifyDataSetChanged. EventBus messages drive updates from elsewhere: code 34 removes one notice
 * by id, and codes 35 and 36 reload. The outcome of each load is reported to the base class
 * through onLoadComplete, onLoadError and onLoadFinish.
 */
package com.valvivio.video.fragment.version_new;

import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.miteto.R;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.item.LiveNoticeItem;
import com.valvivio.video.adapter.list.LiveNoticeAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveNoticeFragment extends BaseRefreshListFragment {

    /**
     * Created in initRecyclerView and shared with the adapter; replacing the reference instead of
     * mutating the list would leave the adapter showing the old one.
     */
    private List<LiveNoticeEntity> notices;
    private LiveNoticeAdapter adapter;

    /**
     *  接受到eventbus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(final EventBusMessage messageEvent) {
        // isAdded guards against messages delivered after the fragment has left its activity.
        if (messageEvent != null && isAdded()) {
            if(34 == messageEvent.getWhat()){
                // On code 34 the bundle carries the id of the notice to drop from the local list.
                String nid = messageEvent.getBundle().getString("extra_live_notice_id");
                if(!TextUtils.isEmpty(nid)){
                    // The break right after the removal is required, because continuing the
                    // for-each after changing the list would throw
                    // ConcurrentModificationException.
                    for (LiveNoticeEntity liveNoticeEntity: notices) {
                        if(null!= nid && nid.equals(liveNoticeEntity.getNid())) {
                            notices.remove(liveNoticeEntity);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
            // Codes 34, 35 and 36 are distinct, so at most one of the two branches acts on a given
            // message.
            if(35 == messageEvent.getWhat()
                    || 36 == messageEvent.getWhat()){
                refreshList();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered here after super.initViews and released in BaseFragment.onDestroyView, so
        // each new view registers again.
        EventBus.getDefault().register(this);
        // Starts the first load as soon as the list and adapter exist.
        refreshList();
    }

    @Override
    protected void loadData(final boolean refresh, int page) {
        // Requests the given page with 20 items per call.
        ApiHelper.getInstance(activity).getLiveList(activity, page, 20, new com.lzy.okgo.callback.LotusCallback<LiveInfoEntityArray>() {
            @Override
            public void onSuccess(Response<LiveInfoEntityArray> response) {
                final LiveInfoEntityArray videoArray = response.body();
                // A response arriving after the fragment is detached is dropped, because the list
                // and adapter are no longer shown.
                if (isAdded() && videoArray != null) {
                    // When refresh is false the list is rebuilt: it is cleared and two placeholder
                    // entries, pinned 120 and 110, go on top before the fetched notices. For
                    // example, a reload of 5 notices yields 7 rows.
                    if (!refresh) {
                        notices.clear();
                        LiveNoticeEntity headerEntity;
                        headerEntity = new LiveNoticeEntity();
                        headerEntity.setPinned(120);
                        notices.add(headerEntity);
                        headerEntity = new LiveNoticeEntity();
                        headerEntity.setPinned(110);
                        notices.add(headerEntity);
                    }
                    // A null list still notifies and reports completion, so the loading state ends
                    // with only the placeholder rows.
                    if (videoArray.getList() != null) {
                        notices.addAll(videoArray.getList());
                    }
                    adapter.notifyDataSetChanged();
                    // next and count are handed to the base class, which decides whether more
                    // pages can be loaded.
                    onLoadComplete(refresh, videoArray.getNext(), videoArray.getCount());
                }
            }

            @Override
            public void onLotusError(int errorCode, String msg) {
                super.onLotusError(errorCode, msg);
                onLoadError(refresh);
            }

            @Override
            public void onError(Response<LiveInfoEntityArray> response) {
                super.onError(response);
                onLoadError(refresh);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and error, so the base class's loading state is
                // cleared whatever the outcome.
                onLoadFinish(refresh);
            }
        });
    }

    @Override
    protected void initRecyclerView(RecyclerView listView) {
        // Created before the adapter so both refer to the same list for the fragment's whole life.
        notices = new ArrayList<>();
        // A grid with a single span lays items out like a vertical list.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        listView.setLayoutManager(manager);
        adapter = new LiveNoticeAdapter(getActivity(), notices, 2);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes notices directly, placeholder rows included; entries without a
                // vid ignore the tap.
                String vid = notices.get(position).getVid();
                if(TextUtils.isEmpty(vid)){
                    return ;
                }
                // While the app is in live mode, watching is refused with a toast.
                if (YZBApplication.getInstance()!=null && YZBApplication.getInstance().isLiveMode()) {
                    ToastUtils.show(activity, R.string.is_waiting_cant_watching);
                }else{
                    ShareUtils.watchVideo(getContext(), vid);
                }

            }
        });
        adapter.setOnActionListener(new LiveNoticeItem.OnActionListener() {
            @Override
            public void onDeleteClick(View actionView, LiveNoticeEntity liveNoticeEntity) {
                confirmDelete(liveNoticeEntity);
            }

            @Override
            public void onDataChanged() {
                // An item changed its own data, so the whole list is redrawn.
                adapter.notifyDataSetChanged();
            }
        });
    }



    /**
     * 删除确认提示框
     */
    private void confirmDelete(final LiveNoticeEntity liveNoticeEntity) {
        DialogUtils.createConfirmDialog(getActivity(), R.string.dialog_title_confirm_delete_live_notice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only after the user confirms; the server delete comes first, and the local
                // row is removed only when it succeeds.
                ApiHelper.getInstance(activity).deleteLiveNotice(liveNoticeEntity.getNid(), activity, new com.lzy.okgo.callback.LotusCallback<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The loading dialog covers the request and is dismissed in onFinish.
                        showLoadingDialog(getString(R.string.loading_data), false, false);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Skips changes to the list once the host activity is finishing.
                        if (!activity.isFinishing()) {
                            notices.remove(liveNoticeEntity);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The dialog is dismissed only while the fragment is still attached.
                        if (isAdded()) {
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
            }
        }).show();
    }
}
