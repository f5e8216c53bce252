/*
 * Shows a two-column grid of videos under a row of topic tabs, loading the topics first and then
 * the videos of the selected topic. Topics come first from a cached JSON preference and then from
 * the TOPIC_LIST request. updateTopics keeps only topics with a positive id and sets hasTopics.
 * refreshVideoList then either empties the grid or calls requestVideoPage, whose result flows into
 * appendVideos. appendVideos rebuilds the list with two placeholders on a fresh load and appends
 * on a paging load, and pinnedVideoCount tells the grid which leading items take one column. Grid
 * scrolling and EventBus messages show or hide the title bar, by broadcast and by sliding the
 * indicator bar.
 */
package com.valvivio.video.fragment.version_new;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.MyNavigationView;
import com.valvivio.video.activity.list.HomeVodTopicListActivity;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.video.VideoGridAdapter;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.TopicEntityArray;
import com.valvivio.video.bean.TopicListResult;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.JsonParser;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.prefs.PrefsManager;
import com.valvivio.video.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 视频列表页面，用于显示所有的点播(回看)视频
 */
public class VodPlaybackListFragment extends AbstractBaseRvFragment {

    /**
     * Its current page decides which topic's videos requestVideoPage loads, whatever id is passed
     * in.
     */
    @BindView(R.id.view_pager)
    MyViewPager mViewPager;

    /**
     * Holds the tab strip; updateTopics shows or hides it and animateTitleBar slides it up or
     * back.
     */
    @BindView(R.id.indicator_bkg_ll)
    View mIndicatorBkgLL;

    @BindView(R.id.icon_page_indicator)
    IconPageIndicator mIconPageIndicator;

    /**
     * Visible in every scroll state of the tab strip except when it reaches its end.
     */
    @BindView(R.id.indicator_tou)
    ImageView mIndicatorTou;

    /**
     * Shares the topicList object, so changes to that list appear once notifyDataSetChanged is
     * called.
     */
    protected TopicTabAdapter topicTabAdapter;

    /**
     * Starts with a single "all" entry of id 0, which the first non-empty updateTopics replaces.
     */
    protected List<TopicEntity> topicList;

    /**
     * Filled by updateTopics with the same positive-id topics as topicList.
     */
    protected List<TopicEntity> visibleTopicList = new ArrayList<>();

    /**
     * Backing list of videoAdapter. The same instance is cleared and refilled, never replaced, so
     * the adapter keeps reading it.
     */
    protected List<VideoEntity> videoList;

    protected VideoGridAdapter videoAdapter;

    /**
     * Becomes true whenever updateTopics gets a non-empty list, even if none of those topics has a
     * positive id.
     */
    protected boolean hasTopics;

    protected int selectedTopicType;

    /**
     * Topic whose videos load. 0 means none has been chosen yet, and onPageSelected uses that to
     * take the lighter reload path.
     */
    protected long selectedTopicId;

    /**
     * Number of leading list items that take a span of 1 in the grid.
     */
    protected int pinnedVideoCount;

    /**
     * Kept so that a running slide can be cancelled before a new one starts.
     */
    protected ObjectAnimator indicatorAnimator;

    protected BroadcastReceiver titleBarReceiver;

    /**
     * Title bar state this fragment last broadcast or assumed; the scroll listener sends show and
     * hide only when this changes.
     */
    protected boolean titleBarVisible;

