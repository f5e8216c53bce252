/*
 * Home video feed shown as a two-column grid: two full-width header rows followed by videos laid
 * out two per row. loadData fetches 20 videos per request from the video category list. Each
 * request is tagged with this fragment, so BaseFragment cancels it when the view is destroyed.
 * updateVideos merges the result into the list shared with VideoGridAdapter and takes the next
 * page cursor from the response. Taps open a video unless the app is in live mode.
 */
package com.valvivio.video.fragment.version_new;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.video.VideoGridAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.prefs.PrefsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 主页视频列表
 */
public class TimelineVideoFragment extends AbstractBaseRvFragment {

    protected VideoGridAdapter adapter;
    /**
     * Number of rows placed before the videos; set to 2 when the list is rebuilt and passed to the
     * pull-to-load view.
     */
    protected int headerCount;
    /**
     * Shared by reference with the adapter; rows are changed in place and announced with
     * notifyDataSetChanged.
     */
    private List<VideoEntity> videos;

    @Override
    protected void initViews() {
        super.initViews();

        videos = new ArrayList<>();

        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Looks the row up in the adapter's data; any position beyond it gets the full
                // width.
                if (adapter != null && position < adapter.getItemCount()) {
                    VideoEntity item = adapter.getDataList().get(position);
                    // updateVideos pins every fetched video to 1025, so videos take one of the two
                    // columns and headers take both. Example: rows pinned 1024, 150, 1025, 1025,
                    // 1025 get spans 2, 2, 1, 1, 1, giving two header rows and then videos in
                    // pairs.
                    if (item.getPinned() == 1025) {
                        return 1;
                    }
                }
                return 2;
            }
        });

        adapter = new VideoGridAdapter(activity, videos, null, 1);


        mPullToLoadView.getRecyclerView().setLayoutManager(manager);
        mPullToLoadView.getRecyclerView().setAdapter(adapter);
        // The refresh spinner starts at the dimension's pixel value and ends 200 pixels lower.
        int offset = getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
        mPullToLoadView.getSwipeRefreshLayout().setProgressViewOffset(false, offset, offset + 200);

        // item click 响应
        adapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 and any index past the list are treated as out of step; the mismatch
                // is reported and the list is rebuilt with loadData(false).
                if (position <= 0 || position >= videos.size()) {
                    AnalyticsUtils.reportError("TimelineCategoryList", "invalid position: " + position + ", size: " + videos.size());
                    loadData(false);
                } else {
                    //直播，点击不能跳转
                    if (YZBApplication.getInstance().isLiveMode()) {
                        ToastUtils.show(activity, R.string.is_waiting_cant_watching);
                        return;
                    }
                    VideoEntity entity = videos.get(position);
                    if (!TextUtils.isEmpty(entity.getVid())) {
                        if (YZBApplication.getInstance() != null && YZBApplication.getInstance().isLiveMode()) {
                            ToastUtils.show(activity, R.string.is_waiting_cant_watching);
                        } else {
                            ShareUtils.watchVideo(activity, entity, entity.getPermission() == 0, 0L, true);
                        }

                    }
                }

            }
        });

    }

    @Override
    protected void loadData(final boolean refresh) {
        super.loadData(refresh);

        // start carries the cursor from the last response, and count asks for 20 videos.
        GetRequest request = OkGo.get(ApiUrls.VIDEO_CATEGORY_LIST)
                .tag(this)
                .params("type", "1")
                .params("start", "" + page)
                .params("count", 20);
        request.execute(new com.lzy.okgo.callback.JsonCallback<VideoEntityArray>() {
            @Override
            public void onSuccess(Response<VideoEntityArray> response) {
                final VideoEntityArray videoArray = response.body();
                // Results arriving after the fragment has detached are not applied.
                if (isAdded() && videoArray != null) {
                    updateVideos(refresh, videoArray);
                }
                // Called even for a null body, with a count of 0, so the loading state ends after
                // every success callback.
                finishLoading(videoArray == null ? 0 : videoArray.getCount());
            }

            @Override
            public void onErrorInfo(String code, String message) {
                super.onErrorInfo(code, message);
                // Passes the error's own message on; a transport failure passes the generic
                // network error string instead.
                handleError(message);
            }

            @Override
            public void onError(Response<VideoEntityArray> response) {
                super.onError(response);
                handleError(getString(R.string.Network_error));
            }
        });
    }

    protected void updateVideos(boolean refresh, VideoEntityArray videoArray) {
        // The view can be gone by the time the response arrives, in which case nothing is touched.
        if (mPullToLoadView == null) {
            return;
        }
        int headerHeight = getResources().getDimensionPixelOffset(R.dimen.action_bar_height2);
        // refresh false rebuilds the list with a header pinned 1024 and one pinned 150 ahead of
        // the videos; refresh true appends to the existing rows.
        if (!refresh) {
            videos.clear();
            adapter.setHeaderHeight(headerHeight);

            final VideoEntity headerEntity1 = new VideoEntity();
            headerEntity1.setPinned(1024);
            videos.add(headerEntity1);

            final VideoEntity headerEntity2 = new VideoEntity();
            headerEntity2.setPinned(150);
            videos.add(headerEntity2);

            headerCount = 2;
            mPullToLoadView.setHeaderCount(headerCount);
        }

        for (VideoEntity item : videoArray.getVideos()) {
            // Marks fetched items so the span lookup gives each one a single column.
            item.setPinned(1025);
        }

        PrefsManager.getInstance(activity).setFlag(false);

        // Runs on the current rows before the new batch is appended.
        removeDuplicates(videos);
        videos.addAll(videoArray.getVideos());
        // The response's next value becomes the start parameter of the following request.
        page = videoArray.getNext();

        adapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_video_list;
    }

}
