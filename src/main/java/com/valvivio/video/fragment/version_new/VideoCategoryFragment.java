/*
 * Shows a two-column video grid for one category, choosing a topic's video list or the general
 * video list from the video type in its arguments. A refresh fetches the topic list first, which
 * sets topicId and roll, and only then asks for videos. A load-more goes straight to the video
 * request with the values from the last refresh. Each page is tagged and merged into the videos
 * list the adapter shares, with header and placeholder items added on the first page.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.video.VideoGridAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.prefs.PrefsManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCategoryFragment extends BaseRefreshListFragment {

    private List<TopicEntity> topics = new ArrayList<>();
    private List<VideoEntity> videos = new ArrayList<>();
    private VideoGridAdapter adapter;
    /**
     * Number of leading items a first page puts before the videos. It is 0 until a refresh with
     * videoType 0 or 1 sets it to 2, and appendVideos uses it to place the placeholder.
     */
    private int headerCount;

    /**
     * Id of the first topic with a positive id in the last topic list; loadVideosByTopic uses it
     * for every page.
     */
    private long topicId;
    /**
     * Chooses the request in loadByType: 0 loads topicId's videos, 1 loads the general list, and
     * any other value sends no video request. Defaults to 1 when there is no argument.
     */
    private int videoType = 1;
    /**
     * Taken from the topic with id 0; if no such topic arrives it keeps its prior value, which is
     * 1 at first. Clicks pass roll == 1 to the player.
     */
    private int roll = 1;
    /**
     * Read from the same key as videoType but without an explicit default, so it is Bundle's 0
     * when the key is missing; only the adapter uses it.
     */
    private int videoTypeArg = 1;

    public static VideoCategoryFragment newInstance(int initialIndex) {
        VideoCategoryFragment fragment = new VideoCategoryFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("key_video_type", initialIndex);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage messageEvent) {
        // Null messages and messages reaching a detached fragment are ignored.
        if (!isAdded() || messageEvent == null) {
            return;
        }

        switch (messageEvent.getWhat()) {
            // Code 44 is the only message acted on.
            case 44: {
                refreshList();
                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            videoType = arguments.getInt("key_video_type", 1);
            videoTypeArg = getArguments().getInt("key_video_type");
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    protected void loadData(final boolean loadMore, final int page) {
        // Only a refresh re-fetches topics. loadTopics then calls loadByType itself, so both
        // branches end in the same video request.
        if (!loadMore) {
            loadTopics(loadMore, page);
        } else {
            loadByType(loadMore, page);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshList();
    }

    @Override
    protected void initRecyclerView(RecyclerView mRecyclerView) {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // 视频条目占一列，其余条目占满整行
                if (adapter != null && position < adapter.getItemCount() &&
                        adapter.getDataList().get(position).getPinned() == 1025) {
                    return 1;
                }

                return 2;
            }
        });
        // appendVideos calls the adapter without a null check, so this must run before the first
        // page arrives. The adapter gets the videos and topics lists this fragment fills.
        adapter = new VideoGridAdapter(mContext, videos, topics, videoTypeArg);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Index 0 and positions outside the list are not opened; they are reported and the
                // list is refreshed.
                if ((position > 0) && (position < videos.size())) {
                    if (YZBApplication.getInstance() != null && YZBApplication.getInstance().isLiveMode()) {
                        ToastUtils.show(mContext, R.string.solo_waiting_cant_watching);
                        return;
                    }

                    VideoEntity behindEntity = videos.get(position);
                    if (!TextUtils.isEmpty(behindEntity.getVid())) {
                        // Entries without a vid are skipped. The topic argument is 0L here, and
                        // the two flags come from videoType being 1 and roll being 1.
                        ShareUtils.watchVideo(mContext, behindEntity, 1 == videoType, 0L, roll == 1);
                    }
                } else {
                    AnalyticsUtils.reportError("TimelineCategoryList", "invalid position: " + position + ", size: " + videos.size());
                    refreshList();
                }
            }
        });
    }

    protected void loadTopics(final boolean loadMore, final int page) {
        ApiHelper.getInstance(mContext).getTopicList(mContext, new com.lzy.okgo.callback.LotusCallback<List<TopicEntity>>() {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<List<TopicEntity>> response) {
                List<TopicEntity> entities = response.body();
                if (isAdded() && entities != null) {
                    saveTopics(entities);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isAdded()) {
                    loadByType(loadMore, page);
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    private void loadByType(boolean loadMore, int page) {
        switch (videoType) {
            case 0: {
                loadVideosByTopic(loadMore, page);
                break;
            }

            case 1: {
                loadVideosByType(loadMore, page);
                break;
            }

        }
    }

    /**
     * Loads one page of topicId's videos. A null body or a detached fragment completes with next
     * -1 and count 0 without touching the list. Errors call onLoadError, and onLoadFinish runs
     * last.
     */
    private void loadVideosByTopic(final boolean loadMore, int page) {
        ApiHelper.getInstance(mContext).getTopicVideoListAsync(mContext, String.valueOf(topicId), false, page,
                new com.lzy.okgo.callback.JsonCallback<VideoEntityArray>() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<VideoEntityArray> response) {
                        VideoEntityArray videoEntityArray = response.body();
                        if (isAdded() && videoEntityArray != null) {
                            appendVideos(loadMore, videoEntityArray);
                            onLoadComplete(loadMore, videoEntityArray.getNext(), videoEntityArray.getCount());
                        } else {
                            onLoadComplete(loadMore, -1, 0);
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String errorMsg) {
                        super.onErrorInfo(errorCode, errorMsg);
                        onLoadError(loadMore);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<VideoEntityArray> response) {
                        super.onError(response);
                        onLoadError(loadMore);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onLoadFinish(loadMore);
                    }

                });
    }

    /**
     * Same handling as loadVideosByTopic, but against the general video list.
     */
    private void loadVideosByType(final boolean loadMore, int page) {
        ApiHelper.getInstance(mContext).getVideoList(mContext, page,
                new com.lzy.okgo.callback.JsonCallback<VideoEntityArray>() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<VideoEntityArray> response) {
                        VideoEntityArray videoEntityArray = response.body();
                        if (isAdded() && videoEntityArray != null) {
                            appendVideos(loadMore, videoEntityArray);
                            onLoadComplete(loadMore, videoEntityArray.getNext(), videoEntityArray.getCount());
                        } else {
                            onLoadComplete(loadMore, -1, 0);
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String errorMsg) {
                        super.onErrorInfo(errorCode, errorMsg);
                        onLoadError(loadMore);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<VideoEntityArray> response) {
                        super.onError(response);
                        onLoadError(loadMore);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onLoadFinish(loadMore);
                    }

                });
    }

    /**
     * Merges one page into videos. A refresh clears the list and, when videoType is 0 or 1, adds a
     * 1024 item and a 150 item and sets a 45 dp header height on the adapter. The page's videos,
     * tagged 1025, follow, and then one 1026 placeholder. Load-more only appends tagged videos.
     */
    protected void appendVideos(boolean loadMore, VideoEntityArray videoEntityArray) {
        int dp = DensityUtils.dpToPx(mContext, 45);
        if (!loadMore) {
            videos.clear();
            if (videoType == 0
                    || 1 == videoType) {
                adapter.setHeaderHeight(dp);
                VideoEntity lastEntity = new VideoEntity();
                lastEntity.setPinned(1024);
                videos.add(lastEntity);

                VideoEntity entity = new VideoEntity();
                entity.setPinned(150);
                videos.add(entity);

                headerCount = 2;
            }
        }

        if (videoEntityArray.getVideos() != null) {
            List<VideoEntity> videoEntities = videoEntityArray.getVideos();
            // 设置数据类型
            for (VideoEntity tempVideo : videoEntities) {
                tempVideo.setPinned(1025);
            }

            videos.addAll(videoEntityArray.getVideos());
        }

        // onDataLoaded gets the list before the placeholder below is inserted.
        PrefsManager.getInstance(mContext).setFlag(false);
        onDataLoaded(videos);

        // 首次加载时插入一个占位项，数据不足时放在末尾
        if (!loadMore) {
            VideoEntity lastItem = new VideoEntity();
            lastItem.setPinned(1026);

            // The placeholder goes at index headerCount + 4 only when the list is longer than
            // that. With headerCount 2 and 10 videos the list has 12 items, so it lands at index
            // 6, after four videos. With 3 videos the list has 5 items, so it is appended at the
            // end.
            if (videos.size() > headerCount + 3 + 1) {
                videos.add(headerCount + 3 + 1, lastItem);
            } else {
                videos.add(lastItem);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds topics from a non-empty list. The id-0 entry only supplies roll, entries with a
     * positive id are kept in order, and the first of them becomes topicId. Negative ids are
     * dropped, and a null or empty list keeps the previous topics, topicId and roll.
     */
    private void saveTopics(List<TopicEntity> entities) {
        if (entities == null || entities.size() <= 0) {
            return;
        }

        topics.clear();
        boolean first = true;
        for (int i = 0; i < entities.size(); i++) {
            TopicEntity entity = entities.get(i);

            if (entity.getId() == 0) {
                roll = entity.getRoll();
            }

            if (entity.getId() > 0) {
                topics.add(entity);
                if (first) {
                    topicId = entity.getId();
                    first = false;
                }
            }
        }
    }

}