    /**
     * Message 3 slides the indicator back into place and message 4 slides it up out of view; other
     * codes do nothing here. Events are ignored while the fragment is detached, because
     * animateTitleBar reads resources.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage event) {
        super.onEventMessage(event);
        if (event == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        if (3 == event.getWhat()) {
            animateTitleBar(3);
        }

        if (4 == event.getWhat()) {
            animateTitleBar(2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The lists are created before the adapters that share them are built.
        videoList = new ArrayList<>();
        topicList = new ArrayList<>();
        // Add a default topic item
        TopicEntity topicEntity = new TopicEntity();
        // Placeholder tab with id 0, so the pager has one page before any topics arrive.
        topicEntity.setTitle(getString(R.string.all));
        topicEntity.setId(0);
        topicList.add(topicEntity);

        topicTabAdapter = new TopicTabAdapter(getChildFragmentManager(), activity);
        topicTabAdapter.setTopics(topicList);
        mViewPager.setScrollable(true);
        mViewPager.setAdapter(topicTabAdapter);
        mIconPageIndicator.setViewPager(mViewPager);
        // Links page selection to video loading, and the strip's scroll state to the end marker.
        mIconPileIndicatorListner();

        // The grid has two spans. Items before pinnedVideoCount take one span (two per row), and
        // later items fill a whole row. Example: with pinnedVideoCount 5, positions 0–4 are half
        // width and position 5 onward each take a full row.
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < pinnedVideoCount ? 1 : 2;
            }
        });

        videoAdapter = new VideoGridAdapter(activity, videoList);
        mPullToLoadView.getRecyclerView().setLayoutManager(manager);
        mPullToLoadView.getRecyclerView().setAdapter(videoAdapter);
        // The refresh spinner starts at the action bar height and can be pulled 200 px further
        // down.
        mPullToLoadView.getSwipeRefreshLayout().setProgressViewOffset(false,
                getResources().getDimensionPixelSize(R.dimen.action_bar_height2),
                getResources().getDimensionPixelSize(R.dimen.action_bar_height2) + 200);

        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only positions from 1 to size-1 open a video. Position 0, or any position
                // outside the list, is reported and triggers a full reload. Example: with 10
                // items, position 3 plays item 3, while position 10 reports "invalid position: 10,
                // size: 10" and calls loadData(false).
                if (position > 0 && position < videoList.size()) {
                    VideoEntity videoEntity = videoList.get(position);
                    // Items without a vid do nothing when tapped.
                    if (!TextUtils.isEmpty(videoEntity.getVid())) {
                        ShareUtils.watchVideo(activity, videoEntity);
                    }
                } else {
                    String msg = "invalid position: " + position + ", size: " + videoList.size();
                    AnalyticsUtils.reportError("TimelineCategoryList", msg);
                    loadData(false);
                }
            }
        });

        mPullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastScrollOffset;
            int hideDistance = 0;
            int showDistance = 0;
            long lastHideTime;
            long lastShowTime;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses while the user drags and resumes when scrolling stops;
                // during a fling neither call runs.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with(activity).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(activity).resumeRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                final int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height2);
                // Hiding can start only after the list has scrolled past one action bar height, or
                // past two when the topic strip is shown. Example: with a 48 px bar and topics
                // present, the threshold is 96 px.
                int threshold = actionBarHeight;
                if (hasTopics) {
                    threshold *= 2;
                }

                int currentScrollOffset = mPullToLoadView.getRecyclerView().computeVerticalScrollOffset();
                // Upward scroll adds the offset difference to hideDistance. Once that passes 50 px
                // the bar is shown once and the counter resets.
                if (currentScrollOffset < lastScrollOffset) {
                    hideDistance += (lastScrollOffset - currentScrollOffset);
                    if (hideDistance > 50) {
                        hideDistance = 0;
                        if (!titleBarVisible) {
                            titleBarVisible = true;
                            lastShowTime = System.currentTimeMillis();
                            activity.sendOrderedBroadcast(new Intent("action_show_home_title_bar"), null);
                        }
                    }
                } else {
                    // Downward scroll counts only once past the threshold. More than 50 px of it
                    // hides the bar, but only if over 1000 ms have passed since the bar was last
                    // shown, so a quick reversal does not flicker it. Example: bar shown at t=0
                    // and 60 px scrolled by t=800 gives no hide, because showDistance keeps 60;
                    // the next downward scroll at t=1200 hides it.
                    if (currentScrollOffset > threshold) {
                        showDistance += (currentScrollOffset - lastScrollOffset);
                        lastHideTime = System.currentTimeMillis();
                        if (showDistance > 50 && (lastHideTime - lastShowTime) > 1000) {
                            showDistance = 0;
                            if (titleBarVisible) {
                                titleBarVisible = false;
                                // The broadcast goes through the activity, so any receiver of this
                                // action can react to it.
                                activity.sendOrderedBroadcast(new Intent("action_hide_home_title_bar"), null);
                            }
                        }
                    }
                }
                // Saved after both branches, so each callback measures only its own change.
                lastScrollOffset = currentScrollOffset;
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_set_vod_home_topic_success");
        filter.addAction("action_refresh_video_watch_number");
        filter.addAction("action_show_home_title_bar");
        filter.addAction("action_hide_home_title_bar");
        // Undone in onDestroyView.
        activity.registerReceiver(titleBarReceiver, filter);

        // Cached topics fill the tabs at once, before any network result arrives;
        // parseCachedTopics skips an empty string.
        String topicInfoJson = AppPrefs.getInstance(getContext()).getString("key_cached_topics_info_json");
        parseCachedTopics(topicInfoJson);
    }

    @Override
    protected void initData() {
        super.initData();
        // Subscribes to EventBus so that onEventMessage receives messages, then shows the refresh
        // spinner at the start of loading.
        registerEventBus();
        mPullToLoadView.showRefreshing();
    }

    @Override
    protected void loadData(boolean success) {
        super.loadData(success);
        if (!success) {
            loadTopics(false);
            mPullToLoadView.showRefreshing();
            activity.sendOrderedBroadcast(new Intent("action_show_home_title_bar"), null);
            return;
        }
        refreshVideoList(success);
    }

    @OnClick({
            R.id.more_top_iv
    })
    public void onClickView(View view) {
        // Only more_top_iv is handled; it opens the topic list screen with a slide in from the
        // right.
        switch (view.getId()) {
            case R.id.more_top_iv:
                activity.startActivity(new Intent(activity, HomeVodTopicListActivity.class));
                activity.overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible the bar is marked visible. The indicator slides back
        // only when the fragment is attached, since animateTitleBar needs resources and the bound
        // views.
        if (isVisibleToUser) {
            titleBarVisible = true;
            if (isAdded()) {
                animateTitleBar(3);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (titleBarReceiver != null) {
            activity.unregisterReceiver(titleBarReceiver);
        }
    }

    /**
     * Supplies page count, titles and tab appearance from the list it is given. setTopics must run
     * before the pager uses it, because every method reads topics.
     */
    private static class TopicTabAdapter extends FragmentPagerAdapter implements com.viewpagerindicator.IconPagerAdapter {

