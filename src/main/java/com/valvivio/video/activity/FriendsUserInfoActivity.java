/*
 * Shows another user's profile as one mixed RecyclerView list: the fetched User sits at index 0,
 * followed by that user's live notices and then their videos, or by their personal images in place
 * of both. onCreate resolves an id from the launching intent and starts a chain of requests.
 * loadUser adds the header and calls loadLiveNotices, which always ends by calling loadVideos from
 * offset 0; later pages come from the offset stored in nextPage. refreshList rebuilds the list
 * from the header whenever the adapter switches tabs or a bus event with code 20 arrives. The
 * bottom bar offers chat, blacklist and follow actions, and a bottom sheet shares the profile.
 */
package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miteto.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.share.payload.ImageTextContent;
import com.valvivio.video.activity.list.FollowersListActivity;
import com.valvivio.video.activity.list.FansListActivity;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.user.UserInfoAdapter;
import com.valvivio.video.app.DeepLinkHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.PersonImageResult;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.chat.activity.ShowBigImageActivity;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.SingleChatActivity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.FollowApi;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every list-backed request callback checks isFinishing() before touching dataList, because
 * responses can arrive after the activity starts closing.
 */
public class FriendsUserInfoActivity extends BaseRvcActivity {

    private UserInfoAdapter adapter;
    /**
     * Untyped on purpose: it holds User, LiveNoticeEntity, VideoEntity and PersonalImageEntity
     * objects together, and the span lookup, item decoration and click handler branch on the
     * runtime type of each entry.
     */
    private List dataList;
    /**
     * Null until loadUser succeeds; click handlers that read it either check for null or can only
     * be reached once the header row exists.
     */
    private User user;
    private TextView blackText;
    private TextView followText;
    /**
     * Account name used for the video list and follow requests; when the activity was opened with
     * only an IM id, loadUser fills it from the fetched user's name.
     */
    private String userId;
    private String contactName;
    /**
     * Offset for the next video page, reset to 0 whenever live notices finish loading and replaced
     * by the server's next value after each video page.
     */
    private int nextPage;
    /**
     * Set when a live notice's share button is pressed.
     */
    private LiveNoticeEntity liveNotice;
    protected BottomSheet bottomSheet;
    /**
     * Id of the share menu item last chosen; share() reads it later in onPostExecute to choose the
     * share target.
     */
    protected int selectedMenuId;
    private View chatBottomBar;
    /**
     * Built on first use in showBlacklistDialog and then reused, so the dialog is created only
     * once per activity.
     */
    private Dialog blacklistDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mIsCancelRequestAfterDestroy = false;
        // Registered before super.onCreate and balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_user_info);
        Intent intent = getIntent();
        // A deep link whose target starts with the user main page scheme carries the account under
        // "userNumber"; ordinary launches use "extra_user_id".
        if (DeepLinkHelper.hasDeepLink(getIntent()) && DeepLinkHelper.getDeepLink(getIntent()).startsWith("oupai://user/mainpage")) {
            userId = getIntent().getStringExtra("userNumber");
        } else {
            userId = getIntent().getStringExtra("extra_user_id");
        }
        contactName = getIntent().getStringExtra("extra_contact_name");
        // Fallback id: an IM user name, used only when no account id was supplied.
        String imUserId = intent.getStringExtra("username");
        initViews();
        // Account id takes priority over the IM id; with neither, the screen has nothing to show
        // and closes.
        if (!TextUtils.isEmpty(userId)) {
            loadUser(userId, false);
        } else if (!TextUtils.isEmpty(imUserId)) {
            loadUser(imUserId, true);
            onImUserKnown(imUserId);
        } else {
            finish();
        }
        // Connects the shared socket client only if it is not already connected, so repeat visits
        // do not open a second connection.
        if (!WebSocketClient.getInstance(this).isConnected()) {
            WebSocketClient.getInstance(this).connect();
        }

