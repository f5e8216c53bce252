/*
 * Shows the videos of one topic in a two-column grid with pull-to-refresh and paging. newInstance
 * puts the topic id, the live flag and the swipe type into the arguments, and initViews reads them
 * back and builds the grid. loadData calls loadVideos, which asks ApiHelper for 20 videos at the
 * current page cursor and merges them through appendVideos. A tap opens the video unless the
 * application is in live mode. For live topics, the first living video with a play URL is saved to
 * preferences.
 */
package com.valvivio.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.video.VideoGridAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.fragment.version_new.AbstractBaseRvFragment;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.prefs.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class TopicVideoListFragment extends AbstractBaseRvFragment {

    /**
     * Read from the arguments in initViews; it is sent to the server as a string and passed on
     * when a video opens.
     */
    private long topicId;
    /**
     * A value of 1 selects the live request and the live handling in appendVideos; the adapter
     * receives the raw value.
     */
    private int liveType;
    /**
     * Compared with 1 when a video opens, and the result is passed as watchVideo's last argument.
     */
    private int swipeType;
    private VideoGridAdapter videoAdapter;
    private List<VideoEntity> videoList;

    /**
     * The bundle is the only way these values reach the fragment, because initViews reads them
     * from it rather than from fields.
     */
    public static TopicVideoListFragment newInstance(long topicId, int isLive, int swipeType) {
        TopicVideoListFragment fragment = new TopicVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_topic_id", topicId);
        bundle.putInt("extra_topic_live", isLive);
        bundle.putInt("extra_topic_swipe", swipeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_category;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getArguments must not be null, so the fragment has to come from newInstance; a missing
        // key gives 0.
        Bundle bundle = getArguments();
        topicId = bundle.getLong("extra_topic_id");
        liveType = bundle.getInt("extra_topic_live");
        swipeType = bundle.getInt("extra_topic_swipe");
        videoList = new ArrayList<>();
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        videoAdapter = new VideoGridAdapter(activity, videoList,null,liveType);
        mPullToLoadView.getRecyclerView().setAdapter(videoAdapter);
        // The spinner runs from 0 to 200 px, with no action bar offset.
        mPullToLoadView.getSwipeRefreshLayout().setProgressViewOffset(false, 0, 200);
        mPullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide.with throws on a destroyed activity, so scroll events that arrive after
                // the screen has closed are ignored.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // pause image loading while the list is dragged
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        Glide.with(activity).pauseRequests();
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(activity).resumeRequests();
                    }
                }
            }
        });
        videoAdapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A stale position, such as a tap after the list shrank, is reported and answered
                // with a fresh reload from page 0 instead of an out-of-range get.
                if (position < 0 || position >= videoList.size()) {
                    AnalyticsUtils.reportError("TimelineCategoryList", "invalid position: " + position + ", size: " + videoList.size());
                    loadData(false);
                    return;
                }
                VideoEntity videoEntity = videoList.get(position);
                if (TextUtils.isEmpty(videoEntity.getVid())) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.error_watch_video));
                    return;
                }

                // While the application is in live mode, a tap only shows a message.
                if (YZBApplication.getInstance() != null && YZBApplication.getInstance().isLiveMode()) {
                    ToastUtils.show(activity, R.string.is_waiting_cant_watching);
                } else {
                    ShareUtils.watchVideo(activity, videoEntity,false,topicId,swipeType==1);
                }
            }
        });
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        super.loadData(isLoadMore);
        // On a refresh, the pull view's load-more state is reset before fetching.
        if (!isLoadMore) {
            mPullToLoadView.resetLoadMore();
        }
        loadVideos(isLoadMore,topicId);
    }

    protected void loadVideos(final boolean isLoadMore,long topic) {
        // Only a load-more with page above 0 sends page: a load-more with page 40 asks from 40,
        // and a refresh asks from 0.
        final int next = (isLoadMore && page > 0) ? page : 0;
        ApiHelper.getInstance(activity).getTopicVideos(topic+"",liveType==1,next ,
                20, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onVideosLoaded((VideoEntityArray) result);
                    }

                    @Override
                    public void onError(String resultDesc) {
                        super.onError(resultDesc);
                        // Errors and failures both end in handleError; only the server error also
                        // runs the callback's default handling first.
                        handleError(resultDesc);
                    }

                    @Override
                    public void onFailure(String msg) {
                        handleError(msg);
                    }

                    public void onVideosLoaded(VideoEntityArray result) {
                        if (result != null) {
                            appendVideos(isLoadMore, true, liveType==1, result);
                        }
                        // finishLoading runs for a null result too, with a count of 0, so the
                        // loading state ends either way.
                        finishLoading(result != null ? result.getCount() : 0);
                    }
                });
    }

    protected void appendVideos(final boolean isLoadMore, boolean isPinned, boolean isLive, VideoEntityArray result) {
        // A refresh clears the old videos; a load-more keeps them and appends.
        if (!isLoadMore) {
            videoList.clear();
        }

        boolean processed = false;
        for (VideoEntity video : result.getVideos()) {
            video.setPinned(1025);
            // Only the first living video on this page with a non-empty play URL is saved under
            // "key_latest_url"; processed keeps later ones from overwriting it.
            if (isLive && !processed && video.getLiving() == 1 && !TextUtils.isEmpty(video.getPlay_url())) {
                AppPrefs.getInstance(activity).putString(
                        "key_latest_url", video.getPlay_url());
                processed = true;
            }
        }

        // removeDuplicates runs on videoList as it stands, before the new page is appended.
        if (isLive) {
            PrefsManager.getInstance(activity).setFlag(false);
            removeDuplicates(videoList);
        }

        videoList.addAll(result.getVideos());
        // The server's next cursor is kept for the following load-more.
        page = result.getNext();
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is created in initViews, so it is null if the fragment is destroyed before
        // its views were built.
        if (videoAdapter != null) {
            videoAdapter.release();
        }
    }

}
