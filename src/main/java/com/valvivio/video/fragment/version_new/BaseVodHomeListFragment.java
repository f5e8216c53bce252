/*
 * Shows a home video feed under a strip of topic tabs, with an optional private-chat notice and a
 * title bar that slides with scrolling. Topics come first from a JSON cache in AppPrefs, then from
 * the network. Each topic load replaces the tab list and then fetches videos for the current
 * topicId. Those videos are written into videoList behind two header entries, and the list adapter
 * renders them. Scroll distance in the list drives show/hide broadcasts, while EventBus messages 3
 * and 4 animate the header container in or out. The fields topicId, topicType, hasTopics and
 * noticeVisible are shared state read by the tab listener, the scroll listener and the list
 * builder.
 */
package com.valvivio.video.fragment.version_new;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.MyNavigationView;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity.list.HomeTopicListActivity;
import com.valvivio.video.activity.list.PrivateChatListActivity;
import com.valvivio.video.adapter.video.VideoListAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.TopicEntityArray;
import com.valvivio.video.bean.TopicListResult;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo.OneToOneResult;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.FollowApi;
import com.valvivio.video.net.JsonParser;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.prefs.PrefsManager;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends a base pull-to-load fragment that supplies activity, mPullToLoadView, page,
 * finishLoading and handleError, which the methods below rely on.
 */
public class BaseVodHomeListFragment extends AbstractBaseRvFragment {

    @BindView(R.id.adv_text_content)
    TextView mTvNoticeContent;
    @BindView(R.id.adv_content_rl)
    RelativeLayout mRelativeLayoutNotice;
    @BindView(R.id.adv_user_headimage)
    MyUserPhoto mNoticeUserPhoto;
    @BindView(R.id.indicator_bkg_ll)
    View mIndicatorBkgLL;
    @BindView(R.id.indicator_bkg_ll_main)
    LinearLayout mLinearLayout;

    @BindView(R.id.icon_page_indicator)
    IconPageIndicator mIconPageIndicator;
    @BindView(R.id.view_pager)
    MyViewPager mViewPager;
    @BindView(R.id.indicator_tou)
    ImageView mIndicatorTou;

    /**
     * Holds a reference to the same list object as topicTabs, so changes made to topicTabs show up
     * in the adapter's count and titles.
     */
    protected TopicPagerAdapter pagerAdapter;
    protected VideoListAdapter videoAdapter;
    /**
     * Backing list for videoAdapter, which is built over this same instance; it is filled only
     * through clear and addAll so the adapter keeps seeing it.
     */
    protected List<VideoEntity> videoList;
    /**
     * Tab models in display order; starts with a single "all" placeholder of id 0 and is replaced
     * in place by showTopics.
     */
    protected List<TopicEntity> topicTabs;

    /**
     * Filtered topics are appended here on every showTopics call; it is never cleared.
     */
    protected List<TopicEntity> allTopics;
    /**
     * Topic whose videos are requested; 0 means no real topic is chosen yet, and a tab with id -1
     * is treated as the "more" tab, never stored here.
     */
    protected long topicId;
    protected int topicType;
    private boolean pageSelectedBefore;//纪录tab页签切换过没，用于判断初始化界面时加载过topic对应的视频列表后，再次切换tab时，再自动加载

    /**
     * Starts at 2 for the two header entries and rises by one for each video added by
     * showVideoList.
     */
    protected int liveVideoCount;
    private ObjectAnimator titleBarAnimator;
    /**
     * Tracks the last show/hide broadcast so the scroll listener sends each one only on a state
     * change.
     */
    private boolean titleBarVisible;

    /**
     * True once a non-empty topic list has been shown; it adds the tab strip height to both the
     * header height and the scroll threshold.
     */
    private boolean hasTopics;
    /**
     * Read once in initViews from the application setting; it controls the notice row, the notice
     * request and the extra height of the notice.
     */
    private boolean noticeVisible;

