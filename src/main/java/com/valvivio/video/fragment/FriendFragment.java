/*
 * Shows the user's friend feed (videos and live notices) in a paged list, with an attention panel
 * that offers recommended users to follow when the feed is empty or the user asks for more.
 * setLoading fetches a feed page, and showFeed rebuilds feedList with two header rows on refresh,
 * appends items and toggles between the list and the panel. loadRecommend fills the shared
 * recommendList shown in the second header. loadAttention pages through recommendations nine at a
 * time for the panel, using offset as its cursor. followUser follows one or more names and, on
 * success, switches back to the list and reloads it. A broadcast receiver registered in
 * onCreateView and removed in onDestroyView triggers a refresh from elsewhere in the app.
 */
package com.valvivio.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.R;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.share.payload.ImageTextContent;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.adapter.AttentionGridAdapter;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.list.FriendFeedAdapter;
import com.valvivio.video.adapter.item.FriendHeaderItem;
import com.valvivio.video.adapter.item.FriendVideoItem;
import com.valvivio.video.adapter.wrapper.AdapterWrapper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseRvcFragment;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.AttentionEntityArray;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.MultiContentEntity;
import com.valvivio.video.bean.MultiContentEntityArray;
import com.valvivio.video.bean.MultiTypeContentEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.listener.OnAttentionClickListener;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.BottomSheetUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.prefs.PrefsManager;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 朋友Fragment
 */

public class FriendFragment extends BaseRvcFragment {
    /**
     * Mixed rows for the adapter. After a refresh, index 0 is a type-1 OneToOneEntity and index 1
     * is a type-16 OneToOneEntity carrying recommendList, followed by feed content.
     */
    private List feedList;
    private View closeButton;
    private View attentionLayout;
    private AttentionGridAdapter attentionGridAdapter;

    private List<AttentionEntity> attentionList;
    /**
     * One list instance that the type-16 header also holds, so clearing and refilling it updates
     * that header in place.
     */
    private List<AttentionEntity> recommendList;

    private boolean refreshOnVisible = true;
    private FriendFeedAdapter friendAdapter;
    private TextView addButton;
    private GridView attentionGrid;
    private ImageView changeButton;
    private TextView titleView;
    private ImageView noMoreView;
    /**
     * Cursor for the attention panel's recommendation pages. It is reset to 0 whenever the panel
     * is closed, a follow succeeds or the recommend header is tapped.
     */
    protected int offset;
    private boolean suppressEmpty;
    private List<MultiTypeContentEntity> typedFeed;

    private List<UserEntity> users = new ArrayList<>();

    /**
     * hasData decides whether the panel offers a close button and which title it shows.
     * resetOnLoad makes the next short attention page rewind offset to 0, so "change" cycles back
     * to the start.
     */
    private volatile boolean hasData, resetOnLoad = false;
    private int headerCount;

    private com.cocosw.bottomsheet.BottomSheet shareSheet;
    private VideoEntity selectedVideo;
    private BroadcastReceiver refreshReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        feedList = new ArrayList<>();

        View root = inflater.inflate(R.layout.fragment_person_friend, container, false);

        pullLoadView = (PullToLoadView) root.findViewById(R.id.pull_load_view);

        attentionLayout = root.findViewById(R.id.pull_attention);
        closeButton = root.findViewById(R.id.attention_iv_close);
        titleView = (TextView) root.findViewById(R.id.attention_tv_title);
        addButton = (TextView) root.findViewById(R.id.attention_btn_add);
        attentionGrid = (GridView) root.findViewById(R.id.attention_list);
        noMoreView = (ImageView) root.findViewById(R.id.attention_no_more);
        changeButton = (ImageView) root.findViewById(R.id.attention_change);

        attentionList = new ArrayList<>();
        recommendList = new ArrayList<>();