        private Activity activity;
        private List<TopicEntity> topics;

        public TopicTabAdapter(FragmentManager fm, Activity activity) {
            super(fm);
            this.activity = activity;
        }

        public void setTopics(List<TopicEntity> topics) {
            this.topics = topics;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return topics.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public void updateNavigationView(int position, boolean isSelected, MyNavigationView navigationView) {
            ImageView iconIv = (ImageView) navigationView.findViewById(R.id.navigation_icon_new_iv);
            TextView nameTv = (TextView) navigationView.findViewById(R.id.navigation_name_tv);
            String icon;
            // A selected tab uses the topic's select icon and highlighted text colour; other tabs
            // use its normal icon and colour. The icon URL goes through checkImageUrl before it is
            // loaded.
            if (isSelected == false) {
                icon = topics.get(position).getSupericon();
                nameTv.setTextColor(activity.getResources().getColor(R.color.home_page_header_rect_text_nor));
            } else {
                icon = topics.get(position).getSelecticon();
                nameTv.setTextColor(activity.getResources().getColor(R.color.home_page_header_rect_text));
            }
            ShareUtils.checkImageUrl(icon);
            String name = topics.get(position).getTitle();
            AvatarLoader.load(activity, icon, iconIv);
            nameTv.setText(name);
        }

        @Override
        public int getIconResId(int position) {
            return 0;
        }
    }

    private void parseCachedTopics(String topicMsg) {
        // An empty string, or a parse that gives null, leaves the current tabs unchanged.
        if (TextUtils.isEmpty(topicMsg)) {
            return;
        }

        TopicEntityArray topicArray = new JsonParser<TopicEntityArray>().fromJson(topicMsg, TopicEntityArray.class);
        if (topicArray != null) {
            updateTopics(topicArray.getTopics());
        }
    }

