/*
 * Home screen with a tab per topic above a two-column video grid. The topic list is fetched first
 * and turned into tabs and a topic popup. After that, each load reads the selected tab to choose
 * between the general list (topic id 0) and that topic's videos. Tab selection, a pick in the
 * popup through onNumber, and initial setup all call refreshList. Each page is merged into the
 * videos list the adapter shares, behind one or two fixed leading items.
 */
package com.valvivio.video.fragment.version_new.sister;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.miteto.R;
import com.lzy.okgo.callback.LotusCallback;
import com.valvivio.video.callback.NumberCallback;
import com.valvivio.video.activity.list.SearchListActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.video.VideoGridAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.fragment.yaomei.TopicPopupWindow;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.prefs.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class SisterHomeMainFragment extends BaseRefreshListFragment implements NumberCallback {

    @BindView(R.id.home_tablayout)
    XTabLayout homeTablayout;
    @BindView(R.id.iv_home_more)
    View ivHomeMore;

    /**
     * Created in initRecyclerView and filled only by loadTopics, in tab order. loadData treats an
     * empty list as the sign that topics still need fetching.
     */
    private List<TopicEntity> topics;
    private List<VideoEntity> videos = new ArrayList<>();
    private VideoGridAdapter adapter;
    /**
     * Built once after the first non-empty topic list and reused; while it is null the more button
     * does nothing.
     */
    private TopicPopupWindow moreMenu;

    /**
     * topicId, roll and isRecommendTab describe the selected tab. loadData updates them before
     * each request, and clicks pass them to the player.
     */
    private long topicId;
    private int roll;
    private boolean isRecommendTab;

    @Override
    protected void loadData(final boolean loadMore, int page) {
        // With no topics yet, a load only fetches topics; no video request is made in this call.
        if (topics.size() == 0) {
            loadTopics();
        } else {
            int selectedIndex = homeTablayout.getSelectedTabPosition();

            if (moreMenu != null) {
                moreMenu.setSelectedIndex(selectedIndex);
            }

            // When the selected index is at or beyond the topic count, the previous topicId, roll
            // and isRecommendTab are reused.
            if (topics.size() > 0 && topics.size() > selectedIndex) {
                topicId = topics.get(selectedIndex).getId();
                roll = topics.get(selectedIndex).getRoll();
                isRecommendTab = topics.get(selectedIndex).getId() == 0;
            }

            if (isRecommendTab) {
                loadRecommendVideos(loadMore, page);
            } else {
                loadTopicVideos(loadMore, page);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sister_home_main_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Only selecting a different tab reloads; the unselect and reselect callbacks do nothing.
        homeTablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                refreshList();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // topics is created here, so loadData depends on this method having run before it.
        topics = new ArrayList<>();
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

        // Seeds the list with the same leading items appendVideos rebuilds on refresh: a 150 item
        // when the header is not hidden, then a 1040 item. The grid therefore starts with one or
        // two full rows before any videos.
        if (!YZBApplication.getInstance().isHeaderHidden()) {
            VideoEntity sisterGuideEntity = new VideoEntity();
            sisterGuideEntity.setPinned(150);
            videos.add(sisterGuideEntity);
        }

        VideoEntity footerEntity = new VideoEntity();
        footerEntity.setPinned(1040);
        videos.add(footerEntity);

        // The adapter gets no topic list and a fixed type of 1, and it receives the videos list
        // this fragment fills.
        adapter = new VideoGridAdapter(mContext, videos, null, 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Index 0 and out-of-range positions only report an error, with no refresh.
                if ((position > 0) && (position < videos.size())) {
                    if (YZBApplication.getInstance().isLiveMode()) {
                        ToastUtils.show(mContext, R.string.is_waiting_cant_watching);
                        return;
                    }

                    VideoEntity entity = videos.get(position);
                    if (YZBApplication.getInstance() != null && YZBApplication.getInstance().isLiveMode()) {
                        ToastUtils.show(mContext, R.string.solo_waiting_cant_watching);
                        return;
                    }

                    if (!TextUtils.isEmpty(entity.getVid())) {
                        if (YZBApplication.getInstance() != null && YZBApplication.getInstance().isLiveMode()) {
                            ToastUtils.show(mContext, R.string.is_waiting_cant_watching);
                            return;
                        }
                        // Entries without a vid are not opened. The selected tab's isRecommendTab
                        // and topicId go to the player, along with whether roll is 1.
                        ShareUtils.watchVideo(mContext, entity, isRecommendTab, topicId, roll == 1);
                    }
                } else {
                    AnalyticsUtils.reportError("TimelineCategoryList", "invalid position: " + position + ", size: " + videos.size());
                }
            }
        });

        // The first refresh is requested once the adapter exists and the seed items are in place.
        refreshList();
    }

    @OnClick({R.id.iv_home_more, R.id.iv_home_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_more:
                // Toggles the popup, which exists only after topics have loaded.
                if (moreMenu != null) {
                    if (moreMenu.isShowing()) {
                        moreMenu.dismiss();
                    } else {
                        moreMenu.showAsDropDownAt(ivHomeMore);
                    }
                }
                break;
            case R.id.iv_home_search:
                Intent intent = new Intent(mContext, SearchListActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Loads one page of the selected topic's videos. A null body or a detached fragment completes
     * with next -1 and count 0. Errors call onLoadError, and onLoadFinish runs last in every case.
     */
    private void loadTopicVideos(final boolean loadMore, int page) {
        ApiHelper.getInstance(mContext).getTopicVideoListAsync(mContext, String.valueOf(topicId), true, page,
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
     * Same handling as loadTopicVideos, against the general video list used by the recommended
     * tab.
     */
    private void loadRecommendVideos(final boolean loadMore, int page) {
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
     * Tags every fetched video with 1025, the value the span lookup gives one column. On a refresh
     * the list is rebuilt with the seed items before the videos, and load-more only appends. A
     * page whose video list is null leaves videos untouched, even on a refresh, but still notifies
     * the adapter.
     */
    protected void appendVideos(boolean loadMore, VideoEntityArray videoEntityArray) {
        if (videoEntityArray.getVideos() != null) {
            List<VideoEntity> videoEntities = videoEntityArray.getVideos();
            // 设置数据类型
            for (VideoEntity tempVideo : videoEntities) {
                tempVideo.setPinned(1025);
            }

            if (!loadMore) {
                videos.clear();
                if (!YZBApplication.getInstance().isHeaderHidden()) {
                    VideoEntity sisterGuideEntity = new VideoEntity();
                    sisterGuideEntity.setPinned(150);
                    videos.add(sisterGuideEntity);
                }

                VideoEntity footerEntity = new VideoEntity();
                footerEntity.setPinned(1040);
                videos.add(footerEntity);
            }

            videos.addAll(videoEntityArray.getVideos());
        }

        PrefsManager.getInstance(mContext).setFlag(false);
        onDataLoaded(videos);

        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches topics and rebuilds every tab from them in order; isRecommendTab is set from the
     * first topic.
     */
    protected void loadTopics() {
        ApiHelper.getInstance(mContext).getTopicList(mContext, new LotusCallback<List<TopicEntity>>() {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<List<TopicEntity>> response) {
                List<TopicEntity> entities = response.body();
                if (isAdded() && entities != null) {
                    topics.clear();
                    topics.addAll(entities);

                    homeTablayout.setxTabDisplayNum(topics.size());
                    homeTablayout.removeAllTabs();

                    for (int i = 0; i < topics.size(); i++) {
                        TopicEntity entity = topics.get(i);
                        if (i == 0) {
                            isRecommendTab = entity.getId() == 0;
                        }
                        homeTablayout.addTab(homeTablayout.newTab().setText(entity.getTitle()));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure. The popup is built only the first time topics are
                // non-empty, and from then on it gets the current list each time.
                super.onFinish();
                if (isAdded() && topics != null && !topics.isEmpty()) {
                    if (moreMenu == null) {
                        View view = getLayoutInflater().inflate(R.layout.view_recyclerview, null);
                        moreMenu = new TopicPopupWindow(mContext, view);
                        // The fragment is the popup's NumberCallback, so a pick lands in onNumber.
                        moreMenu.setOnTopicSelectListener(SisterHomeMainFragment.this);
                    }

                    moreMenu.setTopics(topics);
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    @Override
    public void onNumber(int index) {
        if (index < homeTablayout.getTabCount()) {
            XTabLayout.Tab tabAt = homeTablayout.getTabAt(index);
            if (tabAt != null) {
                tabAt.select();
            }
        }

        if (moreMenu != null) {
            moreMenu.dismiss();
        }

        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the adapter is released here; this fragment has no event bus registration to undo.
        if (adapter != null) {
            adapter.release();
        }
    }

}