        // Whenever a grid cell is toggled, the add button turns red if any name is selected and
        // returns to the normal style if none are.
        attentionGridAdapter = new AttentionGridAdapter(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(attentionGridAdapter.getSelectedNames())) {
                    addButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_normal_corner_19dp));
                } else {
                    addButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_red_20radius_bg));
                }
            }
        });
        attentionGrid.setAdapter(attentionGridAdapter);

        bindClicks();

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(layoutManager);

        pullLoadView.getSwipeRefreshLayout().setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.action_bar_height), getResources().getDimensionPixelSize(R.dimen.action_bar_height) + 200);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_REFRESH_home_tab_friend");

        // Any broadcast with this action reloads the feed from the first page. The receiver is
        // unregistered in onDestroyView, which keeps registrations paired with view creation.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setLoading(false);
            }
        };
        activity.registerReceiver(refreshReceiver, filter);


        shareSheet = BottomSheetUtils.createBuilder(activity)
                .grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // selectedVideo is assigned by the share-click listener just before the
                        // sheet is shown, and which is the index of the chosen share target,
                        // handed on to ShareUtils.share.
                        final String[] shareText = ShareUtils.getShareContent(getActivity(),
                                13,
                                selectedVideo.getNickname(),
                                selectedVideo.getTitle(), "", "");
                        final String shareUrl = selectedVideo.getShare_url();
                        ShareUtils.downloadImage(selectedVideo.getThumb(), new FileCallback<File>() {
                            @Override
                            public void onResult(File file) {
                                String imagePath;
                                // If the thumbnail download yields no file, the share falls back
                                // to the image at the app files directory under
                                // FileUtils.SHARE_IMAGE_NAME.
                                if (file == null) {
                                    imagePath = activity.getFilesDir() + File.separator + FileUtils.SHARE_IMAGE_NAME;
                                } else {
                                    imagePath = file.getAbsolutePath();
                                }
                                String weiboShareUrl = BottomSheetUtils.buildShareUrl(shareUrl);
                                ImageTextContent imageTextContent = new ImageTextContent(shareText[0], shareText[1], weiboShareUrl, imagePath);
                                ShareUtils.share(activity, which, imageTextContent, "video");
                            }
                        });
                    }
                }).build();

        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshOnVisible = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is bound only after the base class has set up loading and the empty view, so
        // friendAdapter is null until this point; onResume checks for that.
        pullLoadView.initLoad();

        emptyView.setTitle(getString(R.string.no_fans_tips));
        emptyView.setSubTitle("");
        emptyView.setEmptyIcon(R.drawable.personal_follow_empty);
        emptyView.getButtonView().setText(R.string.person_friend_btn_living);
        emptyView.getButtonView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The empty-state button asks the host, through a broadcast, to switch to the
                // main-page tab.
                activity.sendBroadcast(new Intent("action_tab_main_page"));
            }
        });
        bindAdapter();
    }

    @Override
    protected void setLoading(final boolean loadMore) {
        super.setLoading(loadMore);

        // Pages with pageIndex, as it stands after the base call, and a page size of 20. Tagging
        // with the activity groups the request under that tag in OkGo.
        GetRequest request = com.lzy.okgo.OkGo.get(ApiUrls.FRIEND_FEED)
                .params("start", pageIndex)
                .params("count", 20)
                .tag(getActivity());

        request.execute(new com.lzy.okgo.callback.JsonCallback<MultiContentEntityArray>() {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<MultiContentEntityArray> response) {
                MultiContentEntityArray data = response.body();
                // Replies can arrive after the fragment has been detached. Skipping them then
                // avoids touching views and calling getString, which throws when the fragment is
                // not attached.
                if (isAdded()) {
                    showFeed(data, loadMore);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<MultiContentEntityArray> response) {
                super.onError(response);
                if (isAdded()) {
                    FriendFragment.this.onLoadError(FriendFragment.this.getString(R.string.Network_error));
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });

    }

    private void showFeed(@Nullable MultiContentEntityArray data, boolean loadMore) {
        Log.e("isLoadMore", loadMore + "");

        // A refresh resets the rows to the first header, tells the list to treat two leading rows
        // as headers, and refetches the recommendations for the second header.
        if (!loadMore) {
            feedList.clear();
            OneToOneEntity header = new OneToOneEntity();
            header.setType(1);
            feedList.add(header);

            headerCount = 2;
            pullLoadView.setHeaderCount(headerCount);

            loadRecommend();
        }

        // Load-more pages always keep the list visible, even when they are empty. Only a refresh
        // that returns no objects switches to the attention panel and loads its first
        // recommendation page.
        if ((data != null && data.getObjects() != null && data.getObjects().size() != 0) || loadMore) {
            pullLoadView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            attentionLayout.setVisibility(View.GONE);

            hasData = true;
        } else {
            pullLoadView.setVisibility(View.GONE);
            attentionLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);

            loadAttention();
            resetOnLoad = false;

            updateTitle();
            offset = 0;
        }

        // appendFeedItems runs for any non-null reply, and it switches the view back to the list.
        // With an empty refresh, the panel therefore reappears only when loadAttention's reply
        // calls onAttentionLoaded.
        if (data != null) {
            typedFeed = data.getObjects();
            appendFeedItems(data.getObjects(), loadMore);
            pageIndex = data.getNext();
        }

        // Reports the count once the items are appended, so that the list past its two header
        // rows tells an empty feed. A null response counts as 0.
        onDataLoaded(data == null ? 0 : data.getCount());

        friendAdapter.notifyDataSetChanged();
        // Clears a shared preference flag after each feed update.
        PrefsManager.getInstance(getActivity()).setFlag(false);
    }

    private void bindAdapter() {
        friendAdapter = new FriendFeedAdapter(getActivity(), feedList, null);

        // The wrapper is constructed around the adapter, but the recycler view is given the bare
        // adapter.
        new AdapterWrapper(friendAdapter);
        pullLoadView.getRecyclerView().setAdapter(friendAdapter);

        friendAdapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Positions past the end of feedList, such as a loading footer, are ignored.
                if (position >= feedList.size()) {
                    return;
                }

                Object entity = feedList.get(position);
                // Only video and live-notice rows react to taps; header rows fall through. Videos
                // cannot be opened while the app is in live mode, and a toast explains why.
                if (entity instanceof VideoEntity) {
                    if (YZBApplication.getInstance() != null && YZBApplication.getInstance().isLiveMode()) {
                        ToastUtils.show(activity, R.string.is_waiting_cant_watching);
                    } else {
                        ShareUtils.watchVideo(getActivity(), (VideoEntity) feedList.get(position));
                        AnalyticsUtils.onEvent("friend_item");
                    }
                } else if (entity instanceof LiveNoticeEntity) {
                    Intent intent = new Intent(getActivity(), LiveNoticeDetailActivity.class);
                    intent.putExtra("extra_live_notice_id", ((LiveNoticeEntity) entity).getNid());
                    startActivity(intent);
                }

            }
        });

        friendAdapter.setOnShareClickListener(new FriendVideoItem.OnShareClickListener() {
            @Override
            public void onShareClick(MultiContentEntity content) {
                selectedVideo = content.convertToVideoEntity();
                shareSheet.show();
            }
        });

        friendAdapter.setOnRecommendClickListener(new FriendHeaderItem.OnRecommendClickListener() {
            @Override
            public void onRecommendClick(View action) {

                // Opening the panel from the recommend header marks that a feed exists, so the
                // close button is offered, and restarts recommendations from offset 0.
                hasData = true;
                resetOnLoad = false;
                offset = 0;
                loadAttention();
            }
        });

        friendAdapter.setOnAttentionClickListener(new OnAttentionClickListener() {
            @Override
            public void onAttentionClick(AttentionEntity attention) {
                // A single recommended user in the header is followed by name, through the same
                // call that handles the panel's multi-select.
                followUser(attention.getName());
            }
        });
    }

    private void appendFeedItems(List<MultiTypeContentEntity> data, boolean loadMore) {
        // Keeps the content of type 0 and type 1 entries and drops every other type. For example,
        // types 0, 2 and 1 yield two rows.
        List newFeeds = new ArrayList<>();
        if (data != null) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                int type = data.get(i).getType();
                if (type == 0) {
                    newFeeds.add(data.get(i).getContent());
                } else if (type == 1) {
                    newFeeds.add(data.get(i).getContent());
                }
            }
        }

        // The second header is added only on refresh, after the type-1 header that showFeed
        // inserted, so it lands at index 1 as loadRecommend expects.
        if (!loadMore) {
            OneToOneEntity header = new OneToOneEntity();
            header.setType(16);
            header.setAttentionList(recommendList);
            feedList.add(header);
        }

        feedList.addAll(newFeeds);


        pullLoadView.setVisibility(View.VISIBLE);
        attentionLayout.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);

        hasData = true;
    }

    private void showEmptyFollow() {
        pullLoadView.getEmptyView().setTitle(getString(R.string.no_follow_friends_tip));
        pullLoadView.getEmptyView().setSubTitle(getString(R.string.get_follow_friends_tip));
        pullLoadView.getEmptyView().setButton(getString(R.string.watch_live), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.sendBroadcast(new Intent("action_tab_discover"));
            }
        });
    }

    @Override
    protected void setEmptyState(int errorCode, String msg) {
        // When not suppressed, the base empty state is applied first and then its texts and button
        // are replaced with the follow prompt.
        if (!suppressEmpty) {
            super.setEmptyState(errorCode, msg);

            showEmptyFollow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (friendAdapter != null) {
            friendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (refreshReceiver != null && activity != null)
            activity.unregisterReceiver(refreshReceiver);
    }

    private void loadRecommend() {
        // Fetches four recommended users from offset 0 for the feed header, independent of the
        // panel's offset cursor.
        ApiHelper.getInstance(getActivity()).getRecommendedUsers(0, 4, new ResponseCallback<AttentionEntityArray>() {
            @Override
            public void onSuccess(AttentionEntityArray data) {
                onRecommendLoaded(data);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                onLoadError(errorMsg);
                dismissDialog();
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                RequestUtil.showNetworkError(msg);
                onLoadError(msg);
            }

            public void onRecommendLoaded(AttentionEntityArray data) {
                dismissDialog();
                // The list is cleared even when the reply is null or has no list, so the header
                // then shows no recommendations.
                recommendList.clear();

                if (data != null && null != data.getList()) {
                    recommendList.addAll(data.getList());
                }

                // If the feed reply has not yet added the second header, only recommendList is
                // updated. The header picks up the same list instance when appendFeedItems adds
                // it.
                if (feedList.size() > 1) {
                    OneToOneEntity header = ((OneToOneEntity) feedList.get(1));
                    header.setAttentionList(recommendList);
                }
                friendAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadAttention() {
        // Requests nine recommendations starting at offset. The reply advances offset to the
        // server's next value, so each "change" tap shows the following page.
        ApiHelper.getInstance(getActivity()).getRecommendedUsers(offset, 9, new ResponseCallback<AttentionEntityArray>() {
            @Override
            public void onSuccess(AttentionEntityArray data) {
                onAttentionLoaded(data);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                onLoadError(errorMsg);
                dismissDialog();
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                RequestUtil.showNetworkError(msg);
                onLoadError(msg);
            }

            public void onAttentionLoaded(AttentionEntityArray data) {
                dismissDialog();
                attentionList.clear();
                // A missing list is replaced with an empty one so the loop and the adapter get
                // zero items instead of null.
                if (null == data.getList()) {
                    data.setList(new ArrayList<AttentionEntity>());
                }

                offset = data.getNext();


                for (int i = 0; i < data.getList().size(); i++) {
                    AttentionEntity attention = data.getList().get(i);
                    // Every recommended user starts selected, so the add button turns red as soon
                    // as any user is returned.
                    attention.setCheck(true);
                    attentionList.add(attention);
                }

                attentionLayout.setVisibility(View.VISIBLE);
                pullLoadView.setVisibility(View.GONE);
                // Without an existing feed there is nothing to close back to, so the close button
                // is hidden.
                if (hasData) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
                attentionGridAdapter.setData(attentionList);

                if (TextUtils.isEmpty(attentionGridAdapter.getSelectedNames())) {
                    addButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_normal_corner_19dp));
                } else {
                    addButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_red_20radius_bg));
                }

                updateTitle();

                // A page with fewer than nine users is the last, so "change" is hidden; when
                // resetOnLoad is set, offset goes back to 0 for the next pass. The no-more image
                // appears only at six or fewer: a count of 7 hides "change" without showing it,
                // while 5 does both. A full page of nine shows "change" and hides the image.
                if (data.getCount() < 9) {
                    if (resetOnLoad) {
                        offset = 0;
                    }
                    changeButton.setVisibility(View.GONE);
                    if (data.getCount() <= 6) {
                        noMoreView.setVisibility(View.VISIBLE);
                    }
                } else {
                    changeButton.setVisibility(View.VISIBLE);
                    noMoreView.setVisibility(View.GONE);
                }
            }
        });

    }

    private void bindClicks() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the panel returns to the list and resets offset so that the panel starts
                // from the first page next time.
                attentionLayout.setVisibility(View.GONE);
                pullLoadView.setVisibility(View.VISIBLE);
                offset = 0;
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "change" tap allows offset to rewind to 0 if the requested page turns out to
                // be the last.
                resetOnLoad = true;
                loadAttention();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent when no names are selected.
                if (!TextUtils.isEmpty(attentionGridAdapter.getSelectedNames()))
                    followUser(attentionGridAdapter.getSelectedNames());
            }
        });
    }

    private void followUser(String name) {

        // The progress dialog is dismissed in onFinish, whatever the outcome of the call.
        showDialog("", true, true);
        ApiHelper.getDataNames(getActivity(), name, new com.lzy.okgo.callback.LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<DataEntity> response) {
                DataEntity data = response.body();
                // Only a reply whose data flag is true counts as success. The view then returns to
                // the list and the feed is reloaded so newly followed users' content appears.
                if (data != null && data.getData()) {
                    ToastUtils.showWithIcon(activity, R.drawable.icon_tool_operate_success, R.string.msg_follow_success);
                    pullLoadView.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                    attentionLayout.setVisibility(View.GONE);
                    hasData = true;
                    offset = 0;

                    setLoading(false);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<DataEntity> response) {
                super.onError(response);
                ToastUtils.show(activity, R.string.msg_network_bad_check_retry);
            }

            @Override
            public void onLotusError(int errorCode, String errorMsg) {
                super.onLotusError(errorCode, errorMsg);
                ToastUtils.showWithIcon(activity, R.drawable.icon_tool_operate_failed, R.string.msg_follow_failed);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                dismissDialog();
            }
        });
    }

    private void updateTitle() {
        // Users with no feed get the "not following" title, and users who opened the panel from an
        // existing feed get the "more recommendations" title.
        if (!hasData) {
            titleView.setText(R.string.not_attention);
        } else {
            titleView.setText(R.string.more_recommend);
        }
    }
}