    protected void loadTopics(final boolean refresh) {
        // Asks for all topics in one page (start 0, count 10000), tagged with this fragment. On
        // success it updates the tabs, shows the spinner for a fresh load and loads videos with
        // the same refresh flag. It stops if the fragment is detached or if the body or its topic
        // list is missing.
        OkGo.<TopicListResult>get(ApiUrls.TOPIC_LIST).tag(this).params("start", 0).params("count", 10000)
                .execute(new com.lzy.okgo.callback.DialogCallback<TopicListResult>() {
            @Override
            public void onSuccess(Response<TopicListResult> response) {
                TopicListResult topicListResult = response.body();
                if (!isAdded() || topicListResult == null) {
                    return;
                }
                TopicEntityArray topicArray = topicListResult.getRetinfo();
                if (topicArray != null && topicArray.getTopics() != null) {
                    List<TopicEntity> topics = topicArray.getTopics();
                    updateTopics(topics);
                    if (!refresh) {
                        mPullToLoadView.showRefreshing();
                    }
                    refreshVideoList(refresh);
                }
            }
        });
    }

    /**
     * Replaces the topic tabs with the topics that have a positive id.
     */
    private void updateTopics(List<TopicEntity> topics) {
        // Returns early when views are not bound. Example: ids [0, 5, 7] keep 5 and 7, and select
        // 5 if selectedTopicId was still unset. A null or empty input hides the strip and clears
        // the selection, but topicList keeps its previous entries.
        if (mIconPageIndicator == null) return;
        if (topics != null && topics.size() > 0) {
            if (mIndicatorBkgLL != null) {
                mIndicatorBkgLL.setVisibility(View.VISIBLE);
            }
            visibleTopicList.clear();
            topicList.clear();
            for (TopicEntity topic : topics) {
                if (topic.getId() > 0) {
                    topicList.add(topic);
                    visibleTopicList.add(topic);
                }
            }

            // Set even when every topic was filtered out, so refreshVideoList will still request
            // videos.
            hasTopics = true;
            if (selectedTopicId <= 0 && topicList.size() > 0) {
                selectedTopicId = topicList.get(0).getId();
            }
        } else {
            if (mIndicatorBkgLL != null) {
                mIndicatorBkgLL.setVisibility(View.GONE);
            }
            hasTopics = false;
            selectedTopicId = 0;
        }

        // The pager and the indicator are both notified, because each one reads the list on its
        // own.
        topicTabAdapter.notifyDataSetChanged();
        mIconPageIndicator.notifyDataSetChanged();
    }

    protected void refreshVideoList(boolean refresh) {
        // Without topics the grid is emptied and loading finishes with a count of 0; otherwise the
        // current topic is requested with checkRecorded false.
        if (!hasTopics) {
            finishLoading(0);
            videoList.clear();
            videoAdapter.notifyDataSetChanged();
        } else {
            requestVideoPage(refresh, selectedTopicId, false);
        }
    }

    protected void requestVideoPage(final boolean refresh, long topicId, final boolean checkRecorded) {
        // The visible pager page wins over the passed id, so a stale selectedTopicId still loads
        // the shown tab. With an empty topicList, or a page past its end, the given id is used.
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem < topicList.size() && topicId != topicList.get(currentItem).getId()) {
            topicId = topicList.get(currentItem).getId();
        }

        // A paging load (refresh true) starts from the cursor that the previous result saved in
        // page. A fresh load, or a page of 0 or less, starts at 0. Example: after a response whose
        // getNext was 40, a paging load asks for 20 items from 40.
        int startCursor = 0;
        if (refresh && page > 0) {
            startCursor = page;
        }

        LiveApi.getInstance(activity).getTopicVideos(String.valueOf(topicId), checkRecorded, startCursor, 20,
                new ResponseCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        onVideosLoaded((VideoEntityArray) object);
                    }

                    public void onVideosLoaded(VideoEntityArray response) {
                        // A null response adds nothing and finishes with a count of 0; otherwise
                        // finishLoading gets the response's count.
                        if (response != null) {
                            appendVideos(refresh, true, checkRecorded, response);
                        }
                        finishLoading((response == null) ? 0 : response.getCount());
                    }

