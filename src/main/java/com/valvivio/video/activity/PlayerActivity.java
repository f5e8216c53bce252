package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.request.PostRequest;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.activity_new.dialog.GetGiftDialog;
import com.valvivio.video.activity_new.dialog.OpenVipDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.chat.ChatAdapter;
import com.valvivio.video.adapter.chat.ChatAdapterItem;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.dialog.RiceRollContributorListDialog;
import com.valvivio.video.dialog.UserInfoDialog;
import com.valvivio.video.live.ChatWindow;
import com.valvivio.video.live.HotLiveFlipManager;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.LiveEndView;
import com.valvivio.video.live.LiveGiftHelper;
import com.valvivio.video.live.LiveGuardPanel;
import com.valvivio.video.live.LivePayView;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.fragment.LiveSignInFragment;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.pk.PkManager;
import com.valvivio.video.live.solo.call.SoloCallContract;
import com.valvivio.video.live.solo.call.SoloCallPresenter;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.ChatSocketManager;
import com.valvivio.video.utils.TaskSignDialog;
import com.valvivio.video.utils.stream.StreamInfo;
import com.valvivio.video.view.AllChannelGiftAnimation;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.CircularProgressView;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.GiftAnimationManager;
import com.valvivio.video.view.gift.action.GiftAction2;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import com.valvivio.video.view.orientation.OrientationButtonPair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;
import rx.functions.Action1;

