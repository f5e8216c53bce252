/*
 * Shows a horizontal strip of topics above a two-column video grid whose first item is a
 * full-width header spacer. A refresh loads every topic through loadTopics; its showTopics
 * restores or defaults the selected topic and then calls loadVideos. A load-more calls loadVideos
 * directly with the page cursor, and tapping a topic reloads that topic's videos from the start.
 * appendVideos rebuilds or extends videos and sets headerCount, which the span lookup reads. The
 * strip slides out or back through animateTitleBar, driven by EventBus codes and by the fragment
 * becoming visible, while a scroll listener sends ordered broadcasts for the home title bar.
 */
package com.valvivio.video.fragment.version_new;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.miteto.R;
import com.valvivio.video.adapter.TopicAdapter;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.video.VideoListAdapter;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.TopicEntityArray;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VodHighDefinitionFragment extends AbstractBaseRvFragment {
    @BindView(R.id.recycler_title)
    RecyclerView mRecyclerView;

    protected TopicAdapter topicAdapter;
    protected List<TopicEntity> topics;
    protected List<VideoEntity> videos;
    protected VideoListAdapter videoAdapter;

    /**
     * 0 until the first refreshed page, then 1 for the header entity.
     */
    protected int headerCount;
    /**
     * Topic id held as a string, set by a topic tap or by showTopics, and sent to
     * getTopicVideoList.
     */
    protected String selectedTopicId;

    protected BroadcastReceiver receiver;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage eventBusMessage) {
        super.onEventMessage(eventBusMessage);
        if (eventBusMessage == null || !isAdded()) {
            return;
        }
        switch (eventBusMessage.getWhat()) {
            // Code 3 slides the strip back in and code 4 slides it out.
            case 3:
                animateTitleBar(3);
                break;
            case 4:
                animateTitleBar(2);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver only when the field is non-null.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Registering here is what lets onEventMessage receive events.
        registerEventBus();
    }

    @Override
    protected void initViews() {
        super.initViews();

        topics = new ArrayList<>();
        videos = new ArrayList<>();

        topicAdapter = new TopicAdapter(activity, topics);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(topicAdapter);
        topicAdapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (topics.size() > position && position >= 0) {
                    // A tap stores the topic's id, scrolls the strip to it, highlights it and
                    // reloads videos from the start.
                    selectedTopicId = topics.get(position).getId() + "";
                    mRecyclerView.smoothScrollToPosition(position);
                    topicAdapter.setSelectedPosition(position);
                    loadVideos(false);
                }
            }
        });

        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        // Positions below headerCount span both columns, so the header spacer at position 0 takes
        // the full width.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header 2, normal 1
                return position < headerCount ? 2 : 1;
            }
        });
        mPullToLoadView.getRecyclerView().setLayoutManager(manager);
        videoAdapter = new VideoListAdapter(videos);
        mPullToLoadView.getRecyclerView().setAdapter(videoAdapter);

        // Places the refresh spinner's resting position below action_bar_height2 and lets it
        // travel 200 px further when pulled.
        mPullToLoadView.getSwipeRefreshLayout().setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.action_bar_height2),
                getResources().getDimensionPixelSize(R.dimen.action_bar_height2) + 200);

        videoAdapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position 0 is the header spacer, so only positions from 1 up open a video, and
                // only when it has a vid. Any other position is reported and triggers a full
                // refresh.
                if (position > 0 && position < videos.size()) {
                    VideoEntity entity = videos.get(position);
                    if (!TextUtils.isEmpty(entity.getVid())) {
                        ShareUtils.watchVideo(activity, entity);
                    }
                } else {
                    AnalyticsUtils.reportError("TimelineCategoryList", "invalid position: " + position + ", size: " + videos.size());
                    loadData(false);
                }
            }
        });

        mPullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The scroll state lives in this listener and builds up across its callbacks.
            int upScrollDistance = 0;
            int downScrollDistance = 0;
            int lastScrollOffset;
            long lastShowTime;
            long lastHideTime;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Downward scrolling counts only past the bar plus strip height, e.g. 48 px + 120
                // px = 168 px.
                int standardOffset = getResources().getDimensionPixelSize(R.dimen.action_bar_height2) + mRecyclerView.getMeasuredHeight();

                int currentOffset = mPullToLoadView.getRecyclerView().computeVerticalScrollOffset();
                // Each offset is compared with the previous callback's value; a smaller offset
                // means the content moved back toward the top.
                if (currentOffset < lastScrollOffset) {
                    // 上滑
                    upScrollDistance += lastScrollOffset - currentOffset;

                    // After more than 50 px of upward movement the counter resets. If
                    // titleBarHidden was false, it becomes true, the time is noted and the show
                    // broadcast goes out.
                    if (upScrollDistance > 50) {
                        upScrollDistance = 0;
                        if (!titleBarHidden) {
                            titleBarHidden = true;
                            lastShowTime = System.currentTimeMillis();
                            activity.sendOrderedBroadcast(new Intent("action_show_home_title_bar"), null);
                        }
                    }
                } else if (currentOffset > standardOffset) {
                    // 下滑
                    // 达到标准高度之后才隐藏标题栏
                    downScrollDistance += currentOffset - lastScrollOffset;

                    lastHideTime = System.currentTimeMillis();

                    // The hide broadcast needs more than 50 px of downward movement and over 1000
                    // ms since the last show. A 60 px scroll 800 ms after a show sends nothing and
                    // keeps the counter growing.
                    if (downScrollDistance > 50 && (lastHideTime - lastShowTime) > 1000) {
                        // 加上时间修正，防止误触
                        downScrollDistance = 0;
                        if (titleBarHidden) {
                            titleBarHidden = false;
                            activity.sendOrderedBroadcast(new Intent("action_hide_home_title_bar"), null);
                        }
                    }
                }
                // Updated on every callback so that the next one measures only the new movement.
                lastScrollOffset = currentOffset;
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_set_vod_home_topic_success");
        intentFilter.addAction("action_refresh_video_watch_number");
        intentFilter.addAction("action_show_home_title_bar");
        intentFilter.addAction("action_hide_home_title_bar");
        // Listens for four actions, including the two title-bar broadcasts this fragment sends
        // itself.
        activity.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible slides the strip back to its shown position.
        if (isVisibleToUser && isAdded()) {
            animateTitleBar(3);
        }
    }

    @Override
    protected void loadData(boolean append) {
        super.loadData(append);
        // 查询专题列表，查询专题视频
        if (!append) {
            loadTopics(append);
            mPullToLoadView.resetLoadMore();
        } else {
            loadVideos(append);
        }
    }

    private void loadTopics(final boolean isSetTopic) {
        // Requests topics from index 0 with a count of 10000 in a single call.
        ApiHelper.getInstance(getActivity()).getTopics(0, 10000, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                showTopics((TopicEntityArray) data);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                handleError(error);
            }

            @Override
            public void onFailure(String error) {
                handleError(error);
            }

            public void showTopics(TopicEntityArray data) {
                // A null or empty topic list clears the videos, hides the strip and ends loading
                // with 0.
                if (data != null && data.getTopics() != null && data.getTopics().size() > 0) {
                    topics.clear();
                    topics.addAll(data.getTopics());
                    mRecyclerView.setVisibility(View.VISIBLE);

                    // With no earlier selection, the first topic is chosen. Otherwise the saved id
                    // is looked up, and if that topic is gone, indexOfTopic returns 0 and the
                    // selection moves to the first topic.
                    if (TextUtils.isEmpty(selectedTopicId)) {
                        topicAdapter.setSelectedPosition(0);
                        selectedTopicId = topics.get(0).getId() + "";
                    } else {
                        int position = indexOfTopic(Long.parseLong(selectedTopicId));
                        selectedTopicId = topics.get(position).getId() + "";
                        topicAdapter.setSelectedPosition(position);
                    }
                    topicAdapter.notifyDataSetChanged();

                    // Called with false from loadData, so every refresh goes on to load the
                    // selected topic's videos.
                    if (!isSetTopic) {
                        mPullToLoadView.resetLoadMore();
                        loadVideos(isSetTopic);
                    }
                } else {
                    videos.clear();
                    videoAdapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.GONE);
                    finishLoading(0);
                }
            }
        });
    }

    private void loadVideos(final boolean append) {
        // A refresh requests from 0; a load-more sends page when it is positive (e.g. 40 goes out
        // as 40) and falls back to 0 otherwise.
        int position = 0;
        if (append) {
            if (page > 0) {
                position = page;
            }
        }

        ApiHelper.getInstance(activity).getTopicVideoList(selectedTopicId, position, 20, new ResponseCallback() {

            @Override
            public void onSuccess(Object data) {
                handleVideos((VideoEntityArray) data);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                handleError(error);
            }

            @Override
            public void onFailure(String error) {
                // onFailure ends loading with 0 before reporting, while onError only reports.
                finishLoading(0);
                handleError(error);
            }

            void handleVideos(VideoEntityArray data) {
                if (data != null) {
                    appendVideos(append, data);
                }
                // Uses the server-reported count, or 0 for a null reply, to end the refresh or
                // load-more state.
                finishLoading(data == null ? 0 : data.getCount());
            }
        });
    }

    private void appendVideos(boolean isLoadMore, VideoEntityArray data) {
        // Skips the update when the strip is not bound, since the header height depends on it.
        if (mRecyclerView == null) {
            return;
        }
        // The header spacer is as tall as the action bar plus the measured topic strip, so the
        // first videos start below both.
        videoAdapter.setHeaderHeight(getResources().getDimensionPixelSize(R.dimen.action_bar_height) + mRecyclerView.getMeasuredHeight());
        if (!isLoadMore) {
            videos.clear();

            // time line header
            VideoEntity headerEntity = new VideoEntity();
            // The placeholder is marked with pinned value 1024 and placed at position 0.
            headerEntity.setPinned(1024);
            videos.add(headerEntity);
            headerCount = 1;
        }
        videos.addAll(data.getVideos());
        page = data.getNext();
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search by id that returns 0 when no topic matches.
     */
    protected int indexOfTopic(long topicId) {
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).getId() == topicId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_high_definition;
    }

    /**
     * Held so that a running animation can be cancelled before the next one starts from the
     * current translation.
     */
    private ObjectAnimator titleAnimator;
    /**
     * Changed only by the scroll listener and used there to decide which broadcast to send.
     */
    private boolean titleBarHidden;

    // 2 slides the topic bar out, 3 slides it back in
    private void animateTitleBar(int type) {
        if (mRecyclerView == null) {
            return;
        }
        // The hide target is minus the bar plus strip height, e.g. 168 px becomes -168. Starting
        // from currentY lets an interrupted slide continue without a jump.
        float standardOffset = getResources().getDimension(R.dimen.action_bar_height2) + mRecyclerView.getMeasuredHeight();
        float currentY = mRecyclerView.getTranslationY();
        if (titleAnimator != null && titleAnimator.isRunning()) {
            titleAnimator.cancel();
        }
        switch (type) {
            case 2:
                titleAnimator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", currentY, -standardOffset);
                titleAnimator.setDuration(200);
                titleAnimator.start();
                break;
            case 3:
                titleAnimator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", currentY, 0);
                titleAnimator.setDuration(200);
                titleAnimator.start();
                break;
        }
    }
}