                    @Override
                    public void onError(String msg) {
                        // onError runs the base handling before handleError, while onFailure goes
                        // straight to handleError.
                        super.onError(msg);
                        handleError(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        handleError(msg);
                    }
                });
    }

    protected void appendVideos(boolean refresh, boolean cacheable, boolean checkRecorded, VideoEntityArray response) {
        // With refresh false the list is rebuilt. Two placeholders head it, each given one pinned
        // value when topics exist and another when none do, and the header count and
        // pinnedVideoCount both restart at 2.
        if (!refresh) {
            videoList.clear();

            // Two placeholder items head the list.
            VideoEntity headerVideoEntity = new VideoEntity();
            if (hasTopics) {
                headerVideoEntity.setPinned(150);
            } else {
                headerVideoEntity.setPinned(156);
            }
            headerVideoEntity.setHasData(hasTopics);
            videoList.add(headerVideoEntity);

            VideoEntity hotVideoEntity = new VideoEntity();
            if (hasTopics) {
                hotVideoEntity.setPinned(150);
            } else {
                hotVideoEntity.setPinned(156);
            }
            hotVideoEntity.setHasData(hasTopics);
            videoList.add(hotVideoEntity);

            if (mPullToLoadView != null) {
                mPullToLoadView.setHeaderCount(2);
            }
            pinnedVideoCount = 2;
        }

        // Every video of a cacheable response is pinned and counted, and requestVideoPage always
        // passes cacheable true; otherwise only living or recommended videos are counted. Example:
        // a fresh load of 6 videos gives pinnedVideoCount 8, so positions 0–7 are half width.
        boolean sameUrl = false;
        for (VideoEntity video : response.getVideos()) {
            if (cacheable) {
                video.setPinned(130);
                pinnedVideoCount++;
            } else if (video.getLiving() == 1) {
                pinnedVideoCount++;
            } else if (video.getRecommend() == 1) {
                pinnedVideoCount++;
            }

            // With checkRecorded, only the play URL of the first living video that has one is
            // saved; sameUrl stops later videos from overwriting it.
            if (checkRecorded && !sameUrl && video.getLiving() == 1 && !TextUtils.isEmpty(video.getPlay_url())) {
                AppPrefs.getInstance(activity).putString("key_latest_url", video.getPlay_url());
                sameUrl = true;
            }
        }

        if (checkRecorded) {
            PrefsManager.getInstance(activity).setFlag(false);
            // Runs before the new videos are appended, so it works only on items already in the
            // list.
            removeDuplicates(videoList);
        }
        videoList.addAll(response.getVideos());
        // Stores the next cursor for the following paging load in requestVideoPage.
        page = response.getNext();
        videoAdapter.notifyDataSetChanged();
    }

    protected void animateTitleBar(int direction) {
        float titleHeight = getResources().getDimension(R.dimen.home_title_total_height);
        // Direction 2 slides the indicator up by the full title height and direction 3 slides it
        // back to 0, both over 200 ms from the current offset; other values do nothing. Example:
        // with a title height of 100 and an offset of -40, direction 3 animates from -40 to 0.
        float currentTranslationY = mIndicatorBkgLL.getTranslationY();

        // A running slide is cancelled first, so two animators never drive translationY at once.
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
        switch (direction) {
            case 2:
                indicatorAnimator = ObjectAnimator.ofFloat(mIndicatorBkgLL, "translationY",
                        currentTranslationY, -titleHeight);
                indicatorAnimator.setDuration(200);
                indicatorAnimator.start();
                break;
            case 3:
                indicatorAnimator = ObjectAnimator.ofFloat(mIndicatorBkgLL, "translationY",
                        currentTranslationY, 0);
                indicatorAnimator.setDuration(200);
                indicatorAnimator.start();
                break;
            default:
                break;
        }
    }

    private void mIconPileIndicatorListner() {
        mIconPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The first selection, made while no topic is chosen, only reloads videos. Later
                // selections go through loadData(false), which reloads the topics as well. Both
                // paths record the new topic's id and type first.
                if (selectedTopicId == 0) {
                    selectedTopicId = topicList.get(position).getId();
                    selectedTopicType = topicList.get(position).getType();
                    refreshVideoList(false);
                } else {
                    selectedTopicId = topicList.get(position).getId();
                    selectedTopicType = topicList.get(position).getType();
                    loadData(false);
                }
            }
        });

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

    }
}
