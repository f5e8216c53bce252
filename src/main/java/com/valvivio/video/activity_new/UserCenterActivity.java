/*
 * Shows one user's profile page, with actions that depend on whether it is the signed-in user's
 * own page. handleIntent reads the user id. loadData fetches the full profile, and on a full
 * refresh the profile callback's onFinish starts the image, trends and gift-record loads plus a
 * live-notice load that chains into the video load; contributors and guard options load alongside.
 * Videos, images, trends and gift records each have a backing list, but all four feed one
 * FeedAdapter, and currentTab decides which list it shows. Other users' pages offer a gift panel
 * whose send controls a delayed handler message resets; own pages offer bottom sheets for video
 * permission, thumbnail, deletion and sharing, with results returning through onActivityResult
 * request codes.
 */
package com.valvivio.video.activity_new;

import android.animation.ArgbEvaluator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.PageIndicatorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvivio.share.payload.ImageTextContent;
import com.valvivio.video.activity.CenterUserInfoActivity;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.activity.RemarkActivity;
import com.valvivio.video.activity.SetLivePayActivity;
import com.valvivio.video.activity.SetPasswordActivity;
import com.valvivio.video.activity.list.SelectPersonalImageActivity;
import com.valvivio.video.activity_new.activity.ContributorRankActivity;
import com.valvivio.video.activity.list.FollowersListActivity;
import com.valvivio.video.activity.list.FansListActivity;
import com.valvivio.video.activity_new.activity.userInfo.PulishDynamicActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.chat.ChatAdapterItem;
import com.valvivio.video.adapter.pager.ViewPagerAdapter;
import com.valvivio.video.adapter_new.FeedAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.ContributorTopEntityArray;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.TagEntity;
import com.valvivio.video.bean.TrendsArrayEntity;
import com.valvivio.video.bean.UserGiftRecordEntity;
import com.valvivio.video.bean.UserGiftRecordeArray;
import com.valvivio.video.bean.UserTrendsEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.solo.PersonalImageArrayEntity;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.bean.solo.UserCertificationResult;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.bean.LiveInfoEntity;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.SingleChatActivity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.FollowApi;
import com.valvivio.video.net.UploadThumbTask;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.BottomSheetUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.flowlayout.FlowLayout;
import com.valvivio.video.view.gift.GiftAnimationManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the refresh and the load-more listener of mRefreshLayout. Pull-to-refresh resets
 * all paging state and reloads everything through loadData; load-more pages only the video tab (0)
 * or the trends tab (1).
 */