    private OneToOneEntity privateChatEntity;//私聊公告
    private BroadcastReceiver homeReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_new;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The notice row is shown or hidden once here, and later code reads noticeVisible instead
        // of checking the view again.
        noticeVisible = YZBApplication.getInstance().isPrivateChatNoticeEnabled();
        if (noticeVisible) {
            mRelativeLayoutNotice.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayoutNotice.setVisibility(View.GONE);
        }
        videoList = new ArrayList<>();
        topicTabs = new ArrayList<>();
        // Placeholder tab so the indicator has one page before any topics arrive; showTopics later
        // drops it, because filterTopics removes id 0.
        TopicEntity allVideosFakeTopic = new TopicEntity();
        allVideosFakeTopic.setTitle(getString(R.string.all));
        allVideosFakeTopic.setId(0L);
        topicTabs.add(allVideosFakeTopic);
        pagerAdapter = new TopicPagerAdapter(getChildFragmentManager());
        pagerAdapter.setTopics(topicTabs);
        mViewPager.setScrollable(true);
        mViewPager.setAdapter(pagerAdapter);
        mIconPageIndicator.setViewPager(mViewPager);
        // Returning false leaves every touch to the indicator's normal handling.
        mIconPageIndicator.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mIconPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resolves the tab from topicTabs, the list the adapter shows, so the position
                // matches the visible tab.
                TopicEntity selectedTopic = topicTabs.get(position);
                // The "more" tab posts EventBus message 30, moves the selection back to tab 0 and
                // reloads that tab, so the "more" tab never stays selected.
                if (selectedTopic.getId() == -1) {//点击了更多tab
                    EventBus.getDefault().post(new EventBusMessage(30));
                    TopicEntity firstTopic = topicTabs.get(0);
                    mIconPageIndicator.setCurrentItem(0);
                    topicId = firstTopic.getId();
                    topicType = firstTopic.getType();
                    loadData(false);
                } else {
                    // With no topic chosen yet, the first real selection loads right away; after
                    // that, a selection reloads only once pageSelectedBefore is set, so the first
                    // selection with a topic already chosen just sets the flag.
                    if (topicId == 0) {
                        topicId = selectedTopic.getId();
                        topicType = selectedTopic.getType();
                        loadData(false);
                    } else {
                        if (pageSelectedBefore) {
                            topicId = selectedTopic.getId();
                            topicType = selectedTopic.getType();
                            loadData(false);
                        }
                    }
                    pageSelectedBefore = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The hint image is hidden only once the strip reaches its end, and it is shown in every
        // other scroll state.
        mIconPageIndicator.setOnScrollStopListner(new IconPageIndicator.OnScrollStopListner() {
            @Override
            public void onScrollToStart() {
                mIndicatorTou.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollStopped() {
                mIndicatorTou.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollToEnd() {
                mIndicatorTou.setVisibility(View.GONE);
            }

            @Override
            public void onScrolling() {
                mIndicatorTou.setVisibility(View.VISIBLE);
            }
        });
        videoAdapter = new VideoListAdapter(activity, videoList);
        // The list uses a vertical LinearLayoutManager over videoList, and the refresh spinner is
        // dropped by slidingmenu_offset so it appears below the overlaid header; it stops 200 px
        // lower.
        mPullToLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        mPullToLoadView.getRecyclerView().setAdapter(videoAdapter);
        int slidingMenuOffset = getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
        mPullToLoadView.getSwipeRefreshLayout().setProgressViewOffset(false, slidingMenuOffset, slidingMenuOffset + 200);
        mPullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Per-listener scroll state: the up and down totals gather pixel deltas between
            // threshold checks, and lastShowTime holds when the bar was last shown.
            int upDistance = 0;
            int downDistance = 0;
            int lastVerticalOffset = 0;
            long lastShowTime;
            long currentTime;


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Image loads pause while the finger drags the list and resume only at idle; the
                // settling state leaves them as they are.
                if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
                    Glide.with(activity).pauseRequests();
                }else if((newState==RecyclerView.SCROLL_STATE_IDLE)){
                    Glide.with(activity).resumeRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same sum as the header height in showVideoList, so hiding is considered only
                // once the list has scrolled past the header.
                int maxSlizeDistance = getResources().getDimensionPixelSize(R.dimen.action_bar_height2);
                if (noticeVisible) {
                    maxSlizeDistance += getResources().getDimensionPixelOffset(R.dimen.zip_animation_car2_imageview1_width);
                }
                if (hasTopics) {
                    maxSlizeDistance += getResources().getDimensionPixelOffset(R.dimen.slidingmenu_offset);
                }
                int verticalOffset = mPullToLoadView.getRecyclerView().computeVerticalScrollOffset();
                // Scrolling up adds the delta to upDistance; for example offsets 400, 370, 340
                // give 30 then 60, so at 60 the total resets and a show broadcast goes out if the
                // bar is hidden.
                if (verticalOffset < lastVerticalOffset) {
                    upDistance += (lastVerticalOffset - verticalOffset);
                    if (upDistance > 50) {
                        upDistance = 0;
                        if (!titleBarVisible) {//状态是显示就不显示
                            titleBarVisible = true;
                            lastShowTime = System.currentTimeMillis();
                            activity.sendOrderedBroadcast(new Intent("action_show_home_title_bar"), null);
                        }

                    }
                } else {
                    // Scrolling down counts only past the header, and hiding also needs more than
                    // 1000 ms since the last show, so a quick reverse scroll right after showing
                    // does not hide the bar again.
                    if (verticalOffset > maxSlizeDistance) {
                        downDistance += (verticalOffset - lastVerticalOffset);
                        currentTime = System.currentTimeMillis();
                        if (downDistance > 50&&(currentTime - lastShowTime > 1000)) {
                            downDistance = 0;
                            if (titleBarVisible) {
                                titleBarVisible = false;
                                activity.sendOrderedBroadcast(new Intent("action_hide_home_title_bar"), null);
                            }
                        }
                    }
                }
                // Saved after both branches so the next callback measures only its own delta.
                lastVerticalOffset = verticalOffset;

            }
        });