/**
 * Plays a video or live room for a viewer and hosts its chat, gifts, PK, games and panels. It also
 * listens for PanoPlayer, live event, solo call, socket and gift rank callbacks.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        IPanoPlayerHotpotListener, IScreenShot,
        LiveEventHost.LiveEventListener,
        SoloCallContract.SoloLiveListener, ChatSocketManager.AgoraEventListener, GiftRankViewWrapper.Callback {

    /**
     * Cleared each time the gift panel is hidden.
     */
    private boolean hasShownCoupon = false;

    /**
     * Binds one LiveActivityEntity to a banner page by showing its thumbnail.
     */
    public static class BannerHolder extends com.bigkoo.convenientbanner.holder.Holder<LiveActivityEntity> {

        private ImageView bannerImage;
        private Context context;

        /**
         * The context is kept for the image loads done when an entity is bound.
         */
        public BannerHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        @Override
        protected void initView(View itemView) {
            // bannerImage is assigned only here, so loading a thumbnail relies on this having run
            // for the same holder.
            bannerImage = (ImageView) itemView.findViewById(com.miteto.R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity bannerEntity) {
            // Load failures are printed and swallowed, so one bad banner entry does not stop the
            // rest of the banner.
            try {
                com.bumptech.glide.Glide.with(context)
                        .load(bannerEntity.getThumb())
                        .placeholder(com.miteto.R.drawable.ic_default_thumb)
                        .into(bannerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected boolean isAutoPlay;

    public VideoEntity currentVideo;

    protected LiveActivityEntity liveActivity;

    protected LiveActivityEntity sideActivity;

    protected int currentIndex;

    protected int commentCount;

    protected PlayerHandler handler;

    protected int pendingCount;

    protected int pendingStatus;

    protected int playerWidth;

    protected int playerHeight;

    protected long lastPlayTime;

    protected long lastCommentMs;

    protected long lastRefreshMs;

    protected LiveRoomConfig roomConfig;

    protected ClipboardManager clipboardManager;

    protected boolean isBlocked;

    public boolean isAnchor;

    protected long elapsedTime;

    protected ChatSocketManager commentSender;

    protected View loadingView;

    protected TextView titleView;

    public ImageView avatarImage;

    protected ImageView coinIcon;

    protected AnimationDrawable loadingAnimation;

    protected TextView nameText;

    protected LivePrepareConfig livePrepareConfig;

    public TaskSignDialog taskSignDialog;

    public boolean isReplay;

    public boolean isLiveEnd;

    public SoloCallPresenter soloController;

    protected View giftPanelView;

    protected View bottomPanel;

    protected ImageView moreButton;

    protected View bottomBar;

    protected View bottomCommentBar;

    protected View activityLayout;

    protected TextView followText;

    public View titleBar;

    protected PkManager pkManager;

    protected PkClientViewManager pkViewManager;

    protected LiveEventHost barrageController;

    protected GameView gameView;

    protected LotteryDrawView lotteryDrawView;

    protected ImageView closeGameButton;

    public GuardOptionsEntity guardOptions;

    public GiftPagerView giftPager;

    protected View liveStatusView;

    protected SeekBar progressBar;

    protected ViewFlipper panelFlipper;

    public ChatWindow roomStateManager;

    FrameLayout effectContainer;

    ImageView letterIcon;

    ImageView sendGiftButton;

    ImageView giftButton;

    ImageView emojiIcon;

    ImageView explosionIcon;

    ImageView refreshButton;

    ImageView prizeButton;

    ImageView actionButton;

    ImageView eyeIcon;

    ImageView flipTip;

    ImageView introButton;

    View coverLayout;

    protected LinearLayout.LayoutParams chatLayoutParams;

    protected RelativeLayout.LayoutParams bottomLayoutParams;

    protected FrameLayout containerLayout;

    protected FrameLayout.LayoutParams containerLayoutParams;

    public int videoType;

    protected TextView nicknameText;

    private List<NewComment> pendingComments;

    private NewComment currentComment;

    private List<RedPackInfoEntity> redPackList;

    private List<Integer> redPackIds;

    private boolean isMuted;

    private boolean isFollowing;

    private boolean isGuardShown;

    private boolean isVipShown;

    private boolean isCountDownFinished;

    private HotLiveFlipManager flipSource;

    private long playStartTime;

    private long bufferStartTime;

    private PlayerCallback playerCallback;

    private ImageView beautyIcon;

    private ImageView cameraIcon;

    private ImageView flashIcon;

    private ImageView badgeIcon;

    private View liveTipLayout;

    private TextView countDownText;

    private TextView countDownTextSecond;

    private CircularProgressView countDownProgress;

    private PanoPlayerSurfaceView panoSurfaceView;

    private PanoPlayer panoPlayer;

    private VideoPlugin videoPlugin;

    private boolean requirePanorama;

    private boolean isPrepared;

    private boolean isBuffering;

    private boolean isCompleted;

    private boolean isPlayError;

    private boolean isReleased;

    private int retryCount;

    private PowerManager.WakeLock wakeLock;

    private KSYTextureView videoView;

    private FrameLayout videoContainer;

    private TextView watchingCountText;

    private TextView likeCountText;

    private View infoLayout;

    private LinearLayout panel;

    private TextView giftAllText;

    private TextView tvGiftPrice;

    private LinearLayout bottomBar3;

    private List<NewComment> chatMessages;

    protected TextView locationText;

    private GestureDetector gestureDetector;

    private View backPanel;

    private ViewGroup bannerContainer;

    private FrameLayout animationContainer;

    private JoinAnimationView joinAnimationView;

    private BarrageAnimationView barrageAnimationView;

    private AllChannelGiftAnimation allChannelGiftView;

    private LevelNoticeAnimationView levelNoticeView;

    private LiveGiftHelper giftHelper;

    private long burstSendTime;

    private String extraInfo;

    private StreamInfo streamInfo;

    private View bannerPanel;

    private RelativeLayout landscapeBar;

    private RelativeLayout.LayoutParams containerParams;

    private RelativeLayout topGrid;

    private OrientationButtonPair portraitButtons;

    private OrientationButtonPair landscapeButtons;

    private OrientationButtonPair fullscreenButtons;

    private LiveController liveController;

    private CircularProgressView secondProgress;

    private View countDownMask;

    private View countDownShade;

    private View countDownLayout;

    private ViewGroup rankContainer;

    private View clearPanel;

    private View coinView;

    private View liveEndView;

    private MediaController mediaController;

    private AnimationDrawable bufferingAnimation;

    private View commentBar;

    private View sidePanelView;

    private Dialog loadingDialog;

    private Dialog confirmDialog;

    private ViewGroup barrageContainer;

    private TextView tvCoinNum;

    private RecyclerView chatList;

    private ChatAdapterItem giftAdapter;

    private GiftAnimationManager giftAnimationManager;

    private TextView emptyChatText;

    private VerticalFlipViewWrapper flipViewWrapper;

    private int burstCount;

    private boolean isCoinCheckRequired;

    private ViewGroup authContainer;

    private ViewGroup animatorContainer;

    protected TextView idText;

    private List<LiveActivityEntity> activityList;

    private boolean isAutoFlip;

    private GetGiftDialog countDownDialog;

    private CountDownEntity countDown;

    private ImageView goodsIcon;

    private GifImageView loadingGif;

    private TextView sayText;

    private TextView awardGetView;

    private View countDownContainer;

    private GuideTipView anchorSoloTip;

    private GuideTipView giftGuideTip;

    private KickUserResultDialog kickUserDialog;

    private LiveGuardPanel guardPanel;

    private ImageView signInIcon;

    private LiveSignInFragment signInFragment;

    private Handler delayHandler;

    private BaseUserEntity anchorUser;

    private String logoUrl;

    private String nickname;

    private boolean isBurstSent;

    private RiceRollContributorListDialog riceRollDialog;

    private RewardReceiveView rewardReceiveView;

    private List<ImageView> avatarList;

    private long riceRollCount;

    private List<NobleOpenMessageEntity> nobleList;

    private boolean isPkPermitted;

    private boolean hasShownGift;

    private boolean isLoading;

    private SeatInfoEntity seatInfo;

    private boolean isPkInProgress;

    private boolean isPk;

    private boolean isPkMode;

    private PkInInfoEntity pkInInfo;

    private int pkStatus;

    private String pendingUrl;

    private PkMatchEntity pkMatch;

    private PkResultEntity pkResult;

    private OpenVipDialog nobleDialog;

    protected TextView gainText;

    private BubbleFigureView bubbleFigureView;

    private TextView contributeView;

    private TextView jumpText;

    private GiftRankViewWrapper giftRankView;

    private UserInfoDialog userInfoDialog;

    private GameInPlayerEntity currentGame;

    private NewComment pendingComment;

    private LivePrepareInfo prepareInfo;

    private LiveEndView endPageController;

    private View jumpAnnounce;

    private View bottomBarView;

    private String avatarUrl;

    private boolean isFullScreenGiftPanel;

    private boolean hasPaidPreview;

    private String currentVid;

    private RecyclerView watchingList;

    private RelativeLayout marqueeLayout;

    private ImageView marqueeIcon;

    private MarqueeView marqueeView;

    private ImageView jumpAnnounceIcon;

    private TextView jumpNameText;

    private LivePayView payView;

    private GuideTipView bottomGameTip;

    private GuideTipView soloGuideTip;

    private GuideTipView pkGuideTip;

    private GuideTipView giftTip;

    private ImageView closeGameView;

    private boolean hasShowGame;

    private boolean isAutoPlayGameImmediately;

    private boolean isFirstShow;

    private View chatContainer;

    private LinearLayout burstLuckyGiftLayout;

    protected TextView nickText;

    protected MyUserPhoto userPhoto;

    protected ImageView leftImage;

    protected ConvenientBanner bannerView;

    protected View bannerLayout;

    protected MyRecyclerView recyclerView;

    protected BubbleView bubbleView;

    protected ClickableRelativeLayout clickLayout;

    protected View bottomLivingRoomLayout;

    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;

    protected DialogInterface.OnClickListener clickListener;

    protected Dialog dialog;

    protected Dialog moreDialog;

    protected Dialog tipDialog;

    protected RecyclerView commentList;

    protected ChatAdapter commentAdapter;

    protected List<NewComment> comments;

    protected List<WatchingUserEntity> watchingUsers;

    protected WatchingUserAdapter watchingAdapter;

    protected AppPrefs preferenceStore;

    private String lastPlayedUrl = "";

    private int playState = -1;

    protected String videoId = "";

    protected String playUrl = "";

    private boolean isBanned = false;

    private boolean isCommentEnabled = false;

    private boolean allowFlipVideo = false;

    private boolean isFromHotLive = false;

    private long lastJoinMs = 0L;

    private String liveMode = "normal";

    /**
     * Index of the panel shown by panelFlipper. Swipes keep it at 0 or 1.
     */
    protected int pageIndex = 0;

    private String gameVid = "";

    private int lastSoloCallEffectType = -1;

    private int heartbeatCount = 0;

    private boolean isOpeningLink = false;

    private List<OrientationButtonPair> bubbleList = new ArrayList<>();

    private int bubbleIndex = 1;

    protected boolean isFullscreen = false;

    protected boolean hasStartTime = false;

    private boolean isBarrageOpen = false;

    private List<String> historyList = new ArrayList<>();

    protected boolean isLandscape = false;

    private boolean isPaused = false;

    private int guideNum = 0;

    private String pkId = "";

    /**
     * Value of pkCountDown before anything updates it.
     */
    private int pkCountDown = 30;

    private boolean isAutoScrollBottom = true;

    protected boolean isAnimating = true;

    private boolean isFirstLoad = true;

    /**
     * Value of countDownSeconds before anything updates it, 300 seconds being 5 minutes.
     */
    private int countDownSeconds = 300;

    private String lastVid = "";

    private boolean isFirstNotDelay = true;

    private PanoPlayer.PanoVideoPluginStatus panoPlayStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_STOP;

    /**
     * Reacts to app-wide actions: it closes the player, refreshes payment after a coin change, and
     * updates message icons and chat state.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is handled by its own branch, which returns at once, so one intent
            // triggers a single handler. The plain close action only calls broadcastWatchCount.
            // Only the game variant finishes the activity.
            if (intent != null && intent.getAction().equals("action_close_current_video_player")) {
                if (!isFinishing()) {
                    broadcastWatchCount();
                }
                return;
            }
            if (intent != null && intent.getAction().equals("action_close_current_video_player_game")) {
                if (!isFinishing()) {
                    finish();
                }
                return;
            }
            if (intent != null && intent.getAction().equals("action_e_coin_change")) {
                refreshPayment();
                return;
            }
            // These branches compare with the constant first, so an intent without an action does
            // not reach equals on null here.
            if (intent != null && "action_show_new_message_icon".equals(intent.getAction())) {
                refreshIcons();
                return;
            }
            if (intent != null && "action_hide_new_message_icon".equals(intent.getAction())) {
                refreshIcons();
                return;
            }
            if (intent != null && intent.getAction().equals("action_show_new_chat_message")) {
                updateChatState(0);
                return;
            }
            if (intent != null && intent.getAction().equals("action_show_group_message_changed")) {
                updateChatState(1);
                return;
            }
        }
    };

    // Horizontal swipes switch the panels of the flipper
    private GestureDetector.OnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Either event can be null, for example when the gesture began outside this view.
            // Returning false passes the gesture on unhandled.
            if (e1 == null || e2 == null) {
                return false;
            }

            // While the game view is showing, flings are left to it and panels never switch.
            if (gameView.getVisibility() == View.VISIBLE) {
                return false;
            }

            // A swipe of more than 80px upward hides the all-channel gift view. This check runs
            // before the anchor and blocked checks, so it applies to every user. It also does not
            // end the method, so a swipe that is also horizontal can still flip a panel.
            if (e1.getY() - e2.getY() > 80
                    && allChannelGiftView.getVisibility() == View.VISIBLE) {
                allChannelGiftView.setVisibility(View.GONE);
            }

            if (isAnchor || isBlocked) {
                return false;
            }

            // Horizontal travel must exceed 120px either way. For example, a swipe from x=400 to
            // x=250 moves 150px left and shows the next panel. pageIndex is kept within 0..1, so
            // further swipes in the same direction do nothing but still return true.
            if (e1.getX() - e2.getX() > 120) {
                //left
                if (pageIndex < 1) {
                    pageIndex += 1;
                    panelFlipper.setInAnimation(AnimationUtils.loadAnimation(PlayerActivity.this
                            .getApplicationContext(), com.miteto.R.anim.pannel_right_in));
                    panelFlipper.setOutAnimation(AnimationUtils.loadAnimation(PlayerActivity.this
                            .getApplicationContext(), com.miteto.R.anim.pannel_left_out));
                    panelFlipper.showNext();
                    bubbleView.setEnabled(false);
                    if(bottomBar3 != null){
                        bottomBar3.setVisibility(View.VISIBLE);
                    }
                    if(sidePanelView != null ){
                        sidePanelView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (e1.getX() - e2.getX() < -120) {
                //right
                if (pageIndex > 0) {
                    pageIndex -= 1;
                    panelFlipper.setInAnimation(AnimationUtils.loadAnimation(PlayerActivity.this
                            .getApplicationContext(), com.miteto.R.anim.pannel_left_in));
                    panelFlipper.setOutAnimation(AnimationUtils.loadAnimation(PlayerActivity.this
                            .getApplicationContext(), com.miteto.R.anim.pannel_right_out));
                    panelFlipper.showPrevious();
                    // Bubbles are re-enabled on the first panel only for a non-anchor viewer. The
                    // video's name must also differ from the name stored in AppPrefs, so they stay
                    // off when those names match.
                    if (!isAnchor && currentVideo != null && !currentVideo.getName().equals(AppPrefs.getInstance(getApplicationContext()).getName())) {
                        bubbleView.setEnabled(true);
                    }
                    if(bottomBar3 != null){
                        bottomBar3.setVisibility(View.INVISIBLE);
                    }
                    if(sidePanelView != null ){
                        sidePanelView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Movement under both thresholds is not consumed, leaving the gesture to other
                // handlers.
                return false;
            }

            return true;
        }
    };

    /**
     * The raw Action1 makes call receive Object, which is cast to GiftAction2. Any other payload
     * type fails the cast.
     */
    private Action1<GiftAction2> giftSubscriber = new Action1() {
        @Override
        public void call(Object o) {
            handleGift((GiftAction2) o);
        }

        public void handleGift(GiftAction2 o) {
            if (o.getAnimType() == AnimType.EMOJI) {
                // Locally sent emojis add a single bubble. Remote ones add repeatCount + 1; for
                // example, a repeatCount of 2 shows 3 bubbles.
                if (o.getFromType() == FromType.LOCAL) {
                    bubbleView.addBubble(o.getEmoji().getIcon(), 1);
                } else {
                    bubbleView.addBubble(o.getEmoji().getIcon(), o.getRepeatCount() + 1);
                }
            }
            // Every gift action reaches showGiftAnimation, whether or not it is an emoji.
            PlayerActivity.this.showGiftAnimation(o);
        }
    };

    private RecyclerView.OnScrollListener chatScrollListener = new RecyclerView.OnScrollListener() {

        private int lastVisibleItem;

        private long lastItemId = -1;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Load older comments once the list is scrolled to its last item
            if (newState == RecyclerView.SCROLL_STATE_IDLE && commentAdapter.getItemCount() >= 10
                    && lastVisibleItem + 1 == commentAdapter.getItemCount()) {

                // The id of the current last item guards the load. If an idle scroll ends again on
                // the same last item, no second request is sent for the same page. lastItemId
                // starts at -1, so the first load always goes out.
                if (commentAdapter.getItemId(commentAdapter.getItemCount() - 1) == lastItemId) {
                    return;
                }
                lastItemId = commentAdapter.getItemId(commentAdapter.getItemCount() - 1);
                commentSender.loadMoreComments(lastItemId);
            }
            // Pending comments are flushed only while the list shows its first item and the
            // empty-chat text is visible.
            if (layoutManager.findFirstVisibleItemPosition() == 0 && emptyChatText.getVisibility() == View.VISIBLE) {
                flushPendingComments();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    private GiftPagerView.OnGiftPanelListener giftPagerListener = new GiftPagerView.OnGiftPanelListener() {
        @Override
        public void onVideoNameChanged(String s) {
            // The rename applies only while videoId still equals the video's name and the new name
            // is not empty. This keeps videoId and currentVideo's name equal. currentVideo must
            // already be set.
            if ((videoId != null && videoId.equals(currentVideo.getName())) && !TextUtils.isEmpty(s)) {
                videoId = s;
                currentVideo.setName(s);
            }
        }

        @Override
        public void onBurstGiftSend(ChatGiftEntity gift, String url, int repeatCount) {
            Map<String, String> params = new HashMap<>();
            // Numeric fields are sent as strings. The name sent is the video's current name, which
            // onVideoNameChanged may have replaced.
            params.put("goodsid", "" + gift.getGdid());
            params.put("vid", videoId);
            params.put("name", currentVideo.getName());
            params.put("number", "" + gift.getGcnt());
            // The PK id is attached only while a PK is in progress and the id is non-empty.
            // Otherwise the gift is sent without it.
            if (isPkInProgress && !TextUtils.isEmpty(pkId)) {
                params.put("pk_id", pkId);
            }

            ((PostRequest) ((PostRequest) OkGo.post(ApiUrls.SEND_GIFT)
                    .tag(this)).params(params))
                    .execute(new JsonCallback<MyAssetEntity>() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                            final MyAssetEntity assetEntity = response.body();
                            // A body-less response or a finishing activity leaves the stored
                            // balances and the panel untouched, and isBurstSent keeps its value.
                            if (isFinishing() || assetEntity == null) {
                                return;
                            }
                            // isBurstSent is cleared only here, after a successful send with a
                            // body.
                            isBurstSent = false;
                            // Both balances are stored before the pager refreshes its balance and
                            // gift list.
                            preferenceStore.put("key_param_asset_barley_account", assetEntity.getBarley());
                            preferenceStore.put("key_param_asset_e_coin_account", assetEntity.getEcoin());
                            giftPager.refreshBalance();
                            giftPager.refreshGiftList();
                        }

                        @Override
                        protected boolean a() {
                            return true;
                        }
                    });
        }

        @Override
        public void onPanelHide(GoodsEntity goodsEntity) {
            showCommentsView();
            // Hiding the panel returns the room to normal mode and the burst counter to 1. It also
            // clears hasShownCoupon.
            liveMode = "normal";
            hasShownCoupon = false;
            burstCount = 1;
            giftRankView.setVisibility(View.INVISIBLE);
            chatContainer.setVisibility(View.VISIBLE);

            burstLuckyGiftLayout.setVisibility(View.VISIBLE);
            // The chat list is shown again only when a goods entity is given and its anitype is
            // not 4. With null goods it keeps its current visibility.
            if (null != goodsEntity && goodsEntity.getAnitype() != 4) {
                chatList.setVisibility(View.VISIBLE);
            }
            // This posts message 119 with a 5s delay unconditionally, so it can queue alongside a
            // timer already pending.
            handler.sendEmptyMessageDelayed(119, 5000L);
        }

        @Override
        public void onPanelTouch() {
            // A new 119 is posted only when none is pending. Repeated touches therefore do not
            // stack messages, and they do not push back a timer that is already running.
            if (!handler.hasMessages(119)) {
                handler.sendEmptyMessageDelayed(119, 5000L);
            }
        }

        @Override
        public void onPanelScroll() {
            if (!handler.hasMessages(119)) {
                handler.sendEmptyMessageDelayed(119, 5000L);
            }
        }

        @Override
        public void onGiftClick(int i, ChatGiftEntity gift, String url, int repeatCount) {

        }

        @Override
        public void onGiftSend(ChatGiftEntity gift, String url, int repeatCount) {

        }

        @Override
        public void onGiftSendAgain(ChatGiftEntity gift, String url, int repeatCount) {

        }
    };

    protected List<GameInPlayerEntity> gameList = new ArrayList<>();
}