public class UserCenterActivity extends BaseInjectActivity implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Views bound from activity_user_center by ButterKnife; the count and name texts next to each
     * tab are resized and bolded by switchTab to mark the selected tab.
     */
    @BindView(R.id.iv_user_photo)
    ImageView mIvUserPhoto;
    @BindView(R.id.tv_trends_name)
    TextView mTvTrendsName;
    /**
     * Shows the trends count from the profile; switchTab also enlarges it to 20sp when the trends
     * tab is selected.
     */
    @BindView(R.id.tv_trends_count)
    TextView mTvTrends;
    @BindView(R.id.tv_video_count)
    TextView mTvVideoCount;
    @BindView(R.id.tv_video_name)
    TextView mTvVideoName;
    /**
     * Holds the frame animation shown in place of the room text when a viewed user is live;
     * bindUserInfo loads the drawable and keeps it in livingAnim.
     */
    @BindView(R.id.iv_living_anim)
    ImageView mIvLivingAnim;
    @BindView(R.id.tv_room_state)
    TextView mTvRoomState;
    @BindView(R.id.tv_image_count)
    TextView mTvImageCount;
    @BindView(R.id.tv_image_name)
    TextView mTvImageName;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.status_view)
    Space mSpaceStatus;
    @BindView(R.id.iv_go_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title_nickname)
    TextView mTvTitleName;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.common_header)
    LinearLayout mLLHeader;
    @BindView(R.id.collapseToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.appbarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.page_indicate_view)
    PageIndicatorView mPageIndicatorView;
    @BindView(R.id.viewpager_user_pannel)
    ViewPager mViewPager;
    @BindView(R.id.gift_quantity_list)
    RecyclerView mRcvGiftQuantity;
    @BindView(R.id.rv_data_list)
    RecyclerView mRvDataList;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.follow_text)
    TextView mTvFollowText;
    @BindView(R.id.follow_icon)
    ImageView mIvFollowIcon;
    @BindView(R.id.ll_floating_button)
    LinearLayout mLlFloatingLayout;
    @BindView(R.id.iv_user_data_edit)
    ImageView mIvEditData;
    @BindView(R.id.view_index_trends)
    View mViewIndexTrends;
    @BindView(R.id.iv_user_trends_add)
    View mIvUserTrendsAdd;
    @BindView(R.id.view_index_gift)
    View mViewIndexGift;
    @BindView(R.id.view_index_image)
    View mViewIndexImage;
    @BindView(R.id.view_index_video)
    View mViewIndexVideo;
    @BindView(R.id.tv_gift_name)
    TextView mTvGiftName;
    @BindView(R.id.ll_tab_gift)
    LinearLayout mTabLlGift;
    /**
     * Gift panel used only on other users' pages; its events arrive through giftPagerListener and
     * it receives the guard options from loadGuardOptions.
     */
    @BindView(R.id.gv_user_gift)
    GiftPagerView mGiftPagerView;
    /**
     * Container into which giftNotifier plays the animation of a gift that was just sent.
     */
    @BindView(R.id.animator_fl_notification)
    ViewGroup mAnimatorFlNotification;
    /**
     * Shows the chosen send quantity; handler message 119 resets it to the click-me text after
     * five idle seconds.
     */
    @BindView(R.id.send_lucky_gift_count)
    TextView mSendGiftCountText;
    /**
     * The send-gift container and mIvSendGift swap visibility: choosing a gift shows the container
     * and hides the icon, and message 119 swaps them back.
     */
    @BindView(R.id.rl_send_gift_container)
    View mSendGiftContainer;
    @BindView(R.id.iv_send_gift)
    View mIvSendGift;
    @BindView(R.id.ll_tab_trends)
    LinearLayout mTabLlTrends;
    @BindView(R.id.ll_tab_video)
    LinearLayout mTabLlVideoid;
    /**
     * Plays bubbles for the burst-send button, sized by giftCount.
     */
    @BindView(R.id.bfv)
    BubbleFigureView bubbleFigureView;
    @BindView(R.id.burst_lucky_gift_ll)
    LinearLayout mBurstSendGiftLayout;
    @BindView(R.id.tv_burst_send_text)
    TextView mBurstSendGiftText;
    /**
     * Overlay around the gift panel; it starts INVISIBLE, is shown by the send-gift icon and
     * hidden again by a tap on it or by choosing a gift.
     */
    @BindView(R.id.ll_gift_tool)
    View mllGiftTool;
    @BindView(R.id.ll_video_shadow)
    View mllVideoShadow;
    /**
     * The three frames and rounded images show the top three contributors; loadContributors
     * decides how many are visible.
     */
    @BindView(R.id.fl_list1)
    FrameLayout flList1;
    @BindView(R.id.iv_list1)
    RoundedImageView ivList1;
    @BindView(R.id.fl_list2)
    FrameLayout flList2;
    @BindView(R.id.iv_list2)
    RoundedImageView ivList2;
    @BindView(R.id.fl_list3)
    FrameLayout flList3;
    @BindView(R.id.iv_list3)
    RoundedImageView ivList3;
    /**
     * The single adapter behind mRvDataList; each tab hands it a different backing list through
     * setList.
     */
    private FeedAdapter dataAdapter;
    /**
     * Holds live notices first and videos after them in the order the two loaders add them, or a
     * single "null" String marker when both are empty.
     */
    private List<Object> videoList = new ArrayList<>();
    /**
     * PersonalImageEntity items; loadImages appends marker entries built with types 3 and 1 when
     * the list is short.
     */
    private List<Object> imageList = new ArrayList<>();
    /**
     * UserTrendsEntity items in server order; the last one carries the last-item flag set by
     * loadTrends.
     */
    private List<Object> trendsList = new ArrayList<>();
    /**
     * UserGiftRecordEntity items from loadGiftRecords, or one entry of type 3 when the list is
     * empty.
     */
    private List<Object> giftList = new ArrayList<>();
    private String userId;
    private String contactName;
    /**
     * True when the shown user id equals the signed-in user's name; it picks between own-page
     * controls (editing, video sheets) and other-user controls (follow, chat, gifts).
     */
    private boolean isSelf;
    /**
     * The video whose like or share row action was tapped last; the permission sheet, the
     * thumbnail upload (code 2) and the password and price results (codes 101, 102) all act on it.
     */
    private VideoEntity currentVideo;
    /**
     * Last loaded profile, null until the first successful load, which is why the click handlers
     * check it before use.
     */
    private User userInfo;
    /**
     * Start offset for the next video page; taken from the server's next value and reset to 0 by
     * refresh and by events 35 and 36.
     */
    private int videoNextCursor;
    /**
     * Whether another video page may exist; true after any non-empty page, so paging ends after
     * the first empty page.
     */
    private boolean hasMoreVideos;
    /**
     * Whether another trends page may exist; set from each page's emptiness and read by the trends
     * tab click and onLoadMore.
     */
    private boolean hasMoreTrends = false;
    /**
     * Offset sent as start for trends; it only advances when a page reports a count of at least
     * 20.
     */
    private int trendsStart;
    /**
     * Id of the last trend received, sent as cursor with the next page request; both it and
     * trendsStart return to 0 on a full trends reload.
     */
    private int trendsCursor;
    /**
     * True only while switchTab(2) is in force; deleteVideo reads it to avoid replacing the image
     * list in the adapter.
     */
    private boolean isImageTab;
    /**
     * Set only when a live user is bound, so start and stop in onResume and onPause do nothing
     * otherwise.
     */
    private AnimationDrawable livingAnim;
    private ArgbEvaluator argbEvaluator;
    /**
     * Extras for the profile editor, filled by bindUserInfo on the own page and sent with request
     * code 3.
     */
    private Bundle userArgs = new Bundle();
    //用户标签
    private ArrayList<TagEntity> tags;


    /**
     * Menu item id chosen in the profile share sheet; the asynchronous shareVideoUrl reads it
     * after the image download finishes.
     */
    private int selectedShareIndex;
    /**
     * File returned by the crop step; its existence is checked before the thumbnail upload for
     * request code 2.
     */
    private File thumbFile;
    /**
     * Upload address fetched by fetchUploadThumb for the current video; the crop result for code 2
     * posts the thumbnail there.
     */
    private String thumbUrl;


    private com.cocosw.bottomsheet.BottomSheet shareSheet;
    private com.cocosw.bottomsheet.BottomSheet videoShareSheet;
    private com.cocosw.bottomsheet.BottomSheet permissionSheet;
    private com.cocosw.bottomsheet.BottomSheet operationSheet;
    /**
     * Photo picker built once in initViews; its results come back as request codes 0 and 1 and go
     * through cropping.
     */
    private com.cocosw.bottomsheet.BottomSheet thumbSheet;
    private Dialog certDialog;
    private Dialog deleteVideoDialog;
    /**
     * Certification address read from preferences in initViews and handed to the bind-phone
     * dialog.
     */
    private String certUrl;
    /**
     * Pager adapter over the two header pages that initPannelViews inflates.
     */
    private ViewPagerAdapter pannelAdapter;
    private View firstPanelView;
    private View secondPanelView;
    /**
     * Cached child views of the two header pages, filled once by initPannelViews and written by
     * bindUserInfo and the remark result.
     */
    private FirstPanelViews firstPanel;
    private UserCenterActivity.SecondPanelViews secondPanel;

    /**
     * Holder for the views of the first header page, so bindUserInfo and onActivityResult write to
     * them without repeated findViewById calls.
     */
    private static class FirstPanelViews {
        TextView usernameText;
        ImageView vipIcon;
        TextView nicknameText;
        LinearLayout firstFlowLayout;
        TextView genderText;
        TextView constellationText;
        TextView levelText;
        TextView titleText;
        TextView certText;
        ImageView vipLevelIcon;
        ImageView anchorLevelIcon;
        ImageView nobleLevelIcon;
        TextView unionNameText;
        TextView locationText;
        TextView idText;
        TextView fansCountText;
        TextView followCountText;
        LinearLayout fansLayout;
        LinearLayout followsLayout;
    }

    /**
     * Holder for the views of the second header page: like, dislike and coin counters, the tag
     * flow layout and the signature.
     */
    private static class SecondPanelViews {
        TextView zanText;
        TextView caiText;
        TextView ecoinText;
        FlowLayout tagFlowLayout;
        TextView signText;
    }

    /**
     * Runs on the main thread for each EventBusMessage while this activity is registered
     * (registerEventBus in initViews). Each what-code is tested on its own, and each triggers only
     * the reload it needs rather than a full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage message) {
        if (isFinishing() || message == null) {
            return;
        }
        // Codes 5 and 20 reload the first image page.
        if (5 == message.getWhat() || 20 == message.getWhat()) {
            loadImages();
        }
        // Code 34 carries a notice id in its bundle and removes the matching live notice from
        // videoList.
        if (34 == message.getWhat()) {
            String noticeId = message.getBundle().getString("extra_live_notice_id");
            if (!TextUtils.isEmpty(noticeId)) {
                // The break right after remove stops the for-each before its iterator advances
                // over the changed list, which would otherwise throw
                // ConcurrentModificationException.
                for (Object object : videoList) {
                    if (object instanceof LiveNoticeEntity) {
                        if (noticeId.equals(((LiveNoticeEntity) object).getNid())) {
                            videoList.remove(object);
                            // The adapter only gets the list while the video tab is shown; on
                            // other tabs the video tab click hands it over later.
                            if (currentTab == 0) {
                                dataAdapter.setList(videoList);
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Codes 35 and 36 restart video paging from offset 0 and reload notices, whose onFinish
        // then loads the first video page.
        if (35 == message.getWhat() || 36 == message.getWhat()) {
            videoNextCursor = 0;
            hasMoreVideos = false;
            mRefreshLayout.setEnableLoadMore(false);
            loadLiveNotices();
        }
        // Code 38 reloads only the profile; this activity also posts 38 itself after a follow
        // toggle, so it reloads its own header too.
        if (38 == message.getWhat()) {
            loadUserInfo(false);
        }
        // Code 50 reloads the profile and the trends from the first page.
        if (50 == message.getWhat()) {
            loadUserInfo(false);
            loadTrends(true);
        }
    }

    /**
     * Reads the shown user's id and optional contact name from the intent. isSelf needs a current
     * user, since getCurrentUser().getName() is called without a check.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        userId = intent.getStringExtra("extra_user_id");
        contactName = intent.getStringExtra("extra_contact_name");
        // A missing or empty user id finishes the screen at once, because every request on this
        // page is keyed by it.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        isSelf = userId.equals(YZBApplication.getCurrentUser().getName());
        // Connects the shared WebSocket client if it is not already connected.
        if (!WebSocketClient.getInstance(this).isConnected()) {
            WebSocketClient.getInstance(this).connect();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    /**
     * Pausing forwards the pause to the adapter and stops the live animation, so neither keeps
     * running while the page is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dataAdapter != null) {
            dataAdapter.onStop();
        }
        //按home等退到后台时
        stopLivingAnim();
    }

    /**
     * Mirrors onPause: the adapter resumes and the live animation restarts if a live user was
     * bound.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (dataAdapter != null) {
            dataAdapter.onResume();
        }
        startLivingAnim();
    }

    /**
     * Builds the page once. initPannelViews must run here before any profile load binds data,
     * because bindUserInfo writes into firstPanel and secondPanel. The adapter is created after
     * isSelf is known, since it takes isSelf.
     */
    @Override
    protected void initViews() {
        // Registration is needed for onMessageEvent to receive anything.
        registerEventBus();
        initCommon();
        setStatusHeight(mSpaceStatus);
        setFullLightStatusBar();

        argbEvaluator = new ArgbEvaluator();

        mGiftPagerView.setLoadType(2);

        // uiHandler is created here, before the gift panel can report events, because the gift
        // listener posts message 119 on it.
        giftNotifier = new GiftAnimationManager(mAnimatorFlNotification, null);
        uiHandler = new UserCenterActivity.UiHandler(this);

        mGiftPagerView.setOnViewClickListener(giftPagerListener);
        // The gift overlay starts hidden; the send-gift icon shows it.
        if (mllGiftTool != null) {
            mllGiftTool.setVisibility(View.INVISIBLE);
        }
        initGiftQuantityList();

        // The key string is used exactly as stored in preferences.
        certUrl = AppPrefs.getInstance(mActivity).getString("key_param_certifacation_url");
        // onActivityResult treats code 0 as a picked content Uri and code 1 as user_thumb.jpg on
        // external storage, then crops either one to 320 by 320 with result code 2.
        thumbSheet = ShareUtils.createPhotoPickerSheet(this, "user_thumb.jpg", 1, 0);
        // Fades the header as the app bar collapses: the back and share icons go from white to
        // black, the header background from transparent to white, and the title from transparent
        // to colorBlack3.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mCollapsingToolbarLayout == null || mToolbar == null) {
                    return;
                }
                // Collapse progress is the scrolled distance divided by how far the app bar can
                // collapse. Example: layout 600px, toolbar 150px, offset -225 gives 225 / 450 =
                // 0.5, so the icons are mid gray and the header half-opaque white; at offset -450
                // progress is 1.
                float collapsedHeight = mCollapsingToolbarLayout.getMeasuredHeight();
                float toolbarHeight = mToolbar.getMeasuredHeight();
                float progress = Math.abs(verticalOffset) / (collapsedHeight - toolbarHeight);
                int backArrowColor = (int) argbEvaluator.evaluate(progress, Color.WHITE, Color.BLACK);
                int appbarBgColor = (int) argbEvaluator.evaluate(progress, Color.TRANSPARENT, Color.WHITE);
                int titleTextColor = (int) argbEvaluator.evaluate(progress, Color.TRANSPARENT,
                        ContextCompat.getColor(mActivity, R.color.colorBlack3));
                mIvBack.setColorFilter(backArrowColor);
                mIvShare.setColorFilter(backArrowColor);
                mTvTitleName.setTextColor(titleTextColor);
                mLLHeader.setBackgroundColor(appbarBgColor);
            }
        });
        // The pager pages and their cached views must exist before the first bind.
        initPannelViews();

        // The casts select the SmartRefresh listener interfaces, which this activity implements.
        mRefreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
        mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
        // Load-more starts off; each loader turns it on only when its own tab is shown and more
        // pages may exist.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        // On the own page the title is set at once from the current user, and the follow/chat bar
        // and the send-gift icon are hidden while the edit icon is shown.
        if (isSelf) {
            mTvTitleName.setText(YZBApplication.getCurrentUser().getNickname());
            mLlFloatingLayout.setVisibility(View.GONE);
            mIvEditData.setVisibility(View.VISIBLE);
            mIvSendGift.setVisibility(View.GONE);
        } else {
            // For another user the title stays empty until bindUserInfo sets the nickname; the
            // gift tab and send-gift icon are shown.
            mTvTitleName.setText("");
            mLlFloatingLayout.setVisibility(View.VISIBLE);
            mIvEditData.setVisibility(View.GONE);
            mTabLlGift.setVisibility(View.VISIBLE);
            mIvSendGift.setVisibility(View.VISIBLE);
        }

        dataAdapter = new FeedAdapter(mActivity, isSelf);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);

        mRvDataList.setLayoutManager(layoutManager);
        mRvDataList.setAdapter(dataAdapter);

        // Row actions coming from the feed; each video or notice action records or receives the
        // item it came from.
        dataAdapter.setListener(new FeedAdapter.ActionListener() {
            @Override
            public void onVideoClick(VideoEntity video) {
                // While the app is in live mode a video cannot be watched; a toast explains why
                // and nothing opens.
                if (YZBApplication.getInstance().isLiveMode()) {
                    ToastUtils.show(mActivity, R.string.is_waiting_cant_watching);
                    return;
                }
                ShareUtils.watchVideo(mActivity, video);
            }

            // The like callback opens the permission sheet; currentVideo is set first because the
            // sheet's menu trimming and the password and price results read it.
            @Override
            public void onVideoLike(VideoEntity video) {
                currentVideo = video;
                showPermissionSheet(video);
            }

            // The share callback opens the video operation sheet (delete, change thumbnail, share)
            // for this video.
            @Override
            public void onVideoShare(VideoEntity video) {
                currentVideo = video;
                showVideoOperationSheet(video);
            }

            // A notice that is live opens its video unless the app is in live mode; a notice not
            // yet live opens its detail page only when its start-time span is negative.
            @Override
            public void onLiveNoticeClick(LiveNoticeEntity live) {
                if (live.getLiving() == 1) {
                    if (YZBApplication.getInstance().isLiveMode()) {
                        ToastUtils.show(mActivity, R.string.is_waiting_cant_watching);
                        return;
                    }
                    ShareUtils.watchVideo(mActivity, live.getVid());
                } else {
                    if (live.getLive_start_time_span() < 0) {
                        Intent intent = new Intent(mActivity, LiveNoticeDetailActivity.class);
                        intent.putExtra("extra_live_notice_id", live.getNid());
                        mActivity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onLiveNoticeLike(final LiveNoticeEntity live) {
                AnalyticsUtils.onEvent("live_notice_subscribe");
                final boolean subscribeNow = (live.getSubscribe() != 1);
                GetRequest request = OkGo.get(ApiUrls.LIVE_NOTICE_SUBSCRIBE)
                        .tag(mActivity)
                        .params("noticeid", live.getNid());
                if (subscribeNow) {
                    request.params("subscribe", "1");
                } else {
                    request.params("subscribe", "0");
                }
                request.execute(new JsonCallback<String>() {
                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        if (isFinishing() || result == null) {
                            return;
                        }
                        // Local state changes only after the server succeeds; the count moves by
                        // one, for example 12 becomes 13 on subscribe and goes back to 12 on
                        // unsubscribe.
                        if (subscribeNow) {
                            live.setSubscribe(1);
                            live.setSubscribe_count(live.getSubscribe_count() + 1);
                        } else {
                            live.setSubscribe(0);
                            live.setSubscribe_count(live.getSubscribe_count() - 1);
                        }
                        dataAdapter.notifyDataSetChanged();
                    }
                });
            }

            // The notice share callback asks whether to delete the notice.
            @Override
            public void onLiveNoticeShare(LiveNoticeEntity live) {
                confirmDeleteLiveNotice(live);
            }

            // The adapter's refresh callback starts publishing after a certification check; in
            // live mode a toast is shown instead.
            @Override
            public void onRefresh() {
                if (YZBApplication.getInstance().isLiveMode()) {
                    ToastUtils.show(mActivity, getString(R.string.solo_waiting_upload_file_error));
                } else {
                    checkCertificationAndPublish();
                }
            }

            @Override
            public void onImageClick(PersonalImageEntity image) {
                if (YZBApplication.getInstance().isLiveMode()) {
                    ToastUtils.show(mActivity, getString(R.string.solo_waiting_upload_file_error));
                } else {
                    if (image == null || TextUtils.isEmpty(image.getPlay_url())) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, DisplayPersonalImageActivity.class);
                    // The image is marked as own only on the own page, and opens with the shown
                    // user's name.
                    image.setMine(isSelf);
                    intent.putExtra(DisplayPersonalImageActivity.EXTRA_IMAGE, image);
                    intent.putExtra(DisplayPersonalImageActivity.EXTRA_USER_NAME, userId);
                    mActivity.startActivity(intent);
                }
            }

            // Retry goes straight to the certification check without the live-mode check.
            @Override
            public void onRetry() {
                checkCertificationAndPublish();
            }
        });
    }

    /**
     * Resets the gift send controls when message 119 arrives. It is posted with a 5000 ms delay
     * after gift interactions, so five idle seconds restore the send icon and a quantity of one.
     */
    protected static class UiHandler extends Handler {

        /**
         * A SoftReference lets the activity be collected while a delayed message is pending;
         * handleMessage then finds null and does nothing.
         */
        private SoftReference<UserCenterActivity> activityRef;

        public UiHandler(UserCenterActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserCenterActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Each view is null-checked before use.
            if (msg.what == 119) {
                if (activity.mSendGiftCountText != null) {
                    activity.mSendGiftCountText.setText(activity.getString(R.string.click_me));
                }
                if (activity.mSendGiftContainer != null) {
                    activity.mSendGiftContainer.setVisibility(View.GONE);
                }
                if (activity.mIvSendGift != null) {
                    activity.mIvSendGift.setVisibility(View.VISIBLE);
                }
                if (activity.mGiftPagerView != null) {
                    activity.mGiftPagerView.resetSendButton(true);
                }
                // After the reset the next burst send goes back to a single gift.
                activity.giftCount = 1;
            }
        }
    }

    /**
     * Quantity used by the burst-send button; set by the quantity list or dialog and reset to 1 by
     * message 119 and by choosing a gift.
     */
    private int giftCount;
    /**
     * Plays the animation of a sent gift in mAnimatorFlNotification; released in onDestroy.
     */
    private GiftAnimationManager giftNotifier;
    /**
     * Adapter of the quantity list: the preset quantities from preferences followed by the
     * self-input entry.
     */
    private ChatAdapterItem quantityAdapter;
    private UserCenterActivity.UiHandler uiHandler;

    /**
     * Results are handled only when not cancelled. Codes 0 and 1 crop a chosen photo into code 2,
     * which uploads it as the video thumbnail; 3 reloads the profile after editing; 101 and 102
     * apply a video password or price; 10 applies a contact remark.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // For code 0 the picked content Uri comes from the result intent, so data must be
                // present for this code.
                case 0:
                    thumbFile = ShareUtils.cropImage(mActivity, data.getData(), 320, 320, 2);
                    break;
                // For code 1 the photo is read from user_thumb.jpg on external storage, so
                // cropping needs mounted storage; without it only a toast appears.
                case 1:
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File file = new File(Environment.getExternalStorageDirectory(), "user_thumb.jpg");
                        Uri imageUri = Uri.fromFile(file);
                        thumbFile = ShareUtils.cropImage(mActivity, imageUri, 320, 320, 2);
                    } else {
                        ToastUtils.show(mActivity, getResources().getString(R.string.msg_alert_no_sd_card));
                    }
                    break;
                // Uploads only when a video is selected and the crop file exists; the bitmap is
                // decoded from that file and posted to thumbUrl, and only failure gives feedback.
                case 2:
                    if (currentVideo != null) {
                        if (thumbFile != null && thumbFile.exists()) {
                            new UploadThumbTask(new UploadThumbTask.UploadCallback() {

                                @Override
                                public void onUploaded() {
                                }

                                @Override
                                public void onUploadFailed() {
                                    ToastUtils.show(mActivity, R.string.msg_set_video_thumb_failed);
                                }
                            }).execute(thumbUrl, BitmapFactory.decodeFile(thumbFile.getAbsolutePath()));
                        }
                    }
                    break;
                // After the profile editor returns, the header is refreshed without reloading the
                // feeds.
                case 3:
                    loadUserInfo(false);
                    break;
                // The password comes back from SetPasswordActivity and is applied to currentVideo
                // as permission 6.
                case 101:
                    if (data != null) {
                        String password = data.getStringExtra("extra_key_password");
                        setVideoPassword(password);
                    }
                    break;
                // The amount comes back from SetLivePayActivity and is applied to currentVideo as
                // permission 7.
                case 102:
                    if (data != null) {
                        String money = data.getStringExtra("extra_key_pay_money");
                        setVideoPrice(money);
                    }
                    break;
                // A remark replaces the main name and moves the nickname into the nickname line;
                // an empty remark shows the nickname as the main name again and clears the second
                // line. Own pages ignore this code.
                case 10:
                    if (data != null) {
                        String remarks = data.getStringExtra("extra_key_user_remarks");
                        if (!isSelf && userInfo != null) {
                            userInfo.setRemarks(remarks);
                            if (!TextUtils.isEmpty(remarks)) {
                                firstPanel.usernameText.setText(remarks);
                                String nickname = String.format(getString(R.string.nickname_pre), userInfo.getNickname());
                                firstPanel.nicknameText.setText(nickname);
                            } else {
                                firstPanel.usernameText.setText(userInfo.getNickname());
                                firstPanel.nicknameText.setText("");
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The full load: profile, then all feeds, contributors and guard options.
     */
    @Override
    protected void loadData() {
        loadUserInfo(true);
    }

    /**
     * Fetches the full profile and binds it. With refresh true the feeds are reloaded in onFinish;
     * event-driven reloads pass false and only rebind the header. Contributors and guard options
     * are requested right away, alongside the profile request.
     */
    private void loadUserInfo(final boolean refresh) {
        ApiHelper.getUserFull(mActivity, userId, new com.lzy.okgo.callback.LotusCallback<UserFullEntity>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserFullEntity result = response.body();
                if (isFinishing() || result == null) {
                    return;
                }
                // The profile is cached for chat use before binding.
                User user = result.getUser();
                userInfo = user;
                // On another user's page, the locally stored remark is merged into the profile and
                // the follow button follows the server's flag; on the own page the profile
                // replaces the app-wide current user and the saved name.
                if (!isSelf) {
                    String remarkNamesMap = AvatarLoader.getRemarks(mActivity, userInfo.getName());
                    userInfo.setRemarks(remarkNamesMap);
                    updateFollowButton(userInfo.getFollowed() == 1);
                } else {
                    YZBApplication.setCurrentUser(user);
                    AppPrefs.getInstance(mActivity).setName(user.getName());
                }
                ChatUtil.saveUserinfoToCache(user);
                bindUserInfo(user);
            }

            // The feed loads start from onFinish, not onSuccess, so they run even when the profile
            // request fails, but never after the activity started finishing.
            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing() || !refresh) {
                    return;
                }
                loadLiveNotices();
                loadImages();
                loadTrends(true);
                loadGiftRecords();
            }
        });
        // These two do not wait for the profile and run on every call, whatever refresh is.
        loadContributors();
        loadGuardOptions();
    }

    /**
     * One handler for all bound ids; each if compares the clicked id, so at most one branch acts
     * per click.
     */
    @Override
    @OnClick({R.id.iv_go_back, R.id.iv_share, R.id.ll_user_follow, R.id.ll_tab_image, R.id.rl_pannel_bg,
            R.id.tv_room_state, R.id.ll_tab_video, R.id.iv_user_data_edit, R.id.ll_tab_trends, R.id.ll_tab_gift,
            R.id.rl_contribution, R.id.burst_lucky_gift_ll, R.id.iv_send_gift, R.id.ll_user_chat, R.id.ll_gift_tool,
            R.id.ll_video_shadow,R.id.iv_user_trends_add})
    public void onViewClick(View v) {
        super.onViewClick(v);
        // When the page was opened from a share page, finishing it also restarts the home page.
        if (R.id.iv_go_back == v.getId()) {
            finish();
            if (mFromSharePage) {
                reStartHomepage();
            }
        }

        // The profile share sheet is built on first use and reused after that.
        if (R.id.iv_share == v.getId()) {
            if (shareSheet == null) {
                createShareSheet();
            }
            shareSheet.show();
        }

        // Opens the shown user's live room, marked as live when the profile says living is 1.
        if (R.id.tv_room_state == v.getId() || R.id.ll_video_shadow == v.getId()) {
            if (userInfo == null) {
                return;
            }
            LiveRoomConfig config = new LiveRoomConfig();
            config.setName(userInfo.getName());
            config.setLiveRoom(true);
            config.setLive(userInfo.getLiving() == 1);
            config.setSelfRoom(false);
            ShareUtils.enterLiveRoom(mActivity, config);
        }

        // The adapter receives videoList before switchTab updates currentTab; load-more follows
        // hasMoreVideos.
        if (R.id.ll_tab_video == v.getId()) {
            dataAdapter.setList(videoList);
            if (hasMoreVideos) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
            switchTab(0);
        }

        // Images are never paged, so load-more is always off on this tab.
        if (R.id.ll_tab_image == v.getId()) {
            dataAdapter.setList(imageList);
            mRefreshLayout.setEnableLoadMore(false);
            switchTab(2);
        }

        // Chat is refused for one's own profile; otherwise a room id is looked up or created for
        // the two IM users and the single chat screen opens with it.
        if (R.id.ll_user_chat == v.getId()) {
            AnalyticsUtils.onEvent("live_talk");
            if (userInfo == null) {
                return;
            }
            if (YZBApplication.getCurrentUser().getName().equals(userInfo.getName())) {
                ToastUtils.show(mActivity, mActivity.getString(R.string.chat_str_self_forbid));
            } else {
                long roomId = ChatRoomUtil.createOrQueryRoom("2",
                        userInfo.getNew_imuser(), YZBApplication.getImUserId());
                Intent intent = new Intent(mActivity, SingleChatActivity.class);
                intent.putExtra("key_im_user", userInfo.getNew_imuser());
                intent.putExtra("key_im_nickname", userInfo.getNickname());
                intent.putExtra("key_room_id", roomId);
                startActivity(intent);
            }
        }

        // Sends the opposite of the current follow flag; only after success is the flag flipped
        // locally, the button updated and event 38 posted, which this page also receives.
        if (R.id.ll_user_follow == v.getId()) {
            AnalyticsUtils.onEvent("other_add_follow");
            if (userInfo == null) {
                return;
            }
            int followed = userInfo.getFollowed();
            final boolean wasFollowed = (followed == 1);

            FollowApi.follow(mActivity, userInfo.getName(), !wasFollowed,
                    new com.lzy.okgo.callback.LotusCallback<DataEntity>() {
                        @Override
                        public void onSuccess(Response<DataEntity> response) {
                            if (wasFollowed) {
                                userInfo.setFollowed(0);
                            } else {
                                userInfo.setFollowed(1);
                            }
                            updateFollowButton(!wasFollowed);
                            // 通知关注状态改变
                            EventBus.getDefault().post(new EventBusMessage(38));
                        }
                    });
        }

        // Opens the profile editor with the userArgs filled by bindUserInfo; result code 3
        // triggers a header reload.
        if (R.id.iv_user_data_edit == v.getId()) {
            AnalyticsUtils.onEvent("mine_edit_userinfo");
            Intent intent = new Intent(mActivity, CenterUserInfoActivity.class);
            intent.putExtra("extra_is_register", false);
            intent.putExtras(userArgs);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 3);
        }

        // Trends pages are loaded only while more exist, so load-more mirrors hasMoreTrends.
        if (R.id.ll_tab_trends == v.getId()) {
            switchTab(1);
            dataAdapter.setList(trendsList);
            mRefreshLayout.setEnableLoadMore(hasMoreTrends);
        }
        // Gift records are never paged.
        if (R.id.ll_tab_gift == v.getId()) {
            switchTab(3);
            dataAdapter.setList(giftList);
            mRefreshLayout.setEnableLoadMore(false);
        }
        if (R.id.rl_contribution == v.getId()) {
            startActivity(new Intent(mActivity, ContributorRankActivity.class)
                    .putExtra("extra_user_id", userId));
        }
        // Shows the gift panel overlay.
        if (R.id.iv_send_gift == v.getId()) {
            mllGiftTool.setVisibility(View.VISIBLE);
        }
        // Sends giftCount gifts of giftType at once, then restarts the five-second reset and hides
        // the quantity list.
        if (R.id.burst_lucky_gift_ll == v.getId()) {
            //连送
            bubbleFigureView.showBubbles(giftCount, 2000);

            mGiftPagerView.sendGift(giftCount, giftType);
            uiHandler.removeMessages(119);
            uiHandler.sendEmptyMessageDelayed(119, 5000);
            hideGiftQuantityList();
        }
        // A tap on the overlay outside the panel hides it.
        if (R.id.ll_gift_tool == v.getId()) {
            mllGiftTool.setVisibility(View.INVISIBLE);
        }
        // Opens the trend publishing screen; only reachable on the own page, where switchTab shows
        // the add button.
        if (R.id.iv_user_trends_add == v.getId()) {
            // 打开用户动态编辑
            Intent intent = new Intent(getApplicationContext(), PulishDynamicActivity.class);
            startActivity(intent);
        }


    }

    /**
     * Pages only the video and trends tabs. Other tabs end load-more at once with no more data.
     */
    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (currentTab == 0) {
            if (hasMoreVideos) {
                loadVideos(true);
            }
        } else if (currentTab == 1) {
            if (hasMoreTrends) {
                loadTrends(false);
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Resets video and trends paging and disables load-more until fresh pages arrive, then reloads
     * everything through loadData.
     */
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        videoNextCursor = 0;
        hasMoreVideos = false;
        hasMoreTrends = false;
        trendsStart = 0;
        mRefreshLayout.setEnableLoadMore(false);
        loadData();
    }

    /**
     * Selected tab index: 0 videos, 1 trends, 2 images, 3 gifts. Loaders compare against it before
     * handing their list to the adapter.
     */
    private int currentTab = 0;

    /**
     * The argument is the state to show: true draws the followed icon and text, false the follow
     * icon and text.
     */
    private void updateFollowButton(boolean wasFollowed) {
        if (wasFollowed) {
            mIvFollowIcon.setImageResource(R.drawable.icon_user_center_followed);
            mTvFollowText.setText(R.string.followed);
        } else {
            mIvFollowIcon.setImageResource(R.drawable.icon_user_center_follow);
            mTvFollowText.setText(R.string.follow);
        }
    }

    /**
     * Writes a loaded profile into the header, the two pager pages and the title, and on the own
     * page also into userArgs for the editor.
     */
    private void bindUserInfo(User user) {
        AvatarLoader.load(mActivity, user.getLogourl(), mIvUserPhoto);
        mTvTitleName.setText(user.getNickname());
        mTvTrends.setText(user.getTrends_count() + "");
        // The video tab count is the sum of living and audio counts, for example 3 and 2 show "5".
        mTvVideoCount.setText((user.getLiving_count() + user.getAudio_count()) + "");
        if (!isSelf) {
            // For a live user the room text is hidden, the live animation starts and the video
            // shadow is shown; tapping the shadow or the room text enters the live room.
            if (user.getLiving() == 1) {
                mTvRoomState.setVisibility(View.GONE);
                mIvLivingAnim.setImageResource(R.drawable.personal_center_living_anim);
                livingAnim = (AnimationDrawable) mIvLivingAnim.getDrawable();
                startLivingAnim();
                mllVideoShadow.setVisibility(View.VISIBLE);
            } else {
                mTvRoomState.setText(getString(R.string.room));
                mllVideoShadow.setVisibility(View.GONE);
                mTvRoomState.setVisibility(View.VISIBLE);
            }
        } else {
            mTvRoomState.setVisibility(View.GONE);
            mllVideoShadow.setVisibility(View.GONE);
        }

        // Only the own page fills userArgs, since only the own page opens the editor.
        if (isSelf) {
            firstPanel.usernameText.setText(user.getNickname());
            firstPanel.nicknameText.setVisibility(View.GONE);
            userArgs.putString("nickname", user.getNickname());
            userArgs.putString("headimgurl", user.getLogourl());
            userArgs.putString("sex", user.getGender());
            userArgs.putString("city", user.getLocation());
            userArgs.putString("description", user.getSignature());
            userArgs.putString("birthday", user.getBirthday());
            userArgs.putInt("anchor_level", user.getAnchor_level());
            userArgs.putString("aclocation", user.getAclocation());
            // The location-type flag is true only when the preference is enabled and the anchor
            // level is at least 3; level 2 gives false even with the preference on.
            boolean acloationType = AppPrefs.getInstance(mActivity).getBoolean("KEY_ANCHOR_LOCATION", false)
                    && user.getAnchor_level() >= 3;
            userArgs.putBoolean("acloation_type", acloationType);
            tags = (ArrayList<TagEntity>) user.getTags();
            userArgs.putSerializable("extra_users_tags", tags);
            userArgs.putBoolean("extra_is_register", false);
        } else {
            firstPanel.nicknameText.setVisibility(View.VISIBLE);
            // A remark becomes the main name and the nickname moves to the second line, matching
            // the remark result for code 10.
            if (!TextUtils.isEmpty(user.getRemarks())) {
                String nickname = String.format(getString(R.string.nickname_pre), user.getNickname());
                firstPanel.nicknameText.setText(nickname);
                firstPanel.usernameText.setText(user.getRemarks());
            } else {
                firstPanel.nicknameText.setText("");
                firstPanel.usernameText.setText(user.getNickname());
            }
        }

        // The VIP icon shows for other users with vip equal to 1, never on the own page.
        if (user.getVip() == 1 && !isSelf) {
            firstPanel.vipIcon.setVisibility(View.VISIBLE);
        } else {
            firstPanel.vipIcon.setVisibility(View.GONE);
        }

        AvatarLoader.setGenderAge(firstPanel.genderText, user.getGender(), user.getBirthday());
        AvatarLoader.setConstellation(firstPanel.constellationText, user.getBirthday());

        // A user without a title name shows the level text; a user with one shows the title on its
        // colored background instead.
        if (TextUtils.isEmpty(user.getTitle_name())) {
            firstPanel.levelText.setVisibility(View.VISIBLE);
            firstPanel.titleText.setVisibility(View.GONE);
            AvatarLoader.setLevel(firstPanel.levelText, 1, user.getLevel());
        } else {
            firstPanel.levelText.setVisibility(View.GONE);
            firstPanel.titleText.setVisibility(View.VISIBLE);
            firstPanel.titleText.setBackground(AvatarLoader.getTitleBackground(this, user.getTitle_color()));
            firstPanel.titleText.setText(user.getTitle_name());
        }
        AvatarLoader.setLevel(firstPanel.vipLevelIcon, 2, user.getVip_level());
        AvatarLoader.setLevel(firstPanel.anchorLevelIcon, 3, user.getAnchor_level());
        AvatarLoader.setLevel(firstPanel.nobleLevelIcon, 5, user.getNoble_level());

        // The guild line hides when there is no guild tag or its name is empty.
        if (user.getGuild_tag() == null || TextUtils.isEmpty(user.getGuild_tag().getName())) {
            firstPanel.unionNameText.setVisibility(View.GONE);
        } else {
            firstPanel.unionNameText.setVisibility(View.VISIBLE);
            firstPanel.unionNameText.setText(user.getGuild_tag().getName());
            // A guild level is prefixed in bold. Example: level "Lv3" and name "Club" give
            // "Lv3Club" with the first three characters bold.
            if (!TextUtils.isEmpty(user.getGuild_tag().getLevel())) {
                SpannableStringBuilder builder = new SpannableStringBuilder(user.getGuild_tag().getLevel() +
                        user.getGuild_tag().getName());
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, user.getGuild_tag().getLevel().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                firstPanel.unionNameText.setText(builder);
            }
            // Guild types 0 to 3 pick the blue, red, green or yellow background; any other type
            // keeps the background the view already had.
            if (user.getGuild_tag().getType() == 0) {
                firstPanel.unionNameText.setBackgroundResource(R.drawable.shape_tag_union_blue_raduis7_bg);
            } else if (user.getGuild_tag().getType() == 1) {
                firstPanel.unionNameText.setBackgroundResource(R.drawable.shape_tag_union_red_raduis7_bg);
            } else if (user.getGuild_tag().getType() == 2) {
                firstPanel.unionNameText.setBackgroundResource(R.drawable.shape_tag_union_green_raduis7_bg);
            } else if (user.getGuild_tag().getType() == 3) {
                firstPanel.unionNameText.setBackgroundResource(R.drawable.shape_tag_union_yellow_raduis7_bg);
            }
        }

        AvatarLoader.setCertification(mActivity, firstPanel.certText, user.getCertification());
        // The aclocation value takes precedence over the plain location when present.
        if (!TextUtils.isEmpty(user.getAclocation())) {
            firstPanel.locationText.setText(user.getAclocation());
        } else {
            firstPanel.locationText.setText(user.getLocation());
        }
        // The id line falls back to the intent's user id when the profile has no name.
        if (!TextUtils.isEmpty(user.getName())) {
            firstPanel.idText.setText(String.format(getString(R.string.id_pre), user.getName()));
        } else {
            firstPanel.idText.setText(String.format(getString(R.string.id_pre), userId));
        }

        // Fans and follows go on the first page; like, dislike and coin totals go on the second
        // page.
        firstPanel.fansCountText.setText(String.valueOf(user.getFans_count()));
        firstPanel.followCountText.setText(String.valueOf(user.getFollow_count()));
        secondPanel.zanText.setText(String.valueOf(user.getLike()));
        secondPanel.caiText.setText(String.valueOf(user.getDislike()));
        secondPanel.ecoinText.setText(String.valueOf(user.getSendecoin()));

        if (TextUtils.isEmpty(user.getSignature())) {
            secondPanel.signText.setText(getString(R.string.hint_signature));
        } else {
            secondPanel.signText.setText(user.getSignature());
        }

        //用户标签
        tags = (ArrayList<TagEntity>) user.getTags();
        // A null tag list clears the flow layout; a non-null list is drawn by showTags.
        if (tags != null) {
            showTags();
        } else {
            secondPanel.tagFlowLayout.removeAllViews();
        }
    }

    /**
     * Rebuilds the tag views only for a non-empty list. Styles cycle every three tags by index, so
     * five tags get styles 1, 2, 3, 1, 2.
     */
    private void showTags() {
        if (tags != null && tags.size() > 0) {
            secondPanel.tagFlowLayout.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_tag, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_tag);
                textView.setText(tags.get(i).getTagname());
                if (i % 3 == 0) {
                    textView.setBackgroundResource(R.drawable.shape_tag_bg_1);
                    textView.setTextColor(Color.parseColor("#FF7C7EFB"));
                } else if (i % 3 == 1) {
                    textView.setBackgroundResource(R.drawable.shape_tag_bg_2);
                    textView.setTextColor(Color.parseColor("#FF67A5FF"));
                } else {
                    textView.setBackgroundResource(R.drawable.shape_tag_bg_3);
                    textView.setTextColor(Color.parseColor("#FF49DB85"));
                }
                secondPanel.tagFlowLayout.addView(view);
            }
        }
    }


    /**
     * Builds the two header pages once, attaches them to the pager and its indicator, and caches
     * their child views in firstPanel and secondPanel. It also wires the remark, fans and follows
     * clicks, each of which waits for userInfo.
     */
    private void initPannelViews() {
        // The null checks keep already inflated pages if this method runs again.
        if (firstPanelView == null) {
            firstPanelView = LayoutInflater.from(mActivity).inflate(R.layout.view_user_center_pannel_first, null);
        }
        if (secondPanelView == null) {
            secondPanelView = LayoutInflater.from(mActivity).inflate(R.layout.view_user_center_pannel_second, null);

        }

        List<View> viewList = new ArrayList<>();
        viewList.add(firstPanelView);
        viewList.add(secondPanelView);

        pannelAdapter = new ViewPagerAdapter(viewList);

        mViewPager.setAdapter(pannelAdapter);

        // The indicator follows the pager that now holds the two pages.
        mPageIndicatorView.setViewPager(mViewPager);

        firstPanel = new UserCenterActivity.FirstPanelViews();
        firstPanel.usernameText = (TextView) firstPanelView.findViewById(R.id.tv_pannel_username);
        firstPanel.vipIcon = (ImageView) firstPanelView.findViewById(R.id.iv_pannel_guanv);
        firstPanel.nicknameText = (TextView) firstPanelView.findViewById(R.id.tv_pannel_nickname);
        firstPanel.firstFlowLayout = (LinearLayout) firstPanelView.findViewById(R.id.first_flowlayout);
        firstPanel.genderText = (TextView) firstPanelView.findViewById(R.id.user_gender_new_tv);
        firstPanel.constellationText = (TextView) firstPanelView.findViewById(R.id.user_constellation_new_tv);
        firstPanel.levelText = (TextView) firstPanelView.findViewById(R.id.user_level_new_tv);
        firstPanel.titleText = (TextView) firstPanelView.findViewById(R.id.user_title_tv);
        firstPanel.vipLevelIcon = (ImageView) firstPanelView.findViewById(R.id.user_vip_level_new_iv);
        firstPanel.anchorLevelIcon = (ImageView) firstPanelView.findViewById(R.id.user_anchor_level_new_iv);
        firstPanel.nobleLevelIcon = (ImageView) firstPanelView.findViewById(R.id.user_noble_level_new_iv);
        firstPanel.certText = (TextView) firstPanelView.findViewById(R.id.official_cert_level_name_two);
        firstPanel.unionNameText = (TextView) firstPanelView.findViewById(R.id.tv_user_union_name1);
        firstPanel.locationText = (TextView) firstPanelView.findViewById(R.id.tv_user_location);
        firstPanel.idText = (TextView) firstPanelView.findViewById(R.id.tv_user_ID);
        firstPanel.fansCountText = (TextView) firstPanelView.findViewById(R.id.tv_user_fans_count);
        firstPanel.followCountText = (TextView) firstPanelView.findViewById(R.id.tv_user_follow_count);
        firstPanel.fansLayout = (LinearLayout) firstPanelView.findViewById(R.id.ll_fans_layout);
        firstPanel.followsLayout = (LinearLayout) firstPanelView.findViewById(R.id.ll_follows_layout);

        // Only other users' pages show the nickname line and let it open the remark editor.
        if (isSelf) {
            firstPanel.nicknameText.setVisibility(View.GONE);
            firstPanel.vipIcon.setVisibility(View.GONE);
        } else {
            firstPanel.nicknameText.setVisibility(View.VISIBLE);

            firstPanel.nicknameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        AnalyticsUtils.onEvent("mine_set_remark");
                        Intent remarkIntent = new Intent(getApplicationContext(), RemarkActivity.class);
                        remarkIntent.putExtra("extra_key_user_nickname", userInfo.getNickname());
                        remarkIntent.putExtra("extra_key_user_remarks", userInfo.getRemarks());
                        remarkIntent.putExtra("extra_user_id", userInfo.getName());
                        if (!TextUtils.isEmpty(contactName)) {
                            remarkIntent.putExtra("extra_contact_name", contactName);
                        }
                        // Request code 10 brings the new remark back to onActivityResult.
                        startActivityForResult(remarkIntent, 10);
                    }
                }
            });
        }

        // The fans and follows lists open for the profile's name, so they do nothing before the
        // first profile load.
        firstPanel.fansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    AnalyticsUtils.onEvent("mine_fans");
                    Intent intent = new Intent(getApplicationContext(), FansListActivity.class);
                    intent.putExtra("extra_user_id", userInfo.getName());
                    startActivity(intent);
                }
            }
        });

        firstPanel.followsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    AnalyticsUtils.onEvent("mine_followers");
                    Intent intent = new Intent(getApplicationContext(), FollowersListActivity.class);
                    intent.putExtra("extra_user_id", userInfo.getName());
                    startActivity(intent);
                }
            }
        });

        secondPanel = new UserCenterActivity.SecondPanelViews();
        secondPanel.zanText = (TextView) secondPanelView.findViewById(R.id.tv_user_center_zan);
        secondPanel.caiText = (TextView) secondPanelView.findViewById(R.id.tv_user_center_cai);
        secondPanel.ecoinText = (TextView) secondPanelView.findViewById(R.id.tv_user_center_cost_ecoin);
        secondPanel.tagFlowLayout = (FlowLayout) secondPanelView.findViewById(R.id.second_flowlayout);
        secondPanel.signText = (TextView) secondPanelView.findViewById(R.id.tv_user_center_sign);

    }

    /**
     * Loads the first 20 personal images; the image tab has no paging. The shown count comes from
     * the server's total, not from the list size.
     */
    private void loadImages() {
        PostRequest request = OkGo.post(ApiUrls.PERSONAL_IMAGE_LIST)
                .tag(this)
                .params("name", userId)
                .params("start", "0")
                .params("count", 20);
        request.executeLotus(new com.lzy.okgo.callback.LotusCallback<PersonalImageArrayEntity>() {
            @Override
            public void onSuccess(Response<PersonalImageArrayEntity> response) {
                PersonalImageArrayEntity result = response.body();
                if (isFinishing() || result == null) {
                    return;
                }
                mTvImageCount.setText(String.valueOf(result.getCount()));
                // The list is replaced only on success; on failure onFinish still runs on the
                // previous contents.
                imageList.clear();
                imageList.addAll(result.getImages());
            }

            // Adds marker entries when few images exist. Own page: no images give [type 3, type
            // 1], one image gives [image, type 1], two or more get nothing added. Another user's
            // page: no images give [type 3].
            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }

                if (imageList.size() <= 0) {
                    imageList.add(new PersonalImageEntity(3));
                    if (isSelf) {
                        imageList.add(new PersonalImageEntity(1));
                    }
                } else {
                    if (imageList.size() == 1 && isSelf) {
                        imageList.add(new PersonalImageEntity(1));
                    }
                }

                // The adapter gets the list only while the image tab is shown.
                if (currentTab == 2) {
                    dataAdapter.setList(imageList);
                }
            }
        });
    }

    /**
     * First step of the video tab load: clears videoList, adds the user's live notices marked with
     * show type 1, then chains loadVideos(false) in onFinish so the videos come after the notices.
     */
    private void loadLiveNotices() {
        ApiHelper.getInstance(mActivity)
                .getLiveListByName(mActivity, 0, 1, userId,
                        new com.lzy.okgo.callback.LotusCallback<LiveInfoEntityArray>() {
                            @Override
                            public void onSuccess(Response<LiveInfoEntityArray> response) {
                                LiveInfoEntityArray result = response.body();
                                if (isFinishing() || result == null) {
                                    return;
                                }
                                videoList.clear();
                                if (result.getList() != null) {
                                    for (LiveNoticeEntity liveNotice : result.getList()) {
                                        liveNotice.setShowType(1);
                                        videoList.add(liveNotice);
                                    }
                                }
                            }

                            // Errors also clear the list so stale notices do not stay in front of
                            // the reloaded videos.
                            @Override
                            public void onLotusError(int error, String msg) {
                                super.onLotusError(error, msg);
                                videoList.clear();
                            }

                            @Override
                            public void onError(Response<LiveInfoEntityArray> response) {
                                super.onError(response);
                                videoList.clear();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (isFinishing()) {
                                    return;
                                }
                                // Runs after success or failure, so videos load either way.
                                loadVideos(false);
                            }
                        });
    }

    /**
     * Loads one page of 20 of the user's videos from videoNextCursor and appends it to videoList.
     * loadMore only decides whether refresh or load-more is finished afterwards.
     */
    private void loadVideos(final boolean loadMore) {
        GetRequest request = OkGo.get(ApiUrls.USER_VIDEO_LIST)
                .tag(mActivity)
                .params("name", userId)
                .params("start", "" + videoNextCursor)
                .params("count", "20")
                .params("type", "all");

        request.execute(new JsonCallback<VideoEntityArray>() {
            @Override
            public void onSuccess(Response<VideoEntityArray> response) {
                VideoEntityArray result = response.body();
                if (isFinishing() || result == null) {
                    return;
                }
                // The next offset comes from the server, not from counting the items received.
                videoNextCursor = result.getNext();
                videoList.addAll(result.getVideos());

                // The adapter update and the load-more switch happen only while the video tab is
                // shown. On other tabs the tab click later hands videoList to the adapter.
                if (videoList.size() <= 0) {
                    // A String "null" marks an empty list, so the adapter is never handed an empty
                    // video list.
                    videoList.add("null");
                }
                // 正在直播的视频放到第一位
                for (int i = 0; i < videoList.size(); i++) {
                    if (videoList.get(i) instanceof VideoEntity) {
                        VideoEntity videoEntity = (VideoEntity) videoList.get(i);
                        if (videoEntity.getLiving() == 1 && i != 0) {
                            Object object = videoList.get(0);
                            videoList.set(0, videoEntity);
                            videoList.set(i, object);
                        }
                    }
                }
                // Paging continues while pages are non-empty. Example: 45 videos come in pages of
                // 20, 20 and 5, and only the fourth, empty, request sets this to false.
                hasMoreVideos = result.getVideos().size() > 0;
                if (currentTab == 0) {
                    dataAdapter.setList(videoList);
                    mRefreshLayout.setEnableLoadMore(hasMoreVideos);
                }
            }

            // Ends the refresh or load-more animation that started this request.
            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing() || mRefreshLayout == null) {
                    return;
                }
                // loadMore decides which animation is ended.
                if (!loadMore) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Builds the profile share sheet once. The clicked item picks where the share goes; the
     * copy-link item copies text instead of sharing.
     */
    private void createShareSheet() {
        shareSheet = BottomSheetUtils.createBuilder(this)
                .grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved in a field because shareVideoUrl reads it only after an
                        // asynchronous download.
                        selectedShareIndex = which;
                        String logoUrl = "";
                        String shareLink = "";
                        String name = "";
                        int type;
                        // Another user's page shares their logo, link and name as share type 5;
                        // before their profile has loaded it falls back to type 4 with empty
                        // values.
                        if (!isSelf) {
                            if (userInfo != null) {
                                logoUrl = userInfo.getLogourl();
                                shareLink = userInfo.getShare_url();
                                name = userInfo.getName();
                                type = 5;
                            } else {
                                type = 4;
                            }
                        } else {
                            // The own page shares the signed-in user's data as type 4.
                            User user = YZBApplication.getCurrentUser();
                            logoUrl = user.getLogourl();
                            shareLink = user.getShare_url();
                            name = user.getName();
                            type = 4;
                        }

                        // The text uses the title view's current nickname; element 0 is the share
                        // title and element 1 the share text.
                        String[] shareInfo = ShareUtils.getShareContent(mActivity, type,
                                mTvTitleName.getText().toString(), "", name, "");
                        String suffix = BottomSheetUtils.buildShareUrl(shareLink);
                        // Copying puts the share text followed by the built link on the clipboard
                        // and skips the image download.
                        if (selectedShareIndex == R.id.menu_share_copy_url) {
                            ClipboardUtil.copyText(mActivity.getApplicationContext(), shareInfo[1] + suffix);
                            return;
                        }
                        // Other targets download the logo first and then share through
                        // shareVideoUrl.
                        shareVideoUrl(shareInfo[0], shareInfo[1], suffix, logoUrl);
                    }
                })
                .build();
    }

    /**
     * Asks for confirmation and then sends readNotice with the notice id; a loading dialog covers
     * the request from onStart to onFinish.
     */
    private void confirmDeleteLiveNotice(final LiveNoticeEntity live) {
        DialogUtils.createConfirmDialog(this, R.string.dialog_title_confirm_delete_live_notice, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiHelper.getInstance(mActivity)
                        .readNotice(live.getNid(), mActivity, new com.lzy.okgo.callback.LotusCallback<String>() {
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                                showLoadingDialog(R.string.loading_data, false, false);
                            }

                            @Override
                            protected boolean enableErrorToast() {
                                return true;
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                if (isFinishing()) {
                                    return;
                                }
                                // Removed from the backing list and from the adapter's list before
                                // notifying.
                                videoList.remove(live);
                                dataAdapter.getList().remove(live);
                                dataAdapter.notifyDataSetChanged();
                            }

                            // The loading dialog is dismissed after success or failure, but not
                            // once the activity is finishing.
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (isFinishing()) {
                                    return;
                                }
                                dismissLoadingDialog();
                            }
                        });
            }
        }).show();
    }

    /**
     * Checks certification before publishing. A certified user on the trends tab opens the trend
     * publisher, and on any other tab the personal image picker; every other outcome shows a
     * dialog or a toast and publishes nothing.
     */
    private void checkCertificationAndPublish() {
        GetRequest request = OkGo.get(ApiUrls.USER_CERTIFICATION)
                .tag(this);
        request.execute(new com.lzy.okgo.callback.BeanCallback<UserCertificationResult>() {
            @Override
            public void onSuccess(Response<UserCertificationResult> response) {
                UserCertificationResult result = response.body();
                if (isFinishing() || result == null) {
                    return;
                }
                // Only a retval of "ok" together with is_cert true lets publishing continue; "ok"
                // without it shows the certification dialog.
                if ("ok".equals(result.getRetval())) {
                    UserCertificationResult.ResultEntity resultEntity = result.getRetinfo();
                    if (resultEntity != null && resultEntity.isIs_cert()) {
                        if (currentTab == 1) {
                            Intent intent = new Intent(getApplicationContext(), PulishDynamicActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mActivity, SelectPersonalImageActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        DialogUtils.showCertificationDialog(mActivity).show();
                    }
                } else if ("E_USER_PHONE_NOT_EXISTS".equals(result.getRetval())) {
                    // A missing phone number shows the bind-phone dialog, which also leads to
                    // certification.
                    showCertDialog();
                } else if ("E_REAL_NAME_AUTHENTICATION_WAITING".equals(result.getRetval())) {
                    // A pending real-name check only shows the server's error text.
                    ToastUtils.show(mActivity, result.getReterr());
                } else {
                    // Any other retval shows the certification dialog.
                    DialogUtils.showCertificationDialog(mActivity).show();
                }
            }
        });
    }

    /**
     * Built on first use with certUrl and reused after that.
     */
    private void showCertDialog() {
        if (certDialog == null) {
            certDialog = DialogUtils.showBindPhoneDialogWithCertification(mActivity, 111, certUrl);
        }
        certDialog.show();
    }

    /**
     * Builds a new video share sheet for this video each time and stores it in videoShareSheet;
     * the caller shows it.
     */
    private void showVideoShareSheet(final VideoEntity video) {
        videoShareSheet = BottomSheetUtils.createBuilder(mActivity)
                .grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // Share type 14 fills the title and text from the video's nickname, title
                        // and name.
                        final String[] shareInfo = ShareUtils.getShareContent(mActivity, 14,
                                video.getNickname(), video.getTitle(), video.getName(), "");
                        final String shareUrl = video.getShare_url();
                        // The thumbnail is downloaded before sharing; without a downloaded file
                        // the share uses SHARE_IMAGE_NAME in the app's files directory.
                        ShareUtils.downloadImage(video.getThumb(), new FileCallback<File>() {
                            @Override
                            public void onResult(File file) {
                                String filePath;
                                if (file == null) {
                                    filePath = mActivity.getFilesDir() + File.separator + FileUtils.SHARE_IMAGE_NAME;
                                } else {
                                    filePath = file.getAbsolutePath();
                                }
                                String links = BottomSheetUtils.buildShareUrl(shareUrl);
                                ImageTextContent textContent = new ImageTextContent(shareInfo[0],
                                        shareInfo[1], links, filePath);
                                // The clicked item id picks the share target.
                                ShareUtils.share(mActivity, which, textContent, "video");
                            }
                        });
                    }
                })
                .build();
    }

    /**
     * Downloads the logo on a background thread, then shares on the main thread with the
     * downloaded file, or with the default share image when the download yields nothing. A loading
     * dialog stays up until the share is handed off.
     */
    private void shareVideoUrl(final String shareTitle, final String shareContent, final String shareLink,
                               final String logoUrl) {
        showLoadingDialog(R.string.sharing, false, true);
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return processImage(params);
            }

            protected void onPostExecute(Object result) {
                onShareImageReady((String) result);
            }

            // Runs on the background thread; no parameters yield an empty path, which
            // onShareImageReady turns into the default image.
            protected String processImage(Object[] params) {
                if (params == null || params.length <= 0) {
                    return "";
                }

                // The only parameter is the logoUrl passed to execute.
                String sourceUrl = params[0].toString();

                return ShareUtils.downloadImageSync(sourceUrl);
            }

            // Runs on the main thread through onPostExecute, where the dialog and sharing can be
            // used.
            protected void onShareImageReady(String result) {
                super.onPostExecute(result);
                // An empty path falls back to the default image in the files directory.
                if (TextUtils.isEmpty(result)) {
                    result = mActivity.getFilesDir() + File.separator + FileUtils.SHARE_IMAGE_NAME;
                }

                ImageTextContent imgText = new ImageTextContent(shareTitle, shareContent, shareLink,
                        result);
                // Uses the item chosen earlier in the profile share sheet.
                ShareUtils.share(mActivity, selectedShareIndex, imgText, "video");

                dismissLoadingDialog();
            }
        }.execute(logoUrl);
    }

    /**
     * Shows the permission menu for a video and applies the choice: private sends 2, public sends
     * 0, money opens the price screen (code 102) and password opens the password screen (code
     * 101).
     */
    private void showPermissionSheet(final VideoEntity video) {
        AnalyticsUtils.onEvent("mine_video_set_permission_button");
        permissionSheet = new com.cocosw.bottomsheet.BottomSheet.Builder(mActivity)
                .sheet(R.menu.video_permission_awesome)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item is ignored when no video was given.
                        if (video == null) {
                            return;
                        }
                        switch (which) {
                            case R.id.menu_private:
                                updatePermission(video, 2);
                                break;

                            case R.id.menu_public:
                                updatePermission(video, 0);
                                break;

                            case R.id.menu_password:
                                AnalyticsUtils.onEvent("live_permission_password");
                                Intent intent = new Intent(mActivity, SetPasswordActivity.class);
                                startActivityForResult(intent, 101);
                                break;

                            case R.id.menu_money:
                                Intent intent1 = new Intent(mActivity, SetLivePayActivity.class);
                                startActivityForResult(intent1, 102);
                                break;

                            default:
                                break;
                        }
                    }
                })
                .build();
        // The menu is trimmed before showing. The password item is always removed. Permission 0
        // keeps private and money, 2 keeps only public, and any other value (such as 6 or 7) keeps
        // private and public.
        Menu menu = permissionSheet.getMenu();
        menu.removeItem(R.id.menu_password);
        // currentVideo is the same video here because onVideoLike assigns it just before calling.
        if (currentVideo.getPermission() == 0) {
            menu.removeItem(R.id.menu_public);
        } else if (currentVideo.getPermission() == 2) {
            menu.removeItem(R.id.menu_private);
            menu.removeItem(R.id.menu_money);
        } else {
            menu.removeItem(R.id.menu_money);
        }
        permissionSheet.show();
        // The field is cleared when the sheet closes, so a later call builds a fresh one.
        permissionSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (permissionSheet != null) {
                    permissionSheet = null;
                }
            }
        });
    }

    /**
     * Shows the operation menu for one of the user's videos: delete, change thumbnail or share.
     */
    private void showVideoOperationSheet(final VideoEntity video) {

        AnalyticsUtils.onEvent("mine_video_menu_button");
        operationSheet = new com.cocosw.bottomsheet.BottomSheet.Builder(mActivity)
                .sheet(R.menu.video_operation)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (video == null) {
                            return;
                        }
                        switch (which) {
                            case R.id.menu_remove:
                                AnalyticsUtils.onEvent("mine_video_menu_delete");
                                confirmDeleteVideo(video);
                                break;

                            // The upload address is fetched first; the photo picker opens only
                            // once it has arrived.
                            case R.id.menu_change_thumb:
                                AnalyticsUtils.onEvent("mine_video_menu_set_thumb");
                                fetchUploadThumb(video.getVid());
                                break;

                            // showVideoShareSheet builds and assigns videoShareSheet before it is
                            // shown here.
                            case R.id.menu_share:
                                AnalyticsUtils.onEvent("mine_video_menu_share");
                                showVideoShareSheet(video);
                                videoShareSheet.show();
                                break;

                            default:
                                break;
                        }
                    }
                })
                .build();
        operationSheet.show();
    }

    /**
     * Sends the new permission value and changes it locally only after the server answers with a
     * body.
     */
    private void updatePermission(final VideoEntity video, final int permission) {
        GetRequest request = OkGo.get(ApiUrls.VIDEO_SET_PERMISSION)
                .tag(this)
                .params("vid", video.getVid())
                .params("permission", permission);
        request.execute(new JsonCallback<String>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    if (isFinishing()) {
                        return;
                    }
                    video.setPermission(permission);
                    dataAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fetches where the new thumbnail must be uploaded, stores it in thumbUrl and opens the photo
     * picker. The chain continues in onActivityResult: pick, crop (code 2), upload.
     */
    private void fetchUploadThumb(final String vid) {
        GetRequest request = OkGo.get(ApiUrls.VIDEO_UPLOAD_THUMB_INFO)
                .tag(this)
                .params("vid", vid);
        request.execute(new JsonCallback<LiveInfoEntity>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<LiveInfoEntity> response) {
                LiveInfoEntity result = response.body();
                if (isFinishing() || result == null) {
                    return;
                }
                // Must be set before the crop result arrives, since code 2 uploads to this
                // address.
                thumbUrl = result.getUpload_thumb_url();
                if (thumbSheet != null) {
                    thumbSheet.show();
                }
            }
        });
    }

    /**
     * Asks for confirmation; on confirm it starts the deletion and dismisses the dialog.
     */
    private void confirmDeleteVideo(final VideoEntity video) {
        deleteVideoDialog = DialogUtils.createConfirmDialog(mActivity, getString(R.string.dialog_confirm_delete_video),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteVideo(video);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        deleteVideoDialog.show();
    }

    /**
     * Deletes a video on the server. On success it removes the video from videoList, refreshes the
     * adapter unless the image tab is shown, and lowers the current user's living count by one in
     * the tab count.
     */
    private void deleteVideo(final VideoEntity video) {
        if (video == null) {
            return;
        }
        GetRequest request = OkGo.get(ApiUrls.VIDEO_REMOVE)
                .tag(this)
                .params("vid", video.getVid());
        request.execute(new JsonCallback<String>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (isFinishing() || response.body() == null) {
                    return;
                }

                // Removal compares list elements with the same video object that was passed in.
                ToastUtils.show(mActivity, R.string.msg_remove_success);
                videoList.remove(video);
                // On the image tab the adapter shows imageList, so the video list is not handed
                // over there.
                if (!isImageTab) {
                    dataAdapter.setList(videoList);
                }
                //更新item个数
                User user = YZBApplication.getCurrentUser();
                // The current user's living count is decremented; with 4 living and 1 audio the
                // tab shows 4 afterwards.
                if (user != null) {
                    user.setLiving_count(user.getLiving_count() - 1);
                    if (mTvVideoCount != null) {
                        mTvVideoCount.setText((user.getLiving_count() + user.getAudio_count()) + "");
                    }
                }
            }
        });
    }

    /**
     * Applies password protection to currentVideo as permission 6; currentVideo was set when its
     * permission sheet opened.
     */
    private void setVideoPassword(final String password) {
        AnalyticsUtils.onEvent("mine_setting_video_password");
        GetRequest request = OkGo.get(ApiUrls.VIDEO_SET_PERMISSION)
                .tag(this)
                .params("permission", 6)
                .params("vid", currentVideo.getVid())
                .params("password", password);
        request.execute(new JsonCallback<String>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    if (isFinishing()) {
                        return;
                    }
                    // The password is stored on the local video with the new permission.
                    currentVideo.setPermission(6);
                    currentVideo.setPassword(password);
                    dataAdapter.notifyDataSetChanged();
                }
            }

            // Besides the base error handling, failure also shows a network error toast.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.show(mActivity, R.string.Network_error);
            }
        });
    }

    /**
     * Applies a price to currentVideo as permission 7; the amount itself is not stored on the
     * local video.
     */
    private void setVideoPrice(final String price) {
        AnalyticsUtils.onEvent("mine_setting_video_money");
        GetRequest request = OkGo.get(ApiUrls.VIDEO_SET_PERMISSION)
                .tag(this)
                .params("permission", 7)
                .params("vid", currentVideo.getVid())
                .params("price", price);
        request.execute(new JsonCallback<String>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    if (isFinishing()) {
                        return;
                    }
                    currentVideo.setPermission(7);
                    dataAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.show(mActivity, R.string.Network_error);
            }
        });
    }

    /**
     * Shows the avatars of up to three top contributors; a failed or empty result leaves the slots
     * as they were.
     */
    private void loadContributors() {
        ApiHelper.getContributorTop(this, userId, 0, 3, new JsonCallback<ContributorTopEntityArray>() {
            @Override
            public void onSuccess(Response<ContributorTopEntityArray> response) {
                ContributorTopEntityArray result = response.body();
                if (isFinishing() || result == null || result.getUsers() == null) {
                    return;
                }
                // All slots are hidden first, then one is shown per returned user. Example: two
                // users show slots 1 and 2 and leave slot 3 hidden.
                flList1.setVisibility(View.GONE);
                flList2.setVisibility(View.GONE);
                flList3.setVisibility(View.GONE);

                for (int i = 0; i < result.getUsers().size() && i < 3; i++) {
                    if (i == 0) {
                        flList1.setVisibility(View.VISIBLE);
                        // A contributor with list stealth set shows the mystery-man image instead
                        // of their avatar.
                        if (result.getUsers().get(i).getList_stealth()) {
                            ivList1.setImageResource(R.drawable.ic_mystery_man);
                        } else {
                            AvatarLoader.load(mActivity, result.getUsers().get(i).getLogourl(), ivList1,
                                    R.drawable.ic_sister_header_error);
                        }
                    }
                    if (i == 1) {
                        flList2.setVisibility(View.VISIBLE);
                        if (result.getUsers().get(i).getList_stealth()) {
                            ivList2.setImageResource(R.drawable.ic_mystery_man);
                        } else {
                            AvatarLoader.load(mActivity, result.getUsers().get(i).getLogourl(), ivList2,
                                    R.drawable.ic_sister_header_error);
                        }
                    }
                    if (i == 2) {
                        flList3.setVisibility(View.VISIBLE);
                        if (result.getUsers().get(i).getList_stealth()) {
                            ivList3.setImageResource(R.drawable.ic_mystery_man);
                        } else {
                            AvatarLoader.load(mActivity, result.getUsers().get(i).getLogourl(), ivList3,
                                    R.drawable.ic_sister_header_error);
                        }
                    }
                }
            }
        });


    }

    /**
     * Marks tab as current and restyles the tab bar. Every label returns to 14sp and every
     * indicator is hidden before the chosen tab is bolded, enlarged to 20sp and given its
     * indicator; it does not touch the adapter.
     */
    private void switchTab(int tab) {
        currentTab = tab;

        mTvGiftName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvTrends.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvTrendsName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvVideoCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvImageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvImageName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mViewIndexTrends.setVisibility(View.INVISIBLE);
        mViewIndexVideo.setVisibility(View.INVISIBLE);
        mViewIndexImage.setVisibility(View.INVISIBLE);
        mViewIndexGift.setVisibility(View.INVISIBLE);
        // isImageTab and the add-trend button are reset here and set again only for their own tab.
        isImageTab = false;
        mIvUserTrendsAdd.setVisibility(View.INVISIBLE);
        switch (tab) {
            case 0://视频
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvVideoCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mTvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mViewIndexVideo.setVisibility(View.VISIBLE);
                break;
            case 1://动态
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvTrends.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mTvTrendsName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mViewIndexTrends.setVisibility(View.VISIBLE);
                //自己的动态时显示添加按钮
                if (isSelf) {
                    mIvUserTrendsAdd.setVisibility(View.VISIBLE);
                }
                break;
            case 2://图片
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                isImageTab = true;
                mTvImageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mTvImageName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mViewIndexImage.setVisibility(View.VISIBLE);
                break;
            // The gift tab has no count view, so only its name is enlarged.
            case 3://礼物
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvGiftName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mViewIndexGift.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Loads a page of 20 trends. With HaveAll true it restarts from start 0 and cursor 0 and
     * replaces the list on success; with false it appends the page after the current cursor.
     */
    private void loadTrends(final boolean HaveAll) {
        if (HaveAll) {
            trendsStart = 0;
            trendsCursor = 0;
        }
        GetRequest request = OkGo.get(ApiUrls.USER_TRENDS_LIST)
                .tag(this)
                .params("start", trendsStart)
                .params("count", 20)
                .params("name", userId)
                .params("cursor", trendsCursor);
        request.execute(new JsonCallback<TrendsArrayEntity>() {
            @Override
            public void onSuccess(Response<TrendsArrayEntity> response) {
                TrendsArrayEntity result = response.body();
                if (isFinishing() || result == null) {
                    return;
                }
                // The old list is cleared only once the new first page has arrived, so a failed
                // reload keeps the old trends.
                if (HaveAll) {//全刷新
                    trendsList.clear();
                }
                List<UserTrendsEntity> array = result.getList();
                // An empty or missing page ends paging; a non-empty page keeps it open and moves
                // the cursor to the id of its last item, for example a last id of 812 makes 812
                // the next cursor.
                if (array == null || array.isEmpty()) {
                    hasMoreTrends = false;
                } else {
                    trendsList.addAll(array);
                    hasMoreTrends = true;
                    if (array.size() > 0) {
                        trendsCursor = array.get(array.size() - 1).getId();
                    }
                }
                // The last-item flag is redone over the whole list, so after an append only the
                // new last entry keeps it. Every element is cast to UserTrendsEntity, so the list
                // must hold only that type.
                for (int i = 0; i < trendsList.size(); i++) {
                    UserTrendsEntity userTrendsEntity = (UserTrendsEntity) trendsList.get(i);
                    if (i == trendsList.size() - 1) {
                        userTrendsEntity.setLastItem(true);
                    } else {
                        userTrendsEntity.setLastItem(false);
                    }
                }
                // A reported count below 20 turns load-more off; a full page advances trendsStart
                // to the server's next value.
                if (result.getCount() < 20) {

                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    trendsStart = result.getNext();
                }
            }

            // Runs after success or failure: adds the marker entry to an empty list, shows the
            // list only on the trends tab, and ends the refresh or load-more that matches HaveAll.
            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }
                if (trendsList.size() <= 0) {
                    trendsList.add(new UserTrendsEntity(3));
                }
                // Off the trends tab load-more is switched off so it cannot page another tab.
                if (currentTab == 1) {
                    mRefreshLayout.setEnableLoadMore(hasMoreTrends);
                    dataAdapter.setList(trendsList);
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                if (HaveAll) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Handles the gift panel's events. Only choosing a gift, sending one and touching or scrolling
     * the panel do anything; the other callbacks are empty.
     */
    private GiftPagerView.OnViewClickListener giftPagerListener = new GiftPagerView.OnViewClickListener() {
        @Override
        public void onGiftClick(int giftindex, ChatGiftEntity chatGift, String giftTpe, int isContain) {

        }

        @Override
        public void onBurstGiftSend(ChatGiftEntity chatGift, String giftTpe, int isContain) {

        }

        @Override
        public void onGiftSend(final ChatGiftEntity chatGift, final String type, int giftindex) {
            // The shown user's id is sent both as vid and as name, with the quantity from the
            // gift's count and type 1.
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("goodsId", chatGift.getGdid() + "");
            paramsMap.put("vid", userId);
            paramsMap.put("name", userId);
            paramsMap.put("number", chatGift.getGcnt() + "");
            paramsMap.put("type", 1 + "");
            PostRequest request = OkGo.post(ApiUrls.SEND_GIFT)
                    .tag(this)
                    .params(paramsMap);
            request.execute(new JsonCallback<MyAssetEntity>() {
                @Override
                protected boolean enableErrorToast() {
                    return true;
                }

                // On success the returned balances are saved to preferences and the panel reloads
                // its balance and gift list.
                @Override
                public void onSuccess(Response<MyAssetEntity> response) {
                    MyAssetEntity result = response.body();
                    if (isFinishing() || result == null) {
                        return;
                    }
                    //记录大麦金数量
                    AppPrefs.getInstance(mActivity).putLong("key_param_asset_barley_account", result.getBarley());
                    //记录E币
                    AppPrefs.getInstance(mActivity).putLong("key_param_asset_e_coin_account", result.getEcoin());

                    mGiftPagerView.refreshBalance();
                    mGiftPagerView.refreshGiftList();

                    String giftType;
                    // More than one gift plays the remoteLianSong animation; a single gift plays
                    // the normal one.
                    if (chatGift.getGcnt() > 1) {
                        giftType = "remoteLianSong";
                    } else {
                        giftType = "normal";
                    }
                    try {
                        giftNotifier.showGift(chatGift, giftType, chatGift.getGcnt());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Gift records are reloaded so the gift tab includes the gift just sent.
                    loadGiftRecords();
                }
            });
        }

        @Override
        public void onSendPackageGift(ChatGiftEntity chatGift, String type, int giftindex) {
        }

        @Override
        public void onLinkClick(String link) {
        }

        // Choosing a gift hides the overlay, resets the send to one normal gift and shows the send
        // and burst controls. The quantity list is shown unless the gift's anitype is 4.
        @Override
        public void onGoodsSelected(GoodsEntity giftitem) {
            mllGiftTool.setVisibility(View.INVISIBLE);
            giftType = "normal";
            giftCount = 1;
            mSendGiftContainer.setVisibility(View.VISIBLE);
            mIvSendGift.setVisibility(View.INVISIBLE);
            mBurstSendGiftLayout.setVisibility(View.VISIBLE);
            if (giftitem != null) {
                if (giftitem.getAnitype() != 4) {
                    mRcvGiftQuantity.setVisibility(View.VISIBLE);
                }
            }

            // Restarts the five-second reset, so each new choice gets a full five seconds.
            if (uiHandler != null) {
                uiHandler.removeMessages(119);
                uiHandler.sendEmptyMessageDelayed(119, 5000);
            }
        }

        // Touching the panel starts the reset only if none is pending; an already pending reset is
        // not pushed back.
        @Override
        public void onPanelTouch() {
            if (uiHandler != null && !uiHandler.hasMessages(119)) {
                uiHandler.sendEmptyMessageDelayed(119, 5000);
            }
        }

        // Scrolling follows the same rule as touching: the five seconds start only when no reset
        // is pending.
        @Override
        public void onPanelScroll() {
            if (uiHandler != null && !uiHandler.hasMessages(119)) {
                uiHandler.sendEmptyMessageDelayed(119, 5000);
            }
        }
    };

    /**
     * Sets up the quantity picker. Presets come from a comma-separated preference, for example
     * "1,10,66" gives 1, 10, 66 and then the self-input entry. The list uses a reversed layout, so
     * the first preset sits at the bottom.
     */
    private void initGiftQuantityList() {//礼物数量初始化
        // Returning true consumes the touch, so a tap on the overlay only hides it.
        mllGiftTool.setOnTouchListener(new View.OnTouchListener() { //点击空白区域隐藏礼品面板
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mllGiftTool.setVisibility(View.INVISIBLE);
                return true;
            }
        });
        List<String> personalGiftQuantityList = PhoneUtils.splitToList(AppPrefs.getInstance(this)
                .getString("key_param_goods_send_quantity"), ",");
        personalGiftQuantityList.add(getString(R.string.self_input));
        quantityAdapter = new ChatAdapterItem(this, personalGiftQuantityList);
        mRcvGiftQuantity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        mRcvGiftQuantity.setAdapter(quantityAdapter);

        quantityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is checked against the item count before reading the data list.
                if (position < quantityAdapter.getItemCount()) {
                    String quantity = quantityAdapter.getDataList().get(position);
                    if (getString(R.string.self_input).equals(quantity)) {
                        showCustomQuantityInput();
                    } else {
                        // Text that does not parse becomes 1; a count above 1 is sent as lianSong,
                        // otherwise as normal.
                        int count = PhoneUtils.parseInt(quantity, 1);
                        mBurstSendGiftText.setText(getResources().getText(R.string.send_continuous));
                        mSendGiftCountText.setText(count + "");
                        if (count > 1) {
                            setGiftQuantity(false, count, "lianSong");
                        } else {
                            setGiftQuantity(false, count, "normal");
                        }
                    }
                    // The list hides after any valid choice, including the self-input entry.
                    hideGiftQuantityList();
                }
            }
        });
    }

    /**
     * Asks for a custom quantity. The pending reset is cancelled while the dialog is open, so the
     * send controls stay up.
     */
    private void showCustomQuantityInput() {
        uiHandler.removeMessages(119);
        DialogUtils.showInputGiftQuantityDialog(this, new DialogUtils.GiftQuantityCallback() {
            @Override
            public void onSubmit(String quantity) {
                // Unparsable input becomes 1. Any value of 1 or less, for example "0", is sent as
                // one normal gift, and "30" sets 30 as lianSong.
                int count = PhoneUtils.parseInt(quantity, 1);
                if (count <= 1) {//数量<=1走普通爆发
                    mBurstSendGiftText.setText(getResources().getText(R.string.send_continuous));
                    mSendGiftCountText.setText(1 + "");
                    setGiftQuantity(false, 1, "normal");
                } else {
                    mBurstSendGiftText.setText(getResources().getText(R.string.send_continuous));
                    mSendGiftCountText.setText(count + "");
                    setGiftQuantity(false, count, "lianSong");
                }
            }

            // Closing the dialog starts the five-second reset again unless one is already pending.
            @Override
            public void onDismissed() {
                if (!uiHandler.hasMessages(119)) {
                    uiHandler.sendEmptyMessageDelayed(119, 5000);
                }
            }
        });
    }

    /**
     * Send type used by the burst button: "normal" or "lianSong", set together with giftCount.
     */
    private String giftType = "normal";

    /**
     * Stores the quantity and type for the next burst send and restarts the five-second reset.
     */
    private void setGiftQuantity(boolean isPersonalGift, int count, String type) {
        giftCount = count;
        giftType = type;
        uiHandler.removeMessages(119);
        uiHandler.sendEmptyMessageDelayed(119, 5000);
    }

    private void hideGiftQuantityList() {
        mRcvGiftQuantity.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears pending handler messages so a queued 119 is never handled after destruction, then
     * releases the gift animation manager and the adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeMessages(119);
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (giftNotifier != null) {
            giftNotifier.release();
        }

        if (dataAdapter != null) {
            dataAdapter.onDestroy();
        }
    }

    /**
     * Does nothing until bindUserInfo has set up the animation for a live user.
     */
    public void startLivingAnim() {
        if (livingAnim != null) {
            livingAnim.start();
        }
    }

    public void stopLivingAnim() {
        if (livingAnim != null) {
            livingAnim.stop();
        }
    }

    /**
     * Reloads the gift records received by the shown user. The list is emptied as soon as any
     * response arrives, and onFinish adds a marker entry if nothing was added.
     */
    private void loadGiftRecords() {
        ApiHelper.getUserGiftRecords(mActivity, userId, new com.lzy.okgo.callback.BeanCallback<UserGiftRecordeArray>() {
            @Override
            public void onSuccess(Response<UserGiftRecordeArray> response) {
                UserGiftRecordeArray result = response.body();
                // Clearing happens before the finishing check, so a missing or empty result leaves
                // the list empty instead of stale.
                giftList.clear();
                if (isFinishing() || result == null || result.getRetinfo() == null) {
                    return;
                }
                giftList.addAll(result.getRetinfo());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }
                if (giftList.size() <= 0) {
                    giftList.add(new UserGiftRecordEntity(3));
                }
                // The adapter gets the list only on the gift tab, where load-more stays off.
                if (currentTab == 3) {
                    dataAdapter.setList(giftList);
                    mRefreshLayout.setEnableLoadMore(false);
                }
                // Ends a pending refresh whichever tab is shown.
                mRefreshLayout.finishRefresh();
            }

            // The server's error text is shown as a toast.
            @Override
            public void onErrorInfo(String code, String errorInfo) {
                super.onErrorInfo(code, errorInfo);
                ToastUtils.show(getApplicationContext(), errorInfo);
            }
        });
    }

    /**
     * Kept across loads and passed to the gift panel; it is only loaded on other users' pages.
     */
    private GuardOptionsEntity guardOptions;

    /**
     * Loads guard options for the shown user; it returns at once on the own page, where no gift
     * panel is used.
     */
    public void loadGuardOptions() {
        if (isSelf) {
            return;
        }
        ApiHelper.getGuardOptions(this, userId, new com.lzy.okgo.callback.LotusCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(Response<GuardOptionsEntity> response) {
                GuardOptionsEntity result = response.body();
                if (result != null) {
                    // The holder is created once; each load only replaces its list before handing
                    // it to the gift panel.
                    if (guardOptions == null) {
                        guardOptions = new GuardOptionsEntity();
                    }
                    guardOptions.setList(result.getList());
                    mGiftPagerView.setmGuardOptions(guardOptions);
                }
            }
        });
    }
}