        // Listens for the same show/hide actions this fragment broadcasts, plus topic and
        // watch-count actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_set_home_topic_success");
        filter.addAction("action_refresh_video_watch_number");
        filter.addAction("action_show_home_title_bar");
        filter.addAction("action_hide_home_title_bar");
        activity.registerReceiver(homeReceiver, filter);

        // Cached topics fill the tabs at once, before any network reply, by the same showTopics
        // path as the live request.
        loadCachedTopics(AppPrefs.getInstance(getContext()).getString("key_cached_topics_info_json"));

    }

    @Override
    public void onDestroyView() {
        // Unregistered here to pair with the registration in initViews, so a recreated view does
        // not leave an extra receiver behind.
        super.onDestroyView();
        if (homeReceiver != null) {
            activity.unregisterReceiver(homeReceiver);
        }
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)  /** 此回调运行在Main线程中 */
    public void onEventMessage(EventBusMessage msg) {
        super.onEventMessage(msg);
        // Ignored when detached, since animateTitleBar reads resources and views; message 3 maps
        // to show (3) and message 4 to hide (2).
        if(msg!=null&&isAdded()){
            if (3 == msg.getWhat()) {
                animateTitleBar(3);
            }
            if (4 == msg.getWhat()) {
                animateTitleBar(2);
            }
        }
    }

    @OnClick({2131297871, 2131296336, 2131296338, 2131296337, 2131296335})
    public void onClickView(View view) {
        // Each id is tested on its own, so a view runs only the branch that matches its id.
        if (view.getId() == R.id.more_top_iv) {
            activity.startActivity(new Intent(activity, HomeTopicListActivity.class));
            activity.overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
        }
        if (view.getId() == R.id.adv_more_btn) {
            startActivity(new Intent(activity, PrivateChatListActivity.class));
        }
        // Avatar or text opens the waiting-call screen with the loaded notice entry, but only once
        // an entry exists and the app is not in live mode, where a toast is shown.
        if (view.getId() == R.id.adv_user_headimage || view.getId() == R.id.adv_text_content) {
            if (privateChatEntity == null) {
                return;
            }
            if (YZBApplication.getInstance().isLiveMode()) {
                ToastUtils.show(activity, getString(R.string.solo_waiting_upload_file_error));
                return;
            }
            Intent intent = new Intent(activity, LiveWaitingCallActivity.class);
            intent.putExtra("data", privateChatEntity);
            activity.startActivity(intent);
        }
        view.getId();
    }

    @Override
    protected void loadData(boolean isPulling) {
        super.loadData(isPulling);
        FollowApi.refresh(activity);
        if (!isPulling) {
            loadTopics(false);
            if (noticeVisible) {
                loadPrivateChatNotice(); //请求私聊公告消息
            }
            mPullToLoadView.setComplete();
        } else {
            reloadVideos(isPulling);
        }
    }

    private void loadPrivateChatNotice() {
        // Requests one entry from the start of the type 1 list, so the notice shows only the first
        // record.
        OkGo.<OneToOneResult>get(ApiUrls.PRIVATE_CHAT_LIST)
                .tag(this)
                .params("type", "1")
                .params("start", "0")
                .params("count", "1")
                .execute(new com.lzy.okgo.callback.DialogCallback<OneToOneResult>() {
                    @Override
                    public void onSuccess(Response<OneToOneResult> response) {
                        OneToOneResult responseOBJ = response.body();
                        if (!isAdded() || responseOBJ == null || responseOBJ.getRetinfo() == null) {
                            return;
                        }
                        List<OneToOneEntity> oneToOneEntityList = responseOBJ.getRetinfo().getList();
                        if (oneToOneEntityList != null && oneToOneEntityList.size() > 0) {
                            privateChatEntity = oneToOneEntityList.get(0);
                            AvatarLoader.load(activity, privateChatEntity.getLogourl(), mNoticeUserPhoto);
                            String oneToOneNickName = privateChatEntity.getNickname();
                            // Names longer than 6 characters are cut and marked with dots; for
                            // example "Alexandra" becomes "Alexan...".
                            if (!TextUtils.isEmpty(oneToOneNickName) && oneToOneNickName.length() > 6) {
                                oneToOneNickName = oneToOneNickName.substring(0, 6) + "...";
                            }
                            String noticeContent = String.format(getString(R.string.txt_private_chat_notice), oneToOneNickName);
                            if (mTvNoticeContent != null) {
                                mTvNoticeContent.setText(noticeContent);
                            }
                        } else {
                            // An empty reply clears the entry, so later avatar or text taps return
                            // early.
                            privateChatEntity = null;
                            if (mTvNoticeContent != null) {
                                mTvNoticeContent.setText(getString(R.string.txt_private_chat_no_data));
                            }
                            if (mNoticeUserPhoto != null) {
                                mNoticeUserPhoto.setImageResource(R.drawable.somebody);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<OneToOneResult> response) {
                        super.onError(response);
                        if (isAdded()) {
                            if (mNoticeUserPhoto != null) {
                                mNoticeUserPhoto.setImageResource(R.drawable.somebody);
                            }
                            if (mTvNoticeContent != null) {
                                mTvNoticeContent.setText(getString(R.string.txt_private_chat_no_data));
                            }
                        }
                    }
                });
    }

    protected void reloadVideos(final boolean isPulling) {
        requestVideoList(isPulling, topicId, false);
    }

    protected void requestVideoList(final boolean isPulling, long topicId, final boolean cached) {
        // Paging starts at the page value returned last time only for pulls; a full load always
        // starts at 0 and asks for 20 items.
        int start = 0;
        if (isPulling && page > 0) {
            start = page;
        }
        LiveApi.getInstance(activity).loadTopicVideos("" + topicId, cached, start, 20, new ResponseCallback() {
            @Override
            public void onFailure(String errorMsg) {
                handleError(errorMsg);
            }

            @Override
            public void onSuccess(Object response) {
                handleVideoArray((VideoEntityArray) response);
            }

            protected void handleVideoArray(VideoEntityArray result) {
                // Results are dropped once the fragment is detached; otherwise finishLoading
                // receives the item count, or 0 when the body is null.
                if (!isAdded()) {
                    return;
                }
                if (result != null) {
                    showVideoList(isPulling, true, cached, result);
                }
                finishLoading(result == null ? 0 : result.getCount());
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                handleError(msg);
            }
        });
    }

    protected void showVideoList(boolean isPulling, boolean pinned, boolean cached, VideoEntityArray result) {
        // A full load clears videoList and rebuilds two header entries whose height equals the
        // title bar plus the notice and tab strip when those are shown; a pull appends to the
        // current list.
        if (mPullToLoadView == null) {
            return;
        }
        if (!isPulling) {
            int adListViewHeight = getResources().getDimensionPixelOffset(R.dimen.action_bar_height2);
            if (noticeVisible) {
                adListViewHeight += getResources().getDimensionPixelOffset(R.dimen.zip_animation_car2_imageview1_width);
            }
            if (hasTopics) {
                adListViewHeight += getResources().getDimensionPixelOffset(R.dimen.slidingmenu_offset);
            }
            // The two header entries with markers 1024 and 150 always take positions 0 and 1,
            // which is why liveVideoCount restarts at 2.
            videoList.clear();
            videoAdapter.setHeaderHeight(adListViewHeight);
            VideoEntity videoEntity;
            videoEntity = new VideoEntity();
            videoEntity.setPinned(1024);
            videoList.add(videoEntity);
            videoEntity = new VideoEntity();
            videoEntity.setPinned(150);
            videoList.add(videoEntity);
            mPullToLoadView.setHeaderCount(0);
            liveVideoCount = 2;
        }
        List<VideoEntity> videoEntities = result.getVideos();
        boolean isUrlSavedToAccount = false;
        for (VideoEntity videoEntity : videoEntities) {
            // Every caller here passes pinned true, so each video gets marker 130 and is counted;
            // the living/recommend branch counts only when pinned is false.
            if (pinned) {
                videoEntity.setPinned(130);
                liveVideoCount++;
            } else if (videoEntity.getLiving() == 1 || videoEntity.getRecommend() == 1) {
                liveVideoCount++;
            }
            // With cached data, only the first live video that has a play URL is saved under
            // key_latest_url.
            if (cached) {
                //只保存当前直播中视频的第一条播放地址
                if (!isUrlSavedToAccount && videoEntity.getLiving() == 1 && !TextUtils.isEmpty(videoEntity.getPlay_url())) {
                    AppPrefs accountDao = AppPrefs.getInstance(activity);
                    accountDao.putString("key_latest_url", videoEntity.getPlay_url());
                    isUrlSavedToAccount = true;
                }
            }
        }
        if (cached) {
            PrefsManager.getInstance(activity).setFlag(false);
            // Runs before the new videos are added, so only entries already in the list are
            // processed.
            removeDuplicates(videoList);
        }
        videoList.addAll(result.getVideos());
        // Stores the server's next offset, which the next pull sends as start.
        page = result.getNext();
        videoAdapter.notifyDataSetChanged();
    }

    protected void loadTopics(final boolean isPulling) {
        // Asks for up to 10000 topics in one request; only a body with a topic list goes on to
        // show tabs and reload videos.
        OkGo.<TopicListResult>get(ApiUrls.TOPIC_LIST)
                .tag(this)
                .params("start", 0)
                .params("count", 10000)
                .execute(new com.lzy.okgo.callback.DialogCallback<TopicListResult>() {
                    @Override
                    public void onSuccess(Response<TopicListResult> response) {
                        TopicListResult responseOBJ = response.body();
                        if (!isAdded() || responseOBJ == null) {
                            return;
                        }
                        TopicEntityArray topicEntityArray = responseOBJ.getRetinfo();
                        if (topicEntityArray != null && topicEntityArray.getTopics() != null) {
                            List<TopicEntity> topics = topicEntityArray.getTopics();
                            showTopics(topics);
                            // For a full load the spinner ends once topics arrive; the video
                            // request that follows uses the topicId that showTopics may just have
                            // set.
                            if (!isPulling && mPullToLoadView != null) {
                                mPullToLoadView.setComplete();
                            }
                            reloadVideos(isPulling);
                        }
                    }
                });
    }

    private void loadCachedTopics(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // An unparsable or empty cache leaves the current tabs as they are.
        TopicEntityArray topicEntityArray = new JsonParser<TopicEntityArray>().fromJson(json, TopicEntityArray.class);
        if (topicEntityArray != null) {
            showTopics(topicEntityArray.getTopics());
        }
    }

    private void showTopics(List<TopicEntity> topics) {
        // Returns early when the view is not bound, which can happen for a network reply that
        // arrives late.
        if (mIndicatorBkgLL == null) {
            return;
        }
        if (topics != null && topics.size() > 0) {//代表有topics
            mIndicatorBkgLL.setVisibility(View.VISIBLE);
            List<TopicEntity> filteredTopics = filterTopics(topics);
            if (allTopics == null) {
                allTopics = new ArrayList<>();
            }
            allTopics.addAll(filteredTopics);
            // The tab list is rebuilt from the filtered topics alone, which drops the "all"
            // placeholder, and the adapter sees the change through the shared list after
            // notifyDataSetChanged.
            TopicEntity existedAllVideo = topicTabs.get(0);
            TopicEntity topic = new TopicEntity();
            topic.setId(existedAllVideo.getId());
            topic.setTitle(existedAllVideo.getTitle());
            topicTabs.clear();
            topicTabs.addAll(filteredTopics);//过滤了“全部”topic
            // If no topic is chosen yet, the first tab's id becomes the target, so the videos
            // reloaded after this call belong to that tab.
            if (topicId <= 0&&topicTabs.size() > 0) {//还没有topicId时，设置为第0个位置的id
                topicId = topicTabs.get(0).getId();
            }
            hasTopics = true;
        } else {
            // An empty or null list hides the strip and clears hasTopics, but leaves topicTabs and
            // topicId unchanged.
            mIndicatorBkgLL.setVisibility(View.GONE);
            hasTopics = false;
        }
        mIconPageIndicator.notifyDataSetChanged();
    }

    /**
     * Target 2 slides the header container up by home_title_total_height2 and target 3 slides it
     * back to 0, each over 200 ms; any other value only cancels a running animation.
     */
    private void animateTitleBar(int target) {

        float topicIndicatorBarHeight = getResources().getDimension(R.dimen.home_title_total_height2);
        float transY = mLinearLayout.getTranslationY(); //当前滚动位置
        // 先取消Animator, 防止Animator运行后, 再对View的property进行动画
        if (titleBarAnimator != null && titleBarAnimator.isRunning()) {
            titleBarAnimator.cancel();
        }
        switch (target) {
            case 2:// 当前要隐藏标题栏
                // Starting from the current translationY keeps a new animation from jumping when
                // it interrupts one still running.
                titleBarAnimator = ObjectAnimator.ofFloat(mLinearLayout, "translationY", transY, -topicIndicatorBarHeight);
                titleBarAnimator.setDuration(200);
                titleBarAnimator.start();
                break;
            case 3: //当前要显示标题栏
                titleBarAnimator = ObjectAnimator.ofFloat(mLinearLayout, "translationY", transY, 0);
                titleBarAnimator.setDuration(200);
                titleBarAnimator.start();
                break;
        }

    }

    @Override
    protected void initData() {
        // Registers for EventBus here so onEventMessage can receive the show/hide messages.
        super.initData();
        registerEventBus();
        mPullToLoadView.showRefreshing();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible always forces the bar to shown, matching titleBarVisible to the
        // animation so the next scroll-up does not send a redundant show.
        if (isVisibleToUser) {
            //切换过来时就显示
            titleBarVisible = true;
            if (isAdded()) {
                animateTitleBar(3);
            }
        }

    }


    //过滤掉id为0的topic以及标题与timeline_item_title_now相同的topic
    private List<TopicEntity> filterTopics(@NonNull List<TopicEntity> topics) {
        // Returns a new list and leaves the input as it is; entries with a null title are kept,
        // since equals is called on the resource string.
        List<TopicEntity> filteredTopics = new ArrayList<>();
        for (TopicEntity topicEntity : topics) {
            if (topicEntity.getId() != 0 && !getString(R.string.timeline_item_title_now).equals(topicEntity.getTitle())) {
                filteredTopics.add(topicEntity);
            }
        }
        return filteredTopics;
    }

    /**
     * Tab data for the indicator; icons and text colours come from topic URLs in
     * updateNavigationView, not from resource ids.
     */
    private class TopicPagerAdapter extends FragmentPagerAdapter implements com.viewpagerindicator.IconPagerAdapter {

        private List<TopicEntity> topics;

        public TopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setTopics(List<TopicEntity> topics) {
            this.topics = topics;
        }

        @Override
        public Fragment getItem(int position) {
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return topics.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public void updateNavigationView(int index, boolean selected, MyNavigationView view) {

            ImageView icon = (ImageView) view.findViewById(R.id.navigation_icon_new_iv);
            TextView name = (TextView) view.findViewById(R.id.navigation_name_tv);
            String imageUrl;
            if (!selected) {
                imageUrl = topics.get(index).getSupericon();
                name.setTextColor(activity.getResources().getColor(R.color.home_page_header_rect_text_nor));
            } else {
                imageUrl = topics.get(index).getSelecticon();
                name.setTextColor(activity.getResources().getColor(R.color.home_page_header_rect_text));
            }
            ShareUtils.checkImageUrl(imageUrl);
            String textString = topics.get(index).getTitle();

            AvatarLoader.load(getContext(), imageUrl, icon);
            name.setText(textString);
        }

        @Override
        public int getIconResId(int index) {
            return 0;
        }
    }
}