        pullLoadView.initLoad();
        setupShareDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage message) {
        if (!isFinishing()) {
            if (message != null) {
                if (20 == message.getWhat()) {
                    refreshList();
                }
            }
        }
    }

    /**
     * Builds the profile share sheet once; its listener reads user, so it must only be shown after
     * loadUser has set it.
     */
    private void setupShareDialog() {
        bottomSheet = new BottomSheet.Builder(this).grid()
                .sheet(R.menu.share)
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedMenuId = which;
                        // Share content type 5 produces a title in info[0] and body text in
                        // info[1] from the nickname and account name.
                        String[] info = ShareUtils.getShareContent(FriendsUserInfoActivity.this, 5, user.getNickname(), "", user.getName(), "");
                        String logoUrl = user.getLogourl();
                        String url = user.getShare_url();
                        // Copy-link places the body text followed by the share URL on the
                        // clipboard; every other menu item goes through the image-download share
                        // path.
                        if (selectedMenuId == R.id.menu_share_copy_url) {
                            ClipboardUtil.copyText(getApplicationContext(), info[1] + url);
                        } else {
                            share(info[0], info[1], url, logoUrl);
                        }
                    }
                })
                .build();
    }

    /**
     * Downloads the logo image off the main thread, then shares from onPostExecute on the main
     * thread, closing the loading dialog only after the share call returns.
     */
    private void share(final String title, final String text, final String url, String logoUrl) {
        showLoadingDialog(R.string.sharing, false, true);
        AsyncTask<Object, Object, String> asyncTask = new AsyncTask<Object, Object, String>() {

            @Override
            protected String doInBackground(Object... params) {
                // With no URL argument the task returns an empty path, which selects the bundled
                // logo below.
                if (params != null && params.length > 0) {
                    return ShareUtils.downloadImageSync(params[0].toString());
                }
                return "";
            }

            @Override
            protected void onPostExecute(String logoLocalPath) {
                super.onPostExecute(logoLocalPath);
                String logoPath = logoLocalPath;
                // An empty download result falls back to app_logo_3.png in the app's private files
                // directory so the share still has an image.
                if (TextUtils.isEmpty(logoLocalPath)) {
                    logoPath = getFilesDir() + File.separator + "app_logo_3.png";
                }
                ImageTextContent shareEntity = new ImageTextContent(title, text, url, logoPath);
                ShareUtils.share(FriendsUserInfoActivity.this, selectedMenuId, shareEntity, "video");
                dismissLoadingDialog();
            }
        };
        asyncTask.execute(logoUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onActivityResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Hook called with the IM id both when the activity is launched by IM id and after every
     * successful user load.
     */
    private void onImUserKnown(String imUserId) {
    }

    @Override
    protected void onRefreshStateChanged(boolean refreshState) {
        super.onRefreshStateChanged(refreshState);
        if (refreshState && !showPersonalImages) {
            loadVideos(nextPage);
        } else {
            pullLoadView.setComplete();
        }
    }

    /**
     * Wires the bottom bar, creates the adapter over dataList and sets up a two-column grid in
     * which only personal images sit side by side.
     */
    public void initViews() {
        findViewById(R.id.chat_ll).setOnClickListener(clickListener);
        findViewById(R.id.pull_black_ll).setOnClickListener(clickListener);
        findViewById(R.id.follow_ll).setOnClickListener(clickListener);
        blackText = (TextView) findViewById(R.id.pull_black_tv);
        followText = (TextView) findViewById(R.id.follow_tv);
        chatBottomBar = findViewById(R.id.chat_bottom_bar_ll);

        dataList = new ArrayList();
        adapter = new UserInfoAdapter(dataList, this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Personal images take one of two spans so two fit per row; the header, notices
                // and videos take both spans and fill the width.
                if (adapter.getDataList().get(position) instanceof PersonalImageEntity) {
                    return 1;
                }
                return 2;
            }
        });
        pullLoadView.getRecyclerView().setLayoutManager(gridLayoutManager);

        pullLoadView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing applies only to image cells; the outer edge of each column gets a full
                // gap and the inner edge a half gap. With a 10dp gap of 30px, the left cell has
                // left 30 and right 15, the right cell left 15 and right 30, giving 30px between
                // columns and at both screen edges.
                int position = parent.getChildAdapterPosition(view);
                int spacing = DensityUtils.dpToPx(mActivity, 10);
                if (adapter.getDataList().get(position) instanceof PersonalImageEntity) {
                    if (parent.getLayoutManager() instanceof GridLayoutManager) {
                        final int column = 2;
                        // Despite its name this holds the span index, 0 for the left column and 1
                        // for the right.
                        int spanSize = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanIndex(position, column);
                        outRect.top = spacing / 2;
                        outRect.bottom = spacing / 2;
                        if (spanSize == 0) {
                            outRect.left = spacing;
                            outRect.right = spacing / 2;
                        } else {
                            outRect.left = spacing / 2;
                            outRect.right = spacing;
                        }
                    }
                }
            }
        });

        adapter.setUserInfoListener(adapterListener);
        pullLoadView.getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View childView, int position) {
                // Guards against a stale position from a click that lands after the list has been
                // cleared.
                if (position >= dataList.size()) return;

                Object data = dataList.get(position);
                if (data == null) return;

                if (data instanceof LiveNoticeEntity) {
                    LiveNoticeEntity liveNoticeEntity = (LiveNoticeEntity) data;
                    Intent intent = new Intent(getApplicationContext(), LiveNoticeDetailActivity.class);
                    intent.putExtra("extra_live_notice_id", liveNoticeEntity.getNid());
                    startActivity(intent);
                } else if (data instanceof VideoEntity) {
                    ShareUtils.watchVideo(getApplicationContext(), (VideoEntity) data);
                } else if (data instanceof PersonalImageEntity) {
                    // Opening an image is refused while the application reports an upload in
                    // progress.
                    if (YZBApplication.getInstance().isUploading()) {
                        ToastUtils.show(mActivity, getString(R.string.solo_waiting_upload_file_error));
                        return;
                    }
                    PersonalImageEntity entity = (PersonalImageEntity) data;
                    Intent intent = new Intent(mActivity, DisplayPersonalImageActivity.class);
                    intent.putExtra(DisplayPersonalImageActivity.EXTRA_IMAGE, entity);
                    intent.putExtra(DisplayPersonalImageActivity.EXTRA_USER_NAME, user.getName());
                    mActivity.startActivity(intent);
                }
            }
        });
        // Called with false so that the pull indicator is stopped at setup.
        onRefreshStateChanged(false);
    }

    /**
     * Callbacks from the header and row views built by the adapter; most read user, which exists
     * once the header row has been added.
     */
    private UserInfoAdapter.UserInfoListener adapterListener = new UserInfoAdapter.UserInfoListener() {
        @Override
        public void onBackClicked() {
            onBackPressed();
        }

        @Override
        public void onFansClicked() {
            Intent intent = new Intent(getApplicationContext(), FansListActivity.class);
            intent.putExtra("extra_user_id", user.getName());
            startActivity(intent);
        }

        @Override
        public void onAttentionClicked() {
            Intent intent = new Intent(getApplicationContext(), FollowersListActivity.class);
            intent.putExtra("extra_user_id", user.getName());
            startActivity(intent);
        }

        @Override
        public void onRemarkClicked() {
            AnalyticsUtils.onEvent("mine_set_remark");
            Intent intent = new Intent(getApplicationContext(), RemarkActivity.class);
            intent.putExtra("extra_key_user_nickname", user.getNickname());
            intent.putExtra("extra_key_user_remarks", user.getRemarks());
            intent.putExtra("extra_user_id", user.getName());
            if (!TextUtils.isEmpty(contactName)) {
                intent.putExtra("extra_contact_name", contactName);
            }
            // Request code 10 equals REQ_CODE_REMARK (0x0a), which onActivityResult matches to
            // apply the edited remark.
            startActivityForResult(intent, 10);
        }

        @Override
        public void onAvatarClicked() {
            Intent intent = new Intent(FriendsUserInfoActivity.this, ShowBigImageActivity.class);
            intent.putExtra("remoteImageUrl", user.getLogourl());
            startActivity(intent);
        }

        @Override
        public void onMoreClicked() {
            bottomSheet.show();
        }

        @Override
        public void onLiveTalkClicked() {
            LiveRoomConfig roomConfig = new LiveRoomConfig();
            roomConfig.setName(user.getName());
            roomConfig.setImUser(user.getImuser());
            roomConfig.setLiveRoom(true);
            roomConfig.setLive(user.getLiving() == 1);
            roomConfig.setSelfRoom(false);
            ShareUtils.enterLiveRoom(FriendsUserInfoActivity.this, roomConfig);
        }

        @Override
        public void onLiveNoticeAvatarClicked(LiveNoticeEntity liveNoticeEntity) {
            String number = user.getName();
            AvatarLoader.openUserPage(FriendsUserInfoActivity.this, number);
        }

        @Override
        public void onSubscribeClicked(final View view, final LiveNoticeEntity liveNoticeEntity) {
            AnalyticsUtils.onEvent("live_notice_subscribe");
            boolean isSubscribe = false;
            if (liveNoticeEntity.getSubscribe() != 1) {
                isSubscribe = true;
            }
            final boolean subscribe = isSubscribe;
            LiveApi.getInstance(FriendsUserInfoActivity.this).subscribeLiveNotice(liveNoticeEntity.getNid(), isSubscribe,
                    new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            handleSubscribeResult(result);
                        }

                        // On a non-null result the tapped button, the notice's flag and its count
                        // are updated locally, e.g. subscribing to a notice with 4 subscribers
                        // sets flag 1 and count 5, without reloading the list.
                        void handleSubscribeResult(String result) {
                            Button subscribeButton = (Button) view;
                            if (result != null && subscribeButton != null) {
                                if (subscribe) {
                                    subscribeButton.setText(R.string.subscribed);
                                    liveNoticeEntity.setSubscribe(1);
                                    liveNoticeEntity.setSubscribe_count(liveNoticeEntity.getSubscribe_count() + 1);
                                } else {
                                    subscribeButton.setText(R.string.subscribe);
                                    liveNoticeEntity.setSubscribe(0);
                                    liveNoticeEntity.setSubscribe_count(liveNoticeEntity.getSubscribe_count() - 1);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            super.onError(error);
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            Logger.log(errorMsg);
                        }
                    });
        }

        @Override
        public void onLiveNoticeShareClicked(LiveNoticeEntity liveNoticeEntity) {
            AnalyticsUtils.onEvent("live_notice_share");
            liveNotice = liveNoticeEntity;

            new BottomSheet.Builder(FriendsUserInfoActivity.this).grid().sheet(R.menu.share)
                    .title(R.string.share).listener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).build().show();
        }

        @Override
        public void onLiveNoticeClicked(LiveNoticeEntity liveNoticeEntity) {
            if (liveNoticeEntity.getLiving() == 1) {
                ShareUtils.watchVideo(FriendsUserInfoActivity.this, liveNoticeEntity.getVid());
            } else if (liveNoticeEntity.getLive_start_time_span() < 0) {
                Intent intent = new Intent(FriendsUserInfoActivity.this, LiveNoticeDetailActivity.class);
                intent.putExtra("extra_live_notice_id", liveNoticeEntity.getNid());
                startActivity(intent);
            }
        }

        @Override
        public void onShowPersonalImages() {
            showPersonalImages = true;
            refreshList();
        }

        @Override
        public void onShowVideos() {
            showPersonalImages = false;
            refreshList();
        }
    };

    /**
     * Chooses between the images tab and the notices-plus-videos tab for refreshList and
     * onRefreshStateChanged.
     */
    private boolean showPersonalImages = false;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chat_ll:
                    AnalyticsUtils.onEvent("live_talk");
                    // Does nothing until the user has loaded; chatting with oneself is refused by
                    // comparing the current account name with the profile's.
                    if (user != null) {
                        if (YZBApplication.getCurrentUser().getName().equals(user.getName())) {
                            ToastUtils.show(mActivity, mActivity.getString(R.string.chat_str_self_forbid));
                            return;
                        }

                        // Looks up or creates the local chat room between the profile's new IM id
                        // and the current IM user, and passes its id to the chat screen.
                        long roomId = ChatRoomUtil.createOrQueryRoom("2", user.getNew_imuser(), YZBApplication.getImUserId());
                        Intent intent = new Intent(mActivity, SingleChatActivity.class);
                        intent.putExtra("key_im_user", user.getNew_imuser());
                        intent.putExtra("key_im_nickname", user.getNickname());
                        intent.putExtra("key_room_id", roomId);
                        startActivity(intent);
                    }
                    break;
                case R.id.pull_black_ll:
                    // Returns early when the label already reads remove-from-blacklist; the
                    // confirmation dialog is offered only for a loaded user with an IM id.
                    if (blackText.getText().toString().equals(getString(R.string.remove_black)) && user != null) {
                        return;
                    }
                    if (user != null && !TextUtils.isEmpty(user.getImuser())) {
                        showBlacklistDialog();
                    }
                    break;
                case R.id.follow_ll:
                    // The current state is read from the button label: any label other than
                    // "follow" means already followed. Example: label "follow" gives isFollow
                    // false, so a follow request is sent with true and on success the button
                    // switches to the cancel style.
                    final boolean isFollow = !followText.getText().toString().equals(getString(R.string.follow));
                    FollowApi.follow(FriendsUserInfoActivity.this, userId,
                            !isFollow, followText, new ResponseCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    handleFollowResult(result);
                                }

                                void handleFollowResult(String result) {
                                    updateFollowButton(!isFollow);
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                }
                            });
                    AnalyticsUtils.onEvent("other_add_follow");
            }
        }
    };

    /**
     * Sets both the label and the left icon; the label text is what the follow click handler later
     * reads to decide which request to send.
     */
    private void updateFollowButton(boolean isFollow) {
        if (isFollow) {
            followText.setText(R.string.follow_cancel);
            followText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.personal_follow_added), null, null, null);
        } else {
            followText.setText(R.string.follow);
            followText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.personal_follow_add), null, null, null);
        }
    }

    /**
     * Fetches the profile by account id or by IM id; on success it becomes the header row, sets
     * the follow state, and starts the notice and video chain.
     */
    private void loadUser(final String userIdOrImUser, final boolean imUser) {
        emptyView.showLoading();
        ResponseCallback<User> userCallback = new ResponseCallback<User>() {
            @Override
            public void onSuccess(User result) {
                handleUser(result);
            }

            void handleUser(User result) {
                emptyView.hide();
                if (result != null && !isFinishing()) {
                    if (imUser) {
                        // When loaded by IM id, the account name from the response becomes userId
                        // so later video and follow requests use it.
                        userId = result.getName();
                    }

                    // The chat bar stays hidden on one's own profile, decided by comparing with
                    // the account name stored in AppPrefs.
                    boolean isSelf = result.getName().equals(
                            AppPrefs.getInstance(getApplicationContext()).getName());

                    if (!isSelf) {
                        chatBottomBar.setVisibility(View.VISIBLE);
                    }

                    user = result;
                    updateFollowButton(user.getFollowed() == 1);
                    // The remark shown comes from a local lookup by account name and replaces the
                    // remarks field on the fetched user.
                    String remarks = AvatarLoader.getRemarks(getApplicationContext(), user.getName());
                    user.setRemarks(remarks);

                    // Added first, so the user is always index 0 and refreshList can rebuild from
                    // it.
                    dataList.add(user);
                    adapter.notifyDataSetChanged();

                    onImUserKnown(result.getImuser());

                    loadLiveNotices(result.getName());

                    // Stores the user's number, avatar, new IM id and nickname in the chat cache
                    // so chat screens can show them.
                    ChatUserEntity entity = new ChatUserEntity();
                    entity.setNumber(result.getName());
                    entity.setLogourl(result.getLogourl());
                    entity.setImUser(result.getNew_imuser());
                    entity.setNickname(result.getNickname());
                    ChatUtil.saveUserinfoToCache(entity);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                Logger.log(error);
                // An error shows the error state, while a failure shows the empty state; both end
                // loading with a count of 0.
                emptyView.showError();
                onLoadComplete(0);
            }

            @Override
            public void onFailure(String msg) {
                Logger.log(msg);
                emptyView.showEmpty();
                onLoadComplete(0);
            }
        };

        if (imUser) {
            LiveApi.getInstance(getApplicationContext())
                    .getUserInfoByImUser(userIdOrImUser, userCallback);
        } else {
            LiveApi.getInstance(getApplicationContext())
                    .getUserInfo(userIdOrImUser, userCallback);
        }
    }

    private void loadLiveNotices(final String numNumber) {
        emptyView.showLoading();
        // Fetches the notices with 0 and 0 as its two numeric arguments; a success with a result,
        // an error and a failure each go on to load videos from offset 0.
        LiveApi.getInstance(this).getLiveNoticeList(numNumber, 0, 0, new ResponseCallback<LiveInfoEntityArray>() {
            @Override
            public void onSuccess(LiveInfoEntityArray result) {
                handleLiveNotices(result);
            }

            void handleLiveNotices(LiveInfoEntityArray result) {
                // A null result or a finishing activity stops the chain here, so videos are not
                // requested in that case.
                if (result != null && !isFinishing()) {
                    dataList.addAll(result.getNotices());
                    adapter.notifyDataSetChanged();
                    nextPage = 0;
                    loadVideos(nextPage);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                nextPage = 0;
                loadVideos(nextPage);
            }

            @Override
            public void onFailure(String msg) {
                Logger.log(msg);
                nextPage = 0;
                loadVideos(nextPage);
            }
        });
    }

    /**
     * Requests 20 videos starting at start; the loading state is shown only for the first page so
     * later pages do not cover the list.
     */
    public void loadVideos(final int start) {
        if (start == 0) {
            emptyView.showLoading();
        }
        LiveApi.getInstance(this)
                .getVideoList(userId, "all", start, 20, new ResponseCallback<VideoEntityArray>() {
                    @Override
                    public void onSuccess(VideoEntityArray result) {
                        handleVideos(result);
                    }

                    void handleVideos(VideoEntityArray result) {
                        if (isFinishing()) {
                            return;
                        }

                        if (result != null) {
                            // The server's next value becomes the offset for the following page
                            // request.
                            nextPage = result.getNext();
                            dataList.addAll(result.getVideos());
                            adapter.notifyDataSetChanged();
                            emptyView.hide();
                        }

                        // After the first page, a list of size 1 holds only the user header, so
                        // the empty view is shown below the header: the centering rule is removed
                        // (value 0) and a fixed top margin applied.
                        if (start == 0 && dataList.size() == 1) {
                            emptyView.showEmpty();

                            RelativeLayout.LayoutParams emptyViewParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                            emptyViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                            emptyViewParams.topMargin = getResources().getDimensionPixelSize(R.dimen.user_center_empty_view_margin_top);
                            emptyView.setLayoutParams(emptyViewParams);
                        } else {
                            // Reports the number of items in this page to the base class, or 0
                            // when the result was null.
                            onLoadComplete(result != null ? result
                                    .getCount() : 0);
                        }

                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        emptyView.showError();
                        onLoadComplete(0);
                    }

                    @Override
                    public void onFailure(String msg) {
                        Logger.log(msg);
                        emptyView.showError();
                        onLoadComplete(0);
                    }
                });
    }

    private static final int REQ_CODE_REMARK = 0x0a;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancel is handled; the remark screen's result updates the header
        // user and redraws it.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == REQ_CODE_REMARK) {
                String remarks = data.getStringExtra("extra_key_user_remarks");
                if (user != null) {
                    user.setRemarks(remarks);
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The first listener belongs to the confirm button and the second only dismisses the dialog.
     */
    private void showBlacklistDialog() {
        if (blacklistDialog == null) {
            blacklistDialog = DialogUtils.createTwoButtonDialog(this,
                    getString(R.string.dialog_confirm_moved_into_blacklist), false,
                    false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }

                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            blacklistDialog.dismiss();
                        }
                    });
        }
        blacklistDialog.show();
    }

    /**
     * Requests the user's images in one call with start 0 and count 100000, so no paging happens
     * on this tab; the request is tagged with the activity.
     */
    private void loadPersonalImages() {
        OkGo.<PersonImageResult>get(ApiUrls.PERSONAL_IMAGE_LIST)
                .tag(this)
                .params("name", user.getName())
                .params("start", "0")
                .params("count", "100000")
                .execute(new com.lzy.okgo.callback.DialogCallback<PersonImageResult>() {
                    @Override
                    public void onStart(Request<PersonImageResult, ? extends Request> request) {
                        super.onStart(request);
                        // The pull indicator is shown on start and cleared in onFinish, which runs
                        // after success or failure.
                        pullLoadView.showRefreshing();
                    }

                    @Override
                    public void onSuccess(Response<PersonImageResult> response) {
                        PersonImageResult result = response.body();
                        // Images are appended after the header row only when the activity is live
                        // and the response carries image info.
                        if (!isFinishing() && result != null && result.getRetinfo() != null) {
                            List<PersonalImageEntity> images = result.getRetinfo().getImages();
                            if (images != null) {
                                dataList.addAll(images);
                                adapter.notifyDataSetChanged();
                                emptyView.hide();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        pullLoadView.setComplete();
                    }
                });
    }

    /**
     * Clears everything except the header and reloads the active tab; before the user has loaded
     * there is no header to rebuild from, so nothing happens.
     */
    private void refreshList() {
        if (user != null) {
            dataList.clear();
            dataList.add(user);
            adapter.notifyDataSetChanged();
            if (showPersonalImages) {
                loadPersonalImages();
            } else {
                loadLiveNotices(user.getName());
            }
        }
    }

}
