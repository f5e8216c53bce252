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
import com.valvivio.video.live.solo.call.SoloCallPresenter;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.LiveNetHelper;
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
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.Plugin;
import com.valvivio.video.callback.ShareInfo;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.utils.BottomSheetUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.SessionRepository;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.LogUtils;
import java.io.File;
import org.greenrobot.eventbus.ThreadMode;
import tv.danmaku.ijk.media.player.StatisticsData;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.ViewConfiguration;
import com.miteto.R;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.effect.GiftEffectHelper;
import com.valvivio.video.adapter.item.CommentItem;
import com.valvivio.video.app.DeepLinkHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.callback.LoadCallback;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.live.LiveBannerHelper;
import com.valvivio.video.live.LivePlayerHelper;
import com.valvivio.video.net.RequestHelper;
import com.valvivio.video.utils.IntentUtils;
import com.valvivio.video.utils.stats.PlayStatsReporter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewStub;
import com.bumptech.glide.Glide;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.bean.AnniversaryEntity;
import com.valvivio.video.bean.RoomInfoEntity;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.user.ReportInfoEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.dialog.KickoutUserSelectDialog;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.NetworkUtils;
import com.valvivio.video.utils.ViewUtils;
import java.util.Iterator;
import com.bigkoo.convenientbanner.holder.Holder;
import android.animation.AnimatorInflater;
import android.animation.LayoutTransition;
import android.content.res.Configuration;
import com.valvivio.share.payload.ImageTextContent;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.TimeUtils;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Looper;
import com.ksyun.media.player.IMediaPlayer;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.RoomController;
import com.valvivio.video.utils.blur.ImageProcessor;
import android.content.pm.ActivityInfo;
import android.view.animation.Animation;
import com.valvivio.video.bean.user.NewRiceRollContributorEntityArray;
import android.app.Activity;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Selection;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valvivio.video.bean.video.LiveRoomEntity;
import com.valvivio.video.callback.FollowStatusListener;
import com.valvivio.video.utils.stream.PrefsManager;
import java.io.IOException;
import android.Manifest;
import com.lzy.okgo.callback.LotusCallback;
import com.player.panoplayer.ViewMode;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.dialog.ShoppingMallDialog;
import com.valvivio.video.live.solo.call.view.SoloLiveListener;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.permission.PermissionRequester;
import io.reactivex.functions.Consumer;
import android.support.v7.widget.GridLayoutManager;
import com.valvivio.video.adapter.GameAdapter;
import com.valvivio.video.callback.ItemClickCallback;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.TaskMessageEntity;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.socket.ExplosionlotteryEntity;
import com.valvivio.video.bean.socket.GuardianUpgradeEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.video.VideoSwitchEntity;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import com.valvivio.video.bean.chat.KickUserMessage;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.utils.stats.PlayStatsReporter;
import com.valvivio.video.utils.BackgroundExecutor;
import com.valvivio.video.view.gift.action.GiftAction;
import java.io.FileNotFoundException;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.LinearInterpolator;
import com.player.panoplayer.PanoPlayerUrl;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Rect;
import android.view.Gravity;
import com.valvivio.video.helper.KeyboardHelper;
import com.valvivio.video.callback.PlayerEventListener;
import android.view.SurfaceView;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.pk.PkEntity;
import com.valvivio.video.bean.pk.PkPermissionEntity;
import com.valvivio.video.utils.log.Logger2;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import pl.droidsonroids.gif.GifDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.player.data.panoramas.Hotspot;
import java.lang.ref.SoftReference;

/**
 * Plays a video or live room for a viewer and hosts its chat, gifts, PK, games and panels. It also
 * listens for PanoPlayer, live event, solo call, socket and gift rank callbacks.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, IPanoPlayerHotpotListener,
        IScreenShot, LiveEventHost.LiveEventListener, SoloLiveListener, LiveNetHelper.AgoraEventListener,
        GiftRankViewWrapper.Callback {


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

    protected ActivityHandler handler;

    protected int pendingCount;

    protected int pendingStatus;

    protected int playerWidth;

    protected int playerHeight;

    protected long lastPlayTime;

    protected long lastCommentMs;

    protected long lastRefreshMs;

    protected LiveRoomConfig roomConfig = new LiveRoomConfig();

    protected ClipboardManager clipboardManager;

    protected boolean isBlocked;

    public boolean isAnchor;

    protected long elapsedTime;

    protected LiveNetHelper commentSender;

    protected View loadingView;

    protected TextView titleView;

    public ImageView avatarImage;

    protected ImageView coinIcon;

    protected AnimationDrawable loadingAnimation;

    protected TextView liveCountText;

    protected LivePrepareConfig livePrepareConfig;

    public TaskSignDialog taskSignDialog;

    public boolean isReplay;

    public boolean isLiveEnd;

    public SoloCallPresenter soloController;

    protected View micPromptView;

    protected View bottomPanel;

    protected ImageView moreButton;

    protected View closeMicView;

    protected View bottomCommentBar;

    protected View activityLayout;

    protected TextView micWaitingCountText;

    public View titleBar;

    protected PkManager pkManager;

    protected PkClientViewManager pkViewManager;

    protected LiveEventHost barrageController;

    protected GameView gameView;

    protected LotteryDrawView lotteryDrawView;

    protected ImageView linkMicButton;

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


    private ImageView guideMicIcon;

    private ImageView guideChatIcon;

    private ImageView guideGameRoomIcon;

    private ImageView badgeIcon;

    private View memedaButton;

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

    private LinearLayout watermarkLayout;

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

    private ImageView signIcon;

    private GifImageView loadingGif;

    private TextView sayText;
    View awardGetView;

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

    protected TextView topicText;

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

    protected View micFrameView;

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
    protected List<NewComment> commentList;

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
                    if(watermarkLayout != null){
                        watermarkLayout.setVisibility(View.VISIBLE);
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
                    if(watermarkLayout != null){
                        watermarkLayout.setVisibility(View.INVISIBLE);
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
            PlayerActivity.this.dispatchGiftAction(o);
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
                            preferenceStore.putLong("key_param_asset_barley_account", assetEntity.getBarley());
                            preferenceStore.putLong("key_param_asset_e_coin_account", assetEntity.getEcoin());
                            giftPager.refreshBalance();
                            giftPager.refreshGiftList();
                        }

                        @Override
                        protected boolean enableErrorToast() {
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

            mBurstLuckyGiftLayout.setVisibility(View.VISIBLE);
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
    private int livingStatus = -1;

    /**
     * Set only by the plugin status callback. Until the first status arrives it is false, so
     * isPlaying and canPause report true in panorama mode.
     */
    private boolean isPanoPaused;
    private boolean isPanoMode;
    private KSYTextureView ksyPlayer;
    protected Dialog networkTipsDialog;
    protected TextView videoTitleText;
    private TextView followButton;
    private ImageView followedIcon;
    protected ImageView coverImage;

    private LiveEndView.LiveEndListener chatListener = new LiveEndView.LiveEndListener() {
        @Override
        public boolean onFollowCheck(String sourceUserId, String targetUserId) {
            return SessionRepository.isFollowed(sourceUserId, targetUserId);
        }

        @Override
        public boolean hasManagePermission(String userId, String anchorId) {
            return SessionRepository.isManager(PlayerActivity.this, userId, anchorId);
        }

        @Override
        public void onShareRequested(String link, boolean hasPanorama, ShareInfo extra) {
            commentSender.requestShare(link, hasPanorama, extra);
            dismissDialogs();
        }

        @Override
        public void onVideoDeleted(String userId) {
            showReportDialog(userId);
            dismissDialogs();
        }

        @Override
        public void onUserProfileOpen(String userInfo) {
            // Open dialogs are dismissed before the kick-out dialog is shown. The other handlers
            // act first and dismiss afterwards.
            dismissDialogs();
            showKickoutDialog(userInfo);
        }

        @Override
        public void onFollowChanged(String userId) {
            confirmDialog = DialogUtils.createMessageDialog(PlayerActivity.this, userId);
            dismissDialogs();
        }

        @Override
        public void onSaveRequested(long commentId, String authorName, String content) {
            replyToComment(0L, authorName, content);
            dismissDialogs();
        }

        @Override
        public void onRoomClosed() {
            // followButton is not null-checked, unlike the other two views, so it must be bound
            // before room-close or talk callbacks arrive.
            if (liveStatusView != null) liveStatusView.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            if (followedIcon != null) followedIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTalkRequested() {
            if (liveStatusView != null) liveStatusView.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
            if (followedIcon != null) followedIcon.setVisibility(View.GONE);
        }

        @Override
        public void onReportRequested(String targetId) {
            freezeUser(targetId);
            dismissDialogs();
        }

        @Override
        public void reportVideo(String vid) {
            confirmDialog = DialogUtils.showReportDialog(PlayerActivity.this, vid);
            dismissDialogs();
        }
    };
    /**
     * 全景视频回调监听
     */
    private IPanoPlayerListener panoListener = new IPanoPlayerListener() {
        @Override
        public void PanoPlayOnLoading() {
            PanoramaData data = panoPlayer.getCurrentPanoramaData();
            float DefaultYaw = -180;//用来控制初始方向
            data.image.rz = DefaultYaw;
        }

        @Override
        public void PanoPlayOnLoaded() {
            LogUtils.d("PlayerActivity", "PanoPlayOnLoaded");
            hideLoadingAnimation();
            panoPlayer.setGyroEnable(true);
            // videoPlugin is also captured in PluginVideoOnInit. Whichever callback runs first
            // sets it, and the controller's getters return 0 until then.
            Plugin plugin = panoPlayer.getCurPlugin();
            if (plugin instanceof VideoPlugin) {
                videoPlugin = (VideoPlugin) plugin;
            }
        }

        @Override
        public void PanoPlayOnEnter(PanoramaData panoramaData) {
            LogUtils.d("PlayerActivity", "PanoPlayOnEnter");
        }

        @Override
        public void PanoPlayOnLeave(PanoramaData panoramaData) {
            LogUtils.d("PlayerActivity", "PanoPlayOnLeave");
        }

        @Override
        public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode errorCode) {

            LogUtils.e("PlayerActivity", "PanoPlayOnError: " + errorCode);

            DialogUtils.createConfirmDialog(PlayerActivity.this, PlayerActivity.this.getString(com.miteto.R.string.msg_play_error) + ", err_code: " + errorCode, false,
                    false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The watch count is broadcast before finish, as on the close button,
                            // so an error exit reports the same way as a normal exit.
                            broadcastWatchCount();
                            finish();
                        }
                    }).show();
        }
    };
    private IPanoPlayerVideoPluginListener pluginListener = new IPanoPlayerVideoPluginListener() {

        @Override
        public void PluginVideoOnInit() {
            Plugin plugin = panoPlayer.getCurPlugin();
            if (plugin != null && plugin instanceof VideoPlugin) {
                videoPlugin = (VideoPlugin) plugin;
                videoPlugin.setLogLevel(1);
            }
        }

        @Override
        public void PluginVideoOnStatisticsChanged(StatisticsData statistics) {
        }

        @Override
        public void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status) {
            // The status is stored before the switch. FINISH leaves isPanoPaused unchanged and
            // only shows the end view. STOP is treated as paused, like PAUSE.
            panoPlayStatus = status;
            switch (status) {
                case VIDEO_STATUS_PLAYING:
                    isPanoPaused = false;
                    break;

                case VIDEO_STATUS_PAUSE:
                    isPanoPaused = true;
                    break;

                case VIDEO_STATUS_FINISH:
                    showLiveEnd(currentVideo);
                    break;

                case VIDEO_STATUS_STOP:
                    isPanoPaused = true;

                    break;
                default:
                    break;
            }
        }

        @Override
        public void PluginVideoOnProgressChanged(int position, int duration, int percent) {
        }

        @Override
        public void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus error, String text) {

            LogUtils.e("PlayerActivity", "PluginVideOnPlayerError: " + text);

            // TextUtils.isEmpty covers both null and "", so either falls back to the generic
            // play-error string.
            DialogUtils.createConfirmDialog(PlayerActivity.this, TextUtils.isEmpty(text) ? PlayerActivity.this.getString(com.miteto.R.string.msg_play_error) : text, false,
                    false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            broadcastWatchCount();
                            finish();
                        }
                    }).show();
        }

        @Override
        public void PluginVideoOnSeekFinished() {
        }
    };
    /**
     * 全景视频中间的进度条监听
     */
    private MediaController.Listener mediaControllerListener = new MediaController.Listener() {
        @Override
        public void play() {
            if (isPanoMode) {
                videoPlugin.start();
            } else {
                ksyPlayer.start();
            }
        }

        @Override
        public void pause() {
            if (isPanoMode) {
                videoPlugin.pause();
            } else {
                ksyPlayer.pause();
            }
        }

        @Override
        public int getDuration() {
            if (isPanoMode) {
                return videoPlugin != null
                        ? videoPlugin.getDuration()
                        : 0;
            }
            // The long values from KSYTextureView are narrowed to int because the controller
            // interface uses int.
            return ksyPlayer != null
                    ? (int) ksyPlayer.getDuration()
                    : 0;
        }

        @Override
        public int getCurrentPosition() {
            if (isPanoMode) {
                return videoPlugin != null
                        ? videoPlugin.getCurPosition()
                        : 0;
            }
            return ksyPlayer != null
                    ? (int) ksyPlayer.getCurrentPosition()
                    : 0;
        }

        @Override
        public void seekTo(final long pos) {
            if (isPanoMode) {
                videoPlugin.seekTo((int) pos);
            } else {
                ksyPlayer.seekTo(pos);
            }
            // Message 107 is posted after a seek only when livingStatus is not 1 and the current
            // video is not a paid one. currentVideo must be non-null here.
            if (livingStatus != 1 && !currentVideo.isPayment()) {
                handler.sendEmptyMessage(107);
            }
        }

        @Override
        public boolean isPlaying() {
            if (isPanoMode) {
                return !isPanoPaused;
            }
            return ksyPlayer.isPlaying();
        }

        @Override
        public int getBufferPercent() {
            if (isPanoMode) {
                return videoPlugin != null
                        ? videoPlugin.getreadBufferingPercent()
                        : 0;
            }
            return ksyPlayer.getBufferPercentage();
        }

        @Override
        public boolean canPause() {
            if (isPanoMode) {
                return !isPanoPaused;
            }
            return ksyPlayer.canPause();
        }
    };
    private List<Long> errorTimestamps = new ArrayList<>();
    private List<Long> eventTimestamps = new ArrayList<>();
    private com.valvivio.video.live.LivePayView.PayActionListener paymentListener = new com.valvivio.video.live.LivePayView.PayActionListener() {
        @Override
        public void onActionClick() {
            // A balance equal to the price is enough. With a null prepareInfo nothing happens. The
            // back panel is hidden even when the viewing was already paid for, but purchaseViewing
            // runs only when it was not.
            if (prepareInfo != null && prepareInfo.getEcoin() >= prepareInfo.getPrice()) {
                backPanel.setVisibility(View.GONE);
                // hasPaidPreview is recorded only while livingStatus is 1.
                if (livingStatus == 1) {
                    hasPaidPreview = true;
                }
                if (!prepareInfo.isPayment()) {
                    purchaseViewing();
                }
            } else if (prepareInfo != null && !prepareInfo.isPayment()) {
                DialogUtils.showMoneyNotEnoughDialog(PlayerActivity.this, false);
            }
        }

        @Override
        public void onShareClick(final String link) {
            bottomSheet = BottomSheetUtils.createBuilder(PlayerActivity.this)
                    .grid()
                    .title(com.miteto.R.string.share)
                    .listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int cur) {
                            // The chosen menu id is kept in currentIndex. Copy-URL returns before
                            // any share payload is built.
                            currentIndex = cur;
                            if (currentIndex == com.miteto.R.id.menu_share_copy_url && currentVideo != null) {
                                ClipboardUtil.copyText(getApplicationContext(), currentVideo.getShare_url());
                                return;
                            }
                            String imageSrc = getFilesDir() + File.separator + FileUtils.SHARE_IMAGE_NAME;
                            String[] shareInfo = ShareUtils.getShareContent(PlayerActivity.this, 16,
                                    preferenceStore.getNickname(), "", "", "");

                            String networkUrl = BottomSheetUtils.buildShareUrl(link);

                            com.valvivio.share.payload.ImageTextContent payload;
                            // When getShareContent returns null, a default title and text built
                            // from the user's nickname are used. Otherwise its first two entries
                            // are used.
                            if (shareInfo == null) {
                                payload = new com.valvivio.share.payload.ImageTextContent(getString(com.miteto.R.string.wait_for_you), getString(com.miteto.R.string.come_here, preferenceStore.getNickname()), networkUrl, imageSrc);
                            } else {
                                payload = new com.valvivio.share.payload.ImageTextContent(
                                        shareInfo[0], shareInfo[1], networkUrl, imageSrc);
                            }
                            ShareUtils.share(activity, cur, payload, "notice");
                        }
                    })
                    .build();
            bottomSheet.show();
        }

        @Override
        public void onCashInClick() {
            Intent intent = new Intent(PlayerActivity.this, CashInActivityEx.class);
            startActivity(intent);
        }

        @Override
        public void onQuanBuyClick() {
            // Holding exactly the required number of tickets is enough. Like onActionClick, the
            // panel hides even when the viewing was already paid for, and the coupon is spent only
            // when it was not.
            if (prepareInfo != null && prepareInfo.getShadow_ticket() >= prepareInfo.getUse_shadow_ticket()) {
                backPanel.setVisibility(View.GONE);
                if (!prepareInfo.isPayment()) {
                    useViewCoupon();
                }
            } else {
                // The shortage toast is skipped for a null prepareInfo and for paid viewing.
                if (prepareInfo != null && !prepareInfo.isPayment()) {
                    ToastUtils.show(getApplicationContext(), com.miteto.R.string.quan_not_enough);
                }
            }
        }

        @Override
        public void onCloseClick() {
            // The count is broadcast before leaving, matching the error-dialog exits.
            broadcastWatchCount();
            finish();
        }
    };

    /**
     * Shifts the layout while the keyboard is open, restores it when the keyboard closes, and
     * forwards sent text, with its private-message flag, to sendComment.
     */
    private LiveController.InputListener keyboardListener = new LiveController.InputListener() {
        @Override
        public void onKeyboardShown(View view) {
            adjustForKeyboard(view);
        }

        @Override
        public void onKeyboardHidden() {
            restoreLayoutOnKeyboardHide();
        }

        @Override
        public void onSend(String comment, boolean isPrivateMessage) {
            sendComment(comment, isPrivateMessage);
        }
    };
    private com.valvivio.video.callback.PlayerEventListener quickActionListener = new com.valvivio.video.callback.PlayerEventListener() {
        @Override
        public void onRenew() {
            showGuardPanel(playState);
        }
    };
    protected HashMap<Integer, Integer> countMap = new HashMap<>();
    protected boolean allowMic = false;
    protected boolean isChatEnabled = false;
    protected boolean isGiftOpen = false;

    /**
     * Runs on the main thread. Null events and any code other than 52 are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage ev) {
        if (ev != null && ev.getWhat() == 52) {
            refreshAssets();
        }
    }
    protected boolean isPlayerStopped;
    protected LiveActivityEntity nextLiveActivity;
    protected int videoPermission;
    protected long recordTime;
    protected boolean stateFlag;
    public TaskSignDialog playerController;
    public LivePlayerHelper livePlayerHelper;
    FrameLayout guideFrame;
    private boolean needShowLoading;
    private boolean canShowPanel;
    private boolean stopWhenBackground;
    private boolean canFlipVideo;
    private NetworkChangeReceiver connectivityReceiver;
    private ImageView chatButton;
    private ImageView letterIconSide;
    private boolean isFromPush;
    private boolean isPageActive;
    private LinearLayout chatListLayout;
    private long comment_topicId;
    private AnimationDrawable loadingViewAnimation;
    private Dialog exitDialog;
    private Dialog redPackDialog;
    private List<LiveActivityEntity> liveActivityList;
    private LiveBannerHelper bannerHelper;
    private UserInfoDialog bottomDialog;
    private LiveGuardPanel chatHelper;
    private boolean needRefreshOnResume;
    private boolean backToHomeOnResume;
    private boolean panoWasPlaying;
    protected RecyclerView commentRecyclerView;
    private boolean isRollScreen = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_KEEP_SCREEN_ON (128) keeps the display awake during playback.
        getWindow().addFlags(128);
        // FLAG_DISMISS_KEYGUARD (4194304) lets the player show over a non-secure lock screen.
        getWindow().addFlags(4194304);
        gestureDetector = new GestureDetector(this, flingListener);
        handler = new ActivityHandler(this);
        delayHandler = new ActivityHandler(this);
        preferenceStore = AppPrefs.getInstance(this);
        nobleList = new ArrayList<>();
        liveActivityList = new ArrayList<>();
        // This registration is paired with the unregister at the very end of onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusMessage(52));
        // The native libraries must be loaded before the profiler is started. native_profileEnd in
        // onDestroy closes this.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        livePlayerHelper = new LivePlayerHelper(this);
        commentInput = new com.valvivio.video.live.LiveController(this);
        giftHelper = new LiveGiftHelper();
        livePrepareConfig = (LivePrepareConfig) getIntent().getSerializableExtra("extra_live_config_bean");
        setContentView(R.layout.activity_player);
        initViews();
        // This check runs after setContentView and initViews but before any receiver is
        // registered, so an early finish here leaves connectivityReceiver null.
        if (YZBApplication.getInstance().isLiving()) {
            ToastUtils.show(this, R.string.push_message_advise);
            finish();
            return;
        }
        clipboardManager = (ClipboardManager) getSystemService("clipboard");
        loadCurrentUser();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_close_current_video_player_game");
        filter.addAction("action_close_current_video_player");
        filter.addAction("action_e_coin_change");
        filter.addAction("action_show_new_message_icon");
        filter.addAction("action_hide_new_message_icon");
        filter.addAction("action_show_new_chat_message");
        filter.addAction("action_show_group_message_changed");
        registerReceiver(actionReceiver, filter);
        // This finish comes after actionReceiver is registered. onDestroy unregisters it when the
        // field is non-null.
        if (LiveSoloActivity.isLive) {
            finish();
            return;
        }
        roomConfig = (LiveRoomConfig) getIntent().getSerializableExtra("EXTRA_LIVE_ROOM_CONFIG");
        LiveRoomConfig config = roomConfig;
        boolean enabled = true;
        if (config == null) {
            roomConfig = new LiveRoomConfig();
            if (DeepLinkHelper.hasDeepLink(getIntent())
                    && DeepLinkHelper.getDeepLink(getIntent()).startsWith(DeepLinkHelper.LIVE_ROOM)) {
                roomConfig.setName(getIntent().getStringExtra("name"));
                roomConfig.setLiveRoom(true);
                roomConfig.setLive(false);
                roomConfig.setSelfRoom(false);
            }
        }
        String userName = getIntent().getStringExtra("username");
        isPanoMode = ShareUtils.isPanoType(getIntent().getIntExtra("extra_video_mode", -1), userName);
        WebSocketClient.getInstance(this).connect();
        initFeatures();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // A high priority places this receiver early among receivers of ordered broadcasts.
        networkFilter.setPriority(1000);
        connectivityReceiver = new NetworkChangeReceiver();
        registerReceiver(connectivityReceiver, networkFilter);
        bannerHelper = new LiveBannerHelper(this, bannerContainer, isAnchor);
        chatMessages = new ArrayList<>();
        commentList = new ArrayList<>();
        pendingComments = new ArrayList<>();
        redPackList = new ArrayList<>();
        redPackIds = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // With a reversed layout that stacks from the end, position 0 is drawn at the bottom, so
        // the list fills upward from the input area.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        // 1 is LinearLayoutManager.VERTICAL.
        manager.setOrientation(1);
        commentRecyclerView.setLayoutManager(manager);
        commentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        commentRecyclerView.setHasFixedSize(true);
        commentAdapter = new ChatAdapter(this, chatMessages);
        commentRecyclerView.setAdapter(commentAdapter);
        commentRecyclerView.addOnScrollListener(chatScrollListener);
        commentAdapter.setCommentListener(new CommentItem.CommentListener() {
            @Override
            public void onNameClick(View view, NewComment comment) {
                if (comment.getType() == 5) {
                    PlayerActivity.this.showGamePanel(PlayerActivity.this.isAnchor);
                    return;
                }
                if (comment.getType() == 6) {
                    PlayerActivity.this.openCommentRoom(comment);
                    return;
                }
                // Name clicks on comments with no logourl are ignored. Types 5 and 6 are routed
                // before this check.
                if (TextUtils.isEmpty(comment.getLogourl())) {
                    return;
                }
                PlayerActivity.this.loadVideoById(comment.getName());
                PlayerActivity.this.setControllerVisible(false);
            }

            @Override
            public void onMessageClick(View view, NewComment comment) {
                // Unlike onNameClick, an item click always closes the comment panel first,
                // whatever the comment type.
                PlayerActivity.this.setControllerVisible(false);
                if (comment.getType() == 5) {
                    PlayerActivity.this.showGamePanel(PlayerActivity.this.isAnchor);
                    return;
                }
                if (comment.getType() == 6) {
                    PlayerActivity.this.openCommentRoom(comment);
                    return;
                }
                // For type 4 the comment id is used as an index into redPackList. Only an index
                // below the list size is posted to the handler as message 22.
                if (comment.getType() == 4) {
                    // 红包消息：id 为红包列表下标
                    int index = (int) comment.getId();
                    if (index < PlayerActivity.this.redPackList.size()) {
                        Message message = PlayerActivity.this.handler.obtainMessage(22, Integer.valueOf(index));
                        PlayerActivity.this.handler.sendMessage(message);
                    }
                } else if (PlayerActivity.this.currentVideo.getLiving() == 1) {
                    PlayerActivity.this.replyToComment(comment.getId(), comment.getName(), comment.getNickname());
                }
            }

            @Override
            public void onReplyClick(View view, NewComment comment) {
                // This flag drops a second tap while a link is being opened. It is cleared again
                // at the end whether or not the content held a link.
                if (!PlayerActivity.this.isOpeningLink) {
                    PlayerActivity.this.isOpeningLink = true;
                    // 内容格式：标题:::::链接
                    String content = comment.getContent();
                    if (content != null && content.indexOf(":::::") != -1) {
                        // Example: "Notice:::::page" gives the title "Notice" and the url "page".
                        // Any text after a second ":::::" is dropped.
                        String[] parts = content.split(":::::");
                        String title = parts[0];
                        String url = parts[1];
                        Intent intent = new Intent(PlayerActivity.this.getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("extra_key_url", url);
                        intent.putExtra("extra_title", title);
                        intent.putExtra("extra_key_type", 14);
                        PlayerActivity.this.startActivity(intent);
                    }
                    PlayerActivity.this.isOpeningLink = false;
                }
            }
        });
        if (!isAnchor) {
            if (DeepLinkHelper.hasDeepLink(getIntent())
                    && DeepLinkHelper.getDeepLink(getIntent()).startsWith(DeepLinkHelper.VIDEO)) {
                this.videoId = getIntent().getStringExtra("vid");
                // Scheme links carry "vid", "living" and "permission", while in-app intents use
                // the "extra_" keys. The defaults are -1 for the status and 0 for the permission
                // in both cases.
                livingStatus = IntentUtils.getIntExtra(getIntent(), "living", -1);
                videoPermission = IntentUtils.getIntExtra(getIntent(), "permission", 0);
            } else {
                this.videoId = getIntent().getStringExtra("extra_video_id");
                livingStatus = getIntent().getIntExtra("extra_video_type", -1);
                videoPermission = getIntent().getIntExtra("extra_video_permission", 0);
            }
            playUrl = getIntent().getStringExtra("extra_video_url");
            comment_topicId = getIntent().getLongExtra("extra_topic_id", -1L);
            isRollScreen = getIntent().getBooleanExtra("is_roll_screen", false);
            allowFlipVideo = getIntent().getBooleanExtra("extra_key_allow_flip_video", false);
            isFromHotLive = getIntent().getBooleanExtra("extra_key_is_from_hot_live", false);
            isFromPush = getIntent().getBooleanExtra("extra_is_push", false);
            LogUtils.d("topicId222===", comment_topicId + "mIsRollScreen=" + isRollScreen + "mIsFromHotLive==" + isFromHotLive + "mAllowFlipVideo==" + allowFlipVideo);
            flipSource = new HotLiveFlipManager(getApplicationContext(), flipViewWrapper, this.videoId, comment_topicId, isFromHotLive);
            // Flipping is enabled only when both allowFlipVideo and isRollScreen are true. The
            // flip list is loaded under the same condition.
            canFlipVideo = !allowFlipVideo || !isRollScreen ? false : enabled;
            flipViewWrapper.setFlipEnabled(canFlipVideo);
            if (allowFlipVideo && isRollScreen) {
                flipSource.refresh();
            }
            // A live room is loaded by room info. A video with an id but no loaded entity is
            // fetched first and played in the callback. Otherwise playback starts directly.
            if (roomConfig.isLiveRoom()) {
                loadRoomInfo(0);
            } else if (currentVideo == null && this.videoId != null) {
                String passwordExtra = getIntent().getStringExtra("extra_key_password");
                // A missing password is passed on as an empty string, never as null.
                String password = passwordExtra == null ? "" : passwordExtra;
                loadVideoInfo(this.videoId, password, new LoadCallback() {
                    @Override
                    public void onLoaded() {
                        PlayerActivity.this.preparePlayback();
                    }
                });
            } else {
                preparePlayback();
            }
        } else if (findViewById(R.id.live_gift_iv) != null) {
            findViewById(R.id.live_gift_iv).setVisibility(8);
        }
        initPlayerViews();
        initSoloPresenter();
        initBottomBar(bannerContainer);
        setupKeyboardListener();
        enableFadingMarquee();
    }

    // 通过反射开启跑马灯渐隐效果
    private void enableFadingMarquee() {
        ViewConfiguration configuration = ViewConfiguration.get(this);
        Class configClass = configuration.getClass();
        try {
            Field declaredField = configClass.getDeclaredField("mFadingMarqueeEnabled");
            declaredField.setAccessible(true);
            declaredField.set(configuration, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        onActivityResumed();
        if (ksyPlayer != null && isPlayerStopped && !ksyPlayer.isPlaying()) {
            // The seek happens only when onStop stored a real position (lastJoinMs >= 0) and
            // canShowPanel is false. A value of -1 means the player was only paused, so it resumes
            // where it was.
            if (!canShowPanel && lastJoinMs >= 0L) {
                ksyPlayer.seekTo(lastJoinMs);
            }
            if (needShowLoading) {
                needShowLoading = false;
                // The loading dialog is skipped while finishing, when backPanel is missing, and
                // when backPanel is already VISIBLE (0).
                if (!isFinishing() && backPanel != null && backPanel.getVisibility() != 0) {
                    showDialog(R.string.loading_data, false, true);
                }
            }
        }
        if (ksyPlayer != null) {
            // This runs on every start, pairing with runInBackground in onStop when the player was
            // not stopped.
            ksyPlayer.runInForeground();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The panorama path takes precedence, so the refresh and home redirects below never run in
        // panorama mode.
        if (isPanoMode && panoSurfaceView != null) {
            panoSurfaceView.onResume();
            // Playback resumes only if the plugin is paused and was playing when onPause ran.
            if (panoPlayStatus == PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PAUSE && panoWasPlaying) {
                videoPlugin.start();
            }
        } else if (needRefreshOnResume && backToHomeOnResume) {
            startActivity(new Intent(this, HomeTabActivity.class));
            finish();
        } else if (needRefreshOnResume && currentVideo != null && currentVideo.getLiving() == 1
                && !TextUtils.isEmpty(currentVideo.getPlay_url())) {
            restartPlayDefault(currentVideo);
        }
        // The refresh request is consumed on every resume, whether or not a branch used it.
        needRefreshOnResume = false;
        if (bannerView != null) {
            bannerView.startTurning();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isPanoMode && panoSurfaceView != null) {
            panoSurfaceView.onPause();
            // This reads the playing state before playback stops, so onResume knows whether to
            // restart.
            panoWasPlaying = mediaController.getPlayer().isPlaying();
        }
        if (bannerView != null && bannerView.isTurning()) {
            bannerView.stopTurning();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ksyPlayer != null) {
            // When stopWhenBackground is false the player is only moved to background mode and
            // keeps its state. Otherwise a playing stream is paused with lastJoinMs set to -1, and
            // a stopped one has its position saved so onStart can seek back to it.
            if (stopWhenBackground) {
                dismissDialog();
                hideLoadingAnimation();
                if (ksyPlayer.isPlaying()) {
                    // -1 marks "paused while playing". onStart skips the seek for it, and
                    // onDestroy treats it as the case where the position still has to be saved.
                    lastJoinMs = -1L;
                    ksyPlayer.pause();
                } else {
                    // The position is kept so onStart can seek back, and needShowLoading makes
                    // onStart show the loading dialog while the stopped player restarts.
                    lastJoinMs = ksyPlayer.getCurrentPosition();
                    needShowLoading = true;
                    LogUtils.i("PlayerActivity", "playback event: close");
                    PlayStatsReporter.report(videoId, extraInfo, 7);
                    ksyPlayer.stop();
                }
                isPlayerStopped = true;
            } else {
                ksyPlayer.runInBackground(true);
            }
        }
    }

    /**
     * The voice engine and socket are closed and the watch count is sent before finish, while the
     * activity is still usable.
     */
    public void exitPlayer() {
        closeAgoraEngine();
        broadcastWatchCount();
        disconnectSocket();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This static list is cleared so it does not survive into the next player page.
        AppPrefs.shutUpList = null;
        disconnectSocket();
        GiftEffectHelper.releaseEffect();
        if (bannerView != null) {
            bannerView.stopTurning();
        }
        if (barrageController != null) {
            barrageController.release();
            closeAgoraEngine();
        }
        if (pkViewManager != null) {
            pkViewManager.destroy(true);
        }
        if (chatHelper != null) {
            chatHelper.release();
        }
        if (playerController != null) {
            playerController.stopTimer();
        }
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
        if (giftRankView != null) {
            giftRankView.release();
        }
        // When opened from the splash screen or a push and the app is not in the foreground, the
        // home screen is started. FLAG_ACTIVITY_CLEAR_TOP (67108864) reuses an existing home
        // instance.
        if (getIntent().getBooleanExtra("extra_key_is_from_splash", false) ||
                getIntent().getBooleanExtra("extra_is_push", false)) {
            if (!YZBApplication.getInstance().isForeground()) {
                Intent i = new Intent(this, HomeTabActivity.class);
                i.addFlags(67108864);
                startActivity(i);
            }
        }
        hideLoadingAnimation();
        if (ksyPlayer != null) {
            // The position is saved only when onStop paused a playing stream. It is stored as an
            // int, so values above 2147483647 ms (about 24.8 days) would be cut off.
            if (lastJoinMs == -1L && !canShowPanel) {
                lastJoinMs = ksyPlayer.getCurrentPosition();
                AppPrefs.getInstance(getApplicationContext()).putInt("last_watch_playback_position", (int) lastJoinMs);
                AppPrefs.getInstance(getApplicationContext()).putString("last_watch_playback_vid", videoId);
            }
            LogUtils.i("PlayerActivity", "playback event: close");
            PlayStatsReporter.report(videoId, extraInfo, 7);
            if (ksyPlayer.isPlaying()) {
                ksyPlayer.stop();
            }
            ksyPlayer.stop();
            ksyPlayer.release();
            // Pending player messages 103 and 101 are dropped only when a player existed.
            handler.removeMessages(EVENT_AUTO_FINISH);
            handler.removeMessages(EVENT_UPDATE_POSITION);
        }
        if (loadingViewAnimation != null && loadingViewAnimation.isRunning()) {
            loadingViewAnimation.stop();
        }
        loadingViewAnimation = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (panoPlayer != null) {
            // The pano player is released only together with a non-null plugin.
            if (videoPlugin != null) {
                videoPlugin.stop();
                videoPlugin.release();
                videoPlugin = null;
                panoPlayer.release();
                panoPlayer = null;
            }
        }
        if (soloController != null) {
            soloController.release();
        }
        dialog = null;
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = null;
        if (redPackDialog != null && redPackDialog.isShowing()) {
            redPackDialog.dismiss();
        }
        redPackDialog = null;
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;
        if (networkTipsDialog != null && networkTipsDialog.isShowing()) {
            networkTipsDialog.dismiss();
        }
        networkTipsDialog = null;
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            // The field is nulled so a repeated call skips unregistering twice.
            connectivityReceiver = null;
        }
        if (chatMessages != null) {
            chatMessages.clear();
        }
        if (watchingUsers != null) {
            watchingUsers.clear();
        }
        if (giftAnimationManager != null) {
            giftAnimationManager.release();
        }
        if (roomStateManager != null) {
            roomStateManager.release();
        }
        releaseWakeLock();
        IjkMediaPlayer.native_profileEnd();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        if (delayHandler != null) {
            // A null token removes every pending callback and message on this handler.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        // This clears the app-wide living flag that onCreate checks to refuse opening a second
        // player.
        YZBApplication.getInstance().setIsLiving(false);
        isPageActive = false;
        if (kickUserDialog != null && !isFinishing()) {
            kickUserDialog.dismiss();
        }
        if (nobleDialog != null) {
            nobleDialog.cancelDismiss();
        }
        if (gameView != null) {
            try {
                gameView.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (joinAnimationView != null) {
            joinAnimationView.release();
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public void initSoloPresenter() {
        soloController = new SoloCallPresenter(new WeakReference<>(this), this, isAnchor);
    }

    /**
     * Subclasses that override this must call super so the shared icons still update.
     */
    @CallSuper
    protected void refreshIcons() {
        Drawable chatDrawable, playDrawable;
        // The "is_ignore_update" preference selects the red and "new" icon variants. The three
        // letter icons always share one drawable, and moreButton gets the other.
        if (preferenceStore.getBoolean("is_ignore_update", false)) {
            chatDrawable = getResources().getDrawable(R.drawable.living_icon_more_red);
            playDrawable = getResources().getDrawable(R.drawable.living_icon_letter_new);
        } else {
            playDrawable = getResources().getDrawable(R.drawable.living_icon_letter);
            chatDrawable = getResources().getDrawable(R.drawable.living_icon_more);
        }
        if (chatButton != null) {
            chatButton.setImageDrawable(playDrawable);
        }
        if (letterIconSide != null) {
            letterIconSide.setImageDrawable(playDrawable);
        }
        if (badgeIcon != null) {
            badgeIcon.setImageDrawable(playDrawable);
        }
        if (moreButton != null) {
            moreButton.setImageDrawable(chatDrawable);
        }
    }

    private void resetToNormalLayout() {
        // 4 is INVISIBLE, so the chat list keeps its layout space while hidden.
        chatList.setVisibility(4);
        // This resets the burst count to 1 and the mode to "normal", the same value the field
        // starts with.
        burstCount = 1;
        liveMode = "normal";
        findViewById(R.id.player_bottom_share_btn);
        hideTipIconIfDismissed();
    }
    protected String newImUser = "";
    protected boolean isReady;
    public int orientation;
    private TextView netSpeedText;

    private RelativeLayout actionBottomBar;

    private ImageView gameButton;

    private OrientationButtonPair bottomBarController;
    public com.valvivio.video.live.LiveController commentInput;
    private BaseUserEntity currentUser;

    private View countDownMaskA;

    /**
     * Sends freez=1 for the named user. On "ok" it removes the first matching entry from the
     * watching list and refreshes once. Any other retval shows the server error text; a null body
     * or a finishing screen shows nothing.
     */
    private void freezeUser(String name) {
        ((GetRequest) ((GetRequest) OkGo.get(ApiUrls.FREEZE_USER)
                .tag(this))
                .params("name", name, new boolean[0])
                .params("freez", "1", new boolean[0]))
                .execute(new com.lzy.okgo.callback.BeanCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseEntity> response) {
                        BaseEntity entity = response.body();
                        if (!isFinishing() && entity != null) {
                            if ("ok".equals(entity.getRetval())) {
                                ToastUtils.show(activity, R.string.freez_success);
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException. The break means only the first
                                // match is removed.
                                for (Iterator<WatchingUserEntity> iterator = watchingAdapter.getUsers().iterator(); iterator.hasNext();) {
                                    WatchingUserEntity user = iterator.next();
                                    // A null name never matches, so the list is left unchanged.
                                    if (name != null && name.equals(user.getName())) {
                                        iterator.remove();
                                        watchingAdapter.refresh();
                                        break;
                                    }
                                }
                            } else {
                                ToastUtils.show(activity, entity.getReterr());
                            }
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseEntity> response) {
                        super.onError(response);
                        ToastUtils.show(activity, R.string.Network_error);
                    }
                });
    }

    private void showKickoutDialog(String name) {
        // Needs currentVideo set; the owner's name and the target name go to the dialog.
        KickoutUserSelectDialog kickoutUserSelectDialog = new KickoutUserSelectDialog(PlayerActivity.this, currentVideo.getName(), name);
        kickoutUserSelectDialog.show();
    }

    /**
     * 显示举报的弹窗
     */
    private void showReportDialog(final String name) {
        // Report reasons keep the server's order. A null response or an empty list gives an empty
        // array, so the dialog always receives a non-null array.
        ApiHelper.getInstance(this).getReportInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                ReportInfoArray reportInfoArray = (ReportInfoArray) object;
                showReportOptions(reportInfoArray);
            }

            public void showReportOptions(ReportInfoArray reportInfoArray) {
                String[] options;
                if (reportInfoArray != null) {
                    List<ReportInfoEntity> list = reportInfoArray.getList();
                    if (list != null && list.size() > 0) {
                        options = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            options[i] = list.get(i).getReport_name();
                        }
                    } else {
                        options = new String[0];
                    }
                } else {
                    options = new String[0];
                }
                // Replaces any earlier confirmDialog reference.
                confirmDialog = DialogUtils.showReportDialog(PlayerActivity.this, name, options);
            }

            @Override
            public void onFailure(String text) {
                // On failure no report dialog is shown.
                RequestUtil.showNetworkError(text);
            }
        });
    }

    public void loadGuardOptions(final String name) {
        // An empty name sends no request.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        ApiHelper.getGuardOptions(PlayerActivity.this, name, new com.lzy.okgo.callback.LotusCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GuardOptionsEntity> response) {
                GuardOptionsEntity entity = response.body();
                if (entity == null) {
                    return;
                }
                // guardOptions is created once and then updated field by field rather than
                // replaced, so chatHelper and later callbacks keep sharing the same object.
                if(guardOptions == null){
                    guardOptions = new GuardOptionsEntity();
                }
                guardOptions.setDefault_image_pic(entity.getDefault_image_pic());
                guardOptions.setList(entity.getList());
                guardOptions.setOpened_peoples(entity.getOpened_peoples());
                // The list request follows the options request, and its total overwrites
                // opened_peoples. If the options report 12 and the list total is 15, the panel
                // ends at 15.
                loadGuardList(name);
                showGuardExpire(entity);
            }
        });
    }

    public void loadGuardList(String name) {
        // Called with 0 and 20; only the total from the response is used.
        ApiHelper.getGuardList(this, name, 0, 20, new com.lzy.okgo.callback.LotusCallback<GuardListEntityArray>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GuardListEntityArray> response) {
                GuardListEntityArray entity = response.body();
                // Results arriving after the screen starts finishing are dropped.
                if (entity == null || isFinishing()) {
                    return;
                }
                guardOptions.setOpened_peoples(entity.getTotal());
                if(chatHelper != null){
                    chatHelper.setGuardInfo(guardOptions);
                }
            }
        });
    }

    public void loadRoomInfo(final String roomId, final String avName) {
        String authorAccout = "";
        if (isAnchor) {
            authorAccout = preferenceStore.getName();
        } else {
            if (currentVideo != null) {
                authorAccout = currentVideo.getName();
                currentVideo.getLiving();
            }
        }
        // Worked out once, from the state at call time. Seat info is applied only when the video
        // has living == 1 and roomId is non-empty; a later change to currentVideo does not affect
        // this request.
        final boolean isNeedGiftInfo = (currentVideo != null && currentVideo.getLiving() == 1
                && !TextUtils.isEmpty(roomId));
        ApiHelper.getInstance(this).getRoomInfo(authorAccout, roomId, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                RoomInfoEntity entity = (RoomInfoEntity) object;
                handleRoomInfo(entity);
            }

            // Failures are ignored; fields from an earlier room info stay as they were.
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onError(String text) {
                super.onError(text);
            }

            public void handleRoomInfo(RoomInfoEntity entity) {
                // Guard options, guard rank and solo data apply to viewers only. Guard setup runs
                // only when the room carries guardian options.
                if (!isAnchor) {
                    if (entity != null) {
                        if(entity.getGuardian_options() != null){
                            commentInput.setRoomInfo(entity);
                            if(guardOptions == null){
                                guardOptions = new GuardOptionsEntity();
                            }
                            guardOptions.setDefault_image_pic(entity.getDefault_image_pic());
                            guardOptions.setList(entity.getGuardian_options());
                            if(chatHelper != null){
                                chatHelper.setGuardInfo(guardOptions);
                            }
                            loadGuardRank(avName);
                        }
                    }
                    if (entity != null) {
                        soloController.setSoloEntity(entity.getSolo_data());
                    }
                }
                if (isNeedGiftInfo && entity != null && entity.getSeat_info() != null) {
                    if (isAnchor) {
                        giftHelper.setAnchorName(preferenceStore.getName());
                    } else if (currentVideo != null) {
                        giftHelper.setAnchorName(currentVideo.getName());
                    } else {
                        giftHelper.setAnchorName("");
                    }
                    // The video id is given to the seat helper only for viewers.
                    if (currentVideo != null && !isAnchor) {
                        giftHelper.setVid(currentVideo.getVid());
                    }
                    seatInfo = entity.getSeat_info();
                    giftHelper.setSeatInfo(seatInfo);
                }

                // Runs for anchor and viewer alike whenever room info arrives; pendingUrl keeps
                // the room id that was checked.
                if (entity != null) {
                    isPk = entity.isPk();
                    pendingUrl = roomId;
                    checkPkPermission(pendingUrl);
                }
            }

        });
    }

    /**
     * Updates the opened count and rank on the existing guardOptions. Its caller here,
     * handleRoomInfo, creates guardOptions first.
     */
    private void loadGuardRank(String name) {
        ApiHelper.getGuardOptions(this, name, new com.lzy.okgo.callback.LotusCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GuardOptionsEntity> response) {
                GuardOptionsEntity entity = response.body();
                if(entity != null){
                    guardOptions.setOpened_peoples(entity.getOpened_peoples());
                    guardOptions.setGuardian_rank(entity.getGuardian_rank());
                    showGuardExpire(entity);
                }
            }
        });
    }

    /**
     * When there is no vid, the owner's name is sent instead. gameList is replaced only by a
     * non-null list. The game icon is shown only when key_show91_game is true and is never hidden
     * here.
     */
    private void loadGameList() {
        String vid = getVideoVid();
        if (TextUtils.isEmpty(vid) && currentVideo != null) {
            vid = currentVideo.getName();
        }
        ((PostRequest) ((PostRequest) OkGo.post(ApiUrls.GAME_LIST)
                .tag(this))
                .params("vid", vid, new boolean[0]))
                .executeLotus(new com.lzy.okgo.callback.LotusCallback<List<GameInPlayerEntity>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<GameInPlayerEntity>> response) {
                        List<GameInPlayerEntity> list = response.body();
                        if (list != null) {
                            gameList = list;
                            if (gameButton != null && preferenceStore.getBoolean("key_show91_game", false)) {
                                gameButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Fills the owner's header info and caches the user for chat. avatarUrl changes only when the
     * logo url is non-empty, so an empty logo keeps the previous avatar.
     */
    protected void loadUserInfo(String authorAccout) {
        ApiHelper.getUserBase(this, authorAccout, new com.lzy.okgo.callback.LotusCallback<UserBaseEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<UserBaseEntity> response) {
                UserBaseEntity entity = response.body();
                if (!isFinishing()) {
                    if (entity != null) {
                        User user = entity.getUser();
                        ChatUtil.saveUserinfoToCache(user);
                        newImUser = user.getNew_imuser();
                        logoUrl = user.getLogourl();
                        nickname = user.getNickname();
                        userPhoto.setIsVip(user.getVip());
                        if (!TextUtils.isEmpty(user.getLogourl())) {
                            AvatarLoader.load(activity, user.getLogourl(), userPhoto);
                            avatarUrl = user.getLogourl();
                        }
                    }
                }
            }
        });
    }

    /**
     * Always stores the logged-in user in currentUser. The header name and avatar change only for
     * the anchor, because then the room owner is the logged-in user.
     */
    private void loadCurrentUser() {
        String authorAccout = YZBApplication.getDbManager().getName();
        ApiHelper.getUserBase(activity, authorAccout, new com.lzy.okgo.callback.LotusCallback<UserBaseEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<UserBaseEntity> response) {
                UserBaseEntity entity = response.body();
                if (!isFinishing()) {
                    if (entity != null) {
                        User user = entity.getUser();
                        currentUser = user;
                        if (isAnchor) {
                            logoUrl = user.getLogourl();
                            nickname = user.getNickname();
                            if (!TextUtils.isEmpty(user.getLogourl())) {
                                AvatarLoader.load(activity, user.getLogourl(), userPhoto);
                                avatarUrl = user.getLogourl();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * A viewer tapping a comment by someone other than the owner opens that commenter's video. For
     * anchors, or comments by the owner, nothing happens.
     */
    private void openCommentRoom(NewComment newComment) {
        if (!isAnchor && !currentVideo.getName().equals(newComment.getName())) {
            ShareUtils.watchVideo(this, newComment.getVid());
        }
    }


    private void show4gTip() {
        // The tip appears for any network type other than 10. The shown flag is stored as soon as
        // the dialog opens, whichever button is pressed later. Continue and wifi only dismiss;
        // cancel also leaves the screen.
        if (NetworkUtils.getNetworkType(this) != 10) {
            preferenceStore.putBoolean("key_have_show_4g_tip", true);
            networkTipsDialog = DialogUtils.showNetworkTipsDialog(this);
            networkTipsDialog.findViewById(R.id.dialog_continue_tv)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            networkTipsDialog.dismiss();
                        }
                    });
            networkTipsDialog.findViewById(R.id.dialog_wifi_tv)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            networkTipsDialog.dismiss();

                        }
                    });
            networkTipsDialog.findViewById(R.id.dialog_cancel_tv)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            networkTipsDialog.dismiss();
                            // The watch count is sent before finish(), so leaving through this
                            // dialog still reports it.
                            broadcastWatchCount();
                            finish();
                        }
                    });
        }
    }

    protected void clearGiftPager() {
        giftPager.clear();
    }


    private void initViews() {
        loadingView = findViewById(R.id.video_loaded);
        titleView = (TextView) findViewById(R.id.player_name_iv);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentVideo != null && !TextUtils.isEmpty(currentVideo.getName())) {
                    ToastUtils.show(PlayerActivity.this, R.string.copy_valvivio_name);
                    // Copies the owner's name with a fixed prefix, and only when the name is
                    // non-empty.
                    clipboardManager.setText("易播号:" + currentVideo.getName());
                }
            }
        });
        ViewUtils.expandTouchArea(titleView, 30, 0, 10, 10);
        // Returning true consumes every touch, so taps do not reach views under the loading
        // overlay.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费loadingView的事件
                return true;
            }
        });
        netSpeedText = (TextView) findViewById(R.id.loading_net_speed_tv);

        panelFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

        flipViewWrapper = (VerticalFlipViewWrapper) findViewById(R.id.flip_view_wrapper);
        flipViewWrapper.setOnFlipListener(new VerticalFlipViewWrapper.OnFlipListener() {
            @Override
            public void onFlipNext() {
                // Each vertical flip loads whatever video flipSource returns for that direction.
                switchVideo(flipSource.next());
            }

            @Override
            public void onFlipPrevious() {
                switchVideo(flipSource.previous());
            }
        });

        // panelFlipper must be assigned above, because the operation panel is added into it here.
        initOperationPanel();
        initWatchingList();
    }

    /**
     * Two independent requests. The weekly rank and the anniversary banner bind in whichever order
     * the responses arrive.
     */
    protected void loadGiftData(final boolean isMe, final String anchorId) {
        if (TextUtils.isEmpty(anchorId)) {
            return;
        }
        ApiHelper.getGiftWeekly(PlayerActivity.this, anchorId, new com.lzy.okgo.callback.LotusCallback<GiftWeeklyEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GiftWeeklyEntity> response) {
                GiftWeeklyEntity giftWeeklyEntity = response.body();
                showWeeklyGifts(giftWeeklyEntity, isMe);
            }
        });
        ((GetRequest) ((GetRequest) OkGo.get(ApiUrls.ANNIVERSARY)
                .params("name", anchorId, new boolean[0]))
                .tag(this))
                .execute(new JsonCallback<AnniversaryEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<AnniversaryEntity> response) {
                        AnniversaryEntity anniversaryEntity = response.body();
                        if (giftRankView != null) {
                            giftRankView.bindAnniversary(anniversaryEntity);
                        }
                    }
                });
    }

    /**
     * Weekly rank only, always bound with isMe false and without the anniversary request.
     */
    protected void loadWeeklyGifts(String anchorId) {
        if (TextUtils.isEmpty(anchorId)) {
            return;
        }
        ApiHelper.getGiftWeekly(PlayerActivity.this, anchorId, new com.lzy.okgo.callback.LotusCallback<GiftWeeklyEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GiftWeeklyEntity> response) {
                GiftWeeklyEntity giftWeeklyEntity = response.body();
                showWeeklyGifts(giftWeeklyEntity, false);
            }
        });
    }

    private void showWeeklyGifts(GiftWeeklyEntity entity, boolean isMe) {
        if (giftRankView != null) {
            // The last argument is true only when the logged-in name equals the video owner's
            // name.
            giftRankView.bindWeeklyRank(entity,
                    isMe,
                    isAnchor,
                    currentVideo != null && preferenceStore.getName().equals(currentVideo.getName()));
        }
    }

    /**
     * A null entity falls back to the gift pager's lucky gift. Page 2 is removed before binding
     * when removePage is set.
     */
    protected void showLuckyGift(boolean removePage, boolean show, int total, GoodsEntity entity) {
        if (removePage) {
            giftRankView.removePage(2);
        }
        if (entity == null) {
            entity = giftPager.getLuckyGift();
        }
        if (giftRankView != null) {
            giftRankView.bindLuckyGift(show, total, entity);
        }
    }

    private void initOperationPanel() {
        LayoutInflater inflater = LayoutInflater.from(this);

        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        bannerContainer = (ViewGroup) inflater.inflate(R.layout.activity_player_operation_pannel, null, true);
        clearPanel = inflater.inflate(R.layout.activity_player_clear_pannel, decorView, false);
        // The operation panel sits at index 0 and is shown first; the clear panel at index 1 is
        // the alternate view. An indexed add can move the displayed child, so it is set after both.
        panelFlipper.addView(bannerContainer, 0);
        panelFlipper.addView(clearPanel, 1);
        panelFlipper.setDisplayedChild(0);

        initViews(bannerContainer);
    }

    /**
     * A ViewStub can inflate only once. Afterwards findViewById no longer finds the stub, so a
     * repeat call does nothing. On first inflation it shows the 360, VR and clean buttons and
     * hides bottomBarController.
     */
    private void initVrBottomBar(@NonNull ViewGroup decorView) {
        ViewStub vrBottomBarStub = (ViewStub) findViewById(R.id.action_bottom_bar_vr);
        if (vrBottomBarStub != null) {
            actionBottomBar = (RelativeLayout) vrBottomBarStub.inflate();
            bindBottomControls(decorView);
            if (actionBottomBar != null) {
                actionBottomBar.findViewById(R.id.player_bottom_360_btn).setVisibility(View.VISIBLE);
                actionBottomBar.findViewById(R.id.player_bottom_vr_btn).setVisibility(View.VISIBLE);
                actionBottomBar.findViewById(R.id.player_bottom_clean_btn).setVisibility(View.VISIBLE);
            }
            landscapeBarController.updateVisibility(View.GONE);

        }
    }

    /**
     * Standard bar from a separate stub. Like the VR bar it is stored in actionBottomBar, so whichever
     * inflates sets that field.
     */
    private void initBottomBar(ViewGroup decorView) {
        ViewStub bottomBarStub = (ViewStub) findViewById(R.id.action_bottom_bar);
        if (bottomBarStub != null) {
            actionBottomBar = (RelativeLayout) bottomBarStub.inflate();
            bindBottomControls(decorView);
        }
    }

    /**
     * Must be set before bindBottomControls runs for a non-anchor viewer, because that path reads
     * isLiveRoom() without a null check.
     */
    protected LiveRoomConfig mLiveRoomConfig;
    private ViewGroup mConvenientBanner;
    ImageView mIconView;
    private ImageView shareButton;
    private ImageView mGame91Iv;//礼物页面
    public VideoEntity video;
    private ImageView mChatButton;
    private View mClJinjuContainer;
    private View mChatContainer;
    private BubbleFigureView mBubbleView;
    private TextView mClickMeText;
    private TextView mBurstSendText;
    private LinearLayout mBurstLuckyGiftLayout;
    private View mCountDownMaskA;
    private View mCountDownMaskB;
    private View mCoinView;
    private View mLetterIcon;

    private ImageView mLetterIconSide;
    private ImageView mBadgeIcon;
    private View mIvLeftside;

    private View mChatButton2;
    private RelativeLayout.LayoutParams mRelativeParamsRl4;
    private RelativeLayout mRlBottom4;
    private RelativeLayout landscapeActionBar;
    private OrientationButtonPair mBubbleTwo;
    private OrientationButtonPair mBubbleThree;
    private OrientationButtonPair mBubbleFour;
    private TextView mNameText2;
    private TextView mNameText4;
    /**
     * Portrait/landscape button pairs. Each bindBottomControls call appends three entries and the
     * list is never cleared, so a second call leaves duplicates.
     */
    private List<OrientationButtonPair> mBubbleList = new ArrayList<>();

    private ViewGroup lotteryBurstLayout;
    private LinearLayout mBottomLinearLayout;
    private CircularProgressView mPbLivingIconMemeda;
    private CircularProgressView mPbLivingIconMemeda2;
    protected TextView mNameText;

    /**
     * Precondition: mRlBottom4 is already assigned and its layout params are RelativeLayout
     * params, or the first two lines throw.
     */
    private void bindBottomControls(ViewGroup menu) {
        // Pins the portrait bottom bar to the bottom of its parent by editing the existing params
        // object in place.
        containerParams = (RelativeLayout.LayoutParams) actionBottomBar.getLayoutParams();
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        landscapeActionBar = (RelativeLayout) menu.findViewById(R.id.player_bottom_action_landscape_bar_landscape);//横屏bar
        landscapeBarController = new OrientationButtonPair(actionBottomBar, landscapeActionBar);
        mBubbleList.add(landscapeBarController);

        View mChatButton1 = menu.findViewById(R.id.player_bottom_comment_btn);
        View homeButton = menu.findViewById(R.id.player_bottom_home_btn);
        if (mChatButton1 != null) {
            mChatButton1.setOnClickListener(this);
        }
        if (homeButton != null) {
            homeButton.setOnClickListener(this);
        }

        shareButton = (ImageView) menu.findViewById(R.id.player_bottom_share_btn);
        if (shareButton != null) {
            shareButton.setOnClickListener(this);
        }

        gameButton = (ImageView) menu.findViewById(R.id.player_bottom_game_btn);
        if (gameButton != null) {
            gameButton.setOnClickListener(this);
        }

        chatButton = (ImageView) menu.findViewById(R.id.player_bottom_chat_btn);

        letterIconSide = (ImageView) menu.findViewById(R.id.player_bottom_room_chat_btn);
        badgeIcon = (ImageView) menu.findViewById(R.id.player_bottom_room_chat_btn_landscape);
        if (chatButton != null) {
            chatButton.setOnClickListener(this);
        }
        if (letterIconSide != null) {
            letterIconSide.setOnClickListener(this);
        }
        if (badgeIcon != null) {
            badgeIcon.setOnClickListener(this);
        }

        // These two run before the remaining listeners are attached, so they only see the views
        // found so far.
        hideTipIconIfDismissed();
        refreshIcons();
        // Unlike the views above, these ids are dereferenced without a null check, so the menu
        // layout must contain every one of them.
        menu.findViewById(R.id.player_bottom_progress_btn).setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_360_btn).setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_vr_btn).setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_clean_btn).setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_portrait_screen_btn).setOnClickListener(this);
        menu.findViewById(R.id.live_gift_iv).setOnClickListener(this);//礼物按钮


        menu.findViewById(R.id.player_bottom_progress_btn_landscape).setOnClickListener(this);
        mClJinjuContainer = menu.findViewById(R.id.player_bottom_room_lottery_btn);
        lotteryBurstLayout = (ViewGroup) menu.findViewById(R.id.player_lottery_burst_layout);
        // The lottery container must exist in the menu; it is used without a null check.
        mClJinjuContainer.setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_portrait_screen_btn_landscape).setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_comment_btn_landscape).setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_share_btn_landscape).setOnClickListener(this);

        menu.findViewById(R.id.live_gift_iv_landscape).setOnClickListener(this);
        menu.findViewById(R.id.tv_living_icon_letter_more).setOnClickListener(this);
        menu.findViewById(R.id.tv_living_icon_lottery_more).setOnClickListener(this);

        memedaButton = menu.findViewById(R.id.player_bottom_memeda_btn);
        memedaButton.setOnClickListener(this);
        mIvLeftside = menu.findViewById(R.id.player_bottom_memeda_landscape);
        mIvLeftside.setOnClickListener(this);
        countDownText = (TextView) menu.findViewById(R.id.player_bottom_memeda_time);
        countDownTextSecond = (TextView) menu.findViewById(R.id.player_bottom_memeda_landscape_time);
        countDownProgressSecond = (CircularProgressView) menu.findViewById(R.id.player_bottom_memeda_landscape_progress);
        countDownProgress = (CircularProgressView) menu.findViewById(R.id.player_bottom_memeda_progress);
        countDownMaskA = menu.findViewById(R.id.player_bottom_memeda_count);
        countDownMaskB = menu.findViewById(R.id.player_bottom_memeda_landscape_count);

        moreButton = (ImageView) menu.findViewById(R.id.player_bottom_more_btn);
        mLetterIcon = menu.findViewById(R.id.tv_living_icon_game_more);
        refreshMoreIcon();
        if (moreButton != null) {
            moreButton.setOnClickListener(this);
        }
        if (mLetterIcon != null) {
            mLetterIcon.setOnClickListener(this);
        }
        coinView = menu.findViewById(R.id.player_btn_more_fl);

        // portrait / landscape counterparts of the same button
        bubbleTwo = new OrientationButtonPair(menu.findViewById(R.id.player_bottom_progress_btn),
                menu.findViewById(R.id.player_bottom_progress_btn_landscape));
        mBubbleThree = new OrientationButtonPair(menu.findViewById(R.id.player_bottom_portrait_screen_btn),
                menu.findViewById(R.id.player_bottom_portrait_screen_btn_landscape));
        mBubbleList.add(bubbleTwo);
        mBubbleList.add(mBubbleThree);

        if (isAnchor) {
            // The anchor's gift button is looked up in the whole activity, not in the menu passed
            // in, and is hidden only if present.
            if (findViewById(R.id.live_gift_iv) != null) {
                findViewById(R.id.live_gift_iv).setVisibility(View.GONE);

            }
        } else {
            // In a live room, the room chat buttons are shown unconditionally. That assumes both
            // were found, although the listener setup above tolerated null.
            if (roomConfig.isLiveRoom()) {
                letterIconSide.setVisibility(View.VISIBLE);
                badgeIcon.setVisibility(View.VISIBLE);
                landscapeBarController.show();
                bubbleTwo.hide();
                menu.findViewById(R.id.player_bottom_progress_btn_landscape).setVisibility(View.GONE);
                mBubbleThree.updateVisibility(View.GONE);
            } else {
                if (landscapeBarController != null) {
                    landscapeBarController.show();
                }
            }
        }

        // The progress button is hidden while the video is live (getLiving() == 1) or for a viewer
        // in a live room. isAnchor short-circuits, so an anchor never reads mLiveRoomConfig here.
        if ((currentVideo != null && currentVideo.getLiving() == 1) || (!isAnchor && roomConfig.isLiveRoom())) {
            bubbleTwo.hide();
        } else {
            bubbleTwo.show();
            // Only in the replay case is the chat button forced visible. It must exist, since
            // there is no null check.
            chatButton.setVisibility(View.VISIBLE);
        }


        // playerController is created only with a video and canShowPanel. Otherwise it keeps
        // whatever value it had before.
        if (currentVideo != null && canShowPanel) {
            playerController = new TaskSignDialog(this, currentVideo.getName(), giftPager, moreButton, false);
            playerController.loadTaskProgress();

        }
    }

    /**
     * Does nothing until the banner container exists. After that, the gift-rank wrapper and burst
     * layout ids must be present in it.
     */
    protected void initGiftViews() {
        if (bannerContainer == null) {
            return;
        }
        giftRankView = (GiftRankViewWrapper) bannerContainer.findViewById(R.id.view_lucky_gift_wrapper);
        giftRankView.setVisibility(View.VISIBLE);
        // The callback and anchor flag are set before auto-scroll starts, so the first scroll
        // already sees them.
        giftRankView.setCallback(this);
        giftRankView.setAnchor(isAnchor);
        giftRankView.startAutoScroll();

        chatContainer = bannerContainer.findViewById(R.id.rl_send_gift_container);
        mBubbleView = (BubbleFigureView) bannerContainer.findViewById(R.id.bfv);
        mBurstLuckyGiftLayout = (LinearLayout) bannerContainer.findViewById(R.id.burst_lucky_gift_ll);
        mBurstLuckyGiftLayout.setOnClickListener(this);
        mBurstSendText = (TextView) bannerContainer.findViewById(R.id.tv_burst_send_text);
        clickMeText = (TextView) bannerContainer.findViewById(R.id.send_lucky_gift_count);

    }
    protected boolean isAutoPlaying = false;
    protected boolean pendingState = false;
    private TextView durationText;
    protected View micApplyingView;
    protected View pkButton;
    protected View soloAnchorContainer;

    private boolean isGameFullScreen;
    private TextView pkWaitText;

    private TextView commentNameText;
    protected ImageView imageView;
    private ViewGroup bottomContainer;
    private TextView burstSendText;
    private TextView clickMeText;
    private GuideTipView guideTipTwo;
    private View liveOperationView;

    private RelativeLayout gameLayout;

    //gif图片
    private GifImageView gifMicAnimator;

    ImageView guideScrollIcon;
    ImageView guideAttentionIcon;
    ImageView guideGuardIcon;
    ImageView guideGiftIcon;
    ImageView guideCommentIcon;
    ImageView guideShareIcon;
    ImageView guideGameIcon;
    protected Dialog secondDialog;
    private ImageView closeBtn;
    private BarrageAnimationView barrageAnimView;

    /**
     * Looks up and wires every overlay view of the player. It reads preferenceStore,
     * livePrepareConfig, roomConfig, flipViewWrapper and commentInput, so these must be set before
     * it runs or it throws a NullPointerException.
     */
    private void initViews(ViewGroup parent) {
        guideFrame = parent.findViewById(R.id.guide_fr);
        guideScrollIcon = parent.findViewById(R.id.guide_scroll);
        guideAttentionIcon = parent.findViewById(R.id.guide_attention);
        guideGuardIcon = parent.findViewById(R.id.guide_guard);
        guideGiftIcon = parent.findViewById(R.id.guide_gift);
        guideCommentIcon = parent.findViewById(R.id.guide_comment);
        guideShareIcon = parent.findViewById(R.id.guide_share);
        guideGameIcon = parent.findViewById(R.id.guide_game);
        guideGameRoomIcon = parent.findViewById(R.id.guide_game_room);
        guideChatIcon = parent.findViewById(R.id.guide_chat);
        guideMicIcon = parent.findViewById(R.id.guide_mic);
        explosionIcon = parent.findViewById(R.id.iv_high_award);
        awardGetView = parent.findViewById(R.id.tv_award_get);

        View statusView = parent.findViewById(R.id.view_status);
        applyStatusBarHeight(statusView);

        coverImage = parent.findViewById(R.id.good_buy_iv);

        closeBtn = parent.findViewById(R.id.iv_game_top);
        if (closeBtn != null) {
            // The full-game shortcut is offered only to viewers with the preference on. In every
            // other case the button is hidden rather than left inert.
            if (preferenceStore.getBoolean("key_param_show_full_game", false) && !isAnchor) {
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flags are set before leaving for the full-screen game so that state is
                        // in place when this activity is paused.
                        isGameFullScreen = true;
                        isBuffering = false;
                        ShareUtils.startFullGame(PlayerActivity.this);
                    }
                });
            } else {
                closeBtn.setVisibility(View.GONE);
            }
        }

        soloAnchorContainer = parent.findViewById(R.id.rl_solo_anchor_container);
        coinIcon = parent.findViewById(R.id.iv_soloAnchor);
        nickText = parent.findViewById(R.id.tv_soloWatcher);
        signIcon = parent.findViewById(R.id.iv_sign);
        anchorSoloTip = parent.findViewById(R.id.tipView_anchorSolo);
        guideTipTwo = parent.findViewById(R.id.tipView_watchSolo);

        micFrameView = parent.findViewById(R.id.fl_microphone);
        gifMicAnimator = parent.findViewById(R.id.iv_mic_animator);
        linkMicButton = parent.findViewById(R.id.iv_link_microphone);
        micWaitingCountText = parent.findViewById(R.id.tv_count_mic_waiting);
        micPromptView = parent.findViewById(R.id.rl_mic_prompt);
        closeMicView = parent.findViewById(R.id.iv_click_close_mic);
        micApplyingView = parent.findViewById(R.id.tv_mic_someone_applying);
        pkButton = parent.findViewById(R.id.fl_pk);
        pkWaitText = parent.findViewById(R.id.tv_pk_wait);
        liveOperationView = parent.findViewById(R.id.live_operation);
        // Called only after pkButton and pkWaitText are assigned above.
        updatePkButton();
        // The anchor gets the solo icon unless the limit type is 7. It is also skipped when the
        // live is a continued recording and the previous live was interrupted with payment
        // pending; both conditions must hold to hide it.
        if (isAnchor && livePrepareConfig.getVideoLimitType() != 7
                && (!livePrepareConfig.isContinueRecord() || !preferenceStore.getBoolean("last_live_interrupt_pay", false))) {
            coinIcon.setVisibility(View.VISIBLE);
            if (YZBApplication.getInstance().isLiveMode()) {
                coinIcon.setImageResource(R.drawable.ic_private_chat_prepare);
            } else {
                coinIcon.setImageResource(R.drawable.ic_private_chat);
                // The anchor solo tip shows once. setControlKey hands it the same preference key
                // that is checked here.
                if (!preferenceStore.getBoolean("key_show_anchor_solo_tip", false) && YZBApplication.getInstance().isSoloActive()) {
                    anchorSoloTip.setControlKey("key_show_anchor_solo_tip");
                    anchorSoloTip.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after the anchor branch, so a solo mode that is not active always hides the icon,
        // even if it was just made visible.
        if (!YZBApplication.getInstance().isSoloActive()) {
            coinIcon.setVisibility(View.GONE);
        }
        signIcon.setOnClickListener(this);
        coinIcon.setOnClickListener(this);
        nickText.setOnClickListener(this);
        linkMicButton.setOnClickListener(this);
        pkButton.setOnClickListener(this);

        activityLayout = parent.findViewById(R.id.activity_ll);
        bannerView = parent.findViewById(R.id.activity_slider);
        marqueeView = parent.findViewById(R.id.marqueeView);
        marqueeView.setOnTopMessageListener(new MarqueeView.OnTopMessageListener() {
            @Override
            public void onMarqueeStart() {

            }

            @Override
            public void onMarqueeEnd() {

            }

            @Override
            public void onTopMessageClick(ChatMessageEntity.TopRunway topRunway) {
                // A type 1 message opens the game panel only when all of these hold: the game
                // entry icon is visible (gameButton for viewers, imageView for the anchor), the game
                // view is not already showing, and at least one game is loaded.
                if (topRunway.getType() == 1) {
                    if (((!isAnchor && gameButton != null && gameButton.getVisibility() == View.VISIBLE)
                            || (isAnchor && imageView != null && imageView.getVisibility() == View.VISIBLE))
                            && gameView != null && gameView.getVisibility() != View.VISIBLE &&
                            gameList.size() > 0) {
                        showGamePanel(isAnchor);
                    }
                } else if (!isAnchor && topRunway.getType() == 3 && !isAnchor) {
                    if (preferenceStore.getBoolean("key_param_show_full_game", false) && !isAnchor) {
                        isGameFullScreen = true;
                        isBuffering = false;
                        ShareUtils.startFullGame(PlayerActivity.this);
                    }
                }
            }
        });
        clickLayout = parent.findViewById(R.id.live_info_rl);
        userPhoto = parent.findViewById(R.id.player_user_logo_iv);

        liveStatusView = parent.findViewById(R.id.live_user_info_show_rl);
        //阻挡触摸事件
        liveStatusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so taps on this panel never reach the views
                // underneath.
                return true;
            }
        });

        nicknameText = parent.findViewById(R.id.player_nickname_tv);
        videoTitleText = parent.findViewById(R.id.video_title_tv);
        topicText = parent.findViewById(R.id.video_topic_tv);
        locationText = parent.findViewById(R.id.location_tv);
        durationText = parent.findViewById(R.id.player_duration_tv);

        idText = parent.findViewById(R.id.player_watch_info_count_tv);
        liveCountText = parent.findViewById(R.id.live_count);
        // Fills the count texts with zeros until real counts arrive. It runs before recyclerView
        // is looked up, so it must only touch idText and liveCountText.
        updateWatchingCount(0, 0, 0);
        recyclerView = parent.findViewById(R.id.watching_user_rv);

        commentRecyclerView = parent.findViewById(R.id.video_comment_lv);
        //入场动画
        chatListLayout = parent.findViewById(R.id.user_join_ll);
        // Join entries fade in and out as children are added to or removed from this layout.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, AnimatorInflater.loadAnimator(this, R.animator.fade_in));
        transition.setAnimator(LayoutTransition.DISAPPEARING, AnimatorInflater.loadAnimator(this, R.animator.fade_out));
        chatListLayout.setLayoutTransition(transition);
        commentNameText = parent.findViewById(R.id.user_join_name_tv);

        bubbleView = parent.findViewById(R.id.bubble_view);

        avatarImage = parent.findViewById(R.id.audio_recording_bg_iv);

        containerLayout = parent.findViewById(R.id.container_fl_layout);
        // These casts depend on each view's parent in the layout. containerLayout must sit in a
        // FrameLayout, commentRecyclerView in a LinearLayout and bubbleView in a RelativeLayout, or the
        // cast throws ClassCastException.
        containerLayoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
        chatLayoutParams = (LinearLayout.LayoutParams) commentRecyclerView.getLayoutParams();
        bottomLayoutParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
        // Runs only after the three layout params above are captured, because adjustLayout works
        // on those fields.
        updateBottomLayout();
        giftPager = parent.findViewById(R.id.expression_gift_layout);
        if (isAnchor) {
            // The anchor's gift pager uses load type 3 and viewers use type 0.
            giftPager.setLoadType(3);
        } else {
            giftPager.setLoadType(0);
        }
        giftPager.setOnViewClickListener(giftPagerListener);
        gameView = parent.findViewById(R.id.game_layout);
        lotteryDrawView = parent.findViewById(R.id.lottery_draw_view);
        gameLayout = parent.findViewById(R.id.rl_game);
        contributeView = parent.findViewById(R.id.rice_roll_count_tv);
        animatorContainer = parent.findViewById(R.id.animator_fl);
        bottomContainer = parent.findViewById(R.id.animator_fl_notification);
        giftAnimationManager = new GiftAnimationManager(animatorContainer, bottomContainer,
                new WeakReference<rx.functions.Action1<GiftAction2>>(giftSubscriber));
        rewardReceiveView = parent.findViewById(R.id.receive_lucky_view);
        chatList = parent.findViewById(R.id.gift_quantity_list);
        coverImage.setOnClickListener(this);

        // The preference is a comma-separated list, and the self-input entry is always appended
        // last. For example "1,10,66" gives ["1","10","66",<self input>]. The layout is reversed,
        // so "1" sits at the bottom and self input at the top.
        String quantities = AppPrefs.getInstance(this).getString("key_param_goods_send_quantity");
        List<String> value = PhoneUtils.splitToList(quantities, ",");
        value.add(getString(R.string.self_input));
        giftAdapter = new ChatAdapterItem(this, value);
        chatList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        chatList.setAdapter(giftAdapter);
        giftAdapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a click position past the end of the data list.
                if (position < giftAdapter.getItemCount()) {
                    String result = giftAdapter.getDataList().get(position);
                    if (getString(R.string.self_input).equals(result)) {
                        showContinuousSendDialog();
                    } else {
                        // Text that cannot be parsed falls back to 1. "66" sends 66 in "lianSong"
                        // mode, while "1" or unparseable text sends one in "normal" mode.
                        int sendType = PhoneUtils.parseInt(result, 1);
                        mBurstSendText.setText(getResources().getText(R.string.send_continuous));
                        clickMeText.setText("" + sendType);
                        if (sendType > 1) {
                            scheduleQualityHide(false, sendType, "lianSong");
                        } else {
                            scheduleQualityHide(false, sendType, "normal");
                        }
                    }
                    // The list closes after any valid pick, including the self-input one that
                    // opens a dialog.
                    hideChatList();
                }
            }
        });

        joinAnimationView = parent.findViewById(R.id.show_join_animation_GAV);
        joinAnimationView.init();
        barrageAnimView = parent.findViewById(R.id.show_barrage_animation_GAV);
        allChannelGiftView = parent.findViewById(R.id.show_allChannel_animation_GAV);
        levelNoticeView = parent.findViewById(R.id.level_anim_view);
        mediaController = new MediaController(this);
        mediaController.setMediaPlayer(mediaControllerListener);

        // These two are looked up on the activity, not on parent, so they may live outside the
        // passed group.
        followedIcon = findViewById(R.id.iv_guard);
        followButton = findViewById(R.id.player_anchor_follow_tv);
        followedIcon.setOnClickListener(this);
        followButton.setOnClickListener(this);

        userPhoto.setOnClickListener(this);
        parent.findViewById(R.id.player_action_btn).setOnClickListener(this);

        emptyChatText = parent.findViewById(R.id.comment_new_count_tv);
        emptyChatText.setSelected(false);
        emptyChatText.setOnClickListener(this);

        mediaController.setPositionChangeListener(new MediaController.PositionChangeListener() {
            @Override
            public void onPositionChanged(SeekBar bar, long p, boolean fromuser) {
                if (currentVideo != null) {
                    // Adds the seek position to the parsed live start time. With a start of T and
                    // a position of 5000, lastPlayTime becomes T + 5000, in whatever unit
                    // TimeUtils.parseTimestamp returns.
                    lastPlayTime = p + TimeUtils.parseTime(currentVideo.getLive_start_time());
                    LogUtils.d("mStartTime1", lastPlayTime + "");
                }
            }
        });

        if (!isAnchor) {
            // Viewers see either the live-room background or the loading animation. The anchor
            // skips both and gets the guard icon instead.
            if (roomConfig.isLiveRoom()) {
                showLiveRoomBg();
            } else {
                showLoadingAnimation();
            }
        } else {
            followedIcon.setVisibility(View.VISIBLE);
        }
        contributeView.setOnClickListener(this);

        clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is compared against menu item ids, so currentIndex ends up holding the
                // chosen menu id, not a list position.
                currentIndex = which;
                switch (currentIndex) {
                    case R.id.menu_share_copy_url:
                        // Copy-URL returns only when a video is loaded. Without one it falls
                        // through to the sharing code below, which returns for viewers but still
                        // shares for the anchor.
                        if (currentVideo != null) {
                            ClipboardUtil.copyText(getApplicationContext(), currentVideo.getShare_url());
                            return;
                        }
                        break;
                    case R.id.menu_share_wx_promotion:
                    case R.id.menu_share_friend_promotion:
                        String targetUrl = BottomSheetUtils.buildShareUrl(preferenceStore.getString("key_param_promotion_url"));
                        // An empty promotion URL stops the share with a toast before any content
                        // is built.
                        if (TextUtils.isEmpty(targetUrl)) {
                            ToastUtils.show(PlayerActivity.this, getString(R.string.share_url_error));
                            return;
                        }
                        String path = getFilesDir() + File.separator + FileUtils.SHARE_IMAGE_NAME;
                        String result[] = ShareUtils.getShareContent(PlayerActivity.this,
                                15, preferenceStore.getNickname(), "", "", "");
                        ImageTextContent content;
                        // When no share text is available, generic text with the user's nickname
                        // is used instead.
                        if (null == result) {
                            content = new ImageTextContent(getString(R.string.wait_for_you),
                                    getString(R.string.come_here, preferenceStore.getNickname()), targetUrl, path);
                        } else {
                            content = new ImageTextContent(result[0], result[1], targetUrl, path);
                        }
                        // The Weixin promotion item shares to "weixin". The friend-promotion item
                        // shares to "weixin_circle".
                        if (currentIndex == R.id.menu_share_wx_promotion) {
                            ShareUtils.share(activity, "weixin", content, "video");
                        } else {
                            ShareUtils.share(activity, "weixin_circle", content, "video");
                        }
                        dismissDialog();
                        return;
                }
                if (!isAnchor) {
                    if (currentVideo == null) {
                        return;
                    }
                    // getName() must not be null here, or equals throws.
                    boolean isSelf = currentVideo.getName().equals(preferenceStore.getName());
                    int shareType;
                    // Share type is 7 in a live room, 1 while the video is live, 2 for the user's
                    // own replay and 3 for someone else's replay.
                    if (roomConfig.isLiveRoom()) {
                        shareType = 7;
                    } else {
                        if (currentVideo.getLiving() == 1) {
                            shareType = 1;
                        } else {
                            shareType = isSelf ? 2 : 3;
                        }
                    }
                    String ret[] = ShareUtils.getShareContent(PlayerActivity.this, shareType, currentVideo.getNickname(),
                            currentVideo.getTitle(), currentVideo.getName(), "");
                    shareVideo(ret[0], ret[1], currentVideo.getShare_url(), currentVideo.getShare_thumb_url());
                } else {
                    // The anchor shares with empty title, text and URL, using the current user's
                    // logo, and orientation is forced to landscape first.
                    orientation = Configuration.ORIENTATION_LANDSCAPE;
                    shareVideo("", "", "", YZBApplication.getCurrentUser().getLogourl());
                }
            }
        };

        // An anchor never auto-flips. A viewer keeps whatever flipViewWrapper already has.
        if (isAnchor) {
            isAutoFlip = false;
            flipViewWrapper.setAutoFlip(isAutoFlip);
        }
        //加载底部菜单
        LinearLayout bottomKeyBoardView = findViewById(R.id.new_keyboard_layout);
        // The keyboard layout is looked up on the activity, so it need not be inside parent.
        commentInput.bindKeyboardLayout(bottomKeyBoardView);
        commentInput.setInputListener(keyboardListener);
    }
    private boolean isClosedByHost;
    protected boolean audioOnly;
    protected boolean isGiftEnabled = true;
    protected LivePrepareConfig prepareConfig;
    public RoomController roomController;
    public boolean surfaceSet;
    public SoloCallPresenter soloCallPresenter;

    private FrameLayout agoraContainer;
    private OrientationButtonPair bubbleTwo;

    protected MyRecyclerView watchingListView;
    protected ImageView actionImage;
    protected Dialog infoDialog;
    protected Dialog actionDialog;
    protected View overlayView;
    protected View coverView;
    private TextView continuousSendText;

    private GuideTipView tipViewFollow;
    private GuideTipView tipViewOpenVip;
    private GuideTipView guideTipThree;
    private GuideTipView guideTipFour;

    private View guideView;

    private void showGuideTip(String name, boolean isHasLiveRoomRedEnvelope) {
        // No guide tips are shown to the anchor or when viewing one's own room.
        if (isAnchor || preferenceStore.getName().equals(name)) {
            return;
        }
        tipViewFollow = (GuideTipView) bannerContainer.findViewById(R.id.tipView_focus);
        guardTip = (GuideTipView) bannerContainer.findViewById(R.id.tipView_guard);
        guideTipThree = (GuideTipView) bannerContainer.findViewById(R.id.tipView_gift);
        guideTipFour = (GuideTipView) bannerContainer.findViewById(R.id.tipView_share);

        boolean alreadyShowFollowerTip = preferenceStore.getBoolean("key_show_focus_tip", false);
        boolean alreadyShowOpenVipTip = preferenceStore.getBoolean("key_show_guard_tip", false);

        preferenceStore.getBoolean("key_show_gift_tip", false);
        preferenceStore.getBoolean("key_show_share_tip", false);
        // Only one tip is shown per call. The follow tip is shown when the room has no red
        // envelope, and the guard tip when it has one, each only if its preference flag is still
        // false.
        if (!alreadyShowFollowerTip && !isHasLiveRoomRedEnvelope) {
            tipViewFollow.setControlKey("key_show_focus_tip");
            tipViewFollow.setContent(getString(R.string.focus_recorder));
            tipViewFollow.setVisibility(View.VISIBLE);
        } else if (!alreadyShowOpenVipTip && isHasLiveRoomRedEnvelope) {
            guardTip.setControlKey("key_show_guard_tip");
            guardTip.setContent(getString(R.string.click_open_guard));
            guardTip.setVisibility(View.VISIBLE);
        }
    }

    private void showContinuousSendDialog() {
        // The pending 119 message is removed while the number dialog is open. onDismiss posts it
        // again after 5 seconds, and only if none is already queued.
        handler.removeMessages(119);
        DialogUtils.showInputGiftQuantityDialog(this, new DialogUtils.GiftQuantityCallback() {
            @Override
            public void onSubmit(String number) {
                // An unparsable string falls back to 1. Any count of 1 or less, including 0 or
                // negative, sends a single "normal" gift. For example, "10" sends 10 as
                // "lianSong".
                int count = PhoneUtils.parseInt(number, 1);
                if (count <= 1) {
                    mBurstSendText.setText(getResources().getText(R.string.send_continuous));
                    clickMeText.setText("" + 1);
                    scheduleQualityHide(false, 1, "normal");
                } else {
                    mBurstSendText.setText(getResources().getText(R.string.send_continuous));
                    clickMeText.setText("" + count);
                    scheduleQualityHide(false, count, "lianSong");
                }
            }

            @Override
            public void onDismissed() {
                if (!handler.hasMessages(119)) {
                    handler.sendEmptyMessageDelayed(119, 5000L);
                }
            }
        });
    }

    private void initWatchingList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(false);
        layoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(layoutManager);
        watchingUsers = new ArrayList<>();
        // With no current video, the adapter gets an empty anchor name.
        String anchorName = currentVideo != null ? currentVideo.getName() : "";
        watchingAdapter = new WatchingUserAdapter(this, watchingUsers, anchorName);
        watchingAdapter.setOnUserClickListener(new WatchingUserAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(View view, int position) {
                setControllerVisible(false);
                // The position is checked against the adapter count before the list is indexed, so
                // a stale click position on a shrunk list is ignored.
                if (position < watchingAdapter.getItemCount()) {
                    loadVideoById(watchingAdapter.getUsers().get(position).getName());
                }
            }
        });
        recyclerView.setAdapter(watchingAdapter);
    }

    private void initVideoView(boolean isPlayback) {
        initBottomBar(bannerContainer);
        ViewStub stub = (ViewStub) findViewById(R.id.video_view_stub);
        // A ViewStub can be inflated only once and then leaves the view tree. A second call, or a
        // call after initPanoPlayer has used the same stub, returns here after only the bottom bar
        // is set up.
        if (stub == null) {
            return;
        }
        View inflate = stub.inflate();
        ksyPlayer = (KSYTextureView) inflate.findViewById(R.id.texture_view);
        agoraContainer = (FrameLayout) inflate.findViewById(R.id.mic_container);
        anchorIdTextView = (TextView) inflate.findViewById(R.id.player_anchor_name);
        watermarkLayout = (LinearLayout) inflate.findViewById(R.id.ll_watermark);
        hideOupaiShadow(inflate);
        pkViewManager = (PkClientViewManager) inflate.findViewById(R.id.pkview);
        // PK info that arrived before this view was inflated is applied now that the PK view
        // exists.
        if (pkInInfo != null) {
            onPkInInfo(pkInInfo);
        }
        ksyPlayer.setVisibility(View.VISIBLE);
        mediaController.setAnchorView(ksyPlayer);
        ksyPlayer.pause();
        ksyPlayer.setKeepScreenOn(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ksyPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch pass on to other handlers. A bubble is added only
                // for viewers who are not the owner of the room.
                if (findViewById(R.id.player_bottom_action_bar).getVisibility() == View.VISIBLE) {
                    if (currentVideo != null && !currentVideo.getName().equals(preferenceStore.getName())) {
                        bubbleView.addLikes(1);
                        return false;
                    }
                } else {
                    setControllerVisible(false);
                }
                return false;
            }
        });
        ksyPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (ksyPlayer != null) ksyPlayer.setVideoScalingMode(2);
                if(currentVideo == null)return;
                // canShowPanel false means a replay here. Resume from the saved position only if
                // the saved video id matches this one and the position is above 0. The -1 default
                // never seeks.
                if (!canShowPanel) {
                    String lastVideoId = AppPrefs.getInstance(getApplicationContext()).getString("last_watch_playback_vid", "");
                    if (videoId.equals(lastVideoId)) {//找到上次播放的位置，重新定位
                        int lastPosition = AppPrefs.getInstance(getApplicationContext()).getInt("last_watch_playback_position", -1);
                        if (lastPosition > 0) {
                            ksyPlayer.seekTo(lastPosition);
                        }
                    }
                }
                // A replay (living is 0) with a price stays paused after prepare unless the viewer
                // has paid, is a manager, or has a paid preview. Every other case starts playing.
                if (currentVideo.getLiving() == 0 && prepareInfo != null && prepareInfo.getPrice() > 0 && !prepareInfo.isPayment() && !prepareInfo.is_manager() && !hasPaidPreview) {
                    ksyPlayer.pause();
                } else {
                    ksyPlayer.start();
                }
                hideLoadingAnimation();
                dismissDialog();
                AnalyticsUtils.onEvent("player_start");
                LogUtils.d("PlayerActivity", "playback event: prepared");
                // The reported duration is the time in milliseconds since playStartTime, cast to
                // int.
                PlayStatsReporter.reportEvent(videoId, extraInfo, 3, (int) (System.currentTimeMillis() - playStartTime));
                handler.sendEmptyMessageDelayed(RESUME_FROM_HOME, 1000L);
            }
        });
        ksyPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // The audio-only animation is stopped before the isFinishing check, so it stops
                // even when the activity is closing.
                if (audioOnly && null != loadingAnimation) {
                    loadingAnimation.stop();
                }
                if (isFinishing()) {
                    return;
                }
                // While live, a completion event means the stream dropped, so a reconnect is
                // tried. Either branch still marks the room closed by host and shows the end view.
                if (canShowPanel) {
                    LogUtils.d("PlayerActivity", "Receive complete event when living, try to reconnect !");
                    reconnectPlayer();
                } else {
                    releaseWakeLock();
                    LogUtils.d("PlayerActivity", "playback event: close");
                    PlayStatsReporter.reportEvent(videoId, extraInfo, 7);
                    String lastVideoId = AppPrefs.getInstance(getApplicationContext()).getString("last_watch_playback_vid", "");
                    if (videoId.equals(lastVideoId)) {
                        // playback finished, the saved position is no longer needed
                        AppPrefs.getInstance(getApplicationContext()).remove("last_watch_playback_vid");
                        AppPrefs.getInstance(getApplicationContext()).remove("last_watch_playback_position");
                    }
                    if (bubbleTwo != null) {
                        bubbleTwo.updateVisibility(View.GONE);
                    }
                }
                isClosedByHost = true;
                showLiveEnd(currentVideo);
            }
        });

        ksyPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                LogUtils.d("PlayerActivity", "what: " + i + ", extra: " + i1);
                switch (i) {
                    case -110:
                    case 1:
                    case 100:
                        AnalyticsUtils.onEvent("player_error");
                        break;
                    case 701:
                        LogUtils.d("PlayerActivity", "playback event: buffering start");
                        bufferStartTime = System.currentTimeMillis();
                        PlayStatsReporter.reportEvent(videoId, extraInfo, 4);
                        isBuffering = true;
                        if (ksyPlayer.isPlaying()) {
                            ksyPlayer.pause();
                        }
                        // In live mode a buffering start is treated as a possible end of the
                        // broadcast, not just a network stall.
                        if (canShowPanel) {
                            LogUtils.d("PlayerActivity", "buffering start, it may live end, check show end view or not");
                            stopPlayerAndShowEnd();
                        }
                        break;
                    case 702:
                        LogUtils.d("PlayerActivity", "playback event: buffering end");
                        PlayStatsReporter.reportBufferEnd(videoId, extraInfo, (int) (System.currentTimeMillis() - bufferStartTime));
                        // Playback restarts only if the buffering start above set the flag. The
                        // flag is not cleared here.
                        if (isBuffering) {
                            ksyPlayer.start();
                        }
                        dismissDialog();
                        break;
                    case 50001:
                        // Clearing the error history restarts the 6-second window checked in
                        // reconnectPlayer, so later errors are counted from zero again.
                        errorTimestamps.clear();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        ksyPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                LogUtils.d("PlayerActivity", "playback event: drag");
                PlayStatsReporter.reportEvent(videoId, extraInfo, 9);
            }
        });
        ksyPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                PlayStatsReporter.reportError(videoId, extraInfo, i, i1);
                switch (i) {
                    // Only this error code gets the soft reset and retry. Every other code ends
                    // the room, except when the application reports a home page video.
                    case -1004:
                        reconnectPlayer();
                        break;
                    default:
                        if (!YZBApplication.getInstance().isHomePageVideo()) {
                            ToastUtils.show(PlayerActivity.this.getApplicationContext(), R.string.no_network_dialog);
                            isClosedByHost = true;
                            showLiveEnd(currentVideo);
                        }
                        break;
                }
                // Returning true marks the error as handled by this listener in every branch.
                return true;
            }
        });
    }

    private void reconnectPlayer() {
        errorTimestamps.add(System.currentTimeMillis());
        // errors keep coming for more than 6 seconds: give up and show the end view
        if (errorTimestamps.get(errorTimestamps.size() - 1) - errorTimestamps.get(0) > 6000L) {
            ToastUtils.show(PlayerActivity.this.getApplicationContext(), R.string.no_network_dialog);
            isClosedByHost = true;
            if (ksyPlayer.isPlaying()) {
                ksyPlayer.stop();
            }
            showLiveEnd(currentVideo);
        }

        // This is a new main-looper Handler, not the activity's PlayerHandler field, so removing
        // messages from the field never cancels this retry. The retry runs 2 seconds after every
        // call, including the call that showed the end view.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ksyPlayer.softReset();
                restartPlay(currentVideo, true);
            }
        }, 2000L);
    }
    private TextView anchorIdTextView;

    private void showNotLiveState() {
        canShowPanel = false;
        setControllerVisible(false);
        durationText.setText(R.string.not_live_tip);
        // This method needs a non-null currentVideo, which is dereferenced here before any null
        // check.
        idText.setText("ID:" + currentVideo.getName());
        clearGiftPager();
        findViewById(R.id.live_gift_iv).setVisibility(View.VISIBLE);

        if (currentVideo.getName().equals(preferenceStore.getName())) {
            bubbleView.setEnabled(false);
            isAutoPlaying = true;
        }
        roomConfig.setName(currentVideo.getName());
        roomConfig.setLiveRoom(true);
        showLiveRoomBg();
        showLiveInfo(false);
        List<WatchingUserEntity> liveWatchingList = currentVideo.getWatching_list();
        if (liveWatchingList != null && liveWatchingList.size() > 0) {
            if (currentVideo != null) {
                watchingAdapter.setAnchorName(currentVideo.getName());
            }
            watchingAdapter.setUsers(liveWatchingList);
            watchingAdapter.refresh();
            // watchingUsers is refilled with the adapter's contents so the two match. If
            // watchingUsers is null, it takes the adapter's list itself.
            if (watchingUsers != null) {
                watchingUsers.clear();
                watchingUsers.addAll(watchingAdapter.getUsers());
            } else {
                watchingUsers = watchingAdapter.getUsers();
            }
        }
    }


    private void hideLiveIcons() {
        if (null != chatButton) {
            chatButton.setVisibility(View.GONE);
        }
        if (null != letterIconSide) {
            letterIconSide.setVisibility(View.GONE);
        }
        if (null != badgeIcon) {
            badgeIcon.setVisibility(View.GONE);
        }
    }

    private void hideTipIconIfDismissed() {
        if (chatButton == null) {
            return;
        }
        // The chat button is hidden only in panorama mode.
        if (isPanoMode) {
            chatButton.setVisibility(View.GONE);
        }
    }


    private void initPanoPlayer() {
        // This shares the video_view_stub id with initVideoView, so only the first of the two
        // methods to run gets the stub. The other finds null.
        ViewStub stub = (ViewStub) findViewById(R.id.video_view_stub);
        if (stub != null) {
            View inflate = stub.inflate();
            hideOupaiShadow(inflate);
            panoSurfaceView = (PanoPlayerSurfaceView) inflate.findViewById(R.id.detu_player_view);
            panoSurfaceView.setVisibility(View.VISIBLE);
            mediaController.setAnchorView(panoSurfaceView);
            panoPlayer = new PanoPlayer(panoSurfaceView, this);
            hideLiveIcons();
            initVrBottomBar(bannerContainer);
            panoPlayer = panoSurfaceView.getRender();
            panoPlayer.setListener(panoListener);
            panoPlayer.setHotpotListener(this);
            panoPlayer.setGyroEnable(false);
            panoPlayer.setVideoPluginListener(pluginListener);
            // Any touch on the container closes open panels and dialogs. It returns false so the
            // touch still reaches the panorama view beneath.
            bannerContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    disableFlip();
                    dismissDialogs();
                    closeChat();
                    dismissGuardPanel();
                    hideGiftPager();
                    updateBottomLayout();
                    lotteryDrawView.close();
                    if (mediaController.isShowing()) {
                        setControllerVisible(false);
                    }
                    return false;
                }
            });
            mediaController.setOutSideTouchable(false);
        }
    }

    /**
     * A null view is ignored, but the shadow image is expected inside any inflated view.
     */
    private void hideOupaiShadow(View inflate) {
        if (inflate != null) {
            ImageView ivOupaiShadow = (ImageView) inflate.findViewById(R.id.iv_oupai_shadow);
            ivOupaiShadow.setVisibility(View.GONE);
        }
    }

    /**
     * For example, topic "music" shows as "#music#". The model's topic title changes only when
     * updateTopicView is false and the video has a topic.
     */
    protected void setTopicTitle(String topic, boolean updateTopicView) {
        topicText.setText("#" + topic + "#");
        topicText.setVisibility(View.VISIBLE);
        if (!updateTopicView && currentVideo.getTopic() != null) {
            currentVideo.getTopic().setTitle(topic);
        }
    }

    protected void showLiveInfo(boolean useSimpleInfo) {
        // Views of a finishing activity are not touched.
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.live_info_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.bubble_view).setVisibility(View.VISIBLE);
        // The simple form only marks the name with the red live dot. The full form also loads the
        // cover, the follow state and the close button.
        if (useSimpleInfo) {
            ShareUtils.setLeftDrawable(this, durationText, R.drawable.live_point_red_shape);
        } else {
            clickLayout.findViewById(R.id.live_close_iv).setOnClickListener(this);
            final ImageView loadingBg = (ImageView) loadingView.findViewById(R.id.loading_bg_iv);//封面
            com.bumptech.glide.Glide.with(PlayerActivity.this).load(currentVideo.getLogourl()).asBitmap().placeholder(R.drawable.video_loading_bg).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    // The cover bitmap is processed before display. If the load fails, the default
                    // loading background is used instead.
                    ImageProcessor imageProcessor = new ImageProcessor(bitmap);
                    loadingBg.setImageBitmap(imageProcessor.process(2));
                    loadingView.findViewById(R.id.video_loading_logo_iv).setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    loadingBg.setImageResource(R.drawable.video_loading_bg);
                }
            });
            // The guide view gets the same processed cover, but only in a live room.
            if (roomConfig.isLiveRoom()) {
                final ImageView gtBgIvOne = (ImageView) guideView.findViewById(R.id.loading_bg_iv);
                com.bumptech.glide.Glide.with(PlayerActivity.this).load(currentVideo.getLogourl()).asBitmap().placeholder(R.drawable.video_loading_bg).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        ImageProcessor imageProcessor = new ImageProcessor(bitmap);
                        gtBgIvOne.setImageBitmap(imageProcessor.process(2));
                        loadingView.findViewById(R.id.video_loading_logo_iv).setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        gtBgIvOne.setImageResource(R.drawable.video_loading_bg);
                    }
                });
            }
            findViewById(R.id.player_action_btn).setVisibility(View.VISIBLE);
            followButton.setOnClickListener(this);
            // The follow button is hidden when already followed (isFollowed is 1) or when the room
            // is the viewer's own.
            if (currentVideo.isFollowed() == 1 || preferenceStore.getName().equals(currentVideo.getName())) {
                followButton.setVisibility(View.GONE);
                followedIcon.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                followedIcon.setVisibility(View.GONE);
            }
        }
        // Audio-only rooms show the recording animation in place of video.
        if (audioOnly) {
            startRecordAnimation();
        } else {
            stopRecordAnimation();
        }
    }

    private void startRecordAnimation() {
        avatarImage.setImageResource(R.drawable.audio_recoding_bg);
        // The drawable set just above is cast as an AnimationDrawable. It is started only when it
        // is not already running.
        loadingAnimation = (AnimationDrawable) avatarImage.getDrawable();
        if (!avatarImage.isShown()) {
            avatarImage.setVisibility(View.VISIBLE);
        }
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    private void stopRecordAnimation() {
        // The avatar may not be bound yet, so this can be called safely before the views exist.
        if (null == avatarImage) {
            return;
        }
        if (avatarImage.isShown()) {
            avatarImage.setVisibility(View.GONE);
        }
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }
    private int guideStep = 0;
    protected View guideLayout;
    protected View learnMoreTip;
    protected boolean roomFlag;
    private View game91Layout;

    protected int lastRecordType;

    /**
     * The frame animation is built once and reused. The view is shown and the animation started
     * only when the loading view is not already visible, so repeated calls do not restart it.
     */
    private void showLoadingAnimation() {
        if (loadingViewAnimation == null){
            ImageView iv_loading = (ImageView) loadingView.findViewById(R.id.loading_animation_iv);
            iv_loading.setImageResource(R.drawable.video_loaded_animation);
            loadingViewAnimation = (AnimationDrawable) iv_loading.getDrawable();
        }
        if (!loadingView.isShown()) {
            loadingView.setVisibility(View.VISIBLE);
            ImageView bg = (ImageView) loadingView.findViewById(R.id.loading_bg_iv);
            bg.setImageResource(R.drawable.video_loading_bg);
            loadingViewAnimation.start();
        }
        // Each call queues another message 104, one second out, with arg1 10 and the byte counter
        // read at posting time. hideLoadingAnimation removes all of them at once.
        Message msg = handler.obtainMessage(EVENT_NEWTWORK_SPEED, NetworkUtils.getTotalBytes());
        msg.arg1 = 10;
        handler.sendMessageDelayed(msg, 1_000);
    }

    /**
     * The bottom layout starts hidden. The red-pack button is shown and wired only for the anchor,
     * while share and gift are always routed to this activity's onClick.
     */
    private void initLivingRoomBottom() {
        bottomLivingRoomLayout = findViewById(R.id.player_bottom_living_room_rl);
        bottomLivingRoomLayout.setVisibility(View.GONE);
        if (isAnchor){
            bottomLivingRoomLayout.findViewById(R.id.live_room_send_red_pack_iv).setVisibility(View.VISIBLE);
            bottomLivingRoomLayout.findViewById(R.id.live_room_send_red_pack_iv).setOnClickListener(this);
        }
        bottomLivingRoomLayout.findViewById(R.id.living_room_share_btn).setOnClickListener(this);
        bottomLivingRoomLayout.findViewById(R.id.live_room_gift_iv).setOnClickListener(this);
        initBottomBar(bannerContainer);
    }

    /**
     * letterIconSide and badgeIcon must be initialised before this runs. The video view and
     * actionBottomBar are shown again.
     */
    private void hideLivingRoomBottom() {
        bottomLivingRoomLayout.setVisibility(View.GONE);
        letterIconSide.setVisibility(View.GONE);
        badgeIcon.setVisibility(View.GONE);
        showVideoView();
    }

    /**
     * A ViewStub can be inflated only once, and it leaves the hierarchy when it is, so the
     * inflated view is kept in guideView and reused on later calls. roomConfig must be set before
     * this runs.
     */
    private void showLiveRoomBg() {
        //show live_room_bg
        if (guideView == null) {
            guideView = ((ViewStub) findViewById(R.id.live_room_bg_stub)).inflate();
        }
        guideView.setVisibility(View.VISIBLE);
        sidePanelView = guideView.findViewById(R.id.ll_watermark_room);
        TextView nameText = (TextView) sidePanelView.findViewById(R.id.player_anchor_name_room);
        nameText.setText("ID:" + roomConfig.getName());
        initLivingRoomBottom();
        hideVideoView();
    }

    /**
     * Type 1 shows the switch-living text. Any other value shows the anchor-not-live text with the
     * tip layout and coin view, sends message 562 and drops pending 559 messages. The video is
     * hidden and the room views are reset before the background is shown.
     */
    private void showLiveTip(int type) {
        hideVideoView();
        hideLiveIcons();
        showLiveRoomBg();
        // guideView is non-null here because showLiveRoomBg above inflates it on first use.
        TextView textView = (TextView) guideView.findViewById(R.id.living_room_tip_tv);
        if (type == 1){
            textView.setText(R.string.switch_living_tip);
        }else{
            textView.setText(R.string.anchor_not_live_tip);
            memedaButton.setVisibility(View.VISIBLE);
            coinView.setVisibility(View.VISIBLE);
            if (handler != null) {
                handler.sendEmptyMessage(DELAY_COUNTDOWN);
                handler.removeMessages(UPDATE_COUNTDOWN);
            }
        }
    }

    protected void hideVideoView(){
        if (ksyPlayer != null){
            ksyPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Also shows actionBottomBar. Both views may still be null, so each is checked.
     */
    protected void showVideoView(){
        if (ksyPlayer != null){
            ksyPlayer.setVisibility(View.VISIBLE);
        }
        if (actionBottomBar != null) {
            actionBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The loading view goes GONE only when the out animation ends, so the fade can play. Pending
     * 104 messages are removed even when the view was not showing.
     */
    private void hideLoadingAnimation() {
        if (loadingView != null && loadingView.isShown()) {
            ImageView iv_loading = (ImageView) loadingView.findViewById(R.id.loading_animation_iv);
            iv_loading.setImageBitmap(null);
            loadingViewAnimation.stop();
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.video_init_loading_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            loadingView.startAnimation(anim);
        }
        handler.removeMessages(EVENT_NEWTWORK_SPEED);
    }

    /**
     * Refreshes the gift and lottery state for a video without restarting playback.
     * callback.onLoaded runs only for a non-null result while the activity is not finishing. A
     * plain error restarts playback, and a network failure finishes the activity.
     */
    private void loadVideoInfo(final String vid, String videoPwd, final LoadCallback callback) {
        ApiHelper.getInstance(this).getVideoInfo(vid, videoPwd, new ResponseCallback<VideoEntity>() {

            @Override
            public void onSuccess(VideoEntity result) {
                String ret = String.valueOf(result);
                LogUtils.d("PlayerActivity", "success result: " + ret);
                // Returns without calling the callback, so callers must not wait on onLoaded for a
                // null result.
                if (result == null || isFinishing()) {
                    return;
                }

                if (giftRankView == null) {
                    initGiftViews();
                }
                // currentVideo still holds the previous video here because it is only replaced
                // further down, so a room that was live before this reload keeps its lucky-gift
                // and lottery views even if the new result reports not living.
                if (livingStatus == 1 || (currentVideo != null && currentVideo.getLiving() == 1) || result.getLiving() == 1 || result.is_robot_video()) {
                    if (result.getSuper_lottery_info() != null && result.getSuper_lottery_info().isExplosion()){
                        showHighAward();
                    }else{
                        if (explosionIcon != null){
                            explosionIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (result.getLuck_pool_info() != null){
                        showLuckyGift(false, result.getLuck_pool_info().isExplosion(), result.getLuck_pool_info().getPercentage(), giftPager.getLuckyGift());
                    }else{
                        showLuckyGift(true, false, -1, null);
                    }
                }else{
                    showLuckyGift(true, false, -1, null);
                }

                // The game entry is only ever shown here, never hidden. It needs the preference
                // set and a living value other than 0.
                if (gameButton != null && preferenceStore.getBoolean("key_show91_game", false)
                    && result.getLiving() != 0) {
                    gameButton.setVisibility(View.VISIBLE);
                    mLetterIcon.setVisibility(View.VISIBLE);
                }
                currentVideo = result;
                // isVipShown makes this renew dialog appear at most once per activity instance.
                if(result.getNoble_expire_inform() != null && result.getNoble_expire_inform().isInform() && !isVipShown){
                    isVipShown = true;
                    DialogUtils.showVipRenewDialog(PlayerActivity.this, giftPager, result.getNoble_expire_inform().getExpire_day(), false);
                }

                callback.onLoaded();
            }

            @Override
            public void onError(String response) {
                super.onError(response);
                LogUtils.d("PlayerActivity", "error result: " + response);
                if (isFinishing()) {
                    return;
                }
                startPlayback();
            }

            @Override
            public boolean showSystemErrorToast() {
                return false;
            }

            @Override
            public void onError(String retCode, String msg) {
                super.onError(retCode, msg);
                if ("E_VIDOE_KICKED".equals(retCode)) {
                    // The kick dialog is created only once. Dismissing it finishes the activity,
                    // and scheduleFinish also ends it if the dialog is left open.
                    if (kickUserDialog == null && !isFinishing()) {
                        kickUserDialog = new KickUserResultDialog(PlayerActivity.this, 3, msg);
                        kickUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        kickUserDialog.show();
                        scheduleFinish();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                RequestUtil.showNetworkError(message);
                // The watch count is broadcast before finishing so listeners get it even though
                // loading failed.
                broadcastWatchCount();
                finish();
            }

        });
    }

    private void playVideo(String vid, String videoPwd) {
        AnalyticsUtils.onEvent("play_video");
        ApiHelper.getInstance(this).getVideoInfo(vid, videoPwd, new ResponseCallback<VideoEntity>() {

            @Override
            public void onSuccess(VideoEntity result) {
                String ret = String.valueOf(result);
                LogUtils.d("PlayerActivity", "success result: " + ret);
                if (result != null && !isFinishing()) {

                    if(result.getNoble_expire_inform() != null && result.getNoble_expire_inform().isInform() && isVipShown){
                        DialogUtils.showVipRenewDialog(PlayerActivity.this, giftPager, result.getNoble_expire_inform().getExpire_day(), false);
                    }
                    if (gameButton != null && preferenceStore.getBoolean("key_show91_game", false)
                        && result.getLiving() != 0) {
                        gameButton.setVisibility(View.VISIBLE);
                        mLetterIcon.setVisibility(View.VISIBLE);
                    }
                    liveActivity = result.getLive_activity();
                    nextLiveActivity = result.getLive_activity_next();
                    // The banner list is rebuilt on every load from the current and next activity,
                    // skipping any without a thumb, so it holds zero to two items.
                    liveActivityList.clear();
                    if (liveActivity != null && !TextUtils.isEmpty(liveActivity.getThumb())) {
                        liveActivityList.add(liveActivity);
                    }
                    if (nextLiveActivity != null && !TextUtils.isEmpty(nextLiveActivity.getThumb())) {
                        liveActivityList.add(nextLiveActivity);
                    }
                    setupActivityBanner();

                    // Only modes 0, 1 and 2 are played. Any other mode shows a toast and finishes
                    // the activity.
                    if (result.getMode() == 0 || result.getMode() == 1 ||
                        result.getMode() == 2) {
                        currentVideo = result;
                        if (TextUtils.isEmpty(currentVideo.getAnchor_mall())) {
                            coverImage.setVisibility(View.GONE);
                        }
                        showGuideTip(currentVideo.getName(), currentVideo.isFollowed() == 1);
                        // Mode 1 locks vertical flipping to the current room.
                        if (result.getMode() == 1) {
                            flipViewWrapper.lockFlip();
                        }
                        loadUserInfo(currentVideo.getName());
                        loadGiftData(true, currentVideo.getName());
                        loadRoomInfo(currentVideo.getVid(), currentVideo.getName());
                        titleView.setText("ID:"+result.getName());
                        anchorIdTextView.setText("ID:"+ result.getName());
                        if (currentVideo.getIs_sunktv() == 1) {
                            giftPager.enableKtvMode();
                        }
                        // Exactly one start path runs. Flip mode needs all three flags. PK mode
                        // restarts with default settings. Otherwise the socket is connected and
                        // the source is reset before the new info is bound.
                        if (allowFlipVideo && isCommentEnabled && isBanned) {
                            startNewVideo(result);
                        } else if (isPkMode) {
                            restartPlayDefault(result);
                        } else {
                            // A video that is not live turns off automatic flipping for the rest
                            // of the session, because nothing here turns it back on.
                            if (result.getLiving() != 1) {
                                isAutoFlip = false;
                                flipViewWrapper.setAutoFlip(isAutoFlip);
                            }
                            connectSocket(false);
                            resetPlayerSource();
                            bindVideoInfo(result);
                        }
                        // Landscape is used only for horizontal videos outside pano mode.
                        // bubbleIndex follows the orientation: 2 for landscape, 1 for portrait.
                        if (currentVideo.getHorizontal() == 1 && !isPanoMode) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            bubbleIndex = 2;
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            bubbleIndex = 1;
                        }
                        loadContributors(currentVideo);
                        if (giftRankView == null) {
                            initGiftViews();
                        }
                        if (livingStatus == 1 || (currentVideo != null && currentVideo.getLiving() == 1) || result.getLiving() == 1 || result.is_robot_video()) {
                            if (result.getSuper_lottery_info() != null && result.getSuper_lottery_info().isExplosion()){
                                showHighAward();
                            }else{
                                if (explosionIcon != null){
                                    explosionIcon.setVisibility(View.INVISIBLE);
                                }
                            }
                            if (result.getLuck_pool_info() != null){
                                showLuckyGift(false, result.getLuck_pool_info().isExplosion(), result.getLuck_pool_info().getPercentage(), giftPager.getLuckyGift());
                            }else{
                                showLuckyGift(true, false, -1, null);
                            }
                        }
                    } else {
                        ToastUtils.show(PlayerActivity.this, getString(R.string.live_type_not_support));
                        finish();
                        showLuckyGift(true, false, -1, null);
                    }
                    // Mic permission and the PK entry are refreshed for every non-null result,
                    // including an unsupported mode that is finishing.
                    allowMic = result.isAllowMic();
                    refreshPkEntry(YZBApplication.getInstance().isPkEnabled());
                }

                // This replay step also runs when the result is null. guideStep 1 and 2 select the
                // two view states, and any other step leaves them unchanged.
                if (isReplay) {
                    if (guideStep == 1) {
                        updateStatusViews(true, false);
                    } else if (guideStep == 2) {
                        updateStatusViews(false, false);

                    }
                }
                // gameVid and the countdown request are updated only for live videos, so a replay
                // keeps the previous gameVid.
                if (result != null && result.getLiving() == 1) {
                    gameVid = result.getVid();
                    requestCountDown();
                }
            }

            @Override
            public void onError(String response) {
                super.onError(response);
                LogUtils.d("PlayerActivity", "error result: " + response);
                if (isFinishing()) {
                    return;
                }
                // In flip mode a vanished video is dropped from the flip source and the live-end
                // view is shown while the activity stays open. Otherwise the user must confirm,
                // and the activity then finishes.
                if ("E_VIDEO_NOT_EXISTS".equals(response)) {
                    if (allowFlipVideo && isCommentEnabled && isBanned) {
                        isBanned = false;
                        if (flipSource != null) {
                            flipSource.removeVideoById(vid);
                        }
                        showLiveEnd(currentVideo);
                        if (ksyPlayer != null) {
                            ksyPlayer.stop();
                        }
                    } else {
                        DialogUtils.createConfirmDialog(PlayerActivity.this,
                            getResources().getString(R.string.not_video_dialog), false, false,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Any exception from dismissing is ignored so the watch count
                                    // is still broadcast and the activity still finishes.
                                    try {
                                        if (!isFinishing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception ignored) {

                                    }
                                    broadcastWatchCount();
                                    finish();
                                }
                            }).show();
                    }
                } else if ("E_VIDEO_WRONG_PASSWORD".equals(response)) {
                    Intent intent = new Intent(getApplication(), SetPasswordActivity.class);
                    intent.putExtra("extra_video_id", vid);
                    startActivity(intent);
                    broadcastWatchCount();
                    finish();
                } else if ("E_PAYMENT".equals(response)) {
                    // A payment error does something only when a paid preview is available.
                    // Without one, the activity stays open as it is.
                    if(hasPaidPreview){
                        purchaseViewing();
                    }
                } else if (!"E_VIDOE_KICKED".equals(response)) {
                    broadcastWatchCount();
                    finish();
                }
            }

            @Override
            public void onError(String retCode, String msg) {
                super.onError(retCode, msg);
                if ("E_VIDOE_KICKED".equals(retCode)) {
                    if (kickUserDialog == null) {
                        kickUserDialog = new KickUserResultDialog(PlayerActivity.this, 3, msg);
                        kickUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        kickUserDialog.show();
                        scheduleFinish();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                RequestUtil.showNetworkError(message);
                broadcastWatchCount();
                finish();
            }

        });
    }

    /**
     * Does nothing when there is no video or its name is empty.
     */
    private void loadContributors(VideoEntity currentVideo) {
        if (currentVideo == null || TextUtils.isEmpty(currentVideo.getName())) {
            return;
        }
        ApiHelper.getInstance(getApplicationContext()).getRiceRollContributors(currentVideo.getName(), 0, 3, new ResponseCallback<NewRiceRollContributorEntityArray>() {

            @Override
            public void onSuccess(NewRiceRollContributorEntityArray result) {

                if (result == null || result.getUsers() == null) {
                    return;
                }
                List<String> imagelist = new ArrayList<>();
                String ratingName ;
                // At most the first three users are used, however many the response holds.
                for (int i = 0; i < result.getUsers().size() && i < 3; i++) {
                    imagelist.add(result.getUsers().get(i).getName());
                    ratingName = result.getUsers().get(i).getName();
                    // When a top contributor has the same name as the seat's level-1 user, that
                    // user's rice ranking becomes the 1-based position, so the first user gets 1,
                    // and the seat view is refreshed.
                    if (seatInfo == null || seatInfo.getLevel1() == null || !seatInfo.getLevel1().getName().equals(ratingName) || !ratingName.equals(seatInfo.getLevel1().getName())) {
                        continue;
                    }
                    seatInfo.getLevel1().setRice_ranking(i + 1);
                    if (giftHelper != null) {
                        giftHelper.setSeatInfo(seatInfo);
                    }
                }
                // The anchor name is set on the adapter before the contributor list.
                if (PlayerActivity.this.currentVideo != null) {
                    watchingAdapter.setAnchorName(PlayerActivity.this.currentVideo.getName());
                }
                watchingAdapter.setTopContributors(imagelist);

            }

            // A failure is ignored, so the adapter keeps the contributors it had.
            @Override
            public void onFailure(String message) {
            }
        });
    }
    protected long cachedPosition;
    protected boolean isSpecialMode;
    protected TextView liveTipText;
    protected LiveEventHost liveEventHost;
    private View chatBoxView;
    private OrientationButtonPair landscapeBarController;
    protected boolean isAutoPlay2 = false;
    private boolean canFetchPkInfo = true;

    /**
     * Switches the room in place. A null video is ignored. Every list, adapter and PK view is
     * cleared before the new room loads, so nothing from the previous room leaks into it.
     */
    public void switchVideo(VideoEntity video) {
        if (video != null) {
            barrageController.reset();
            barrageController.setVideo(video);
            if (liveEndView != null && liveEndView.isShown()) {
                liveEndView.setVisibility(View.GONE);
            }
            if (chatBoxView != null && chatBoxView.isShown()) {
                chatBoxView.setVisibility(View.GONE);
            }
            // isBanned stays true until startNewVideo clears it.
            isBanned = true;
            initGiftViews2();
            videoId = video.getVid();
            currentVideo = video;
            // Guard options and gift data are keyed by the anchor name, not by the vid.
            loadGuardOptions(currentVideo.getName());
            loadGiftData(false, currentVideo.getName());
            chatHelper = null;
            chatMessages.clear();
            commentList.clear();
            pendingComments.clear();
            redPackList.clear();
            redPackIds.clear();
            commentAdapter.clear();
            if (currentVideo != null) {
                watchingAdapter.setAnchorName(currentVideo.getName());
            }
            watchingAdapter.notifyDataSetChanged();
            showLoadingCover(video);
            if (redPackDialog != null && redPackDialog.isShowing()) {
                redPackDialog.dismiss();
            }
            showNotLiveState();
            // The end page controller is created once and then only rebound to the new video.
            if (endPageController == null) {
                endPageController = new LiveEndView(this, currentVideo, chatListener);
            } else {
                endPageController.setVideo(currentVideo);
            }
            refreshRoomData();
            // Re-arms the PK info fetch for the new room.
            canFetchPkInfo = true;
            if (pkViewManager != null) {
                pkViewManager.setVisibility(View.GONE);
                pkViewManager.clear();
                pkViewManager.reset(true);
            }
            if (playerController != null) {
                playerController.stopTimer();
            }
            isAnimating = true;
            // With a null handler nothing is restarted: the old player keeps its state and
            // startPlayback never runs.
            if (handler != null) {
                handler.sendEmptyMessage(119);
                handler.sendEmptyMessage(COUNTDOWN_FINISH);
                handler.removeCallbacksAndMessages(null);
                // The posted runnable runs after this call returns. It stops the current KSY
                // player before startPlayback opens the next stream.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ksyPlayer != null) {
                            ksyPlayer.stop();
                        }
                        startPlayback();
                    }
                });
            }
        }
    }

    /**
     * Swipe-to-flip only applies while flipping is allowed and one of the end pages is showing. In
     * that case flipViewWrapper may consume the event. For the anchor, a touch above the open gift
     * pager closes it and brings the chat list back, and the event is still dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isCommentEnabled && allowFlipVideo && (chatBoxView != null && chatBoxView.isShown() || liveEndView != null && liveEndView.isShown())) {
            if (flipViewWrapper.handleTouch(ev)) {
                return true;
            }
        } else if (isAnchor && giftPager != null && giftPager.getVisibility() == View.VISIBLE) {
            if (ev.getY() < giftPager.getY()) {
                hideGiftPager();
                showChatList();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * An empty videoId shows a toast and aborts. playUrl is cleared so the room reload supplies it
     * again. resetPlayerSource only resolves a stream while playUrl is empty.
     */
    private void startPlayback() {
        if (TextUtils.isEmpty(videoId)) {
            ToastUtils.show(this, R.string.msg_video_url_null);
            return;
        }
        if (isPanoMode) {
            initPanoPlayer();
        } else {
            initVideoView(false);
        }
        playUrl = "";
        playVideo(videoId, "");
    }

    /**
     * A null video is ignored. Playback continues only if currentVideo is living or the new video
     * is a robot video, so currentVideo must already be set. Otherwise the room is treated as
     * ended.
     */
    public void startNewVideo(VideoEntity video) {
        if (video == null) {
            return;
        }
        LogUtils.d("PlayerActivity", "startNewVideo   " + video.toString());
        if (currentVideo.getLiving() == 1 || video.is_robot_video()) {
            // An existing socket is moved to the new video. A fresh connection is opened only when
            // no commentSender exists yet.
            if (commentSender != null) {
                commentSender.changeVideo(video);
            } else {
                connectSocket(true);
            }
            bindVideoInfo(video);
            if (ksyPlayer != null) {
                ksyPlayer.stop();
                ksyPlayer.reset();
            }
            resetPlayerSource();
        } else {
            // Drops the ended video from the flip source by its vid before the end page is shown.
            if (flipSource != null) {
                flipSource.removeVideoById(video.getVid());
            }
            if (ksyPlayer != null) {
                ksyPlayer.stop();
            }
            showLiveEnd(video);
        }
        isBanned = false;
    }

    private void restartPlayDefault(VideoEntity video) {
        restartPlay(video, false);
    }

    /**
     * useCache false rebuilds the source through resetPlayerSource. useCache true reuses
     * streamInfo and looks it up from PrefsManager only when none is cached. isPkMode is cleared
     * on every path.
     */
    private void restartPlay(VideoEntity video, boolean useCache) {
        if (video == null) {
            return;
        }
        LogUtils.d("PlayerActivity", "restartPlay   " + video.toString());
        if (currentVideo.getLiving() == 1 || video.is_robot_video()) {
            bindVideoInfo(video);
            if (!useCache) {
                resetPlayerSource();
            } else {
                if (streamInfo == null) {
                    streamInfo = PrefsManager.getInstance(this).getStreamInfo(videoId, playUrl);
                }
                try {
                    ksyPlayer.setDataSource(streamInfo.getUrl());
                    ksyPlayer.prepareAsync();
                    ksyPlayer.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ksyPlayer.start();
            }
        } else {
            if (flipSource != null) {
                flipSource.removeVideoById(video.getVid());
            }
            if (ksyPlayer != null) {
                ksyPlayer.stop();
            }
            showLiveEnd(video);
        }
        isPkMode = false;
    }

    /**
     * The blurred background stays hidden until the anchor logo arrives. It is then blurred with
     * radius 2 and the default loading logo is hidden. On failure the default loading background
     * is set instead.
     */
    public void showLoadingCover(VideoEntity video) {
        if (video != null) {
            loadingView.setVisibility(View.VISIBLE);
            final ImageView loadingBgImage = (ImageView) loadingView.findViewById(R.id.loading_bg_iv);
            loadingBgImage.setVisibility(View.GONE);
            Glide.with(this).load(video.getLogourl()).asBitmap().placeholder(R.drawable.video_loading_bg).into(
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            ImageProcessor processor = new ImageProcessor(resource);
                            loadingBgImage.setVisibility(View.VISIBLE);
                            loadingBgImage.setImageBitmap(processor.process(2));
                            loadingView.findViewById(R.id.video_loading_logo_iv).setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            loadingBgImage.setImageResource(R.drawable.video_loading_bg);
                        }
                    }
            );
        }
    }

    /**
     * The first call creates the animation manager. Later calls release it and bind it to the
     * current containers. The manager only gets a weak reference to giftSubscriber. Join
     * animations are stopped and cleared on every call.
     */
    public void initGiftViews2() {
        if (giftAnimationManager == null) {
            giftAnimationManager = new GiftAnimationManager(animatorContainer, bottomContainer, new WeakReference<rx.functions.Action1<GiftAction2>>(giftSubscriber));

        } else {
            giftAnimationManager.release();
            //重新绑定新给的容器
            giftAnimationManager.bind(animatorContainer, bottomContainer, new WeakReference<rx.functions.Action1<GiftAction2>>(giftSubscriber));
        }
        if (joinAnimationView != null) {
            joinAnimationView.stop();
            joinAnimationView.clear();
        }
        isGiftEnabled = true;
    }


    public void disableFlip() {
        flipViewWrapper.setFlipEnabled(false);
    }

    /**
     * livingStatus and playUrl are set here only in live-room mode. resetPlayerSource reads both
     * later.
     */
    public void bindVideoInfo(VideoEntity video) {//绑定主播信息
        if (roomConfig.isLiveRoom()) {
            //直播的房间mode,用id做唯一标识
            videoId = video instanceof LiveRoomEntity ? ((LiveRoomEntity) video).getRoom() : video.getVid();
            livingStatus = video.getLiving_status();
            playUrl = video.getPlay_url();
        }
        String userName = preferenceStore.getName();
        ImageView leftIcon = shareButton;
        if (!isPanoMode) {
            ImageView chatIcon = chatButton;
        }
        if (!TextUtils.isEmpty(video.getLogourl())) {//主播头像
            logoUrl = video.getLogourl();
            AvatarLoader.load(this, video.getLogourl(), userPhoto);//设置头像
            avatarUrl = video.getLogourl();
        }
        userPhoto.setIsVip(video.getVip());//判断是否是vip
        String userNameStr = AvatarLoader.getDisplayName(getApplicationContext(), video.getName(), video.getNickname());
        nicknameText.setText(userNameStr);//用户昵称
        locationText.setText(video.getLocation());
        isSpecialMode = video.getMode() == 1;

        updateWatchingCount(video.getWatch_count(), video.getWatching_count(), video.getLike_count());//刷新观看人数

        videoTitleText.setText(video.getTitle());
        if (video.getTopic() != null && !TextUtils.isEmpty(video.getTopic().getTitle())) {//直播间话题
            setTopicTitle(video.getTopic().getTitle(), true);
        }
        if (bottomCommentBar != null) {
            // The comment bar and barrage are shown only when the video is living or a robot
            // video, the viewer is not the anchor, and the lottery-limited preference is set. In
            // every other case both are hidden.
            if (!((video.getLiving() == 1 || video.is_robot_video()) && !isAnchor && preferenceStore.isLotteryLimited())) {
                bottomCommentBar.setVisibility(View.GONE);
                if (barrageContainer != null) {
                    barrageContainer.setVisibility(View.GONE);
                }
            } else {
                bottomCommentBar.setVisibility(View.VISIBLE);
                if (barrageContainer != null) {
                    barrageContainer.setVisibility(View.VISIBLE);
                }
            }
        }



        if (video.getLiving() == 1) {//isLiving
            // Once per live shown: the guide and the watch-time task start (showGuideTips).
            if (!canShowPanel) {
                handler.sendEmptyMessage(1995);
            }
            canShowPanel = true;
        }
        if (!(video.getLiving() == 1 || video.is_robot_video())) {
            canShowPanel = false;
            if (roomConfig.isLiveRoom()) {
                setControllerVisible(true);
            }
            if (memedaButton != null) {
                memedaButton.setVisibility(View.GONE);
            }
            if (moreButton != null) {
                moreButton.setVisibility(View.GONE);
            }
            // A not-live room takes its start time from the parsed start-time string. A live room
            // takes it from a span in seconds instead.
            if (video.getLive_start_time() != null) {
                lastPlayTime = TimeUtils.parseTime(video.getLive_start_time());
                LogUtils.i("mStartTime3", lastPlayTime + "");
                String nick = video.getNickname();
                nickname = nick;
                // Nicknames longer than 6 characters are cut to 6 plus "...", so "abcdefgh"
                // becomes "abcdef...". A null nickname is set as is.
                if (nick != null && nick.length() > 6) {
                    durationText.setText(nick.substring(0, 6) + "...");
                } else {
                    durationText.setText(nick);
                }
                idText.setText("ID:" + video.getName());
                hasStartTime = true;
            } else {
                durationText.setText(R.string.not_live_tip);//未开播
                idText.setText("ID:" + video.getName());
                memedaButton.setVisibility(View.VISIBLE);
                if (moreButton != null) {
                    moreButton.setVisibility(View.VISIBLE);
                }
            }
            showNotLiveState();
            if (!roomConfig.isLiveRoom()) {
                findViewById(R.id.player_bottom_comment_btn).setVisibility(View.GONE);
                findViewById(R.id.player_bottom_comment_btn_landscape).setVisibility(View.GONE);
            }
            if (coinView != null) {
                coinView.setVisibility(View.GONE);
            }
            if (commentBar != null) {
                commentBar.setVisibility(View.GONE);
            }
        } else {
            if (bubbleTwo != null) {
                bubbleTwo.updateVisibility(View.GONE);
            }
            if (chatButton != null) {
                chatButton.setVisibility(View.GONE);
            }
            if (isPanoMode) {
              if (actionBottomBar != null) {
                  actionBottomBar.findViewById(R.id.player_bottom_360_btn).setVisibility(View.VISIBLE);
                  actionBottomBar.findViewById(R.id.player_bottom_vr_btn).setVisibility(View.VISIBLE);
                  actionBottomBar.findViewById(R.id.player_bottom_clean_btn).setVisibility(View.VISIBLE);
              }

            }
            // The span is in seconds and is stored in milliseconds, so a span of 90 gives 90000.
            lastPlayTime = video.getLive_start_time_span() * 1000L;
            LogUtils.i("mStartTime2", lastPlayTime + "");

            String nick = video.getNickname();
            nickname = nick;
            if (nick != null && nick.length() > 6) {
                durationText.setText(nick.substring(0, 6) + "...");
            } else {
                durationText.setText(nick);
            }
            idText.setText("ID:" + video.getName());

            // Permission 2 or 4 forces the not-live state even while the room is living.
            if (video.getPermission() == 2 ||
                    video.getPermission() == 4) {
                showNotLiveState();
            }
            // While live, bubbleTwo is taken out of the bubble cycle as well as hidden.
            if (bubbleList != null && bubbleTwo != null) {
                bubbleList.remove(bubbleTwo);
                bubbleTwo.updateVisibility(View.GONE);
            }
        }
        if (findViewById(R.id.live_gift_iv) != null) {
            findViewById(R.id.live_gift_iv).setVisibility(View.VISIBLE);
        }
        // On the viewer's own room, bubbleView is disabled and isAutoPlaying is set.
        if (video.getName().equals(userName)) {
            bubbleView.setEnabled(false);
            isAutoPlaying = true;
        }

        showLiveInfo(false);

        // This local shadows the field. The field is refilled from the adapter's sorted list, so
        // it ends up in adapter order. A null or empty list leaves the current watchers untouched.
        List<WatchingUserEntity> watchingUsers = video.getWatching_list();
        if (watchingUsers != null && watchingUsers.size() > 0) {
            if (currentVideo != null) {
                watchingAdapter.setAnchorName(currentVideo.getName());
            }
            watchingAdapter.setUsers(watchingUsers);
            watchingAdapter.sortUsers();
            this.watchingUsers.clear();
            this.watchingUsers.addAll(watchingAdapter.getUsers());
        }
        // PK info is fetched only for living rooms in mode 0.
        if (video.getLiving() == 1 && video.getMode() == 0) {
            fetchPkInfo(videoId);
        }
    }

    /**
     * Does nothing without a currentVideo. For a living room the stream is resolved only while
     * playUrl is empty, keyed by videoId and the room's play url. For a non-living room, the close
     * event (7) is reported before the KSY player is stopped or the pano player is released.
     * Playback then restarts from the raw play url with the last flag false.
     */
    private void resetPlayerSource() {
        if (currentVideo == null) {
            return;
        }
        if (currentVideo.getExtra() != null) {
            extraInfo = currentVideo.getExtra();
        }
        if (currentVideo.getLiving() == 1) {
            if (TextUtils.isEmpty(playUrl)) {
                streamInfo = PrefsManager.getInstance(this).getStreamInfo(videoId, currentVideo.getPlay_url());
                if (isPanoMode) {
                    startPanoPlayback(currentVideo.getHorizontal(), streamInfo.getUrl(), true);
                } else {
                    LogUtils.i("mPlayUrl(setVideoPath)", streamInfo.getUrl() + "\n" + currentVideo.getPlay_url());
                    startPlayback(currentVideo.getHorizontal(), streamInfo.getUrl(), true);
                }
            }
        } else {
            if (livingStatus == 1 && ksyPlayer != null) {
                LogUtils.d("PlayerActivity", "playback event: close");
                PlayStatsReporter.report(videoId, extraInfo, 7);
                ksyPlayer.stop();
            }
            if (panoSurfaceView != null) {
                LogUtils.d("PlayerActivity", "playback event: close");
                PlayStatsReporter.report(videoId, extraInfo, 7);
                if (panoPlayer != null) {
                    panoPlayer.release();
                }
            }
            if (isPanoMode) {
                startPanoPlayback(currentVideo.getHorizontal(), currentVideo.getPlay_url(), false);
            } else {
                startPlayback(currentVideo.getHorizontal(), currentVideo.getPlay_url(), false);
            }
        }
    }

    public void loadVideoById(String id) {
        showCommentDialog(id, null, true);
    }

    /**
     * An empty user name is ignored. Tapping the current anchor while bubbleIndex is 1 opens the
     * comments view and hides the other panels first.
     */
    public void showCommentDialog(String userName, FollowStatusListener guardInfo, boolean hasHistory) {

        if (TextUtils.isEmpty(userName)) {
            return;
        }

        if (endPageController == null) {
            endPageController = new LiveEndView(this, currentVideo, chatListener);
        }
        if (bubbleIndex == 1 && userName.equals(currentVideo.getName())) {
            showCommentsView();
            setControllerVisible(false);

            dismissDialogs();
            updateBottomLayout();
        }
        // No user dialog is shown while gameView has a positive bottom margin.
        if (((RelativeLayout.LayoutParams) gameView.getLayoutParams()).bottomMargin > 0) {
            return;
        }
        if (bottomDialog == null) {
            bottomDialog = new UserInfoDialog(this);
        }
        if (bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog.setRoomController(chatListener);
        bottomDialog.showDialog(new WeakReference<Activity>(this), currentVideo, userName, isAnchor, roomConfig.isSelfRoom(), roomConfig.isLiveRoom(), commentSender, chatListener, bubbleIndex, guardInfo, hasHistory);
    }



    protected void dismissDialogs() {
        if (liveStatusView != null) {
            liveStatusView.setVisibility(View.GONE);
        }
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    /**
     * The share image path is resolved on a background thread. If it comes back empty, the fixed
     * share image in the app files directory is used. The sharing dialog is dismissed only after
     * the share has been started.
     */
    protected void shareVideo(final String title, final String desc, final String url, String filePath) {
        showDialog(R.string.sharing, false, true);
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                if (params != null && params.length > 0) {
                    return ShareUtils.downloadImageSync(params[0].toString());
                } else {
                    return "";
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                String path = (String) o;
                if (TextUtils.isEmpty(path)) {
                    path = getFilesDir() + File.separator + FileUtils.SHARE_IMAGE_NAME;
                }
                ImageTextContent imageTextContent = new ImageTextContent(title, desc, url, path);
                ShareUtils.share(PlayerActivity.this, currentIndex, imageTextContent, "video");
                dismissDialog();
            }
        }.execute(filePath);
    }


    /**
     * A new intent switches rooms inside this activity using the video id and password extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switchRoom(intent.getStringExtra("extra_video_id"), intent.getStringExtra("extra_key_password"), 3);
    }

    /**
     * Flipping is turned back on whenever the comment input closes.
     */
    public void hideCommentInput() {
        flipViewWrapper.setFlipEnabled(true);
        commentInput.hide();
        setControllerVisible(false);
    }

    /**
     * Flipping stays off while the comment input is open.
     */
    public void showCommentInput() {
        disableFlip();
        commentInput.showInput();
    }

    private void replyToComment(long commentId, String replyName, String replyNick) {
        if (currentVideo.getLiving() != 1 && !roomConfig.isLiveRoom()) {
            return;
        }
        commentInput.hide();
        String str = "";
        if (AppPrefs.getInstance(getApplicationContext()).getName().equals(replyName)) {
            ToastUtils.show(getApplicationContext(), getString(R.string.msg_should_reply_self));
        } else {
            currentComment = new NewComment();
            currentComment.setId(commentId);
            currentComment.setReply_name(replyName);
            currentComment.setReply_nickname(replyNick);
            currentComment.setVid(currentVideo.getVid());
            str = "@" + AvatarLoader.getDisplayName(getApplicationContext(), replyName, replyNick) + ":";
        }
        commentInput.getEditText().setText(str);
        Editable text = commentInput.getEditText().getText();
        // Puts the caret after the prefix so typing continues from there.
        Selection.setSelection(text, text.length());
    }



    /**
     * INVISIBLE keeps the view's layout space, unlike GONE.
     */
    private void hideCkView() {
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideLoadingBg() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For a viewer with the game view open, only the game view is closed and no end page is shown.
     * A null video broadcasts the watch count and finishes the activity.
     */
    protected void showLiveEnd(VideoEntity video) {
        hideVideoView();
        dismissDialogs();
        if (gameView != null && gameView.getVisibility() == View.VISIBLE && isAnchor == false) {
            closeGameView();
        } else {
            closeChat();
            hideKeyboard();
            hideCkView();
            hideLoadingBg();
            dismissGuardPanel();
            setPortrait();
            if (video == null) {
                broadcastWatchCount();
                finish();
            } else {
                // True when the current room is living and belongs to someone other than the
                // signed-in user.
                boolean isOtherLiving = currentVideo.getLiving() == 1 && !currentVideo.getName().equals(AppPrefs.getInstance(this).getName());
                if (endPageController == null) {
                    endPageController = new LiveEndView(this, currentVideo, chatListener);
                } else {
                    endPageController.setVideo(currentVideo);
                }
                if (mediaController != null) {
                    mediaController.hide();
                    if (landscapeBarController != null) {
                        landscapeBarController.hide();
                    }
                    if (mediaController.getPopupWindow() != null && mediaController.getPopupWindow().isShowing()) {
                        mediaController.getPopupWindow().dismiss();
                    }
                }
                // The new-style end page is used for another user's living room or when comments
                // are on without flipping. Otherwise the classic page is used. Each stub is
                // inflated once and only made visible again later.
                if (isOtherLiving || isCommentEnabled && !allowFlipVideo) {
                    if (chatBoxView == null) {
                        chatBoxView = ((ViewStub) findViewById(R.id.live_end_view_stub_new)).inflate();
                        // The end page swallows touches unless both comments and flipping are
                        // enabled. Only then do touches reach the views underneath.
                        chatBoxView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return !isCommentEnabled || !allowFlipVideo;
                            }
                        });
                        View statusBarView = chatBoxView.findViewById(R.id.live_end_new_status);
                        if (statusBarView != null) {
                            applyStatusBarHeight(statusBarView);
                        }
                    } else {
                        chatBoxView.setVisibility(View.VISIBLE);
                    }
                    endPageController.showLiveEndView(chatBoxView, elapsedTime, isCommentEnabled && allowFlipVideo, isReplay);
                }
                else {
                    if (liveEndView == null) {
                        liveEndView = ((ViewStub) findViewById(R.id.live_end_view_stub)).inflate();
                        liveEndView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return !isCommentEnabled || !allowFlipVideo;
                            }
                        });
                        View statusBarView = liveEndView.findViewById(R.id.live_end_status);
                        if (statusBarView != null) {
                            applyStatusBarHeight(statusBarView);
                        }
                    } else {
                        liveEndView.setVisibility(View.VISIBLE);
                    }
                    endPageController.showPlaybackEndView(liveEndView, elapsedTime, avatarUrl);

                }

            }
        }

    }

    protected boolean isInitialized;
    public boolean isMenuShown;
    protected ImageView lotteryIcon;
    private boolean gyroEnabled;
    private boolean isPanoReady;
    private KSYTextureView textureView;
    private RelativeLayout bottomLayout;
    private int soloCallType;
    private GuideTipView followTip;
    private GuideTipView guardTip;
    protected TextView titleText;
    protected ImageView iconImage;
    protected boolean isGameStarted = false;
    protected boolean isGamePlaying = false;

    protected boolean isOverlayShown() {//是否包含在Overlays状态上
        // isShown also needs every ancestor to be visible, so a hidden parent counts as not shown.
        return overlayView != null && overlayView.isShown();
    }

    /**
     * Nothing is shown while the activity is finishing, since a dialog on a finishing activity can
     * fail to attach.
     */
    protected void showNoNetworkDialog() {
        if (isFinishing()) {
            return;
        }
        // The dialog is made once and reused; confirming records the watch count before closing
        // the screen.
        if (exitDialog == null) {
            exitDialog = DialogUtils.createConfirmDialog(this,
                    getResources().getString(R.string.no_network_dialog), false, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int i) {
                            broadcastWatchCount();
                            finish();
                        }
                    });
        }
        exitDialog.show();
    }

    protected void showNetError(int type) {
        TextView netErrorText = (TextView) findViewById(R.id.net_error_tv);
        if (netErrorText != null) {
            // A positive type is used as a string resource id; zero or below keeps the current
            // text and only shows the view.
            if (type > 0) {
                netErrorText.setText(type);
            }
            netErrorText.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNetError() {
        View netErrorView = findViewById(R.id.net_error_tv);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.player_bottom_more_btn:
                // When currentVideo is null this reads roomConfig, so one of the two must be set
                // before the menu opens.
                String name = currentVideo != null ? currentVideo.getName() : roomConfig.getName();
                // Built once with the name known at the first tap; later taps reuse it.
                if (playerController == null) {
                    playerController = new TaskSignDialog(this,
                            name,
                            giftPager,
                            moreButton,
                            false);
                }
                DialogUtils.showUserMoreDialog(this, preferenceStore, clickListener, playerController);
                break;
            case R.id.player_bottom_comment_btn:
            case R.id.player_bottom_comment_btn_landscape:
                showCommentInput();
                break;
            case R.id.player_bottom_portrait_screen_btn:
            case R.id.player_bottom_portrait_screen_btn_landscape:
                toggleOrientation();
                break;
            case R.id.player_bottom_room_chat_btn_landscape:
            case R.id.player_bottom_room_chat_btn:
                hideGuideTip();
                openChat(null, null);
                break;
            case R.id.player_bottom_room_lottery_btn:
                hideGuideTip();
                // Same fallback as the menu: with no current video, the room name stands in for
                // the vid.
                String vid = currentVideo != null ? currentVideo.getVid() : roomConfig.getName();
                lotteryDrawView.open(vid);
                break;
            case R.id.player_bottom_home_btn:
                broadcastWatchCount();
                finish();
                break;
            case R.id.player_bottom_360_btn:
                if (panoPlayer != null) {
                    // Gyro is toggled only when a pano player exists; the button's selected state
                    // is flipped on its own below.
                    gyroEnabled = !gyroEnabled;
                    panoPlayer.setGyroEnable(gyroEnabled);
                }
                if (!findViewById(R.id.player_bottom_360_btn).isSelected()) {
                    findViewById(R.id.player_bottom_360_btn).setSelected(true);
                } else {
                    findViewById(R.id.player_bottom_360_btn).setSelected(false);
                }
                break;
            case R.id.player_bottom_vr_btn:
                if (panoPlayer != null) {
                    isPanoReady = !isPanoReady;
                    if (isPanoReady) {
                        // bubbleIndex is 1 in portrait and 2 in landscape (set in
                        // toggleOrientation), so the VR split follows the screen orientation.
                        if (bubbleIndex == 1) {
                            panoPlayer.setViewMode(ViewMode.VIEWMODE_VR_VERTICAL);
                        } else {
                            panoPlayer.setViewMode(ViewMode.VIEWMODE_VR_HORIZONTAL);
                        }
                    } else {
                        panoPlayer.setViewMode(ViewMode.VIEWMODE_DEF);
                    }
                }
                if (!findViewById(R.id.player_bottom_vr_btn).isSelected()) {
                    findViewById(R.id.player_bottom_vr_btn).setSelected(true);
                } else {
                    findViewById(R.id.player_bottom_vr_btn).setSelected(false);
                }
                break;
            case R.id.player_bottom_share_btn:
            case R.id.player_bottom_share_btn_landscape:
                BottomSheetUtils.createBuilder(this)
                        .grid()
                        .title(R.string.share_to)
                        .listener(clickListener)
                        .build()
                        .show();
                break;
            case R.id.living_room_share_btn:
                BottomSheetUtils.createBuilder(this)
                        .grid()
                        .title(R.string.share)
                        .listener(clickListener)
                        .build()
                        .show();
                break;

            case R.id.iv_link_microphone:
                // Both microphone and camera must be granted before the room is refreshed; a
                // denial only shows a toast.
                new PermissionRequester(this)
                        .request(Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    refreshRoomData();
                                } else {
                                    ToastUtils.show(activity, R.string.open_record_audios);
                                }
                            }
                        });
                break;

            case R.id.iv_sign:
                // A fresh fragment is made on every tap; with neither video nor room config the
                // vid argument is an empty string.
                signInFragment = new LiveSignInFragment();
                String anchor = "";
                if (currentVideo != null) {
                    anchor = currentVideo.getVid();
                } else if (roomConfig != null) {
                    anchor = roomConfig.getName();
                }
                Bundle bundle = new Bundle();
                bundle.putString("vid", anchor);
                signInFragment.setArguments(bundle);
                signInFragment.show(getFragmentManager(), "");
                break;
            case R.id.iv_guard:
                showGuardPanel(-1);
                break;
            case R.id.iv_soloAnchor:
                soloController.startSoloCall(soloCallType);
                break;
            case R.id.tv_soloWatcher:
                // The call permission is requested only while the watcher text is empty.
                if (TextUtils.isEmpty(nickText.getText().toString())) {
                    soloController.requestCallPermission();
                }
                break;
            case R.id.player_anchor_follow_tv:
                if (tipViewFollow != null) {
                    tipViewFollow.setVisibility(View.GONE);
                }
                // Needs a non-null currentVideo; the name and vid are read before any request is
                // made.
                ApiHelper.getDataByName(activity, currentVideo.getName(), currentVideo.getVid(), new LotusCallback<DataEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<DataEntity> response) {
                        DataEntity entity = response.body();
                        if (entity != null) {
                            currentVideo.setFollowed(1);
                            ToastUtils.show(getApplicationContext(), R.string.msg_follow_success);
                            // view is the follow button that was clicked; it is swapped for the
                            // followed icon.
                            view.setVisibility(View.GONE);
                            followedIcon.setVisibility(View.VISIBLE);
                            // The guard tip appears only while key_show_guard_tip is still false;
                            // the key goes to the tip along with its text.
                            if (!preferenceStore.getBoolean("key_show_guard_tip", false)) {
                                if (guardTip != null) {
                                    guardTip.setControlKey("key_show_guard_tip");
                                    guardTip.setContent(getString(R.string.click_open_guard));
                                    guardTip.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLotusError(int errorCode, String msg) {
                        super.onLotusError(errorCode, msg);
                        ApiUrls.showNetworkError(msg);
                    }
                });

                break;

            case R.id.rice_roll_count_tv:
                // The contributor list opens only for a positive count, and currentVideo must be
                // set.
                if (riceRollCount > 0) {
                    boolean isLive = currentVideo.getLiving() == 1;
                    riceRollDialog = new RiceRollContributorListDialog(this, currentVideo.getName(), getResources().getConfiguration().orientation, isLive, currentVideo.getVid());
                    riceRollDialog.show();
                }
                break;
            case R.id.player_bottom_memeda_btn:
            case R.id.player_bottom_memeda_landscape:
                onMemedaClick();
                break;
            case R.id.fl_pk:
                // The anchor's room makes its PK manager here; the PK button opens the matching.
                onFinishPlayback();
                pkManager.showMatchDialog(false);
                break;
            case R.id.comment_new_count_tv:
                flushPendingComments();
                break;
            case R.id.player_bottom_chat_btn:
                openChat(null, null);
                break;
            case R.id.player_bottom_clean_btn:
                // The selected state picks the next panel when turning on and the previous one
                // when turning off.
                if (!findViewById(R.id.player_bottom_clean_btn).isSelected()) {
                    findViewById(R.id.player_bottom_clean_btn).setSelected(true);
                    ToastUtils.show(this, R.string.return_to_comment_pattern);
                    showNextPanel();
                } else {
                    findViewById(R.id.player_bottom_clean_btn).setSelected(false);
                    ToastUtils.show(this, R.string.return_to_comment_pattern);
                    showPrevPanel();
                }
                break;
            case R.id.burst_lucky_gift_ll:
                mBubbleView.showBubbles(burstCount, 2000);
                isBurstSent = true;
                giftPager.sendGift(burstCount, liveMode);
                // Removing the pending 119 before posting it again keeps one delayed message,
                // firing 5000 ms after the latest burst tap.
                handler.removeMessages(119);
                handler.sendEmptyMessageDelayed(119, 5000L);
                hideChatList();
                break;
            case R.id.live_close_iv:
                closeAgoraEngine();
                broadcastWatchCount();
                finish();
                // finish() does not stop this method, so the push or share check still runs and
                // can send the user back home.
                if (getIntent().getBooleanExtra("extra_is_push", false) ||
                        getIntent().getBooleanExtra("extra_is_share", false)) {
                    backToHome();
                }
                break;
            case R.id.player_bottom_progress_btn:
            case R.id.player_bottom_progress_btn_landscape:
                setControllerVisible(true);
                break;
            case R.id.tv_living_icon_game_more:
                hideGuideTip();
                // The game panel opens only when there are games and it is hidden; with no games
                // the toast shows only if a hidden game view exists.
                if (gameView != null && gameList.size() > 0) {
                    if (gameView.getVisibility() != View.VISIBLE)
                        collapseMenu();
                } else {
                    if (gameView != null && gameView.getVisibility() != View.VISIBLE)
                        ToastUtils.show(this, getString(R.string.level_too_low));
                }
                break;
            case R.id.tv_living_icon_letter_more:
                hideGuideTip();
                openChat(null, null);
                break;
            case R.id.tv_living_icon_lottery_more:
                hideGuideTip();
                String id = currentVideo != null ? currentVideo.getVid() : roomConfig.getName();
                lotteryDrawView.open(id);
                break;
            case R.id.iv_close_game:
                closeGameView();
                break;
            case R.id.player_bottom_game_btn:
                hideGuideTip();
                if (gameView != null && gameList.size() > 0) {
                    if (gameView.getVisibility() != View.VISIBLE)
                        collapseMenu();
                } else {
                    if (gameView != null && gameView.getVisibility() != View.VISIBLE)
                        ToastUtils.show(this, getString(R.string.level_too_low));
                }
                break;
            case R.id.live_room_send_red_pack_iv:
                DialogUtils.showCreateRedPackDialog(this, videoId);
                break;
            case R.id.live_gift_iv:
            case R.id.live_gift_iv_landscape:
                refreshAssets2();
                break;
            case R.id.live_room_gift_iv:
                if (guideTipThree != null) {
                    guideTipThree.setVisibility(View.GONE);
                }
                ApiHelper.getMyAsset(activity, new LotusCallback<MyAssetEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                        final MyAssetEntity assetEntity = response.body();
                        // The callback can arrive after the activity has started finishing; prefs
                        // and the gift pager are then left alone.
                        if (isFinishing()) {
                            return;
                        }
                        if (assetEntity != null) {
                            //保存大麦账户和E币账户
                            com.valvivio.video.db.AppPrefs.getInstance(activity).putLong("key_param_asset_barley_account", assetEntity.getBarley());
                            com.valvivio.video.db.AppPrefs.getInstance(activity).putLong("key_param_asset_e_coin_account", assetEntity.getEcoin());
                            if (giftPager != null) {
                                giftPager.refreshGiftList();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isFinishing()) {
                            restartLiveRoom();
                        }
                    }
                });
                break;

            case R.id.good_buy_iv:
                new ShoppingMallDialog(this, currentVideo.getAnchor_mall(), currentVideo.getName(), isAnchor).show();
                break;
            case R.id.player_user_logo_iv:
                // Tapping the logo hides the status view if it is showing; otherwise it loads the
                // anchor's video.
                if (liveStatusView.getVisibility() == View.VISIBLE) {
                    liveStatusView.setVisibility(View.GONE);
                } else {
                    if (currentVideo != null) {
                        // Anchors load by their own stored name, viewers by the video's name.
                        final String anchorNumber = isAnchor ? preferenceStore.getName() : currentVideo.getName();
                        loadVideoById(anchorNumber);
                    }
                }
                break;
            case R.id.player_action_btn:
                dismissDialogs();
                DialogUtils.showReportDialog(this, currentVideo.getVid());
                break;
        }
    }

    private void closeGameView() {
        // INVISIBLE keeps the game area's space, unlike the GONE used in updateBottomLayout.
        gameLayout.setVisibility(View.INVISIBLE);
        // The cast needs the comment list's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) commentRecyclerView.getLayoutParams();
        lp.bottomMargin = 0;
        commentRecyclerView.setLayoutParams(lp);
        resetGameMargin();
        restoreLayoutOnKeyboardHide();
        if (bubbleView != null) {
            bubbleView.setVisibility(View.VISIBLE);
        }
    }

    private void toggleOrientation() {

        // Decided from the current configuration, not from the last requested orientation; every
        // button pair is then told the new index.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            bubbleIndex = 2;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bubbleIndex = 1;
        }
        for (OrientationButtonPair buttonPair : bubbleList) {
            buttonPair.setOrientation(bubbleIndex);
        }
    }

    private void setPortrait() {
        // Already portrait returns early, so the button pairs are not reset again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bubbleIndex = 1;
        for (OrientationButtonPair buttonPair : bubbleList) {
            buttonPair.setOrientation(bubbleIndex);
        }
    }

    private void flushPendingComments() {
        // With nothing pending, the list is not re-laid out or scrolled and the empty-chat label
        // is left as it is.
        if (commentList.size() == 0) {
            return;
        }
        // This replaces the field with a filtered copy, so the clear further down empties the copy
        // and the list passed in is no longer held here.
        commentList = filterComments(commentList);
        // New comments go in at index 0, so the newest sit at the top of the list and the smooth
        // scroll below targets position 0.
        chatMessages.addAll(0, commentList);
        removeEmptyComments();

        LinearLayoutManager lManager = (LinearLayoutManager) commentRecyclerView.getLayoutManager();
        // Five or more messages stack from the end; with fewer, say four, they stay aligned to the
        // top so a short list does not float at the bottom.
        if (chatMessages.size() >= 5) {
            if (!lManager.getStackFromEnd()) {
                lManager.setStackFromEnd(true);
            }
        } else {
            if (lManager.getStackFromEnd()) {
                lManager.setStackFromEnd(false);
            }
        }
        commentAdapter.refresh();
        commentRecyclerView.smoothScrollToPosition(0);
        commentList.clear();
        if (chatMessages.size() > 0) {
            // The comment list comes back only while the gift pager is INVISIBLE; a GONE pager
            // does not match this check.
            if (commentRecyclerView.getVisibility() != View.VISIBLE && giftPager.getVisibility() == View.INVISIBLE) {
                commentRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        emptyChatText.setVisibility(View.GONE);
    }

    private List<NewComment> filterComments(List<NewComment> commentList) {
        List<NewComment> lists = new ArrayList<>();
        for (NewComment comment : commentList) {
            if (!TextUtils.isEmpty(comment.getName())) {
                // A comment is dropped only when its name is exactly "0" and its content starts
                // with the card-game prefix; an empty name always keeps it.
                if (comment.getName().equals("0") && comment.getContent().startsWith("(斗地主)")) {
                    //过滤昵称为 0 的斗地主消息
                    continue;
                }
            }
            lists.add(comment);
        }
        return lists;
    }

    private void removeEmptyComments() {
        List<NewComment> removeList = new ArrayList<>();
        for (NewComment newComment : chatMessages) {
            // This checks every message already shown, not only the ones just merged, so any entry
            // with null or empty content is dropped.
            if (TextUtils.isEmpty(newComment.getContent())) {
                removeList.add(newComment);
            }
        }
        chatMessages.removeAll(removeList);
    }

    protected void hideGiftPager() {
        if (giftPager != null) {
            giftPager.setVisibility(View.INVISIBLE);
        }
    }

    public void showCommentsView() {
        giftPager.setVisibility(View.INVISIBLE);
        if (!isAnchor && landscapeBarController != null) {
            landscapeBarController.resetState();
        }
        commentRecyclerView.setVisibility(View.VISIBLE);
    }

    private void updateBottomLayout() {
        if (gameLayout != null && gameLayout.getVisibility() == View.VISIBLE) {
            gameLayout.setVisibility(View.INVISIBLE);
        }

        //游戏正在显示时不恢复布局
        if (gameView != null && gameView.getVisibility() == View.VISIBLE) {
            return;
        }

        //恢复底部布局的位置
        if (bottomLayoutParams != null) {
            bottomLayoutParams.bottomMargin = DensityUtils.dpToPx(this, 12);
            bubbleView.setLayoutParams(bottomLayoutParams);
        }
        if (gameLayout != null) {
            gameLayout.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) commentRecyclerView.getLayoutParams();
        lp.bottomMargin = 0;
        commentRecyclerView.setLayoutParams(lp);
    }

    private void restartLiveRoom() {
        // Sends 119 at once, so any burst state is settled before the gift pager is rebuilt.
        handler.sendEmptyMessage(119);
        giftPager.clear();
        giftPager.setVisibility(View.VISIBLE);
        giftPager.refreshGiftList();  //重新初始化礼物面板

        if (currentVideo != null) {
            giftPager.setVideoId(currentVideo.getVid());
            giftPager.setAnchorNumber(currentVideo.getName());
        }
        disableFlip();
        giftPager.refreshGiftList();
        chatList.setVisibility(View.INVISIBLE);
        // A restart always resets the burst count to 1 and the mode to "normal", whatever the last
        // burst used.
        burstCount = 1;
        liveMode = "normal";
        hideTipIconIfDismissed();
        findViewById(R.id.player_bottom_share_btn);
        if (landscapeBarController != null) {
            landscapeBarController.resetState();
        }
        commentRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void collapseMenu() {
        showGamePanel(false);
    }
    protected int previousIndex;
    protected boolean isPkPending;
    public View backView;
    private boolean isGetRedPack;
    private int bannerIndex;
    private GameInPlayerEntity gameInfo;
    private RecyclerView bannerList;

    /**
     * Does nothing while a game is already on screen, so repeated taps never rebuild the grid or
     * re-register listeners.
     */
    protected void showGamePanel(boolean isLiving) {
        if (gameView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (gameList == null) {
            loadGameList();
        } else {
            // Pad the grid with empty slots so it always shows at least 8 cells
            if (gameList.size() < 8) {
                int length = 8 - gameList.size();
                for (int i = 0; i < length; i++) {
                    GameInPlayerEntity entity = new GameInPlayerEntity();
                    gameList.add(entity);
                }
            }

            gameLayout.setVisibility(View.VISIBLE);
            if (landscapeBarController != null) {
                landscapeBarController.hide();
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentRecyclerView
                    .getLayoutParams();
            // The comment list is lifted to sit just above the game panel, which takes 1/1.4 of
            // the screen height. On a 1920 px screen, 1920 / 1.4 truncates to 1371, so the margin
            // is 1361. Keep this ratio in step with the panel height set below.
            layoutParams.bottomMargin = (int) (DensityUtils.getScreenHeight(this) / 1.4 - 10);
            commentRecyclerView.setLayoutParams(layoutParams);

            // Closing a game undoes the margins set for it and unlocks the controls.
            gameView.setListener(new GameView.OnGameCloseListener() {
                @Override
                public void onGameClosed() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentRecyclerView
                            .getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    commentRecyclerView.setLayoutParams(layoutParams);
                    resetGameMargin();
                    restoreLayoutOnKeyboardHide();
                    setControlsLocked(false);
                }
            });

            ImageView closeGameIv = (ImageView) findViewById(R.id.iv_close_game);
            if (closeGameIv != null) {
                closeGameIv.setOnClickListener(this);
            }

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) gameLayout
                    .getLayoutParams();
            // Panel height is 1/1.4 of the screen height; on a 1920 px screen that is 1371 px.
            layoutParams1.height = (int) (DensityUtils.getScreenHeight(this) / 1.4);
            gameLayout.setLayoutParams(layoutParams1);
            gameLayout.setVisibility(View.VISIBLE);

            bannerList = (RecyclerView) findViewById(R.id.recycle_game);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);

            bannerList.setLayoutManager(layoutManager);

            GameAdapter adapter = new GameAdapter(this, gameList);

            bannerList.setAdapter(adapter);

            adapter.setItemClickCallback(new ItemClickCallback() {
                @Override
                public void click(Object obj) {
                    GameInPlayerEntity gameInPlayerEntity = (GameInPlayerEntity) obj;
                    // Blank padding cells have an empty name, so clicking them does nothing.
                    if (TextUtils.isEmpty(gameInPlayerEntity.getName())) {
                        return;
                    }

                    // gameInfo is stored before the live check, so a refused game still replaces
                    // the previous selection.
                    gameInfo = gameInPlayerEntity;

                    // While living, only the game whose name equals the ddz string resource may
                    // start; any other game shows a toast instead.
                    if (isLiving && !PlayerActivity.this.getString(R.string.ddz)
                            .equals(gameInPlayerEntity.getName())) {
                        ToastUtils.show(PlayerActivity.this,
                                getString(R.string.is_recorder_cant_game));

                        return;
                    }

                    startGame(isLiving);
                }
            });

        }
    }

    /**
     * Returns the bottom bar to its normal 12 dp margin after a game; does nothing if
     * containerParams was never set.
     */
    protected void resetGameMargin() {
        if (containerParams != null) {
            containerParams.bottomMargin = DensityUtils.dpToPx(this, 12);
            actionBottomBar.setLayoutParams(containerParams);
        }
    }

    private void startGame(boolean isLiving) {
        gameLayout.setVisibility(View.INVISIBLE);
        gameView.setVisibility(View.VISIBLE);

        User user = YZBApplication.getCurrentUser();
        if (containerParams != null) {
            // The bottom bar is raised to the game panel height plus 4 dp, so it clears the
            // running game. On a 1920 px screen that is 1371 px plus 4 dp.
            containerParams.bottomMargin = (int) (DensityUtils
                    .getScreenHeight(this) / 1.4)
                    + DensityUtils.dpToPx(this, 4);
            actionBottomBar.setLayoutParams(containerParams);
            landscapeBarController.show();
        }
        ensureNotFullScreen();
        gameView.setEncryptKeys(
                preferenceStore.getString("key_encrypt_key"),
                preferenceStore.getString("key_encrypt_iv"));
        // Requires a current user and a non-null currentVideo; both are dereferenced here.
        gameView.startGame(user.getName(), currentVideo.getName(),
                user.getNickname(), isLiving, gameInfo);
    }

    public void ensureNotFullScreen() {
        if (isAnchor) {
            return;
        }
    }

    /**
     * Any pending message 119 is removed before a new one is posted. Repeated calls restart the 5
     * second delay instead of stacking messages.
     */
    private void scheduleQualityHide(boolean isAnchor, int count, String mode) {
        burstCount = count;
        liveMode = mode;
        handler.removeMessages(119);
        handler.sendEmptyMessageDelayed(119, 5000);
    }

    private void hideChatList() {
        chatList.setVisibility(View.INVISIBLE);
    }

    private void setControllerVisible(boolean isLandscape) {

        // Does nothing without a media controller, when neither player exists, or in a live room.
        // roomConfig must already be set.
        if (mediaController == null || (ksyPlayer == null && panoSurfaceView == null) || roomConfig.isLiveRoom()) {
            return;
        }
        if (isLandscape) {
            if (landscapeBarController != null) {
                landscapeBarController.hide();
            }
            mediaController.hide();
        } else {
            if (landscapeBarController != null) {
                landscapeBarController.show();
            }
            mediaController.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In pano mode landscape means the VR layout: the view mode switches and the look-at
        // angles are reset to 0, 0. Portrait restores the default mode and reapplies the saved
        // gyro setting.
        if (isPanoMode) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (panoPlayer != null) {
                    panoPlayer.setViewMode(ViewMode.VIEWMODE_VR_HORIZONTAL);
                    panoPlayer.setVLookAt(0);
                    panoPlayer.setHLookAt(0);
                }
                ShareUtils.setVrMode(panoSurfaceView, true);
                findViewById(R.id.player_bottom_vr_btn).setSelected(true);
                ToastUtils.show(this, R.string.exit_vr_pattern);
                showNextPanel();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (panoPlayer != null) {
                    panoPlayer.setViewMode(ViewMode.VIEWMODE_DEF);
                    panoPlayer.setGyroEnable(gyroEnabled);
                }
                ShareUtils.setVrMode(panoSurfaceView, false);
                findViewById(R.id.player_bottom_vr_btn).setSelected(false);
                showPrevPanel();
            }
        }
        // Runs for every orientation change, pano or not, after the pano-specific switch above.
        handleOrientationChange(newConfig);
    }

    private void handleOrientationChange(Configuration newConfig) {
        LogUtils.d("PlayerActivity", "handleScreenOrientationChange: "
                + newConfig.orientation);
        if (ksyPlayer != null) {
            ksyPlayer.setVideoScalingMode(2);
        }

        // Every bubble pair is refreshed so its buttons follow the new orientation.
        for (OrientationButtonPair pair : bubbleList) {
            pair.refresh();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentRecyclerView
                    .getLayoutParams();

            // -2 is WRAP_CONTENT; in landscape the list wraps its content and is capped at 78 dp
            // high.
            layoutParams.width = -2;
            layoutParams.height = DensityUtils.dpToPx(getApplicationContext(),
                    78);

            commentRecyclerView.setLayoutParams(layoutParams);

            coverImage.setVisibility(View.GONE);
            this.closeBtn.setVisibility(View.GONE);

            giftAnimationManager.setLandscape(true);
            // Vertical flipping is always off in landscape. In portrait it is enabled only when
            // both allowFlipVideo and isCommentEnabled are true.
            isAutoFlip = false;
            flipViewWrapper.setFlipEnabled(isAutoFlip);
            giftPager.setLandscape(true);
            flipViewWrapper.requestLayout();
            flipViewWrapper.invalidate();
            if (commentInput != null) {
                commentInput.onLandscape();
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentRecyclerView
                    .getLayoutParams();

            // Portrait uses a fixed 240 x 127 dp comment area.
            layoutParams.width = DensityUtils.dpToPx(getApplicationContext(),
                    240);
            layoutParams.height = DensityUtils.dpToPx(getApplicationContext(),
                    127);

            commentRecyclerView.setLayoutParams(layoutParams);

            if (currentVideo != null) {
                TextUtils.isEmpty(currentVideo.getAnchor_mall());
            }

            if (preferenceStore.getBoolean("key_param_show_full_game", false) && !isAnchor) {
                ImageView closeButton = this.closeBtn;
            }

            giftAnimationManager.setLandscape(false);
            isAutoFlip = allowFlipVideo && isCommentEnabled;
            flipViewWrapper.setFlipEnabled(isAutoFlip);
            giftPager.setLandscape(false);
            flipViewWrapper.requestLayout();
            flipViewWrapper.invalidate();
            if (commentInput != null) {
                commentInput.onPortrait();
            }
        }
        if (isPanoMode) {
            findViewById(R.id.player_bottom_portrait_screen_btn).setVisibility(
                    View.GONE);
        }
    }

    /**
     * Back is handled one layer at a time. A running game for a viewer asks for confirmation to
     * leave, a landscape request goes back to portrait first, then open panels and dialogs close
     * before the activity itself.
     */
    @Override
    public void onBackPressed() {
        if (!isAnchor && gameView.getVisibility() == View.VISIBLE) {
            DialogUtils.createConfirmDialog(this,
                    getString(R.string.is_close_live),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
            return;
        }

        // Only switches orientation; the panels below are left as they are until the next back
        // press.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setPortrait();
            return;
        }

        closeChat();

        dismissGuardPanel();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (giftPager.isShown()) {
            showCommentsView();
        } else if (roomConfig.isLiveRoom() && !isPanoMode) {
            if (bannerContainer != null && !bannerContainer.isShown()) {
                showPrevPanel();
            } else {
                super.onBackPressed();
            }
        } else if (isPanoMode && clearPanel.getVisibility() == View.VISIBLE) {
            showPrevPanel();
        } else if (backPanel != null && backPanel.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            // Set just before the default back handling leaves the activity.
            hasShownGift = true;
            super.onBackPressed();
        }
    }

    /**
     * Without a room name no request is sent; the watch count is broadcast and the activity
     * finishes.
     */
    protected void loadRoomInfo(int loadType) {

        if (TextUtils.isEmpty(roomConfig.getName())) {
            broadcastWatchCount();
            finish();
            return;
        }

        if (gameButton != null
                && preferenceStore.getBoolean("key_show91_game", false)) {
            gameButton.setVisibility(View.VISIBLE);
            mLetterIcon.setVisibility(View.VISIBLE);
        }

        ApiHelper.getInstance(this).getLiveRoom(roomConfig.getName(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        LiveRoomEntity item = (LiveRoomEntity) result;
                        // The response can arrive after the activity started finishing; such
                        // responses, and a null item, are dropped.
                        if (isFinishing() || item == null) {
                            return;
                        }

                        allowMic = item.isAllowMic();
                        refreshPkEntry(YZBApplication.getInstance()
                                .isLiveMode());

                        // Gift views are built once; a non-null giftRankView marks them as done.
                        if (giftRankView == null) {
                            initGiftViews();
                        }
                        liveActivity = item.getLive_activity();
                        nextLiveActivity = item.getLive_activity_next();
                        liveActivityList.clear();
                        if (liveActivity != null
                                && TextUtils.isEmpty(liveActivity.getThumb())) {
                            liveActivityList.add(liveActivity);
                        }
                        if (nextLiveActivity != null
                                && TextUtils.isEmpty(nextLiveActivity
                                .getThumb())) {
                            liveActivityList.add(nextLiveActivity);
                        }
                        setupActivityBanner();

                        if (TextUtils.isEmpty(item.getAnchor_mall())) {
                            coverImage.setVisibility(View.GONE);
                        }

                        watchingUsers.clear();

                        // The first load adopts the room entity as currentVideo. Later loads copy
                        // fields into the existing entity instead of replacing it. Either way the
                        // vid comes from the room field.
                        if (currentVideo == null) {
                            currentVideo = item;
                            currentVideo.setVid(item.getRoom());
                        } else {
                            commentSender.disconnect();

                            currentVideo.setName(item.getName());
                            currentVideo.setHorizontal(item.getHorizontal());
                            currentVideo.setPlay_url(item.getPlay_url());
                            currentVideo.setLiving(item.getLiving());
                            currentVideo.setVid(item.getRoom());
                            currentVideo.setExtra(item.getExtra());
                            currentVideo.setHcs_ip(item.getHcs_ip());
                            currentVideo.setHcs_port(item.getHcs_port());
                        }

                        loadGameList();
                        showGuideTip(item.getName(), item.isFollowed() == 1);
                        loadRoomInfo(currentVideo.getVid(),
                                currentVideo.getName());
                        loadGiftData(true, currentVideo.getName());
                        loadUserInfo(currentVideo.getName());
                        // videoId, livingStatus, playUrl and isPanoMode must be set before
                        // preparePlayback below. That method refuses an empty videoId and picks
                        // the player type from isPanoMode.
                        videoId = currentVideo.getVid();
                        if (giftPager != null) {
                            giftPager.setVideoId(videoId);
                        }
                        livingStatus = currentVideo.getLiving_status();
                        playUrl = currentVideo.getPlay_url();

                        String userId = currentVideo.getName();
                        int videoModel = currentVideo.getMode();
                        isPanoMode = ShareUtils.isPanoType(videoModel, userId);

                        if (!isAnchor) {
                            bindVideoInfo(item);
                            // Only roomstatus 1 marks the room as live; otherwise the bottom bar
                            // controller is hidden and no playback starts.
                            roomConfig.setLive(item.getRoomstatus() == 1);
                            if (roomConfig.isLive()) {
                                if (titleView != null) {
                                    titleView.setText("ID:" + item.getName());
                                }
                                preparePlayback();
                                resetPlayerSource();
                                showLoadingAnimation();
                                hideLivingRoomBottom();
                            } else {
                                if (landscapeBarController != null) {
                                    landscapeBarController.updateVisibility(View.GONE);
                                }
                            }
                        }
                        if (giftRankView == null) {
                            initGiftViews();
                        }

                        // A room whose status is not 1, and a live room without pool info, both
                        // get the same empty lucky gift call. A room with status 1 but none of the
                        // living flags set gets no call at all.
                        if (item.getRoomstatus() != 1) {
                            showLuckyGift(true, false, -1, null);
                        } else if (livingStatus == 1
                                || (currentVideo != null && currentVideo
                                .getLiving() == 1)
                                || item.getLiving() == 1) {
                            if (item.getLuck_pool_info() != null) {
                                showLuckyGift(
                                        false,
                                        item.getLuck_pool_info().isExplosion(),
                                        item.getLuck_pool_info()
                                                .getPercentage(),
                                        giftPager.getLuckyGift());
                            } else {
                                showLuckyGift(true, false, -1, null);
                            }
                        }

                        // The game vid and countdown are only requested when the room reports
                        // living 1.
                        if (item.getLiving() == 1) {
                            gameVid = item.getVid();
                            requestCountDown();
                        }

                        // Connects last, so the socket sees the fully updated currentVideo,
                        // including its hcs address.
                        connectSocket(true);
                    }

                    @Override
                    public void onError(String code) {
                        super.onError(code);

                        LogUtils.d("PlayerActivity", "error result: "
                                + code);

                        if (isFinishing()) {
                            return;
                        }

                        // A missing video shows a confirmation; the watch count is broadcast and
                        // the activity finishes only when it is confirmed.
                        if ("E_VIDEO_NOT_EXISTS".equals(code)) {
                            DialogUtils
                                    .createConfirmDialog(
                                            PlayerActivity.this,
                                            getResources()
                                                    .getString(
                                                            R.string.not_video_dialog),
                                            false,
                                            false,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    broadcastWatchCount();
                                                    finish();
                                                }
                                            }).show();
                            return;
                        }

                        // A kick does not finish here; the two-argument onError shows the kick
                        // dialog for this code.
                        if ("E_VIDOE_KICKED".equals(code)) {
                            return;
                        }

                        broadcastWatchCount();
                        finish();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        super.onError(code, msg);
                        if ("E_VIDOE_KICKED".equals(code)) {
                            // The kick dialog is created once; later kick errors are ignored while
                            // it exists. Dismissing it finishes the activity, and scheduleFinish
                            // is also called.
                            if (kickUserDialog == null) {
                                if (isFinishing()) {
                                    return;
                                }
                                kickUserDialog = new KickUserResultDialog(
                                        PlayerActivity.this,
                                        3,
                                        msg);
                                kickUserDialog
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                PlayerActivity.this.finish();
                                            }
                                        });
                                kickUserDialog.show();
                                scheduleFinish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        RequestUtil.showNetworkError(errMsg);
                        broadcastWatchCount();
                        finish();
                    }
                });
    }

    private void reloadRoom(int loadType) {
        loadRoomInfo(loadType);
    }


    /**
     * PK flags are reset first. An empty videoId stops everything after the toast, including the
     * pay and enter-room checks.
     */
    private void preparePlayback() {
        resetPkFlags();

        String password = getIntent().getStringExtra("extra_key_password");

        if (TextUtils.isEmpty(videoId)) {
            ToastUtils.show(this, R.string.msg_video_url_null);
            return;
        }

        if (isPanoMode) {
            initPanoPlayer();
        } else {
            initVideoView(false);
        }

        if (livingStatus == 1 && !TextUtils.isEmpty(playUrl)) {
            // -1 means the intent carried no orientation; the value then comes from currentVideo.
            int horizontal = getIntent()
                    .getIntExtra("extra_video_horizontal", -1);

            if (horizontal == -1) {
                horizontal = currentVideo.getHorizontal();
            }
            show4gTip();

            if (bannerView != null) {
                // The banner is shown only when there are activities and the banner index is 0.
                if (liveActivityList.size() > 0 && bannerIndex == 0) {
                    bannerView.setVisibility(View.VISIBLE);
                } else {
                    bannerView.setVisibility(View.GONE);
                }
            }

            // Playback uses the URL from the stored StreamInfo for this videoId and playUrl, not
            // playUrl directly.
            streamInfo = PrefsManager.getInstance(this).getStreamInfo(videoId,
                    playUrl);
            if (isPanoMode) {
                startPanoPlayback(horizontal, streamInfo.getUrl(), true);
            } else {
                startPlayback(horizontal, streamInfo.getUrl(), true);
            }

            // Only non-pano horizontal streams request landscape. Pano playback always requests
            // portrait, since landscape in pano mode is the VR layout set in
            // onConfigurationChanged.
            if (horizontal == 1 && !isPanoMode) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                bubbleIndex = 2;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                bubbleIndex = 1;
            }
        }

        // Outside live rooms, prepare info is fetched when payment is needed, or when the video is
        // not living, has no password and previousIndex is not 3, 4 or 8. Every other case enters
        // the room with the password.
        if (!roomConfig.isLiveRoom()) {
            boolean isNeedPay = IntentUtils.getBoolean(getIntent(),
                    "extra_key_is_need_pay", Boolean.valueOf(false));
            if (isNeedPay
                    || (livingStatus != 1
                    && TextUtils.isEmpty(password)
                    && previousIndex != 4
                    && previousIndex != 3
                    && previousIndex != 8
                    )
                    ) {
                fetchPrepareInfo(videoId);

            } else {
                playVideo(videoId, password);
            }
        }
    }


    /**
     * An existing session is reused with the current video. A new one is created only when the
     * video has an hcs ip and bubbleView exists; otherwise no connection is made.
     */
    protected void connectSocket(boolean enterRoom) {
        if (commentSender != null) {
            commentSender.setVideo(currentVideo);
            commentSender.connect(enterRoom);
        } else if (currentVideo != null && !TextUtils.isEmpty(currentVideo.getHcs_ip())) {
            if (bubbleView != null) {
                commentSender = new LiveNetHelper(this, currentVideo, this);
                commentSender.connect(enterRoom);
            }
        }
    }

    /**
     * Safe to call before any session exists; it then does nothing.
     */
    protected void disconnectSocket() {
        if (commentSender != null) {
            commentSender.disconnect();
        }
    }

    @Override
    public void onChatError(String msg) {
        LogUtils.e("PlayerActivity", "socket connect chat server error:  "
                + msg);
    }//存放缓存的评论

    private int newCommentCount;

    private boolean isPanoError;

    @Override
    public void onJoinOk(JoinOk ok) {
        LogUtils.d("PlayerActivity", "socket onJoinOK(), " + ok);
        // A join without a watching list is ignored entirely, so the chat and viewer lists keep
        // their previous contents.
        if (ok != null && ok.getWatching_list() != null && !isFinishing()) {
            giftAnimationManager.setUserKey(commentSender.getUserKey());
            giftAnimationManager.setRoomKey(commentSender.getRoomKey());
            chatMessages.clear();
            if (ok.getComments() != null) {
                // The server's comment snapshot replaces the local chat list rather than merging
                // with it.
                chatMessages.addAll(filterComments(ok.getComments()));
            }
            removeEmptyComments();
            // The comment list is shown only when the gift pager is not covering it.
            if (giftPager.getVisibility() == View.INVISIBLE) {
                commentRecyclerView.setVisibility(View.VISIBLE);
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) commentRecyclerView.getLayoutManager();
            // Below 5 messages the list fills from the top. At 5 or more it stacks from the end so
            // the newest stay in view. The flag is set only when it actually changes.
            if (chatMessages.size() < 5) {
                if (layoutManager.getStackFromEnd()) {
                    layoutManager.setStackFromEnd(false);
                }
            } else {
                if (!layoutManager.getStackFromEnd()) {
                    layoutManager.setStackFromEnd(true);
                }
            }

            commentAdapter.refresh();
            commentRecyclerView.scrollToPosition(0);

            watchingUsers.clear();
            ok.getWatching_list();
            watchingUsers.addAll(ok.getWatching_list());

            if (currentVideo != null) {
                watchingAdapter.setAnchorName(currentVideo.getName());
            }
            watchingAdapter.clearUsers();
            if (ok.getWatching_list() != null) {
                watchingAdapter.addUsers(ok.getWatching_list());
            }
            watchingAdapter.refresh();

            LinearLayoutManager layoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager1.setReverseLayout(true);
            layoutManager1.setStackFromEnd(true);

            // The like count from the join reply is applied only for the anchor.
            if (isAnchor) {
                if (ok.getVideo_info() != null) {
                    bubbleView.setLikeCount(ok.getVideo_info().getLike_count());
                }
            }
            bindVideoInfo(currentVideo);
        }
    }

    @Override
    public void onNewComment2(NewComment comment) {
        handleNewComment(comment, true);
    }

    public void handleNewComment(NewComment comment, boolean fake) {
        LogUtils.d("PlayerActivity", "socket onNewComment(), " + comment + fake);
        if (isFinishing() || comment == null) {
            return;
        }
        // 忽略自己发出的评论回显（type 2 除外）
        if (fake && !TextUtils.isEmpty(preferenceStore.getName())) {
            if (preferenceStore.getName().equals(comment.getName())) {
                if (comment.getType() != 2) {
                    return;
                }
            }
        }

        // Index 0 keeps the newest comment first, matching the scroll to position 0 after a join.
        commentList.add(0, comment);
        // New comments are only queued while the list is scrolled so that its last visible item is
        // past position 7 and the gift pager is hidden. In that case the count of queued comments
        // is shown instead of flushing, so the reader's scroll position is kept.
        if (((LinearLayoutManager) commentRecyclerView.getLayoutManager()).findLastVisibleItemPosition() > 7 && giftPager.getVisibility() == View.INVISIBLE) {
            if (!giftPager.isShown())
                emptyChatText.setVisibility(View.VISIBLE);

            emptyChatText.setText(getString(com.miteto.R.string.video_comment_new_count, commentList.size()));

        } else {
            if (!isPanoError) {
                flushPendingComments();
            }
            newCommentCount++;
            // isPanoError holds back flushing only until the third comment reaches this branch.
            // The counter then goes 1, 2, 3 and resets to 0, which clears the flag.
            if (newCommentCount == 3) {
                newCommentCount = 0;
                isPanoError = false;
            }
        }
    }

    private static final String TAG = "PlayerActivity";

    /**
     * What this message id triggers is decided by the handler; here it is only rescheduled when an
     * award arrives.
     */
    private static final int MSG_SWITCH_REWARDRECEIVEVIEW = 521;

    public void onHandleChatMessages(List<ChatMessageEntity> messages) {
        LogUtils.d(TAG, "socket onMessage(), " + messages.size()+"  isFinishing="+isFinishing()+"   isdestory == "+isDestroyed());

        // This logging loop runs before the finishing check, so it logs even for messages that are
        // then dropped.
        for (ChatMessageEntity message:messages){
            if ( message.getPk_punish_score() == null){
                LogUtils.d("onMessage","getPk_punish_score ==null");
            }else{
                LogUtils.d("onMessage",""+message.getPk_punish_score().getPunishCurrentScore()+"当前分数");
            }

        }



        // Once the activity is finishing no message is applied, so no view or list is touched
        // after teardown starts.
        if (isFinishing()) {
            return;
        }
        SeatInfoEntity grabSeat;
        // These lists are created once but flushed and cleared at the end of every message's
        // iteration, so each one holds at most one entry when it is dispatched.
        List<ChatMessageEntity.RunwayEntity> runways = new ArrayList<>();
        List<ChatMessageEntity.BarrageEntity> barrages = new ArrayList<>();
        List<ChatMessageEntity.ChangeStreamEntity> streamChanges = new ArrayList<>();
        for (ChatMessageEntity message : messages) {
            if (barrageController != null) {
                if (message.getMicApplyEntity() != null) {
                    barrageController.onMicApply(message.getMicApplyEntity().getWaitList());
                }
                if (message.getMicAssistConfirmEntity() != null) {
                    barrageController.onMicAssistConfirm(message.getMicAssistConfirmEntity());
                }
                if (message.getMicChannelEntity() != null) {
                    barrageController.onMicChannel(message.getMicChannelEntity());
                }
                if (message.getMicStartEntity() != null) {
                    barrageController.onMicStart(message.getMicStartEntity());
                    // State 102 is checked after the start or stop has been applied, so the
                    // barrage state is cleared based on the updated mic state.
                    if (barrageController.getMicState() == 102) {
                        clearBarrageState();
                    }
                }
                if (message.getMicStopEntity() != null) {
                    barrageController.onMicStop(message.getMicStopEntity());
                    if (barrageController.getMicState() == 102) {
                        clearBarrageState();
                    }
                }
            }
            if (message.getRunway() != null) {
                runways.add(message.getRunway());
            }
            if (message.getBarrage() != null) {
                barrages.add(message.getBarrage());
            }
            if (message.getChangestream() != null) {
                streamChanges.add(message.getChangestream());
            }
            // 主播消息
            if (message.getAuthormsg() != null && isAnchor) {
                String text = message.getAuthormsg().getMsg();
                if (!TextUtils.isEmpty(text)) {
                    NewComment systemMsg = new NewComment();
                    systemMsg.setName("0");
                    systemMsg.setNickname(getString(R.string.system_message));
                    systemMsg.setContent(text);
                    // New comments go to index 0 and the list scrolls to 0, so the newest entry is
                    // at the top.
                    chatMessages.add(0, systemMsg);
                    removeEmptyComments();
                    commentAdapter.refresh();
                    commentRecyclerView.smoothScrollToPosition(0);
                }
            }
            // 豪华弹幕消息top_runway
            if (message.getTop_runway() != null) {
                marqueeView.addTopRunway(message.getTop_runway());
            }
            // 1v1通知
            OneToOneEntity soloEntity = message.getSolo_inform();
            // 1v1 notices are passed on only to viewers, never to the anchor.
            if(soloEntity!=null&&!isAnchor){
                soloController.setSoloEntity(soloEntity);
            }
            // 守护信息
            ChatMessageEntity.GuardInfo guardInfo = message.getGuardInfo();
            if (guardInfo != null) {
                // The seat guardian type is only raised, never lowered, so an older or weaker
                // message cannot downgrade it.
                if (seatInfo != null && seatInfo.getLevel1() != null && seatInfo.getLevel1().getName().equals(guardInfo.getUser_name())
                        && guardInfo.getUser_name().equals(seatInfo.getLevel1().getName())){
                    if (seatInfo.getLevel1().getGt() < guardInfo.getGuardian_type()) {
                        seatInfo.getLevel1().setGt(guardInfo.getGuardian_type());
                        giftHelper.setSeatInfo(seatInfo);
                    }
                }
                // Only the first watcher with that name is updated; the loop stops at the first
                // match.
                for (int i = 0; i < watchingUsers.size(); i++) {
                    WatchingUserEntity user = watchingUsers.get(i);
                    if (guardInfo.getUser_name().equals(user.getName())) {
                        if (user.getGt() < guardInfo.getGuardian_type()) {
                            user.setGt(guardInfo.getGuardian_type());
                            watchingAdapter.refresh();
                        }
                        break;
                    }
                }
                // The anchor reloads guard options for its own name, a viewer for the room owner's
                // name; with no current video a viewer reloads nothing.
                if (isAnchor) {
                    DialogUtils.showOpenGuardDialog(new WeakReference<Activity>(this),
                            guardInfo.getNickname(), guardInfo.getGuardian_title(), true);
                    loadGuardOptions(preferenceStore.getName());
                } else if (currentVideo != null) {
                    loadGuardOptions(currentVideo.getName());
                }

            }
            // 抽奖中奖
            ChatMessageEntity.GiftAwardEntity giftAwardEntity = message.getGiftAward();
            // Only awards addressed to the current user, matched by name, reach the reward view.
            if(giftAwardEntity!=null&&preferenceStore.getName().equals(giftAwardEntity.getName())){
                // Only a positive parsed amount shows anything; zero or less is ignored.
                int ecoin = PhoneUtils.parseInt(giftAwardEntity.getEcoin(), 0);
                if(ecoin>0){
                    // Removing first keeps only one pending switch message; each new award pushes
                    // it 8000 ms from now. Two awards 3 s apart give a switch 11 s after the
                    // first.
                    handler.removeMessages(MSG_SWITCH_REWARDRECEIVEVIEW);
                    handler.sendEmptyMessageDelayed(MSG_SWITCH_REWARDRECEIVEVIEW,8000);
                    // A view that is still animating gets the new amount without reset; otherwise
                    // it is reset first so the reward starts from a fresh state.
                    if(rewardReceiveView.isAnimating()){
                        rewardReceiveView.showReward(ecoin);
                    }else{
                        rewardReceiveView.reset();
                        rewardReceiveView.showReward(ecoin);
                    }
                }
            }
           // Lucky gift and explosion lottery results are shown only while the room is live, where
           // getLiving() is 1.
           if(currentVideo!=null&&currentVideo.getLiving()==1){ //直播的房间才显示中奖信息
               // 幸运礼物中奖
                if(giftAwardEntity!=null){
                    showLuckyGift(false, giftAwardEntity.isExplosion(), giftAwardEntity.getPercentage(),
                            giftPager.getLuckyGift());
                }
               // 爆炸积分抽奖中奖
               ExplosionlotteryEntity explosionlotteryEntity = message.getExplosionlottery();
               if(explosionlotteryEntity!=null){
                   // An explosion value of 1 shows the high award; any other value hides the
                   // explosion icon, if present.
                   if(1 == explosionlotteryEntity.getExplosion()){
                       showHighAward();
                   }else{
                       if(explosionIcon!=null){
                           explosionIcon.setVisibility(View.INVISIBLE);
                       }
                   }
               }
           }

            // 抢麦信息
            grabSeat = message.getGrab_seat();
            // The seat is replaced only when a gift helper exists, so without one seatInfo keeps
            // its previous value.
            if (giftHelper != null && grabSeat != null) {
                seatInfo = grabSeat;
                giftHelper.setSeatInfo(seatInfo);
            }
            // 开通贵族
            NobleOpenMessageEntity messageEntity = message.getBuy_noble_msg();
            if (messageEntity != null) {
                String name = messageEntity.getName();
                if(!TextUtils.isEmpty(messageEntity.getNoble_name())){
                    NewComment msg = new NewComment();
                    msg.setNickname(getString(R.string.system_message));
                    String text = "";
                    // For the current user the stealth flag and noble level are persisted. Levels
                    // up to 3 use the "you" wording, higher ones the nickname wording.
                    if(name.equals(preferenceStore.getName())){
                        preferenceStore.setLiveStealth(messageEntity.isLive_stealth());
                        preferenceStore.putInt("NOBLE_LEVEL",messageEntity.getNoble_level());
                        if(messageEntity.getNoble_level() <=3){
                            text = getResources().getString(R.string.you_already_open_vip) +messageEntity.getNoble_name();
                        }else{
                            text = messageEntity.getNickname()+getResources().getString(R.string.already_open_vip)+messageEntity.getNoble_name();
                        }
                    }else{
                        // For other users a line is added only when room_show is set; otherwise
                        // the text stays empty and nothing is added.
                        if(messageEntity.isRoom_show()){
                            text = messageEntity.getNickname()+getResources().getString(R.string.already_open_vip)+messageEntity.getNoble_name();
                        }
                    }
                    if (!TextUtils.isEmpty(text)) {
                        msg.setName("0");
                        msg.setContent(text);
                        chatMessages.add(0, msg);
                        removeEmptyComments();
                        commentAdapter.refresh();
                        commentRecyclerView.smoothScrollToPosition(0);
                    }
                }
                // 更新麦上用户是否隐身
                if(seatInfo != null && seatInfo.getLevel1() !=null){
                    if(seatInfo.getLevel1().getName().equals(name)){
                        boolean isLiveStealth = seatInfo.getLevel1().isLive_stealth();
                        int nobleLevel = seatInfo.getLevel1().getNoble_level();
                        seatInfo.getLevel1().setLive_stealth(messageEntity.isLive_stealth());
                        seatInfo.getLevel1().setNoble_level(messageEntity.getNoble_level());
                        seatInfo.getLevel1().setNoble_level(messageEntity.getNoble_level());
                        if(giftHelper!=null){
                            // The seat view is refreshed only when stealth or noble level actually
                            // changed.
                            if(isLiveStealth != messageEntity.isLive_stealth() || nobleLevel != messageEntity.getNoble_level()){
                                giftHelper.setSeatInfo(seatInfo);
                            }
                        }
                    }
                }
                // Every watcher with that name is updated, with no early stop, and only when the
                // noble level differs; stealth is written only in that case.
                for(int j=0;j<watchingUsers.size();j++){
                    if(watchingUsers.get(j).getName().equals(name)){
                        if(watchingUsers.get(j).getNoble_level() != messageEntity.getNoble_level()){
                            watchingUsers.get(j).setNoble_level(messageEntity.getNoble_level());
                            watchingUsers.get(j).setLiveStealth(messageEntity.isList_stealth());
                            watchingAdapter.refresh();
                        }
                    }
                }
                // Entries are queued and a dialog opens only when none is showing, so later
                // entries wait in nobleList instead of opening a second dialog.
                if(messageEntity.isRoom_show() && !messageEntity.getName().equals(preferenceStore.getName())){
                    nobleList.add(messageEntity);
                    if(nobleDialog == null || !nobleDialog.isShowing()){
                        showNobleDialog();
                    }

                }
            }
            //日常任务变更
            TaskMessageEntity taskMessageEntity = message.getTask_complete();
            // Only a viewer whose name matches gets the task badge; the flag is persisted so the
            // badge survives beyond this message.
            if(taskMessageEntity!=null&&preferenceStore.getName().equals(taskMessageEntity.getName())&&!isAnchor){
                preferenceStore.putBoolean("IS_SHOW_TASK_RED",true);
                showMoreButton(true);
            }
            // 守护升级
            GuardianUpgradeEntity guardianUpgradeEntity = message.getGuardian_upgrade();
            if(guardianUpgradeEntity!=null){
                if(guardianUpgradeEntity.getName().equals(preferenceStore.getName())){
                    DialogUtils.showGuardAwardDialog(this,guardianUpgradeEntity);
                }
            }



            //体验切换房间
            VideoSwitchEntity videoSwitchEntity = message.getVideoswitch();
            if (videoSwitchEntity != null) {
                String vid = videoSwitchEntity.getNew_vid();
                String price = videoSwitchEntity.getPrice();
                // A price of exactly "0" switches with mode 2; a null, empty or any other price
                // uses mode 1.
                if(!TextUtils.isEmpty(price)&&price.equals("0")){
                    switchRoom(vid,"",2);
                }else{
                    switchRoom(vid,"",1);
                }
            }
            // 踢出房间
            if(message.getKicked_out_room()!=null){
                showKickMessage(message.getKicked_out_room());
            }
            // 用户等级信息
            if (message.getLevel_msg() != null) {
                ChatMessageEntity.LevelMessageEntity levelWrapper = message.getLevel_msg();
                User currentUser = YZBApplication.getCurrentUser();
                if (currentUser != null && !TextUtils.isEmpty(currentUser.getName())) {
                    if (currentUser.getName().equals(levelWrapper.getName())) {
                        // Level type 1 sets the normal level and 2 the VIP level; any other type
                        // changes neither, but the avatar is still refreshed.
                        if (levelWrapper.getLevel_type() == 1) {
                            currentUser.setLevel(levelWrapper.getLevel());
                        } else if (levelWrapper.getLevel_type() == 2) {
                            currentUser.setVip_level(levelWrapper.getLevel());
                            if(seatInfo!=null&& seatInfo.getLevel1()!=null){//更新麦上用户等级信息
                                seatInfo.getLevel1().setVip_level(levelWrapper.getLevel());
                                if (giftHelper != null) {
                                    giftHelper.setSeatInfo(seatInfo);
                                }
                            }
                        }
                        // 刷新自己头像
                        AvatarLoader.saveUser(currentUser);
                    }
                }
                // The notice is shown to everyone when whole_room is set, otherwise only to the
                // user whose level changed.
                boolean showNotice = (levelWrapper.isWhole_room()
                        || YZBApplication.getCurrentUser().getName().equals(levelWrapper.getName()));
                // 刷新麦上用户
                if (seatInfo != null && seatInfo.getLevel1() != null
                        && seatInfo.getLevel1().getName().equals(levelWrapper.getName())) {
                    if(giftHelper != null) { //麦上用户等级变更
                        if (levelWrapper.getLevel_type() == 2) {
                            seatInfo.getLevel1().setVip_level(levelWrapper.getLevel());
                            giftHelper.setSeatInfo(seatInfo);
                        }
                    }
                    // 刷新观众列表用户
                    for (int i = 0; i < watchingUsers.size(); i++) {
                        if (watchingUsers.get(i).getName().equals(levelWrapper.getName())) {
                            watchingUsers.get(i).setVip_level(levelWrapper.getLevel());
                            watchingAdapter.refresh();
                        }
                    }
                }
                // Level notices appear only in a live room, or for the anchor, and only when a
                // current video is known.
                if (showNotice&&currentVideo!=null&&(currentVideo.getLiving() == 1 || isAnchor)) {
                    if (levelWrapper.isAnimation()) {
                        // 通用公告
                        levelNoticeView.show(levelWrapper);
                    }
                    // 静态评论通知
                    List<HtmlStyleEntity> htmlStyles = levelWrapper.getMsg_html();
                    // The HTML pieces are joined in order into a single comment with no separator.
                    if (htmlStyles != null) {
                        StringBuilder sb = new StringBuilder();
                        for (HtmlStyleEntity style : htmlStyles) {
                            sb.append(style.getString());
                        }
                        NewComment msg = new NewComment();
                        msg.setContent(sb.toString());
                        msg.setNickname(getString(R.string.system_message));
                        chatMessages.add(0, msg);
                        removeEmptyComments();
                        commentAdapter.refresh();
                        commentRecyclerView.smoothScrollToPosition(0);
                    }
                }
            }
            //连麦匹配
            if(message.getPk_match()!=null){
                // The match is stored on the field before the PK dispatch below, which passes the
                // field and not the message value.
                pkMatch = message.getPk_match();
            }
            //系统拒绝连麦
            PkRefuseEntity pk_rejectEntity = message.getPk_reject();

            //连麦通道通知
            PkChannelEntity pkChannelEntity = message.getPk_channel();

            //pk开始消息
            PkInfoEntity pkInfoEntity = message.getPk_info();

            //刷新分数
            PkScoreEntity pkScoreEntity = message.getPk_score();

            //结算PK结果
            if(message.getPk_result()!=null){
                // Kept across messages so a later revenge apply can take its confirm timeout from
                // this result.
                pkResult = message.getPk_result();
            }
            //取消惩罚环节
            PkCanncelPulishEntity cancelPulishEntity = message.getCancel_punish();

            //匹配超时
            PkTimeoutEntity pkTimeoutEntity = message.getPk_match_timeout();

            //pk结束异常消息
            PkExeceptionEntity pkException = message.getPk_end_exception();

            //pk结束
            PkEndEntity pkEndEntity = message.getPk_end();

            //连麦复仇接受
            PkRevengeAcceptEntity accept = message.getPk_revenge_accept();

            //连麦复仇申请
            PkRevengeApplyEntity apply = message.getPk_revenge_apply();

            //指定用户连麦邀请
            PkMatchEntity invite = message.getPk_assign_invite();

            //指定用户连麦 邀请方被拒绝消息
            PkAssignReject reject = message.getPk_assign_reject();

            //指定用户连麦 确认超时
            PkAssignConfirmTimeout timeout = message.getPk_assign_confirm_timeout();

            //切换pk模式
            PkToggleMode toggleMode = message.getPk_toggle_mode();

            //pk惩罚分数
            PunishScoreEntity punishScoreEntity = message.getPk_punish_score();

            LogUtils.d("punishScoreEntity",""+(pkManager != null)+"  "+isAnchor +"   "+(pkViewManager != null));
            if ( message.getPk_punish_score() == null){
                LogUtils.d("punishScoreEntity","getPk_punish_score ==null");
            }else{
                LogUtils.d("punishScoreEntity",""+message.getPk_punish_score().getPunishCurrentScore()+"当前分数");
            }
            // The anchor path (pkManager) and the viewer path (pkViewManager) are exclusive.
            // Viewers only see start, score, error, result, cancel, end, mode toggle and punish
            // score; match, refuse, channel, revenge and assign events reach the anchor only.
            if (pkManager != null&&isAnchor) {//连麦管理类
                if(pkTimeoutEntity!=null){//连麦匹配超时消息
                    pkManager.onPkTimeout(pkTimeoutEntity);
                }
                if (message.getPk_match() != null) {//连麦申请连麦消息
                    pkManager.onPkMatch(pkMatch);
                }
                if(pk_rejectEntity!=null){//系统拒绝连麦
                    pkManager.onPkRefuse(pk_rejectEntity);
                }
                // Revenge channels are not forwarded here.
                if(pkChannelEntity!=null&&!pkChannelEntity.isRevenge()){//连麦通道回调
                    pkManager.onPkChannel(pkChannelEntity);
                }
                if(pkInfoEntity!=null){//连麦开始回调
                    pkManager.onPkInfo(pkInfoEntity);
                }
                if(pkScoreEntity!=null){//刷新分数
                    pkManager.onPkScoreUpdate(pkScoreEntity);
                }
                if(pkException!=null){//连麦结束异常消息
                    pkManager.onPkError(pkException);
                }
                if(message.getPk_result()!=null){//连麦结算
                    pkManager.onPkResult(message.getPk_result());
                }
                if(cancelPulishEntity!=null){//取消连麦惩罚
                    pkManager.onPkPunishCancel(cancelPulishEntity);
                }
                // Ends that lead into a revenge round are skipped, so the PK is not torn down
                // before the revenge starts.
                if(pkEndEntity!=null&&!pkEndEntity.isGotoRevenge()){//连麦结束消息
                    pkManager.onPkEnd(pkEndEntity);
                }

                if(accept!=null){//连麦复仇接受
                    pkManager.onPkRevengeAccept(accept);
                }
                if(apply!=null){//连麦复仇申请
                    // The revenge timeout comes from the last stored PK result; without one, the
                    // apply entity keeps its own value.
                    if(pkResult!=null){
                        apply.setRevengeConfirmTimeout(pkResult.getRevengeApplyTimeout());
                    }
                    pkManager.onPkRevengeApply(apply);
                }
                // A targeted invite replaces the stored match, so later handling sees the invite
                // as the current match.
                if(invite!=null){//指定用户连麦邀请
                    pkMatch = invite;
                    pkManager.onPkInvite(invite);
                }
                if(reject!=null){//指定用户连麦 邀请方被拒绝消息
                    pkManager.onPkAssignReject(reject);
                }
                if(timeout!=null){//指定用户连麦 确认超时
                    pkManager.onPkAssignTimeout(timeout);
                }
                if (punishScoreEntity!=null){
                    pkManager.onPunishScore(punishScoreEntity);
                }
            }else if(pkViewManager!=null){//连麦视图管理类
                if(pkInfoEntity!=null){//连麦开始回调
                    onPkStart(pkInfoEntity);
                }
                if(pkScoreEntity!=null){//刷新分数
                    onPkScore(pkScoreEntity);
                }
                if(pkException!=null){//连麦结束异常消息
                    onPkException(pkException);
                }
                if(message.getPk_result()!=null){//连麦结算
                    onPkResult(message.getPk_result());
                }
                if(cancelPulishEntity!=null){//取消连麦惩罚
                    onPkCancel(cancelPulishEntity);
                }
                if(pkEndEntity!=null&&!pkEndEntity.isGotoRevenge()){//连麦结束消息
                    onPkEnd(pkEndEntity);
                }
                if(toggleMode!=null){//切换pk模式
                    onPkToggleMode(toggleMode);
                }
                if(punishScoreEntity!=null){
                    if ( message.getPk_punish_score() == null){
                        LogUtils.d("punishScoreEntity11","getPk_punish_score ==null");
                    }else{
                        LogUtils.d("punishScoreEntity11",""+message.getPk_punish_score().getPunishCurrentScore()+"当前分数");
                    }
                    onPunishScore(punishScoreEntity);
                }

            }

            // Runways, barrages and stream changes are dispatched inside the per-message loop, so
            // each message's entries go out before the next message is read.
            if (runways.size() > 0) {
                allChannelGiftView.showRunways(runways, isAnchor, currentVideo, this);
                runways.clear();
            }
            // Stealth senders are renamed before both the animation and the comment copy, so
            // neither shows the real nickname.
            if (barrages.size() > 0) {
                for( int i  = 0 ; i < barrages.size(); i++){
                    if(barrages.get(i).isLive_stealth()){
                        barrages.get(i).setNickname(getResources().getString(R.string.mystery_man));
                    }
                }
                barrageAnimView.addBarrages(barrages);
                // The list holds at most one barrage here, so passing the whole list adds that
                // single entry to the chat. Barrages from the current user, or with only_barrage
                // equal to 1, are animated but not added as comments.
                for (ChatMessageEntity.BarrageEntity barrage : barrages) {
                    if (!preferenceStore.getName().equals(barrage.getName())) {
                        if(barrage.getOnly_barrage()!=1){//除去指定弹幕
                            sendBarrageComments(barrages);
                        }

                    }
                }
                barrages.clear();
            }
            // Only viewers switch streams; the last collected change is used, and clearing keeps
            // it from being applied again on the next message.
            if(streamChanges.size()>0 && !isAnchor){
                switchStreamUrl(streamChanges.get(streamChanges.size()-1).getStream());
                streamChanges.clear();
            }
        }
    }

    /**
     * Turns each barrage into a chat comment and hands it to onNewComment2; the pendingComment
     * field is overwritten on every pass.
     */
    private void sendBarrageComments(List<ChatMessageEntity.BarrageEntity> barrageList) {
        for (int i = 0; i < barrageList.size(); i++) {
            pendingComment = new NewComment();
            pendingComment.setContent(barrageList.get(i).getContent());
            pendingComment.setName(barrageList.get(i).getName());
            pendingComment.setNickname(barrageList.get(i).getNickname());
            pendingComment.setLevel(barrageList.get(i).getLevel());
            pendingComment.setVip_level(barrageList.get(i).getVip_level());
            pendingComment.setAnchor_level(barrageList.get(i).getAnchor_level());
            pendingComment.setLogourl(barrageList.get(i).getLogo());
            pendingComment.setGt(barrageList.get(i).getGuardian_type());
            pendingComment.setNoble_level(barrageList.get(i).getNoble_level());
            pendingComment.setLiveStealth(barrageList.get(i).isLive_stealth());
            // The stealth nickname overrides the real one set just above.
            if(barrageList.get(i).isLive_stealth()){
                pendingComment.setNickname(getResources().getString(R.string.mystery_man));
            }

            String content = barrageList.get(i).getContent();
            // A reply is recognized by both "@" and ":". The part before the first ":" loses its
            // first character and becomes the reply nickname, and only the part between the first
            // and second ":" is kept as content. For example, "@Tom:hi" gives nickname "Tom" and
            // content "hi", and "@Tom:a:b" keeps only "a".
            if (content.indexOf("@") != -1) {
                if (content.indexOf(":") != -1) {
                    String[] commentSplitData = content.split(":");
                    // Needs at least two parts and a non-empty first part; otherwise the full
                    // content is kept and no reply nickname is set.
                    if (commentSplitData.length > 1 && commentSplitData[0].length() > 0) {
                        //拿到呢称
                        String nickname = commentSplitData[0].substring(1);
                        pendingComment.setReply_nickname(nickname);
                        pendingComment.setContent(commentSplitData[1]);
                    }
                }
            }
            onNewComment2(pendingComment);
        }
    }
    protected boolean liveRoomFlag;

    private boolean isReplayable = true;

    private boolean hasGoodsPermission(String goodName) {
        String name = goodName;
        List<GoodsEntity> goods = ShareUtils.getGoodsList(PlayerActivity.this);
        for (GoodsEntity good : goods) {
            if (name.equals(good.getName())) {
                // A missing balance reads as 0 and therefore passes the first test. A match is
                // also allowed when cost type is 0 or the coin check is off. An empty goods list
                // or no name match returns false.
                if (preferenceStore.getLong("key_param_asset_e_coin_account", 0L) >= 0L || (good.getCosttype() == 0) || !isCoinCheckRequired) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onUserJoinList(List<WatchingUserEntity> users) {
        LogUtils.d("PlayerActivity", "socket onUserJoinList(), " + users.size());
        // The adapter is not touched when the only joiner is the current user, so the user's own
        // join does not reshape the list.
        if (!(users.size() == 1 && preferenceStore.getName().equals(users.get(0).getName()))) {
            watchingAdapter.setUsers(users);
            watchingAdapter.refresh();

            // watchingUsers is refilled as a copy of the adapter's users, which is why leave
            // handling must remove entries from both lists.
            watchingUsers.clear();
            watchingUsers.addAll(watchingAdapter.getUsers());
            if (watchingAdapter.getItemCount() > 9) {
                recyclerView.scrollToPosition(watchingAdapter.getItemCount() - 1);
            }
        }

        // The seat holder's stealth, noble, gt and vip values are refreshed from the matching
        // joiner, and the seat view is updated on each match.
        for (int i = 0; i < users.size(); i++) {
            if (seatInfo != null && seatInfo.getLevel1() != null) {
                if (users.get(i).getName().equals(seatInfo.getLevel1().getName())) {
                    seatInfo.getLevel1().setLive_stealth(users.get(i).isLiveStealth());
                    seatInfo.getLevel1().setNoble_level(users.get(i).getNoble_level());
                    seatInfo.getLevel1().setGt(users.get(i).getGt());
                    seatInfo.getLevel1().setVip_level(users.get(i).getVip_level());
                    if (giftHelper != null) {
                        giftHelper.setSeatInfo(seatInfo);
                    }
                }
            }
        }

        updateWatchingCount(pendingStatus, pendingCount - users.size(), lastRecordType);
        // Entries left over from an earlier batch are discarded. Every joiner gets a comment
        // entry, but only users with vip level above 2, a positive uiid or gt above 1 get the join
        // animation.
        pendingComments.clear();
        List<NewComment> splitComments = new ArrayList<>();
        List<WatchingUserEntity> watchingUserEntityList = new ArrayList<>();
        for (WatchingUserEntity user : users) {
            NewComment comment = new NewComment();
            comment.setNickname(user.getNickname());
            comment.setType(1);
            comment.setCountDown(2);
            comment.setNoble_level(user.getNoble_level());
            comment.setLiveStealth(user.isLiveStealth());
            splitComments.add(comment);
            if (user.getVip_level() > 2 || user.getUiid() > 0 || user.getGt() > 1) {
                watchingUserEntityList.add(user);
            }
        }
        pendingComments.addAll(splitComments);
        LogUtils.w("onUserJoinList-", watchingUserEntityList.size() + "显示动画");
        joinAnimationView.showJoinList(watchingUserEntityList);
        // Message 23 is sent only if none is queued, so at most one is pending at a time.
        if (!handler.hasMessages(23)) {
            handler.sendEmptyMessage(23);
        }

    }

    @Override
    public void onUserLeaveList(List<WatchingUserEntity> users) {
        LogUtils.d("PlayerActivity", "socket onUserLeaveList(), " + users);
        if (users == null) {
            return;
        }
        // Matches are collected first and removed afterwards, so neither list is changed while it
        // is being scanned. Users are matched by name.
        List<WatchingUserEntity> removeList = new ArrayList<>();
        if (watchingUsers != null && users != null) {
            int watchSize = watchingUsers.size();
            for (int i = 0; i < watchSize; i++) {
                for (WatchingUserEntity user : users) {
                    if (user.getName().equals(watchingUsers.get(i).getName())) {
                        removeList.add(watchingUsers.get(i));
                    }
                }
            }
        }

        if (watchingUsers != null) {
            watchingUsers.removeAll(removeList);
        }
        if (watchingAdapter != null && watchingAdapter.getUsers() != null) {
            watchingAdapter.getUsers().removeAll(removeList);
        }

        if (watchingAdapter != null) {
            watchingAdapter.refresh();
        }
        updateWatchingCount(pendingStatus, pendingCount + users.size(), lastRecordType);
    }

    @Override
    public void onPermissionUpdate(ChatStatusEntity.PermissionInfoUpdate permissionInfoUpdate, boolean isFromAnchor) {
        if (permissionInfoUpdate == null || isAnchor) {
            return;
        }
        // This flag is stored per room owner name and records whether a promotion or demotion
        // dialog was last shown. It makes each dialog appear once per change of state, not once
        // per update.
        boolean isManagerBefore = AppPrefs.getInstance(PlayerActivity.this)
                .getBoolean(currentVideo.getName(), false);
        // Promotion applies only while the video is living or this is a live room. Any other
        // update, including isMng while not live, takes the removal path below.
        if (permissionInfoUpdate.isMng() && (currentVideo.getLiving() == 1
                || roomConfig.isLiveRoom())) {
            //设置直播间管理员
            if (AppPrefs.getInstance(PlayerActivity.this).getName().equals(currentVideo.getName())) {
                return;
            }
            SessionRepository.setManager(PlayerActivity.this, AppPrefs.getInstance(PlayerActivity.this).getName(),
                    currentVideo.getName(), true);
            if (!isManagerBefore && isFromAnchor) {
                Dialog remindDialog = DialogUtils.createConfirmDialog(PlayerActivity.this, getString(R.string.set_owner_manager_success), false, true, null);
                SpannableString text = new SpannableString(getString(R.string.dialog_remind));
                text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                remindDialog.setTitle(text);
                AppPrefs.getInstance(PlayerActivity.this).putBoolean(currentVideo.getName(), true);
                remindDialog.show();
            }
            if (!ShareUtils.isManager(currentVideo.getName())) {
                ShareUtils.addManager(currentVideo.getName());
            }
        } else {
            // The manager entry is removed before the owner check, so it is dropped even when the
            // current user owns the room.
            ShareUtils.removeManager(currentVideo.getName());
            //取消直播间管理员
            if (AppPrefs.getInstance(PlayerActivity.this).getName().equals(currentVideo.getName())) {
                return;
            }
            SessionRepository.setManager(PlayerActivity.this, AppPrefs.getInstance(PlayerActivity.this).getName(),
                    currentVideo.getName(), false);
            if (isManagerBefore && isFromAnchor) {
                Dialog remindDialog = DialogUtils.createConfirmDialog(PlayerActivity.this, getString(R.string.anchor_has_cancel_manager), false, true, null);
                SpannableString text = new SpannableString(getString(R.string.dialog_remind));
                text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                remindDialog.setTitle(text);
                AppPrefs.getInstance(PlayerActivity.this).putBoolean(currentVideo.getName(), false);
                remindDialog.show();
            }
        }
    }

    public void showKickMessage(KickUserMessage message) {
        if (message != null && !TextUtils.isEmpty(message.getSys_msg())) {
            NewComment comment = new NewComment();
            comment.setNickname(message.getNickname());
            comment.setName("2");
            comment.setContent(message.getSys_msg());
            // System kick notices are inserted at the top of the chat list, and the list is
            // scrolled back to the top to show them.
            chatMessages.add(0, comment);
            commentAdapter.refresh();
            commentRecyclerView.smoothScrollToPosition(0);
        }

        if (message != null && YZBApplication.getCurrentUser().getName().equals(message.getName())
                && kickUserDialog == null && !isFinishing()) {
            kickUserDialog = new KickUserResultDialog(this, 2, message.getContent());
            kickUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing every pending callback on delayHandler means the dismissal alone
                    // finishes the activity, with nothing left queued on that handler.
                    if (delayHandler != null) {
                        delayHandler.removeCallbacksAndMessages(null);
                    }
                    finish();
                }
            });
            kickUserDialog.show();
            scheduleFinish();
        }
    }

    @Override
    public void onInfoUpdate(InfoUpdate infoUpdate) {
        LogUtils.d("PlayerActivity", "socket onInfoUpdate(), " + infoUpdate);
        if (isFinishing()) {
            return;
        }
        if (infoUpdate != null) {
            // Field names do not match their sources: pendingStatus holds the watch count,
            // lastRecordType the like count, pendingCount the watching count, and elapsedTime the
            // room rice-roll count.
            pendingStatus = infoUpdate.getWatch_count();
            commentCount = infoUpdate.getComment_count();
            lastRecordType = infoUpdate.getLike_count();
            pendingCount = infoUpdate.getWatching_count();
            riceRollCount = infoUpdate.getRiceRoll_count();
            elapsedTime = infoUpdate.getRoom_riceRoll_count();
            // riceRollCount already holds the new value, so the contribute text only changes when
            // the value is equal or higher than the one last shown. For example, with 500 shown,
            // 480 is skipped and 520 is displayed.
            if (cachedPosition <= riceRollCount) {
                cachedPosition = infoUpdate.getRiceRoll_count();
                contributeView.setText("" + getString(R.string.contribute_value, riceRollCount));
            }

            updateWatchingCount(pendingStatus, pendingCount, lastRecordType);
            if (!TextUtils.isEmpty(infoUpdate.getCity()) && isAnchor) {
                currentVideo.setLocation(infoUpdate.getCity());
            }
        }
    }


    @Override
    public void onStatusUpdate(int living, int recording) {
        LogUtils.d("PlayerActivity", "socket onStatusUpdate(), " + living);
        if (living == 1 && recording == 1 && isFinishing()) {
            LogUtils.w("TAG","TAG");
        }
        if (isFinishing() || isAnchor) {
            return;
        }
        if (living == 0 && canShowPanel) {
            // stopPlayer and stopPlayerAndShowEnd only stop and release ksyPlayer while isLoading
            // is true, so it must be set before either call.
            isLoading = true;
            isClosedByHost = true;
            LogUtils.i("PlayerActivity", "receive live end from server, check show end view or not");
            barrageController.close();
            if (roomConfig.isLiveRoom() && roomConfig.isLive()) {
                stopPlayer();
                showLiveTip(living);
                // This clears canShowPanel, so later "living == 0" statuses skip this whole block
                // until something sets the flag again.
                onLiveStopped();
                setPortrait();
            } else {
                stopPlayerAndShowEnd();
            }
        }

        if (recording == 2 && isReplayable) {
            // The "live is sharing" toast is shown at most once per activity.
            isReplayable = false;
            ToastUtils.show(getApplicationContext(), R.string.msg_live_is_sharing);
        }

        if (living == 1 && roomConfig.isLiveRoom() && !roomConfig.isLive()) {
            // Every "live" status while the room is not marked live is timestamped here. The list
            // is never cleared, so the gap is always measured from the very first status this
            // activity received.
            eventTimestamps.add(System.currentTimeMillis());
            // Reload at most once within six seconds of the first "live" status
            if (eventTimestamps.size() == 1 || eventTimestamps.get(eventTimestamps.size() - 1) - eventTimestamps.get(0) > 6000L ) {
                // For example, statuses at 0 ms, 4000 ms and 7000 ms: the first and third schedule
                // a reload, and the second is dropped because 4000 is not over 6000.
                showLiveTip(living);
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The three-second wait runs on a background thread so the UI thread never
                        // blocks, and reloadRoom is then posted back to the UI thread.
                        SystemClock.sleep(3000L);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reloadRoom(living);
                            }
                        });
                    }
                });
            }
        }
    }

    private void onLiveStopped() {
        canShowPanel = false;
        roomConfig.setLive(false);
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (effectContainer != null) {
            effectContainer.setVisibility(View.INVISIBLE);
        }
        loadRoomInfo(0);
    }

    /**
     * Both stop paths are synchronized on the activity, so they never interleave with each other.
     */
    private synchronized void stopPlayer() {
        LogUtils.i("PlayerActivity", "stopPlayer");
        if (ksyPlayer != null && isLoading) {
            LogUtils.i("PlayerActivity", "playback event: close");
            PlayStatsReporter.reportEvent(videoId, extraInfo, 7);
            ksyPlayer.stop();
            ksyPlayer.release();
            dismissDialog();
            releaseWakeLock();
        }

        if (panoSurfaceView != null && panoPlayer != null) {
            // The video plugin is fetched from the pano player's current plugin only on first use.
            if (videoPlugin == null) {
                videoPlugin = (VideoPlugin) panoPlayer.getCurPlugin();
            }
            videoPlugin.stop();
            panoPlayer.release();
        }
    }


    @Override
    public void onGetComments(List<NewComment> comments) {
        LogUtils.d("PlayerActivity", "socket onGetComments(), " + comments);
        // Only non-empty batches are handled. They are filtered before being appended, and empty
        // entries are purged before the refresh.
        if (chatMessages != null && comments != null && comments.size() > 0) {
            chatMessages.addAll(filterComments(comments));
            removeEmptyComments();
            commentAdapter.refresh();
        }
    }

    @Override
    public void onLike(int count) {
        LogUtils.d("PlayerActivity", "socket onLike(), " + count);
        if (isFinishing()) {
            return;
        }
        bubbleView.addLikes(count);
    }

    @Override
    public void onTopicUpdate(String topic) {
        LogUtils.d("PlayerActivity", "socket onTopicUpdate(), " + topic);
        if (isFinishing()) {
            return;
        }
        setTopicTitle(topic, false);
    }

    @Override
    public void onTitleUpdate(String title) {
        LogUtils.d("PlayerActivity", "socket onTitleUpdate(), " + title);
        if (isFinishing()) {
            return;
        }
        if (currentVideo == null) {
            return;
        }
        currentVideo.setTitle(title);
        videoTitleText.setText(title);
    }

    @Override
    public int getLikeCount() {
        if (isFinishing()) {
            return 0;
        }
        // Each call returns only the likes gathered since the previous call, because the counter
        // is reset right after it is read. While finishing, 0 is returned and the counter is left
        // untouched.
        int count = bubbleView.getLikeCount();
        LogUtils.i("PlayerActivity", "socket getLikeCount() count: " + count);
        bubbleView.setLikeCount(0);
        return count;
    }

    @Override
    public void onChatGifts(List<ChatGiftEntity> giftList) {
        String giftType = "normal";//礼物显示逻辑
        for (int i = 0; i < giftList.size(); i++) {
            // A single gift with a count above 1 switches the whole batch to "remoteLianSong".
            if (giftList.get(i).getGcnt() > 1) {
                giftType = "remoteLianSong";
            }
            // Anonymous gifts have their sender nickname replaced with the mystery-man string
            // before display.
            if (giftList.get(i).isLs()) {
                giftList.get(i).setLs(true);
                giftList.get(i).setNk(getResources().getString(R.string.mystery_man));
            }
        }
        try {
            giftAnimationManager.enqueue(giftList, giftType);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRedPacks(Map<String, RedPackInfoEntity> redPacks) {
        for (Map.Entry<String, RedPackInfoEntity> entityEntry : redPacks.entrySet()) {
            RedPackInfoEntity info = entityEntry.getValue();
            if (info.isNewRedPack()) {
                redPackList.add(info);
                // redPackIds holds each new pack's index in redPackList. Existing packs are
                // matched by id against the map key, and the incoming users are merged into them.
                redPackIds.add(redPackList.size() - 1);
            } else {
                for (RedPackInfoEntity e : redPackList) {
                    if (e.getId().equals(entityEntry.getKey())) {
                        e.getUsers().addAll(redPacks.get(e.getId()).getUsers());
                        break;
                    }
                }
            }
        }
        // Only the first stored index is posted with message 22, and this happens on every call
        // while any index remains.
        if (redPackIds.size() > 0) {
            Message msg2 = handler.obtainMessage(22, redPackIds.get(0));
            handler.sendMessage(msg2);
        }
    }

    private void dispatchGiftAction(GiftAction action) {
        // Gift actions are forwarded for the anchor, for goods the user may use, or while the game
        // view is visible.
        if (isAnchor || hasGoodsPermission(action.getGoodsName()) || (gameView != null && gameView.getVisibility() == View.VISIBLE)) {
            Message msg2 = handler.obtainMessage(NOTIFY_SYSTEM_MSG, action);
            handler.sendMessage(msg2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        showCommentsView();
        updateBottomLayout();
        hideGuideTip();
        lotteryDrawView.close();
        // On release, viewers have the comment input hidden while the anchor has it shown.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isAnchor) {
                commentInput.hideInput();
            } else {
                commentInput.showInput();
            }

            dismissDialogs();
            closeChat();
            dismissGuardPanel();
        }
        // The flip wrapper gets first claim on the event, and the gesture detector only sees
        // events it does not consume.
        if (flipViewWrapper.handleTouch(event)) {
            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    private synchronized void stopPlayerAndShowEnd() {
        isClosedByHost = true;
        LogUtils.i("PlayerActivity", "stopPlayerAndShowEndView: ");
        if (ksyPlayer != null && isLoading) {
            LogUtils.i("PlayerActivity", "goto stopAsync player and show end view");
            // The close event is reported, and the player stopped, only while it is playing. The
            // dialog and wake lock are still released whenever the outer check passes.
            if (ksyPlayer.isPlaying()) {
                LogUtils.i("PlayerActivity", "playback event: close");
                PlayStatsReporter.reportEvent(videoId, extraInfo, 7);
                ksyPlayer.stop();
            }
            dismissDialog();
            // The latest socket counters are copied into currentVideo so the end view shows final
            // numbers.
            currentVideo.setWatch_count(pendingStatus);
            currentVideo.setLike_count(lastRecordType);
            currentVideo.setComment_count(commentCount);
            if (!roomConfig.isLiveRoom()) {
                showLiveEnd(currentVideo);
                disconnectSocket();
            }
            releaseWakeLock();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    protected void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "PlayerActivity");
        }
        // The lock is only acquired when it is not held, so it is acquired at most once. That lets
        // releaseWakeLock free it with a single release() before dropping the instance.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    protected void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Only the second argument reaches the screen, and every caller in this class passes the
     * watching count in that slot.
     */
    protected void updateWatchingCount(int like, int watch, int comment) {
        liveCountText.setText(String.valueOf(watch));
    }

    private void startPlayback(int user, String url, boolean isReset) {

        // An empty URL ends the activity instead of starting playback.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(this, getString(R.string.live_url_null));
            finish();
        } else {
            // When user is 1, the bottom bar expands over a black player background. Any other
            // value collapses the bar over a translucent background.
            if (1 == user) {
                if (landscapeBarController != null) {
                    landscapeBarController.show();
                }
                if (ksyPlayer != null) {
                    ksyPlayer.setBackgroundColor(ContextCompat.getColor(activity, R.color.base_black));
                }
            } else {
                if (landscapeBarController != null) {
                    landscapeBarController.hide();
                }
                if (ksyPlayer != null) {
                    ksyPlayer.setBackgroundColor(ContextCompat.getColor(activity, R.color.translucent));
                }
            }

            // The stream key is reported as "" when there is no stream info or it has no key.
            String streamFK = streamInfo != null && streamInfo.hasKey() ? streamInfo.getKey() : "";
            LogUtils.i("PlayerActivity", "playback event: start play");
            playStartTime = System.currentTimeMillis();
            PlayStatsReporter.reportStart(videoId, extraInfo, isReset, streamFK, url);
            heartbeatCount = user;
            playUrl = url;
            ksyPlayer.setBufferTimeMax(2.0f);
            ksyPlayer.setBufferSize(15);
            ksyPlayer.setTimeout(5, 30);
            ksyPlayer.setVideoScalingMode(2);
            // A setDataSource failure is only logged, and prepareAsync is still called afterwards.
            try {
                ksyPlayer.setDataSource(playUrl);
            } catch (Exception e) {
                LogUtils.w("mPlayUrl(setVideoPath)", e.toString());
                e.printStackTrace();
            }
            ksyPlayer.prepareAsync();
        }
    }
    private boolean panoReady;
    private boolean panoPaused;
    private boolean panoCompleted;
    private boolean panoBuffering;
    private LivePayView barrageHelper;
    private boolean isReloading;
    private boolean isLoadPending;
    protected DialogInterface.OnClickListener dummyClickListener;

    private void showRedPackCard(final RedPackInfoEntity entity) {
        class RedPackCardViews {
            TextView typeText;
            ImageView starOne;
            ImageView starTwo;
        }
        // The first call looks up the card, caches its child views in the tag and positions it.
        // Later calls only reuse that tag. contributeView must already be laid out, or its y and
        // height are still 0.
        if (rankContainer == null) {
            rankContainer = (ViewGroup) findViewById(com.miteto.R.id.red_pack_card_rl);
            final RedPackCardViews views = new RedPackCardViews();
            views.typeText = (TextView) rankContainer.findViewById(com.miteto.R.id.red_pack_card_type_tv);
            views.starOne = (ImageView) rankContainer.findViewById(com.miteto.R.id.red_pack_star_one);
            views.starTwo = (ImageView) rankContainer.findViewById(com.miteto.R.id.red_pack_star_two);
            rankContainer.setTag(views);
            float x = DensityUtils.dpToPx(this, 36);
            // The card overlaps the bottom of contributeView by 3dp. At density 2 that is x = 72px
            // and y = bottom - 6px.
            float y = contributeView.getY() + contributeView.getHeight() - DensityUtils.dpToPx(this, 3);
            rankContainer.setX(x);
            rankContainer.setY(y);
            LayoutTransition transition = new LayoutTransition();
            transition.setAnimator(LayoutTransition.APPEARING, AnimatorInflater.loadAnimator(this, com.miteto.R.animator.fade_in));
            transition.setAnimator(LayoutTransition.DISAPPEARING, AnimatorInflater.loadAnimator(this, com.miteto.R.animator.fade_out));
            rankContainer.setLayoutTransition(transition);
            rankContainer.setVisibility(View.VISIBLE);
        } else {
            rankContainer.setVisibility(View.VISIBLE);
        }
        final RedPackCardViews views = (RedPackCardViews) rankContainer.getTag();
        // The listener is replaced on every call so a click always opens the latest red pack.
        rankContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rankContainer.setVisibility(View.INVISIBLE);
                showRedPackDialog(entity);
            }
        });

        // Type 1 maps to watcher and type 2 to owner. Every other type falls back to the system
        // title.
        int titleResId = com.miteto.R.string.red_pack_type_system;
        switch (entity.getType()) {
            case 1:
                titleResId = com.miteto.R.string.red_pack_type_watcher;
                break;
            case 2:
                titleResId = com.miteto.R.string.red_pack_type_owner;
                break;
            default:
                break;
        }
        views.typeText.setText(titleResId);

        // The two stars blink in opposite phase
        PropertyValuesHolder viewHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f);
        PropertyValuesHolder viewHolder2 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f);
        PropertyValuesHolder viewHolder3 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f);
        ObjectAnimator animatorOne = ObjectAnimator.ofPropertyValuesHolder(views.starOne, viewHolder1, viewHolder2, viewHolder3);

        PropertyValuesHolder viewHolder4 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f);
        PropertyValuesHolder viewHolder5 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f);
        PropertyValuesHolder viewHolder6 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f);
        ObjectAnimator animatorTwo = ObjectAnimator.ofPropertyValuesHolder(views.starTwo, viewHolder4, viewHolder5, viewHolder6);

        animatorOne.setDuration(10 * 1000);
        animatorTwo.setDuration(10 * 1000);
        animatorOne.setInterpolator(new LinearInterpolator());
        animatorTwo.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorOne).with(animatorTwo);
        animatorSet.start();
    }

    private void showRedPackDialog(final RedPackInfoEntity redPacketInfo) {
        // Any earlier red pack dialog is dismissed before its reference is overwritten.
        if (redPackDialog != null) {
            if (redPackDialog.isShowing()) {
                redPackDialog.dismiss();
            }
        }
        redPackDialog = DialogUtils.showRedPackDialog(this, redPacketInfo, videoId, new DialogUtils.RedPackCallback() {
            // This is created once per red pack dialog, when the callback object is built, and
            // reused for every request it starts.
            Dialog progressDialog = DialogUtils.showProgressDialog(PlayerActivity.this, getString(com.miteto.R.string.red_pack_opening), false, true);

            @Override
            public void onRequestStart() {
                progressDialog.show();
            }

            @Override
            public void onRequestSuccess() {
                progressDialog.dismiss();
                giftPager.refreshBalance();
            }

            @Override
            public void onRequestError() {
                progressDialog.dismiss();
                ToastUtils.show(PlayerActivity.this, com.miteto.R.string.red_pack_open_failed);
            }
        });
        redPackDialog.show();
    }

    private void switchStreamUrl(String streamType) {
        streamInfo = PrefsManager.getInstance(this).getStreamInfo(this.videoId, streamType);
        // The same URL as the current one means no restart.
        if (this.playUrl.equals(streamInfo.getUrl())) {
            return;
        }

        if (ksyPlayer.isPlaying()) {
            ksyPlayer.stop();
        }
        this.startPlayback(this.heartbeatCount, this.streamInfo.getUrl(), this.canShowPanel);
    }

    private void startPanoPlayback(int playStatus, String playUrl, boolean showPanel) {
        // An empty URL ends the activity. Otherwise panoPlayer is used without a null check, so it
        // must already exist.
        if (TextUtils.isEmpty(playUrl)) {
            ToastUtils.show(this, getString(com.miteto.R.string.live_url_null));
            if (panoPlayer != null) {
                panoPlayer.release();
            }
            this.finish();
        } else {
            panoPlayer.setGyroEnable(true);
            this.playPanoUrl(playUrl);
        }
    }

    private void playPanoUrl(String url) {
        PanoPlayerUrl panoUrl = new PanoPlayerUrl();
        // The four %s slots are filled, in order, with preview url, image type, image url and
        // device. The preview is left empty and the type is "video".
        String panoXml =
                "<DetuVr>" +
                        " <settings init=\"pano1\" initmode=\"default\" enablevr=\"true\" title=\"\"/>" +
                        "<scenes>" +
                        " <scene name=\"pano1\" title=\"\" thumburl=\"\" >" +
                        "<preview url=\"%s\" type=\"CUBESTRIP\" />" +
                        "<image type = \"%s\" url =\"%s\" device = \"%s\"/>" +
                        "<view fovmin='110' fovmax='170' gyroEnable=\"false\"/>" +
                        "</scene></scenes></DetuVr>";
        String device = "2002";
        String panoVideoUrl = String.format(panoXml, "", "video", url, device);
        panoUrl.setXmlContent(panoVideoUrl);
        panoPlayer.play(panoUrl, null);
    }

    private void showNextPanel() {
        panelFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.miteto.R.anim.pannel_right_in));
        panelFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.miteto.R.anim.pannel_left_out));
        panelFlipper.showNext();
        bubbleView.setEnabled(false);
    }

    private void showPrevPanel() {
        panelFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.miteto.R.anim.pannel_left_in));
        panelFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.miteto.R.anim.pannel_right_out));
        panelFlipper.showPrevious();
        // The bubble is re-enabled only for a viewer who is not the video's owner. showNextPanel
        // always disables it.
        if (!isAnchor && currentVideo != null && !currentVideo.getName().equals(AppPrefs.getInstance(getApplicationContext()).getName())) {
            bubbleView.setEnabled(true);
        }
    }

    private void pausePlayback() {
        if (ksyPlayer != null && ksyPlayer.isPlaying()) {
            ksyPlayer.pause();
        }
        // Set before fetching so checkPayment shows the pay panel instead of entering an unpaid
        // replay.
        isReloading = true;
        fetchPrepareInfo(currentVid);
    }

    private void fetchPrepareInfo(String videoId) {
        // Both ids are updated so later purchase and coupon calls use the video being fetched.
        currentVid = videoId;
        this.videoId = videoId;
        ApiHelper.getInstance(this).getLivePrepareInfo(videoId, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                prepareInfo = (LivePrepareInfo) data;
                checkPayment();
            }

            @Override
            public void onFailure(String errMsg) {

            }

            @Override
            public void onError(String code) {
                super.onError(code);
                // Only this code closes the activity; other single-code errors get just the base
                // handling.
                if ("E_VIDEO_NOT_EXISTS".equals(code)) {
                    ToastUtils.show(PlayerActivity.this, getString(com.miteto.R.string.msg_video_url_null));
                    finish();
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // At most one kick dialog is created, and none while finishing. Dismissing it
                // finishes the activity, and scheduleFinish also runs right after it is shown.
                if ("E_VIDOE_KICKED".equals(code) && kickUserDialog == null && !isFinishing()) {
                    kickUserDialog = new KickUserResultDialog(PlayerActivity.this, 3, msg);
                    kickUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    kickUserDialog.show();
                    scheduleFinish();
                }
            }
        });
    }

    /**
     * A paid user or a manager always enters. An unpaid live room shows the pay panel only when
     * the price is non-zero; a zero price does nothing. An unpaid replay enters directly on first
     * load, but on reload it shows the pay panel instead.
     */
    private void checkPayment() {
        if (prepareInfo != null) {
            if (livingStatus == 1) {
                if (prepareInfo.isPayment() || prepareInfo.is_manager()) {
                    playVideo(currentVid, "");
                } else {
                    if (prepareInfo.getPrice() != 0) {
                        showPayPanel(true);
                    }
                }
            } else {
                if (prepareInfo.isPayment() || prepareInfo.is_manager()) {
                    playVideo(currentVid, "");
                } else {
                    if (isReloading) {
                        if (prepareInfo.getPrice() != 0) {
                            showPayPanel(false);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(107, 0);
                        playVideo(currentVid, "");
                    }
                }
            }
        }
    }

    private void showPayPanel(boolean showEvent) {
        if (barrageController != null) {
            barrageController.stop();
        }

        if (mediaController != null) {
            mediaController.hide();
        }
        if (barrageHelper == null) {
            barrageHelper = new LivePayView(this, paymentListener);
        }
        // A ViewStub can be inflated only once, so the panel is kept and reused after the first
        // inflate.
        if (backPanel == null) {
            if (!this.ksyPlayer.isPlaying()) {
                this.ksyPlayer.stop();
            }
            backPanel = ((ViewStub) findViewById(com.miteto.R.id.live_pay_pre_stub)).inflate();
            View paddingView = backPanel.findViewById(com.miteto.R.id.live_pay_status);
            if (paddingView != null) {
                // The top view is padded by the status bar height so the panel content sits below
                // it.
                applyStatusBarHeight(paddingView);
            }
        }

        barrageHelper.bindPayInfo(prepareInfo, backPanel, showEvent);
    }

    private void useViewCoupon() {
        ApiHelper.getInstance(PlayerActivity.this).getVideoExtra(videoId, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // A missing or false "status" means the coupon could not be used
                boolean status = true;
                try {
                    JSONObject jo = new JSONObject(data);
                    status = jo.getBoolean("status");
                    // From here on, true means the coupon was refused. A parse error or a missing
                    // key leaves it true.
                    if (!status) status = true;
                    else status = false;
                } catch (JSONException e) {
                }
                if (status) {
                    ToastUtils.show(PlayerActivity.this, "观影券不足，请使用易币观看", 1);
                } else {
                    // A live room is re-entered directly. A replay first stops and resets the
                    // player and its source so playback restarts from the paid stream.
                    isLoadPending = true;
                    if (livingStatus == 1) {
                        playVideo(videoId, "");
                    } else {
                        if (ksyPlayer != null) {
                            ksyPlayer.stop();
                            ksyPlayer.reset();
                        }
                        resetPlayerSource();
                        playVideo(videoId, "");
                    }
                    if (giftPager != null) {
                        giftPager.refreshBalance();
                    }
                }
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                // On any failure the watch count is broadcast before the activity closes.
                broadcastWatchCount();
                finish();
            }

            @Override
            public void onFailure(String msg) {
                RequestUtil.showNetworkError(msg);
                broadcastWatchCount();
                finish();
            }
        });
    }

    private void purchaseViewing() {
        ApiHelper.getInstance(this).getVideoState(videoId, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                isLoadPending = true;
                if (livingStatus == 1) {
                    playVideo(videoId, "");
                } else {
                    if (ksyPlayer != null) {
                        ksyPlayer.stop();
                        ksyPlayer.reset();
                    }
                    resetPlayerSource();
                    playVideo(videoId, "");
                }
                // Unlike the coupon path, purchasing also refreshes the stored asset balances.
                refreshAssets3();
                if (giftPager != null) {
                    giftPager.refreshBalance();
                }
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                broadcastWatchCount();
                finish();
            }

            @Override
            public void onFailure(String msg) {
                RequestUtil.showNetworkError(msg);
                broadcastWatchCount();
                finish();
            }
        });
    }

    private void refreshPayment() {
        // Prepare info is refetched only while the pay panel is on screen; the gift balance
        // refreshes either way.
        if (backPanel != null && backPanel.getVisibility() == View.VISIBLE) {
            fetchPrepareInfo(currentVid);
        }
        if (giftPager != null) {
            giftPager.refreshBalance();
        }
    }

    private void refreshAssets3() {
        ApiHelper.getMyAsset(this, new com.lzy.okgo.callback.LotusCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                MyAssetEntity assetEntity = response.body();

                // Results that arrive after the activity starts finishing are dropped.
                if (isFinishing()) {
                    return;
                }

                if (assetEntity != null) {
                    // Both balances are written only when the response carries an asset entity.
                    preferenceStore.putLong("key_param_asset_barley_account", assetEntity.getBarley());
                    preferenceStore.putLong("key_param_asset_e_coin_account", assetEntity.getEcoin());
                }
            }
        });
    }

    protected void adjustForKeyboard(View view) {
        runOnUiThread(new Runnable() {
            public void run() {
                applyPanelMargin();
                // The keyboard counts as shown only above 100dp, which is 300px at density 3. The
                // margin is then keyboard height plus 55dp rounded. For example, 800 + (int)(55*3
                // + 0.5) = 965px.
                if (getKeyboardHeight() > 100 * getResources().getDisplayMetrics().density) {
                    containerLayoutParams.bottomMargin = getKeyboardHeight() + (int) (55 * getResources().getDisplayMetrics().density + 0.5f);
                    containerLayout.setLayoutParams(containerLayoutParams);
                }
            }
        });
    }

    protected int getKeyboardHeight() {
        return cn.dreamtobe.kpswitch.util.KeyboardUtil.getKeyboardHeight(this);
    }

    private void applyPanelMargin() {
        // The game view margin is only changed while it is visible; a hidden or gone view keeps
        // its layout.
        if (this.gameView.getVisibility() != View.VISIBLE) {
            return;
        }

        // By default the game view sits 52dp above the keyboard. With the input panel open it is
        // pinned at 56dp and the bottom bar is hidden.
        int bottomMargin = getKeyboardHeight() + DensityUtils.dpToPx(this, 52);
        if (commentInput.isPanelShown()) {
            bottomMargin = DensityUtils.dpToPx(this, 56);
            hideBottomBar();
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.gameView.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        this.gameView.setLayoutParams(lp);
    }

    protected void hideBottomBar() {
        if (this.actionBottomBar != null) {
            this.actionBottomBar.setVisibility(View.INVISIBLE);
        }
    }

    private void resetPanelMargin() {
        if (this.gameView.getVisibility() != View.VISIBLE) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.gameView.getLayoutParams();
        lp.bottomMargin = 0;
        this.gameView.setLayoutParams(lp);
    }

    protected void restoreLayoutOnKeyboardHide() {
        runOnUiThread(new Runnable() {
            public void run() {
                resetPanelMargin();
                containerLayoutParams.bottomMargin = 0;
                containerLayout.setLayoutParams(containerLayoutParams);
                // The landscape controls come back only for viewers in a live room.
                if (!isAnchor && roomConfig.isLiveRoom()) {
                    landscapeBarController.show();
                }

                if (!isAnchor && flipViewWrapper != null) {
                    flipViewWrapper.setKeyboardShown(false);
                }
            }
        });
    }

    private void sendComment(String content, boolean isBarrage) {
        // Barrages over 20 characters are refused before anything is sent. Plain comments have no
        // length check here. Nothing is sent at all while commentSender is null.
        if (commentSender != null) {
            if (isBarrage && !TextUtils.isEmpty(content) && content.length() > 20) {
                ToastUtils.show(this, getString(com.miteto.R.string.barrage_length_too_long));
                return;
            }
            isPanoError = false;
            // The reply path runs only when a reply target is held and the text still starts with
            // "@". Otherwise a fresh comment is built, even if a target was set.
            if (currentComment != null && content.startsWith("@")) {
                // Strip the "@name:" reply prefix
                content = content.replaceAll("@[^@]+:", "");
                currentComment.setContent(content);
                commentSender.sendComment(currentComment.getContent(), isBarrage);
                // The guard list is read at indexes 2, 1 and 0, so it must hold at least three
                // entries. The highest index with open_status 1 wins; if none is open, no gt is
                // set.
                if (guardOptions != null && guardOptions.getList() != null) {
                    List<GuardOptionsEntity.GuardOption> guardOptions = this.guardOptions.getList();
                    if (guardOptions.get(2).getOpen_status() == 1) {
                        currentComment.setGt(guardOptions.get(2).getGuardian_id());
                    } else if (guardOptions.get(1).getOpen_status() == 1) {
                        currentComment.setGt(guardOptions.get(1).getGuardian_id());
                    } else if (guardOptions.get(0).getOpen_status() == 1) {
                        currentComment.setGt(guardOptions.get(0).getGuardian_id());
                    }
                }

                fillCommentUser(currentComment);
                currentComment.setNoble_level(preferenceStore.getInt("NOBLE_LEVEL", 0));
                currentComment.setLiveStealth(preferenceStore.getBoolean("Live_Stealth", false));
                handleNewComment(currentComment, false);
                // Cleared so the next message goes out as a plain comment unless a new reply
                // target is set.
                currentComment = null;
            } else {
                NewComment comment = new NewComment();
                comment.setContent(content);
                comment.setVid(currentVideo.getVid());
                comment.setName(preferenceStore.getName());
                comment.setNoble_level(preferenceStore.getInt("NOBLE_LEVEL", 0));
                comment.setLiveStealth(preferenceStore.getBoolean("Live_Stealth", false));
                comment.setId(-1L);
                // Reply fields are blank because this comment answers no one.
                comment.setReply_name("");
                comment.setReply_nickname("");
                if (guardOptions != null && guardOptions.getList() != null) {
                    List<GuardOptionsEntity.GuardOption> guardOptions = this.guardOptions.getList();
                    if (guardOptions.get(2).getOpen_status() == 1) {
                        comment.setGt(guardOptions.get(2).getGuardian_id());
                    } else if (guardOptions.get(1).getOpen_status() == 1) {
                        comment.setGt(guardOptions.get(1).getGuardian_id());
                    } else if (guardOptions.get(0).getOpen_status() == 1) {
                        comment.setGt(guardOptions.get(0).getGuardian_id());
                    }
                }
                fillCommentUser(comment);
                commentSender.sendComment(comment.getContent(), isBarrage);
                handleNewComment(comment, false);
            }
        }
    }
    private ImageView privateChatIcon;
    
    private void fillCommentUser(NewComment comment) {
        User user = YZBApplication.getCurrentUser();
        comment.setName(preferenceStore.getName());
        comment.setNickname(user.getNickname());
        comment.setLevel(user.getLevel());
        comment.setLogourl(user.getLogourl());
        comment.setVip_level(user.getVip_level());
        // Title name and colour are copied only when the cached user is the logged-in user.
        // Otherwise the cache is dropped and reloaded, and this comment goes out without title
        // fields.
        if (currentUser != null && currentUser.getName().equals(YZBApplication.getCurrentUser().getName())) {
            comment.setTn(currentUser.getTitle_name());
            comment.setTc(currentUser.getTitle_color());
        } else {
            currentUser = null;
            loadCurrentUser();
        }
    }

    public void pausePlayer() {
        commentInput.pause();
    }

    public void resumePlayer() {
        commentInput.resume();
    }

    public void broadcastWatchCount() {
        if (liveCountText != null && currentVideo != null) {
            Intent intent = new Intent();
            intent.setAction("action_refresh_video_watch_number");
            String watching = liveCountText.getText().toString();
            // The text is parsed only when the suffix has been stripped and digits alone remain.
            // For example, 128 is sent as 128, while text with any other character, such as a
            // decimal point, sends 0.
            watching = watching.replace(getString(R.string.person_str), "");
            int watchingCount = 0;
            if (!TextUtils.isEmpty(watching)&&TextUtils.isDigitsOnly(watching)) {
                watchingCount = Integer.parseInt(watching);
            }
            intent.putExtra("extra_key_video_id", currentVideo.getVid());
            intent.putExtra("extra_key_video_watching_count", watchingCount);
            sendBroadcast(intent);
        }
    }

    public void openChat(String pname, String plogo) {
        String myIMUser = preferenceStore.getImUser();
        if (roomStateManager == null) {
            if (TextUtils.isEmpty(myIMUser)) {
                ToastUtils.show(this, getString(R.string.msg_chat_im_user_null));
                return;
            }
            // When the viewer owns the IM account of this room, the window opens in owner mode.
            // Otherwise it opens as a chat with the streamer, whose name and logo are set as the
            // target.
            if (myIMUser.equals(newImUser) || currentVideo != null && myIMUser.equals(currentVideo.getImuser())) {
                roomStateManager = new ChatWindow(this,(currentVideo.getImuser() != null ? currentVideo.getImuser() : newImUser), true);
            } else if (currentVideo != null) {
                roomStateManager = new ChatWindow(this,(currentVideo.getImuser() != null ? currentVideo.getImuser() : newImUser), false);
                roomStateManager.setTargetInfo((currentVideo == null ? "" : currentVideo.getNickname()),
                        (currentVideo == null ? "" : currentVideo.getLogourl()));
            }
        }
        // This catches the case where the viewer is not the owner and there is no current video,
        // so no window was built.
        if (roomStateManager == null) {
            ToastUtils.show(this, getString(R.string.msg_chat_im_user_null));
            return;
        }
        // An empty name opens the window without a target.
        if (TextUtils.isEmpty(pname)) {
            roomStateManager.open(null, null);
        } else
            roomStateManager.open(pname, plogo);
    }

    /**
     * 打开守护面板，type 大于 -1 时选中对应的守护类型
     */
    private void showGuardPanel(int type) {
        if (guardOptions == null || currentVideo == null) return;
        if (chatHelper == null) {
            // fromHost is decided only when the panel is first built. Later calls reuse the same
            // panel and do not recompute it.
            boolean fromHost = isAnchor || preferenceStore.getName().equals(currentVideo.getName());
            chatHelper = new LiveGuardPanel(this, currentVideo, fromHost);
        }
        chatHelper.setGuardInfo(guardOptions);
        if (guardTip != null && guardTip.getVisibility() == View.VISIBLE) {
            guardTip.setVisibility(View.GONE);
        }
        chatHelper.setAnchorName(nickname);
        chatHelper.setAnchorHead(logoUrl);
        chatHelper.show();
        // Values of -1 or below open the panel with no tier selected.
        if (type > -1) {
            chatHelper.selectOption(type);
        }
    }

    public void openPrivateChat(String pname, String plogo) {
        // An existing chat window is reused, and a new one is built only when none exists.
        if (roomStateManager == null) {
            roomStateManager = new ChatWindow(this, plogo, true);
        }
        if (TextUtils.isEmpty(pname)) {
            roomStateManager.open(null, null);
        } else
            roomStateManager.open(pname, plogo);
    }

    private void updateChatState(int pchatstate) {
        if (roomStateManager != null) {
            roomStateManager.setChatState(pchatstate);
        }
    }

    private void closeChat() {
        if (roomStateManager != null) {
            roomStateManager.close();
        }
    }

    private void dismissGuardPanel() {
        if (chatHelper != null) {
            chatHelper.dismissDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (roomStateManager != null) {
            roomStateManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void refreshAssets() {
        ApiHelper.getMyAsset(this, new com.lzy.okgo.callback.LotusCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                MyAssetEntity entity = response.body();
                // The response is ignored once the screen is finishing, and a null body changes
                // nothing.
                if (!isFinishing()) {
                    if (entity != null) {
                        AppPrefs.getInstance(activity)
                                .putLong("key_param_asset_barley_account", entity.getBarley());
                        AppPrefs.getInstance(activity)
                                .putLong("key_param_asset_e_coin_account", entity.getEcoin());
                        if (giftPager != null) {
                            giftPager.refreshBalance();
                        }
                    }
                }
            }
        });
    }

    public boolean isGameShowing() {
        return gameView != null && gameView.getVisibility() == View.VISIBLE;
    }

    public void setControlsLocked(boolean pauto) {
        isAutoPlay = pauto;
        setButtonsClickable(pauto);
    }

    /**
     * isAuto 为 true 时禁止点击
     */
    private void setButtonsClickable(boolean isAuto) {
        // true disables clicks on the cover, close button and click layout, and false restores
        // them.
        if (isAuto) {
            if (coverImage != null) coverImage.setClickable(false);
            if (closeBtn != null) closeBtn.setClickable(false);
            if (clickLayout != null) clickLayout.setClickable(false);
        } else {
            if (coverImage != null) coverImage.setClickable(true);
            if (closeBtn != null) closeBtn.setClickable(true);
            if (clickLayout != null) clickLayout.setClickable(true);
        }
    }

    public void updateGuardLevel(String pname, int GuardType, int gtChange) {
        // A type of -1 means no guard, and the list is left untouched.
        if (GuardType == -1) return;
        // The loop does not stop at the first match, so every entry with this name is updated.
        for (int i = 0; i < watchingUsers.size(); i++) {
            WatchingUserEntity user = watchingUsers.get(i);
            if (pname.equals(user.getName())) {
                // An open third tier always sets gt to 3. Otherwise gt is the larger of the
                // incoming type and the guardian_id of the highest open tier, so a type of 1 with
                // tier-1 id 2 gives 2. The list must hold at least three entries, and guardOptions
                // must be set before this runs.
                if (guardOptions.getList().get(2).getOpen_status()==1) {
                    user.setGt(3);
                } else if (guardOptions.getList().get(1).getOpen_status()==1){
                    user.setGt(GuardType > guardOptions.getList().get(1).getGuardian_id() ? GuardType
                            : guardOptions.getList().get(1).getGuardian_id());
                } else if (guardOptions.getList().get(0).getOpen_status()==1){
                    user.setGt(GuardType > guardOptions.getList().get(0).getGuardian_id() ? GuardType
                            : guardOptions.getList().get(0).getGuardian_id());
                }
                user.setLevel(gtChange);
                watchingAdapter.updateItem(i, user);
            }
        }
    }

    /**
     * 守护到期提示弹窗
     */
    private void showGuardExpire(GuardOptionsEntity guard) {
        List<GuardOptionsEntity.GuardOption> list = guard.getList();
        if (list == null) return;
        String expireTime = "";
        // Tiers are checked from highest to lowest, and at most one renew dialog appears.
        // playState records the tier index (2, 1 or 0) so that confirming the dialog opens the
        // guard panel on that tier.
        if (list.size() > 2 && list.get(2).getOpen_status() == 1) {
            expireTime = TimeUtils.formatExpireTip(list.get(2).getExpire_time());
            // An empty tip means the tier is not close to expiry. In that case no dialog is shown
            // and playState keeps its previous value.
            if (!TextUtils.isEmpty(expireTime)) {
                playState = 2;
                DialogUtils.showGuardRenewIfDue(this, list.get(2).getGuardian_title(), expireTime, quickActionListener);
            }
        } else if (list.size() > 1 && list.get(1).getOpen_status() == 1) {
            expireTime = TimeUtils.formatExpireTip(list.get(1).getExpire_time());
            if (!TextUtils.isEmpty(expireTime)) {
                playState = 1;
                DialogUtils.showGuardRenewIfDue(this, list.get(1).getGuardian_title(), expireTime, quickActionListener);
            }
        } else if (list.size() > 0 && list.get(0).getOpen_status() == 1) {
            expireTime = TimeUtils.formatExpireTip(list.get(0).getExpire_time());
            if (!TextUtils.isEmpty(expireTime)) {
                playState = 0;
                DialogUtils.showGuardRenewIfDue(this, list.get(0).getGuardian_title(), expireTime, quickActionListener);
            }
        }
    }
    /**
     * 显示私聊icon
     */
    @Override
    public void onAnchorCallStarted() {
        coinIcon.setImageResource(R.drawable.ic_private_chat);
        handler.sendEmptyMessageDelayed(560, 1000L);
        refreshPkEntry(false);
    }
    @Override
    public void onCallEnded() {
        coinIcon.setImageResource(R.drawable.ic_private_chat_prepare);
        handler.sendEmptyMessageDelayed(560, 1000L);
        refreshPkEntry(true);
    }

    /**
     * 显示指定状态的solo入口
     */
    @Override
    public void setCallViewVisible(boolean isStart) {
        nickText.setBackgroundResource(R.drawable.ic_private_chat);
        nickText.setText("");
        // A viewer on a video that is not live never sees the solo entry, whatever isStart says.
        if (!isAnchor && (currentVideo == null || currentVideo.getLiving() != 1)) {
            nickText.setVisibility(View.GONE);
            isStart = false;
        }
        if (isStart) {
            if (YZBApplication.getInstance().isSoloActive()) {
                nickText.setVisibility(View.VISIBLE);
                // The watcher solo tip is shown only while its preference key is unset.
                if (!preferenceStore.getBoolean("key_show_watcher_solo_tip", false)) {
                    guideTipTwo.setControlKey("key_show_watcher_solo_tip");
                    guideTipTwo.setVisibility(View.VISIBLE);
                }
            }
        } else {
            nickText.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新solo倒计时
     */
    @Override
    public void updateCountdown(int pwaitDuration) {
        // Zero or negative seconds reset the entry to the plain icon with no text.
        if (pwaitDuration > 0) {
            nickText.setBackgroundResource(R.drawable.ic_live_solo_time);
            nickText.setText(getString(R.string.many_second, pwaitDuration));
        } else {
            nickText.setBackgroundResource(R.drawable.ic_private_chat);
            nickText.setText("");
        }
    }

    public void scheduleFinish() {
        if (delayHandler != null) {
            // Pending callbacks are cleared first, so repeated calls restart a single 3 s delay
            // instead of stacking several finishes. A null handler makes this do nothing.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(() -> finishOnUiThread(), 3000L);
        }
    }

    private void finishOnUiThread() {
        // The delayed task runs on delayHandler's looper, so finish is moved to the UI thread
        // here.
        runOnUiThread(() -> finishActivity());
    }

    private void finishActivity() {
        if (kickUserDialog != null) {
            // An open kick dialog is closed before finishing unless it has already been handled.
            if (!kickUserDialog.isHandled()) {
                kickUserDialog.dismiss();
            }
        }
        finish();
    }

    /**
     * memeda
     */
    private void onMemedaClick() {
        buyMemeda();
    }

    private void buyMemeda() {
        int goodsId = preferenceStore.getInt("key_memeda", 0);
        int id = preferenceStore.getInt("key_countdown_gift_id", 0);
        // Once the countdown has finished, the countdown gift replaces the memeda goods. An id of
        // zero or below means it is not configured.
        if (isCountDownFinished) {
            goodsId = id;
        }
        if (goodsId <= 0) {
            ToastUtils.show(this, R.string.memeda_goods_not_exist);
            return;
        }
        GoodsEntity entity = ShareUtils.getGoodsById((Context) this, goodsId);
        if (entity == null) {
            ToastUtils.show(this, R.string.memeda_goods_not_exist);
            return;
        }
        long leftAccount = preferenceStore.getLong("key_param_asset_e_coin_account", 0L);
        // The balance here is the locally stored e-coin count, which refreshAssets and successful
        // purchases update.
        if (leftAccount < entity.getCost()) {
            DialogUtils.showMoneyNotEnoughDialog(this, false);
        } else {
            sendGoodsRequest(entity);
        }
    }

    private void sendGoodsRequest(GoodsEntity goods) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsid", goods.getId() + "");
        params.put("vid", videoId);
        params.put("name", currentVideo != null ? currentVideo.getName() : "");
        params.put("number", "1");
        // pk_id is sent only during a PK that has a non-empty id.
        if (isPkInProgress && !TextUtils.isEmpty(pkId)) {
            params.put("pk_id", pkId);
        }
        PostRequest<MyAssetEntity> postRequest = OkGo.post(ApiUrls.BUY_GOODS);
        // Tagging with the activity groups the request under this screen.
        postRequest.tag(this);
        postRequest.params(params);
        postRequest.execute(new JsonCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                MyAssetEntity entity = response.body();
                if (!isFinishing() && entity != null) {
                    isBurstSent = false;
                    preferenceStore.putLong("key_param_asset_barley_account", entity.getBarley());
                    preferenceStore.putLong("key_param_asset_e_coin_account", entity.getEcoin());
                    giftPager.refreshBalance();
                    giftPager.onGiftSent();
                    // After a purchase that follows a finished countdown, the countdown restarts
                    // from the server's count time. If no countdown entity is present, it keeps
                    // the previous seconds value.
                    if (isCountDownFinished && handler != null) {
                        isCountDownFinished = false;
                        if (countDown != null) {
                            countDownSeconds = countDown.getCountTime();
                        }
                        handler.sendEmptyMessage(UPDATE_COUNTDOWN);
                    }
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    private void hideGuideTip() {
        if (coinView != null) {
            coinView.setVisibility(View.GONE);
        }
    }

    private void showGuideTips() {
        boolean isFirst = preferenceStore.getBoolean("IS_FIRST_JOIN_PALYER", true);
        boolean isAuthor = isAnchor;
        if (currentVideo != null) {
            isAuthor = isAnchor || (preferenceStore.getName().equals(currentVideo.getName()));//主播观看不出引导
        }
        if (currentVideo != null && canShowPanel) {
            playerController = new TaskSignDialog(this,
                    currentVideo.getName(), giftPager, moreButton, false);
            playerController.loadTaskProgress();
        }
        if (canShowPanel) {
            shareButton.setVisibility(View.GONE);
        }
        if (gameList.size() > 0 && gameButton != null && preferenceStore.getBoolean("key_show91_game", false)) {
            gameButton.setVisibility(View.VISIBLE);
        }
        LogUtils.d("", "mIsPlayLive==" + canShowPanel + "  isFirst==" + isFirst + "  isAuthor=" + isAuthor);
        // The first-join guide is shown only to viewers who are not the author, and only while
        // canShowPanel is set.
        if (!isAuthor && isFirst && canShowPanel) {
            guideFrame.setVisibility(View.VISIBLE);
            avatarList = new ArrayList<>();
            // The order of additions is the order of the guide steps. Conditional steps are added
            // only when their target is visible, so no step points at a hidden control.
            avatarList.add(guideScrollIcon);

            if (followedIcon != null && followedIcon.getVisibility() == View.VISIBLE) {
                avatarList.add(guideGuardIcon);
            } else {
                avatarList.add(guideAttentionIcon);
            }

            avatarList.add(guideGiftIcon);
            avatarList.add(guideCommentIcon);
            avatarList.add(guideShareIcon);
            if (gameButton != null && gameButton.getVisibility() == View.VISIBLE) {
                avatarList.add(guideGameIcon);
            }
            if (preferenceStore.getBoolean("key_param_show_full_game", false)) {
                avatarList.add(guideGameRoomIcon);
            }
            if (nickText != null && nickText.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(nickText.getText().toString())) {
                    avatarList.add(guideChatIcon);
                }
            }
            if (micFrameView != null && micFrameView.getVisibility() == View.VISIBLE && bannerIndex == 0) {
                avatarList.add(guideMicIcon);
            }
            // Steps start INVISIBLE rather than GONE so they keep their measured size, which
            // layoutGuideViews reads.
            for (int i = 0; i < avatarList.size(); i++) {
                avatarList.get(i).setVisibility(View.INVISIBLE);
            }
            // Stamping the time now makes the first updateGuideSequence call show step one instead
            // of advancing.
            lastRefreshMs = System.currentTimeMillis();
            updateGuideSequence();
            // The flag is cleared as soon as the guide starts, so it shows at most once even if
            // the screen closes midway.
            preferenceStore.putBoolean("IS_FIRST_JOIN_PALYER", false);
            handler.sendEmptyMessage(555);
            guideFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap drops the current step at once and re-sends 555 without waiting out
                    // the 10 s.
                    if (avatarList != null && avatarList.size() > 0) {
                        avatarList.get(0).setVisibility(View.GONE);
                        avatarList.remove(0);
                    }
                    handler.removeMessages(555);
                    handler.sendEmptyMessage(555);
                }
            });
        }
    }

    private void updateGuideSequence() {
        handler.removeMessages(555);
        if (avatarList.size() > 0) {
            // The guide advances only when 10 s have passed since the last refresh. An earlier
            // call re-shows the current step instead, which is how the first call from
            // showGuideTips displays step one rather than skipping it.
            if (System.currentTimeMillis() - lastRefreshMs >= 10000L) {
                avatarList.get(0).setVisibility(View.INVISIBLE);
                avatarList.remove(0);
                if (avatarList.size() > 0) {
                    avatarList.get(0).setVisibility(View.VISIBLE);
                    layoutGuideViews();
                } else {
                    guideFrame.setVisibility(View.GONE);
                    preferenceStore.putBoolean("IS_FIRST_JOIN_PALYER", false);
                }
            } else {
                guideFrame.setVisibility(View.VISIBLE);
                avatarList.get(0).setVisibility(View.VISIBLE);
                layoutGuideViews();
            }
            lastRefreshMs = System.currentTimeMillis();
            // Each pass re-arms message 555 for another 10 s. The removeMessages call above keeps
            // only one of them pending.
            handler.sendEmptyMessageDelayed(555, 10000L);
        } else {
            guideFrame.setVisibility(View.GONE);
            preferenceStore.putBoolean("IS_FIRST_JOIN_PALYER", false);
        }
    }

    /**
     * 设置引导画面的布局
     */
    public void layoutGuideViews() {
        // Each guide image is placed only while both it and its target are visible. Otherwise the
        // target's global rect and the image's size would not reflect what is on screen.
        if (followButton != null && followButton.getVisibility() == View.VISIBLE && guideAttentionIcon != null && guideAttentionIcon.getVisibility() == View.VISIBLE) {
            Rect frame = new Rect();
            followButton.getGlobalVisibleRect(frame);
            FrameLayout.LayoutParams argLayoutParams = new FrameLayout.LayoutParams(guideAttentionIcon.getWidth(),
                    guideAttentionIcon.getHeight());
            Rect rect = new Rect();
            guideAttentionIcon.getGlobalVisibleRect(rect);
            // The offsets scale with the guide image's width, so the image keeps the same position
            // relative to the follow button at any density. With a width of 473 px it sits 60 px
            // left of and 100 px above the button. With 946 px those become 120 and 200. Integer
            // division truncates.
            argLayoutParams.leftMargin = frame.left - (guideAttentionIcon.getWidth() * 60 / 473);
            argLayoutParams.topMargin = frame.top - (guideAttentionIcon.getWidth() * 100 / 473);
            guideAttentionIcon.setLayoutParams(argLayoutParams);
            argLayoutParams.gravity = Gravity.TOP;
        }

        if (followedIcon != null && followedIcon.getVisibility() == View.VISIBLE && guideGuardIcon != null && guideGuardIcon.getVisibility() == View.VISIBLE) {
            Rect frame = new Rect();
            followedIcon.getGlobalVisibleRect(frame);
            FrameLayout.LayoutParams argLayoutParams = new FrameLayout.LayoutParams(guideGuardIcon.getWidth(),
                    guideGuardIcon.getHeight());
            Rect rect = new Rect();
            guideGuardIcon.getGlobalVisibleRect(rect);
            argLayoutParams.leftMargin = frame.left - (guideGuardIcon.getWidth() * 60 / 473);
            argLayoutParams.topMargin = frame.top - (guideGuardIcon.getWidth() * 100 / 473);
            guideGuardIcon.setLayoutParams(argLayoutParams);
            argLayoutParams.gravity = Gravity.TOP;
        }

        if (gameButton != null && gameButton.getVisibility() == View.VISIBLE && guideGameIcon != null && guideGameIcon.getVisibility() == View.VISIBLE) {
            Rect frame = new Rect();
            gameButton.getGlobalVisibleRect(frame);
            FrameLayout.LayoutParams argLayoutParams = new FrameLayout.LayoutParams(guideGameIcon.getWidth(),
                    guideGameIcon.getHeight());
            Rect rect = new Rect();
            guideGameIcon.getGlobalVisibleRect(rect);
            // This lines up the point 25/32 across the guide image with the horizontal centre of
            // the game icon. A 320 px image over a 100 px icon gives 250 - 50 = 200, so the image
            // starts 200 px left of the icon.
            argLayoutParams.leftMargin = frame.left - (guideGameIcon.getWidth() * 25 / 32 - gameButton.getWidth() / 2);
            guideGameIcon.setLayoutParams(argLayoutParams);
            argLayoutParams.gravity = Gravity.BOTTOM;
        }

        if (nickText != null && nickText.getVisibility() == View.VISIBLE && guideChatIcon != null && guideChatIcon.getVisibility() == View.VISIBLE) {
            Rect frame = new Rect();
            nickText.getGlobalVisibleRect(frame);
            FrameLayout.LayoutParams argLayoutParams = new FrameLayout.LayoutParams(guideChatIcon.getWidth(),
                    guideChatIcon.getHeight());
            Rect rect = new Rect();
            guideChatIcon.getGlobalVisibleRect(rect);
            // The guide image is raised by 15/36 of its own height above the solo entry. A 72 px
            // image sits 30 px above it.
            argLayoutParams.topMargin = frame.top - (guideChatIcon.getHeight() * 15 / 36);
            guideChatIcon.setLayoutParams(argLayoutParams);
            argLayoutParams.gravity = Gravity.RIGHT;
        }

        if (micFrameView != null && micFrameView.getVisibility() == View.VISIBLE && guideMicIcon != null && guideMicIcon.getVisibility() == View.VISIBLE) {
            Rect frame = new Rect();
            micFrameView.getGlobalVisibleRect(frame);
            FrameLayout.LayoutParams argLayoutParams = new FrameLayout.LayoutParams(guideMicIcon.getWidth(),
                    guideMicIcon.getHeight());
            Rect rect = new Rect();
            guideMicIcon.getGlobalVisibleRect(rect);
            // The same rule with 13/36 applies here. A 72 px image sits 26 px above the bottom
            // bar.
            argLayoutParams.topMargin = frame.top - (guideMicIcon.getHeight() * 13 / 36);
            guideMicIcon.setLayoutParams(argLayoutParams);
            argLayoutParams.gravity = Gravity.RIGHT;
        }


    }

    private void setupKeyboardListener() {
        KeyboardHelper.observe(this, new KeyboardHelper.OnKeyboardListener() {
            @Override
            public void onKeyboardShown(int heightDiff) {
                if (commentInput != null) {
                    commentInput.onKeyboardShown(heightDiff, isAnchor);
                }
            }

            @Override
            public void onKeyboardHidden(int heightDiff) {
                // The keyboard hiding while the emoji panel is showing does not collapse the input
                // pane, so switching to emojis keeps it open.
                if (commentInput != null && !commentInput.isEmojiPanelShowing()) {
                    commentInput.hideInputPane();
                }
            }
        });
    }

    protected boolean isLinked;

    protected TextView anchorNameView;
    protected ImageView headerIcon;
    protected DialogInterface.OnClickListener dialogClickListener;
    /**
     * Defaults to 30 until the PK permission response overwrites it with the server punish time.
     * getPunishTime returns it.
     */
    private int countdownSeconds = 30;

    /**
     * Shows queued noble-open messages one at a time, in order. The dialog is created once and
     * reused. Its dismiss listener drops the head of the list and calls back in, so the queue
     * drains one dialog per dismissal. An empty list does nothing.
     */
    private synchronized void showNobleDialog() {
        if (nobleList.size() > 0) {
            if (nobleDialog == null) {
                nobleDialog = new OpenVipDialog(activity, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (nobleList.size() > 0) {
                            nobleList.remove(0);
                            showNobleDialog();
                        }
                    }
                });
            }
            // A message that arrives while the dialog is visible waits until the current one is
            // dismissed.
            if (!nobleDialog.isShowing()) {
                nobleDialog.showVip(nobleList.get(0).getNoble_level(), nobleList.get(0).getNickname());
            }
        }
    }

    @Override
    public void onAnniversaryRefresh() {
        if (currentVideo != null) {
            loadGiftData(false, currentVideo.getName());
        }
    }

    @Override
    public void onLuckyGiftSend() {
        hasShownCoupon = true;
        liveMode = "lucky_gift";
        giftRankView.setVisibility(View.INVISIBLE);
        giftPager.clear();
        burstCount = 1;
        chatContainer.setVisibility(View.VISIBLE);
        chatList.setVisibility(View.VISIBLE);
        // Posts message 119 to the handler after 5000 ms. switchRoom removes it if the room
        // changes first.
        handler.sendEmptyMessageDelayed(119, 5000);
    }

    @Override
    public void onWeeklyRankRefresh() {
        // Requires currentVideo to be non-null, unlike onAnniversaryRefresh, which checks.
        loadWeeklyGifts(currentVideo.getName());
    }

    /**
     * Shown at most once per viewer: isFollowing acts as the already-shown flag. The view is
     * looked up lazily on first use.
     */
    private void showHighAward() {
        if (!isAnchor) {
            if (isFollowing) {
                return;
            }
            if (explosionIcon == null) {
                explosionIcon = (ImageView) bannerContainer.findViewById(R.id.iv_high_award);
            }
            explosionIcon.setVisibility(View.VISIBLE);
            isFollowing = true;
        }
    }

    public void showMoreButton(boolean show) {
        showAnchoredPanel(this.moreButton, show, true);
    }

    /**
     * awardGetView is shown only when checkTask is set and the anchor is visible. Task info is
     * re-requested only if the task dialog is already open and cancelTask is set.
     */
    public void showAnchoredPanel(View anchor, boolean checkTask, boolean cancelTask) {
        if (checkTask && anchor.getVisibility() == View.VISIBLE) {
            awardGetView.setVisibility(View.VISIBLE);
            if (playerController != null && playerController.isDialogShowing() && cancelTask) {
                playerController.requestTaskInfo();
            }
        } else {
            awardGetView.setVisibility(View.INVISIBLE);
        }
        refreshMoreIcon();
        if (checkTask) {
            // Every call with checkTask schedules another message 556 after 10000 ms.
            handler.sendEmptyMessageDelayed(556, 10000);
        }
        // 显示引导图
        if (!isGuardShown && checkTask) {
            if (awardGetView != null && anchor != null && anchor.getVisibility() == View.VISIBLE) {
                Rect buttonRect = new Rect();
                anchor.getGlobalVisibleRect(buttonRect);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(awardGetView.getWidth(), awardGetView.getHeight());

                Rect pageRect = new Rect();

                awardGetView.getGlobalVisibleRect(pageRect);
                // Centres the guide on the anchor's left edge. Example: left 600 px with width 80
                // px gives a left margin of 560 px.
                params.leftMargin = buttonRect.left - anchor.getWidth() / 2;
                // Places the guide 12 dp above the anchor's height.
                params.bottomMargin = anchor.getHeight() + DensityUtils.dpToPx(this, 12.0F);
                awardGetView.setLayoutParams(params);
                params.gravity = Gravity.BOTTOM;
                isGuardShown = true;
            }
        }
    }

    private void refreshMoreIcon() {
        // The broadcast goes out even when moreButton is null.
        sendBroadcast(new Intent("RecorderActivity"));
        if (moreButton == null) {
            return;
        }
        // && binds tighter than ||. The red icon is used whenever is_ignore_update is true, or
        // when the task-red flag is set and awardGetView exists but is not visible.
        if (preferenceStore.getBoolean("is_ignore_update", false) || preferenceStore.getBoolean("IS_SHOW_TASK_RED", false) && awardGetView != null && awardGetView.getVisibility() != View.VISIBLE) {
            moreButton.setImageResource(R.drawable.living_icon_more_red);
        } else {
            moreButton.setImageResource(R.drawable.living_icon_more);
        }
    }

    public void onActivityResumed() {
        isGameFullScreen = true;
        isBuffering = false;
        ShareUtils.bindActivity(this);
    }


    /**
     * guideStep is recorded even when the switch is skipped. Anchors, the current vid and an empty
     * vid cause no switch.
     */
    private void switchRoom(String vid, String resId, int guide) {
        guideStep = guide;
        if (isAnchor || videoId.equals(vid) || TextUtils.isEmpty(vid)) {
            return;
        }
        chatMessages.clear();
        commentList.clear();
        pendingComments.clear();
        redPackList.clear();
        redPackIds.clear();
        watchingUsers.clear();
        // Removes every pending handler message, including the delayed 119, 556 and 558, so that
        // nothing from the old room fires in the new one.
        handler.removeCallbacksAndMessages(null);
        // guide 1 goes through fetchPrepareInfo and guide 2 through openRoom. Both clear playUrl
        // and stop the player so that the old stream is not resumed.
        if (guide == 1) {
            isReplay = true;
            currentVid = vid;
            videoId = vid;
            playUrl = "";
            if (ksyPlayer != null) {
                try {
                    ksyPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ToastUtils.showWithIcon(this, R.drawable.icon_buy_question_success, R.string.live_already_convert_pay);
            commentAdapter.notifyDataSetChanged();
            watchingAdapter.setName(preferenceStore.getName());
            fetchPrepareInfo(vid);
        } else if (guide == 2) {
            playUrl = "";
            isReplay = true;
            currentVid = vid;
            videoId = vid;
            // Requires currentVideo to be non-null in this branch.
            currentVideo.setVid(vid);
            if (ksyPlayer != null) {
                try {
                    ksyPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ToastUtils.showWithIcon(this, R.drawable.icon_buy_question_success, R.string.live_already_convert_public);
            commentAdapter.notifyDataSetChanged();
            watchingAdapter.setName(preferenceStore.getName());
            playVideo(vid, resId);
        } else if (IntentUtils.getBoolean(getIntent(), "extra_key_is_need_pay", false)) {
            fetchPrepareInfo(vid);
        } else {
            playVideo(vid, resId);
        }
    }

    public void updateStatusViews(boolean isVideoPlaying, boolean isSolo) {
        if (isSolo) {
            if (isVideoPlaying) {
                // While solo video plays, a visible nick or coin view means a call is still shown,
                // so the call is ended before both are hidden.
                if (nickText.getVisibility() == View.VISIBLE || coinIcon.getVisibility() == View.VISIBLE) {
                    soloController.endCall();
                    nickText.setVisibility(View.GONE);
                }
                coinIcon.setVisibility(View.GONE);
            } else {
                coinIcon.setVisibility(View.VISIBLE);
            }
        } else {
            coinIcon.setVisibility(View.GONE);
        }
    }

    public void initFeatures() {
        if (barrageController == null) {
            barrageController = new LiveEventHost(this);
        }
        // bind and start run on every call; only the controller instance is reused.
        barrageController.bind(102, this);
        barrageController.start();
        barrageController.setVideo(currentVideo);
    }

    public void resetPkFlags() {
        this.allowMic = false;
        this.isChatEnabled = false;
        this.isGiftOpen = false;
    }

    public void refreshPkEntry(boolean isPkFinished) {
        // Entry requires both the app-wide mic switch and allowMic. isFullscreen mirrors the
        // result and is read later by updatePkMode(0). After resetPkFlags the bottom bar is always
        // hidden.
        isGiftOpen = YZBApplication.getInstance().isMicEnabled() && allowMic;
        if (isGiftOpen) {
            isFullscreen = true;
            micFrameView.setVisibility(View.VISIBLE);
        } else {
            isFullscreen = false;
            micFrameView.setVisibility(View.GONE);
        }
    }

    public void refreshRoomData() {
        barrageController.setVideo(currentVideo);
        barrageController.reset();
    }

    @Override
    public void updateMicWaiting(boolean closeLive) {
        // The closeLive branch leaves the button's clickable state unchanged.
        if (closeLive) {
            gifMicAnimator.setVisibility(View.GONE);
            linkMicButton.setImageResource(R.drawable.ic_mic_waiting);
        } else {
            gifMicAnimator.setVisibility(View.GONE);
            linkMicButton.setImageResource(R.drawable.ic_link_microphone);
            linkMicButton.setClickable(true);
        }
    }

    @Override
    public void updateMicLinking(boolean enable) {
        if (enable) {
            gifMicAnimator.setVisibility(View.VISIBLE);
            try {
                GifDrawable drawable = new GifDrawable(getResources(), R.drawable.ic_mic_animator1);
                gifMicAnimator.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
            linkMicButton.setImageResource(R.drawable.ic_mic_linking);
            micPromptView.setVisibility(View.VISIBLE);
            closeMicView.setVisibility(View.VISIBLE);
            micApplyingView.setVisibility(View.GONE);
            // Posts message 558 after 5000 ms while linking.
            handler.sendEmptyMessageDelayed(558, 5000);
            soloAnchorContainer.setVisibility(View.GONE);
        } else {
            gifMicAnimator.setVisibility(View.GONE);
            micPromptView.setVisibility(View.GONE);
            linkMicButton.setImageResource(R.drawable.ic_link_microphone);
            soloAnchorContainer.setVisibility(View.VISIBLE);
        }
        // The button is re-enabled in both branches.
        linkMicButton.setClickable(true);
    }

    private void pausePlayer2() {
        try {
            // Hides the player only if it was actually playing.
            if (ksyPlayer.isPlaying()) {
                ksyPlayer.pause();
                ksyPlayer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startPlayer() {
        try {
            ksyPlayer.setVisibility(View.VISIBLE);
            // Re-reads playUrl on every start, so whatever URL is current at that moment is
            // played.
            ksyPlayer.setDataSource(playUrl);
            ksyPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -----------------------------Agora SDK----------------------------------

    @Override
    public void joinChannel(String token, String channel) {
        Logger2.log(" joinChannel ---- channel : " + channel);
        // Any running engine is closed first, so a repeated join always starts from a fresh
        // engine.
        if (isRtcStarted()) {
            closeAgoraEngine();
        }
        if (!isRtcStarted()) {
            startRtcThread();
        }
        // Without barrageController the engine is started, but no channel is joined.
        if (barrageController != null) {
            getRtcStats().addListener(barrageController.getListener());
            getRtcThread().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            getRtcEngine().setEnableSpeakerphone(true);
            getRtcEngine().enableLocalVideo(true);
            getRtcEngine().enableLocalAudio(true);
            getRtcThread().joinChannel(token, channel, getRtcSession().uid);
        }
    }

    @Override
    public void onJoinChannelResult(String channel, int uid, int elapsed) {
        Logger2.log(" onJoinChannelResult ---- channel : " + channel);
        // Kept so that later channel operations know the uid actually assigned by the join.
        getRtcSession().uid = uid;
    }

    /**
     * A viewer shows the joined mic user in onMicUserJoined; only the anchor keeps its uid.
     */
    @Override
    public void onRemoteUidChanged(String channel, int uid, int elapsed) {
    }

    @Override
    public void leaveChannel() {
        Logger2.log(" leaveChannel ---- ");
        closeAgoraEngine();
        agoraContainer.removeAllViews();
        agoraContainer.setVisibility(View.GONE);

        // After the mic link ends, the normal stream resumes from playUrl in the KSY view.
        startPlayer();

    }

    public void closeAgoraEngine() {
        Logger2.log(" closeAgoraSDK ----  : ");
        // Does nothing if the engine was never started. The thread is released before the engine
        // is stopped.
        if (isRtcStarted()) {
            getRtcEngine().disableVideo();
            getRtcEngine().disableAudio();
            getRtcEngine().enableLocalVideo(false);
            getRtcEngine().enableLocalAudio(false);
            // Stops publishing to the current playUrl.
            getRtcEngine().removePublishStreamUrl(playUrl);
            getRtcThread().preview(false, null, getRtcSession().uid);
            if (barrageController != null) {
                getRtcStats().removeListener(barrageController.getListener());
            }
            getRtcThread().leaveChannel(getRtcSession().channelName);
            stopEngine();
        }
    }

    @Override
    public void onMicUserJoined(int uid, int elapsed) {
        Logger2.log(" onMicUserJoined ---- uid : " + uid);
        // The KSY stream is paused while the remote mic user's video is shown.
        pausePlayer2();
        SurfaceView surface = RtcEngine.CreateRendererView(activity);
        // Keeps the Agora surface drawn above the texture-based player view.
        surface.setZOrderOnTop(true);
        surface.setZOrderMediaOverlay(true);
        agoraContainer.removeAllViews();
        agoraContainer.setVisibility(View.VISIBLE);
        agoraContainer.addView(surface);
        // The surface is added even when the engine is not running, but a renderer is bound only
        // while it is.
        if (isRtcStarted()) {
            getRtcEngine().setRemoteVideoStreamType(uid, 0);
            getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }

    }


    // -----------------------------PK----------------------------------

    private void startPkRound(PkChannelEntity entity, PkInfoEntity info) {
        isPkInProgress = true;
        updatePkMode(3);
        // Revenge rounds only set the flags and mode here; names and the round view are filled
        // only for normal rounds. Opponent details come from pkMatch when available, and our side
        // comes from logoUrl and nickname.
        if (!entity.isRevenge()) {
            if (pkMatch != null) {
                entity.setOtherNickName(pkMatch.getOtherSideNickname());
                entity.setOtherLogorUrl(pkMatch.getOtherSideLogoUrl());
            }
            entity.setOurNickName(getOurNickName());
            entity.setOurLogoUrl(getOurLogoUrl());
            pkViewManager.startRound(entity.getOtherName(), 4, info);
        }

    }

    private void onPkStart(PkInfoEntity entity) {
        isPkInProgress = true;
        pkId = entity.getPkId();
        if(giftPager != null) {
            giftPager.setPkId(pkId);
        }
        PkChannelEntity pk = new PkChannelEntity();
        pk.setRevenge(entity.isRevenge());
        pk.setPkId(pkId);
        updatePkMode(3);
        // Without pkViewManager the flags, pkId and mode are still updated, but no PK UI is shown.
        if (pkViewManager != null) {
            pkViewManager.setVisibility(View.VISIBLE);
            entity.setOtherName(entity.getNameOtherSide());
            if (entity.isRevenge()) {
                pkViewManager.showRevengeRound(entity);
            } else {
                clearBarrageState();
                pk.setOtherName(entity.getNameOtherSide());
                startPkRound(pk, entity);
            }
        }
    }

    private void onPkScore(PkScoreEntity entity) {
        pkViewManager.setProgress(entity);
    }

    private void onPkException(PkExeceptionEntity entity) {
        // 接收PK异常中断消息，ToastUtils显示原因，关闭UI
        if (pkId.equals(entity.getPkId())) {
            isPkInProgress = false;
            pkId = "";
            if(giftPager != null) {
                giftPager.setPkId(pkId);
            }
            pkViewManager.setVisibility(View.GONE);
            ToastUtils.show(this, entity.getReason());
            updatePkMode(0);
            clearBarrageState();
        }
    }

    private void onPkResult(PkResultEntity entity) {
        // The PK stays marked in progress and in mode 3 while the result is on screen.
        isPkInProgress = true;
        pkViewManager.showResult(entity, false, true);
        updatePkMode(3);
    }

    private void onPkCancel(PkCanncelPulishEntity entity) {
        isPkInProgress = false;
        pkViewManager.cancelPublish(entity);
        updatePkMode(3);
    }

    private void onPkEnd(PkEndEntity entity) {
        // 接收到PK结束消息，关闭PK ui
        isPkInProgress = false;
        pkId = "";
        if(giftPager != null) {
            giftPager.setPkId(pkId);
        }
        pkViewManager.setVisibility(View.GONE);
        updatePkMode(0);
        clearBarrageState();
    }

    private void onPkToggleMode(PkToggleMode entity) {
        pkViewManager.setShowMode(entity.getMode());
    }

    private void onPunishScore(PunishScoreEntity entity) {
        pkViewManager.showPunish(entity);
    }

    public String getOurLogoUrl() {
        return logoUrl;
    }

    public String getOurNickName() {
        return nickname;
    }

    // 3 while a PK is shown, 0 once it is over, 1 when the server reports PK status 2
    public void updatePkMode(int mode) {
        // bannerIndex keeps the last mode. Values other than 0, 1 and 3 change nothing else.
        bannerIndex = mode;
        if (mode != 3) {
            switch (mode) {
                case 0:
                    liveOperationView.setVisibility(View.VISIBLE);
                    // The activity banner returns only if there are activities to show.
                    if (liveActivityList.size() > 0 && bannerView != null) {
                        bannerView.setVisibility(View.VISIBLE);
                    }
                    if (isAnchor) {
                        // isAutoPlay2 is set by checkPkPermission when the server reports PK
                        // status 2.
                        if (isAutoPlay2) {
                            pkWaitText.setVisibility(View.VISIBLE);
                            micFrameView.setVisibility(View.GONE);
                        } else {
                            pkWaitText.setVisibility(View.GONE);
                            coinIcon.setVisibility(View.VISIBLE);
                            if (isFullscreen) {
                                micFrameView.setVisibility(View.VISIBLE);
                            } else {
                                micFrameView.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (!isAnchor && pkViewManager != null) {
                        pkViewManager.setVisibility(View.GONE);
                        pkViewManager.reset();
                    }
                    break;
                case 1:
                    coinIcon.setVisibility(View.GONE);
                    liveOperationView.setVisibility(View.VISIBLE);
                    if (isAnchor) {
                        pkWaitText.setVisibility(View.VISIBLE);
                        micFrameView.setVisibility(View.GONE);
                    }
                    if (!isAnchor && pkViewManager != null) {
                        pkViewManager.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }
            liveOperationView.setVisibility(View.GONE);
        }
    }

    private void checkPkPermission(String vid) {

        // Only the anchor queries PK permission. The request is tagged with this activity and
        // retried up to three times.
        if (!isAnchor) {
            return;
        }
        GetRequest<PkPermissionEntity> requestPkPermission = OkGo.<PkPermissionEntity>get(ApiUrls.PK_PERMISSION).tag(this).params("vid", vid);

        requestPkPermission.retryCount(3).execute(new JsonCallback<PkPermissionEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<PkPermissionEntity> response) {
                PkPermissionEntity body = response.body();
                // A null body counts as not permitted. It also leaves isAutoPlay2 false.
                if (body != null && body.isShow()) {
                    countdownSeconds = body.getPunishTime();
                    isPkPermitted = true;
                    updatePkButton();
                } else {
                    isPkPermitted = false;
                    if (pkButton != null) {
                        pkButton.setVisibility(View.GONE);
                    }
                }
                // Status 2 switches to mode 1 and marks isAutoPlay2, which later decides the
                // anchor layout in mode 0.
                if (body != null && body.getPkStatus() == 2) {
                    updatePkMode(1);
                    isAutoPlay2 = true;
                } else {
                    isAutoPlay2 = false;
                }

            }

            @Override
            public void onErrorInfo(String request, String error) {
                super.onErrorInfo(request, error);
                ToastUtils.show(PlayerActivity.this, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void fetchPkInfo(String vid) {
        if (!canFetchPkInfo) {
            return;
        }
        GetRequest<PkInInfoEntity> request = OkGo.<PkInInfoEntity>get(ApiUrls.PK_IN_INFO).tag(this).params("vid", vid);
        request.retryCount(3).execute(new JsonCallback<PkInInfoEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<PkInInfoEntity> response) {
                // The response is stored even when null. Only a non-null body is processed.
                pkInInfo = response.body();
                if (pkInInfo != null) {
                    onPkInInfo(pkInInfo);
                }
            }

            @Override
            public void onErrorInfo(String request, String error) {
                super.onErrorInfo(request, error);
                ToastUtils.show(PlayerActivity.this, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    private void onPkInInfo(PkInInfoEntity data) {
        if (data == null || pkViewManager == null) {
            return;
        }
        // The gate is consumed only when a PK or revenge entry exists, so an empty response lets
        // the next fetch run again.
        if (data.getPk() == null && data.getRevenge() == null) {
            return;
        }
        if (!canFetchPkInfo) {
            return;
        }
        // 接口拉取到PK信息，判断是否需要显示PK ui，处理PK局内界面
        canFetchPkInfo = false;
        pkViewManager.setVisibility(View.GONE);
        // A normal PK takes precedence over a revenge entry.
        PkEntity pk = data.getPk();
        if (pk == null) {
            pk = data.getRevenge();
        }
        // Only status 4 or 5 restores the in-round UI. Any other status leaves the view hidden but
        // still consumes the gate.
        if (pk.getPkStatus() == 4 || pk.getPkStatus() == 5) {
            isPkInProgress = true;
            pkViewManager.setVisibility(View.VISIBLE);
            updatePkMode(3);
            pkViewManager.setOurName(pk.getYourName());
            pkId = pk.getPkId();
            if(giftPager != null) {
                giftPager.setPkId(pkId);
            }
            pkViewManager.setPkId(pkId);
            pkViewManager.showInfo(data, false);
        }

    }

    public int getPunishTime() {
        return countdownSeconds;
    }

    public void resetChatState() {
        chatMessages.clear();
        watchingUsers.clear();
        watchingAdapter.setName(preferenceStore.getName());
    }

    public void updatePkButton() {
        // Visible only when PK is enabled app-wide, the user is the anchor and the server
        // permitted PK.
        if (YZBApplication.getInstance().isPkEnabled() && pkButton != null && (isAnchor && isPkPermitted)) {
            pkButton.setVisibility(View.VISIBLE);
        } else if (pkButton != null) {
            pkButton.setVisibility(View.GONE);
        }
    }

    public String getVideoVid() {
        // Prefers the loaded video's vid, then videoId, then an empty string; null is never
        // returned.
        if (currentVideo != null) {
            return currentVideo.getVid();
        } else if (!TextUtils.isEmpty(videoId)) {
            return videoId;
        }
        return "";
    }


    protected void stopGiftAnimation() {
        // Requires initGiftView to have created the manager first.
        giftAnimationManager.pause();
        isGiftEnabled = false;
    }

    /**
     * The room's gift views: the gift animations and the operation panel's gift-rank pages, which
     * the anchor's room binds when its live starts.
     */
    private void initPlayerViews() {
        initGiftView();
        initGiftViews();
    }

    protected void initGiftView() {

        if (giftAnimationManager == null) {
            // Created once and holds giftSubscriber only weakly. Later calls resume the existing
            // manager instead of rebuilding it.
            giftAnimationManager = new GiftAnimationManager(animatorContainer, bottomContainer, new WeakReference<>(giftSubscriber));
        } else {
            giftAnimationManager.resume();
        }
        isGiftEnabled = true;
    }

    public void showGiftFromUser(UserImageEntity item, WatchingUserEntity watchingUserEntity) {
        try {

            // A FileNotFoundException from the gift assets is printed and the gift is skipped.
            giftAnimationManager.showGift(item, watchingUserEntity);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static final int EVENT_NEWTWORK_SPEED = 104;
    private static final int EVENT_UPDATE_POSITION = 101;
    private static final int EVENT_UPDATE_POSITION_BACK = 102;
    private static final int EVENT_AUTO_FINISH = 103;

    private static final int RESUME_FROM_HOME = 666;

    private static final int UPDATE_COUNTDOWN = 559;
    private static final int COUNTDOWN_FINISH = 561;
    private static final int DELAY_COUNTDOWN = 562;

    private static final int NOTIFY_SYSTEM_MSG = 2200;

    protected boolean statusFlag;

    protected View tipView;
    private LinearLayout chatBoxLand;
    private CircularProgressView countDownProgressSecond;
    private View countDownMaskB;

    protected HashMap<Integer, Integer> giftCountMap = new HashMap<>();


    /**
     * Runs the activity's timed UI work on one queue. Cases that re-post themselves form
     * one-second loops.
     */
    protected static class ActivityHandler extends Handler {

        /**
         * A soft reference, so queued messages do not keep the activity reachable; it can be null
         * by the time a message runs.
         */
        private SoftReference<PlayerActivity> activityRef;

        public ActivityHandler(PlayerActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PlayerActivity activity = activityRef.get();
            // Every self-rescheduling case re-posts only from inside this switch, so returning
            // here also ends all those loops once the activity is gone or finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 119:
                    if (activity.clickMeText != null) {
                        activity.clickMeText.setText(activity.getString(R.string.click_me));
                    }
                    if (activity.chatContainer != null) {
                        activity.chatContainer.setVisibility(View.GONE);
                    }
                    if (activity.giftPager != null) {
                        activity.giftPager.setNormalMode(true);
                    }
                    if (activity.giftRankView != null) {
                        activity.giftRankView.setVisibility(View.VISIBLE);
                    }

                    // Reset to 1 together with the switch back to the normal gift-pager layout.
                    activity.burstCount = 1;
                    break;
                case MSG_SWITCH_REWARDRECEIVEVIEW:
                    activity.rewardReceiveView.show();
                    break;
                case RESUME_FROM_HOME:
                    activity.onActivityResumed();
                    break;
                case 1995:
                    activity.showGuideTips();
                    break;
                case NOTIFY_SYSTEM_MSG: {
                    GiftAction2 action2 = (GiftAction2) msg.obj;
                    if (action2.isNeedComment()) {
                        NewComment comment1 = new NewComment();

                        if (action2.getAnimType() == AnimType.NOTIFICATION) {
                            comment1.setType(2);
                        } else if (action2.getAnimType() == AnimType.EMOJI) {
                            comment1.setType(3);
                        }
                        // Gift type 6 always ends as type 2, overriding the choice made from the
                        // animation type. Other animation types keep the comment's default type.
                        if (action2.getGiftType() == 6) {
                            comment1.setType(2);
                        }
                        comment1.setNickname(action2.getNickname());
                        // The repeat count is zero-based, so 0 reads "x 1".
                        comment1.setContent(action2.getGiftName() + " x " + (action2.getRepeatCount() + 1));
                        activity.onNewComment2(comment1);
                    }
                    break;
                }
                case EVENT_NEWTWORK_SPEED: {
                    long currentSpeed = NetworkUtils.getTotalBytes();
                    // msg.obj must be a Long holding the total byte count from the previous tick.
                    // The difference over the one-second interval is bytes per second: 5,000,000
                    // then 5,250,000 gives 250,000.
                    long actualSpeed = currentSpeed - (Long) msg.obj;
                    String speedUnitString = NetworkUtils.formatSpeed(actualSpeed);
                    String tips;
                    if (activity.canShowPanel) {
                        tips = activity.getString(R.string.loading_live_net_speed_tips, speedUnitString);
                    } else {
                        tips = activity.getString(R.string.loading_video_net_speed_tips, speedUnitString);
                    }

                    if (actualSpeed == 0) {
                        // Only the first message can carry arg1 10. Each re-post below is built
                        // with obtainMessage(what, obj), whose arg1 is 0, so later zero-speed
                        // ticks show the reconnect text.
                        if (msg.arg1 == 10) {
                            activity.netSpeedText.setText(R.string.loading_video_connect);
                        } else {
                            activity.netSpeedText.setText(R.string.loading_video_reconnect);
                        }
                    } else {
                        activity.netSpeedText.setText(tips);
                    }

                    sendMessageDelayed(obtainMessage(EVENT_NEWTWORK_SPEED, currentSpeed), 1000);
                    break;
                }
                // Unlike the other timers, this one advances whatever the player state.
                case EVENT_UPDATE_POSITION: {
                    String mCurrentTime = TimeUtils.formatDuration(activity.lastPlayTime);
                    activity.durationText.setText(mCurrentTime);
                    activity.idText.setText("ID:" + activity.preferenceStore.getString("name"));
                    LogUtils.d("mStartTime4", "" + activity.lastPlayTime);
                    activity.lastPlayTime += 1000;
                    long now = SystemClock.uptimeMillis();
                    // Schedules on the next whole second of uptime rather than 1000 ms later, so
                    // handling time does not accumulate as drift. For example, now 12,345 gives
                    // 12,345 + 655 = 13,000; at exactly 13,000 it waits the full 1000.
                    sendEmptyMessageAtTime(EVENT_UPDATE_POSITION, now + (1000 - now % 1000));
                    break;
                }
                case EVENT_UPDATE_POSITION_BACK:
                    if (activity.ksyPlayer != null && activity.ksyPlayer.isPlaying()) {
                        LogUtils.d("mStartTime5", "" + activity.lastPlayTime);
                        // Once the time is negative, this break leaves the switch before the
                        // re-post below, so the countdown stops for good until the message is
                        // posted again.
                        if (activity.lastPlayTime < 0) {
                            break;
                        }
                        String mCurrentTime1 = TimeUtils.formatDuration(activity.lastPlayTime);
                        activity.durationText.setText(mCurrentTime1);
                        activity.lastPlayTime -= 1000;
                    }
                    sendEmptyMessageDelayed(EVENT_UPDATE_POSITION_BACK, 1000);
                    break;
                case EVENT_AUTO_FINISH:

                    // Counts up only while the player is playing. The re-post below runs either
                    // way, so paused time is not added.
                    if (activity.ksyPlayer != null && activity.ksyPlayer.isPlaying()) {
                        String s = TimeUtils.formatDuration(activity.lastPlayTime);
                        activity.durationText.setText(activity.getString(R.string.time_watch_video_format_value, s));
                        activity.lastPlayTime += 1000;
                        LogUtils.d("mStartTime7", "" + activity.lastPlayTime);

                    }
                    sendEmptyMessageDelayed(EVENT_AUTO_FINISH, 1000);
                    break;
                case 105:
                    if (activity.redPackIds.size() > 0) {
                        // 105 and 22 post each other with no delay, so every queued id is shown in
                        // turn through the message queue. Each one schedules its own hide of the
                        // rank container ten seconds later.
                        sendMessage(obtainMessage(22, activity.redPackIds.get(0)));
                    }
                    break;
                case 22: {
                    Integer index = (Integer) msg.obj;
                    activity.showRedPackCard(activity.redPackList.get(index));
                    sendEmptyMessageDelayed(106, 10000);
                    // index is an Integer object, so this removes the first element equal to that
                    // value, not the element at that position.
                    activity.redPackIds.remove(index);
                    sendEmptyMessage(105);

                    break;
                }
                case 106:
                    activity.rankContainer.setVisibility(View.GONE);
                    break;
                case 107: {
                    long position;
                    if (activity.isPanoMode) {
                        if (activity.videoPlugin == null) {
                            // Without a plugin, polling stops here and onPlaybackStarted is never
                            // called.
                            return;
                        }
                        position = activity.videoPlugin.getCurPosition();
                    } else {
                        // With no player the position is 0, so playback counts as started right
                        // away.
                        position = activity.ksyPlayer != null ? activity.ksyPlayer.getCurrentPosition() : 0L;
                    }
                    // poll again until the playback position is no longer negative
                    long delay = activity.getAbsoluteDelta(position);
                    if (delay > 0L) {
                        sendEmptyMessageDelayed(107, delay);
                        break;
                    }
                    activity.pausePlayback();
                    break;
                }
                case 23: {
                    // Returning on an empty queue ends the 23/24 cycle; 23 must be posted again to
                    // resume it.
                    if (activity.pendingComments.size() == 0) {
                        return;
                    }
                    activity.chatListLayout.setVisibility(View.VISIBLE);
                    NewComment comment = activity.pendingComments.remove(0);
                    // Each comment stays visible for 800 ms. Message 24 then hides the row, and
                    // 200 ms later asks for the next comment.
                    sendEmptyMessageDelayed(24, 800);
                    if (comment.isLiveStealth()){
                        comment.setNickname(activity.getResources().getString(R.string.mystery_man));
                    }
                    if (comment.getNoble_level()>=3){
                        activity.chatListLayout.setBackground(AvatarLoader.getLevelDrawable(activity, 6, comment.getNoble_level()));
                        Drawable drawable = AvatarLoader.getLevelDrawable(activity, 5, comment.getNoble_level());
                        drawable.setBounds(0, 0, drawable
                                .getMinimumWidth(), drawable.getMinimumHeight());
                        activity.commentNameText.setCompoundDrawables(drawable, null, null, null);
                        // The leading space separates the noble badge drawable from the name.
                        activity.commentNameText.setText(" "+comment.getNickname());

                    }else {
                        // The same row views serve every comment, so lower levels must clear the
                        // badge and background left by a previous noble comment.
                        activity.commentNameText.setText(comment.getNickname());
                        activity.chatListLayout.setBackground(null);
                        activity.commentNameText.setCompoundDrawables(null, null, null, null);
                    }


                    break;
                }
                case 24:
                    activity.chatListLayout.setVisibility(View.INVISIBLE);
                    sendEmptyMessageDelayed(23, 200);
                    break;
                case 201:
                    if (activity.tipView != null) {
                        activity.tipView.setVisibility(View.GONE);
                    }
                    break;
                case 202:
                    activity.refreshAssets();
                    break;
                case 555:
                    activity.resetToNormalLayout();
                    break;
                case 556:
                    if (activity.awardGetView != null) {
                        activity.awardGetView.setVisibility(View.GONE);
                    }
                    activity.refreshMoreIcon();
                    break;
                case 557:
                    activity.onFinishPlayback();
                    break;
                case 558:
                    activity.micPromptView.setVisibility(View.GONE);
                    break;
                case UPDATE_COUNTDOWN: {
                    // The decrement comes before the check, so a start of 300 first shows 299, and
                    // the finish message is posted on the tick that reaches 0.
                    activity.countDownSeconds--;
                    if (activity.countDownSeconds > 0) {
                        String s = TimeUtils.formatDuration(activity.countDownSeconds * 1000);
                        // Integer math maps 1..300 seconds onto 10..90. 300 gives 100, 80, 90; 150
                        // gives 50, 40, 50; 1 gives 0, 0, 10. Counts above 300 give more than 90.
                        int progress = (activity.countDownSeconds * 100 / 300 * 80 / 100 + 10);

                        if (activity.countDownText != null) {
                            activity.countDownText.setVisibility(View.VISIBLE);
                            activity.countDownText.setText(s);
                        }
                        if (activity.countDownTextSecond != null) {
                            activity.countDownTextSecond.setVisibility(View.VISIBLE);
                            activity.countDownTextSecond.setText(s);
                        }
                        if (activity.countDownProgress != null) {
                            activity.countDownProgress.setVisibility(View.VISIBLE);
                            activity.countDownProgress.setProgress(progress);
                        }
                        if (activity.countDownProgressSecond != null) {
                            activity.countDownProgressSecond.setVisibility(View.VISIBLE);
                            activity.countDownProgressSecond.setProgress(progress);
                        }
                        if (activity.countDownMaskA != null) {
                            activity.countDownMaskA.setVisibility(View.GONE);
                        }
                        if (activity.countDownMaskB != null) {
                            activity.countDownMaskB.setVisibility(View.GONE);
                        }


                        long now1 = SystemClock.uptimeMillis();
                        sendEmptyMessageAtTime(UPDATE_COUNTDOWN, now1 + (1000 - now1 % 1000));
                    } else {
                        // Drops any tick already queued, so no second chain keeps running after
                        // the finish.
                        removeMessages(UPDATE_COUNTDOWN);
                        sendEmptyMessage(COUNTDOWN_FINISH);
                    }
                    break;
                }
                case 560:
                    if (!TextUtils.isEmpty(activity.pendingUrl)) {
                        activity.checkPkPermission(activity.pendingUrl);
                    }
                    activity.micPromptView.setVisibility(View.GONE);
                    break;
                case COUNTDOWN_FINISH:
                    if (activity.countDownText != null) {
                        activity.countDownText.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownTextSecond != null) {
                        activity.countDownTextSecond.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownProgress != null) {
                        activity.countDownProgress.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownProgressSecond != null) {
                        activity.countDownProgressSecond.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownMaskA != null) {
                        activity.countDownMaskA.setVisibility(View.VISIBLE);
                    }
                    if (activity.countDownMaskB != null) {
                        activity.countDownMaskB.setVisibility(View.VISIBLE);
                    }
                    activity.isCountDownFinished = true;
                    // isAnimating starts true and is set false only here, so this path shows the
                    // gift dialog at most once. The dialog is created on first use and then
                    // reused.
                    if (activity.isAnimating) {
                        if (activity.countDownDialog == null) {
                            activity.countDownDialog = new GetGiftDialog(activity);
                        }
                        if (activity.countDown != null) {
                            activity.countDownDialog.showGift(activity.countDown);
                        }
                        activity.isAnimating = false;
                    }
                    break;
                case DELAY_COUNTDOWN:
                    if (activity.countDownText != null) {
                        activity.countDownText.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownTextSecond != null) {
                        activity.countDownTextSecond.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownProgress != null) {
                        activity.countDownProgress.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownProgressSecond != null) {
                        activity.countDownProgressSecond.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownMaskA != null) {
                        activity.countDownMaskA.setVisibility(View.GONE);
                    }
                    if (activity.countDownMaskB != null) {
                        activity.countDownMaskB.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private void setupActivityBanner() {
        if (bannerView == null) {
            return;
        }
        // An empty list hides the banner but still configures it below; only null returns early.
        if (liveActivityList == null || liveActivityList.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
        }
        if (liveActivityList == null) {
            return;
        }
        // True only with two or more entries, so a single entry passes false to both settings that
        // take it.
        boolean canLoop = liveActivityList.size() > 1;
        bannerView.startTurning(10000L);
        bannerView.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                    @Override
                    public com.bigkoo.convenientbanner.holder.Holder createHolder(View itemView) {
                        return new BannerHolder(activity, itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.view_activity_banner;
                    }
                }, liveActivityList)
                .setPageIndicator(new int[]{R.drawable.ic_indicator_gray, R.drawable.ic_indicator_white})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(canLoop)
                .setPointViewVisible(canLoop)
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes liveActivityList; an entry with no H5 address opens
                        // nothing.
                        String url = liveActivityList.get(position).getH5();
                        if (!TextUtils.isEmpty(url)) {
                            Intent webIntent = new Intent(PlayerActivity.this, WebViewActivity.class);
                            webIntent.putExtra("extra_title", getString(R.string.tab_title_activity));
                            webIntent.putExtra("extra_key_url", url);
                            startActivity(webIntent);
                        }

                    }
                });
    }

    private void requestCountDown() {
        ApiHelper.getCountDown(this, gameVid, new com.lzy.okgo.callback.LotusCallback<CountDownEntity>() {


            @Override
            public void onSuccess(com.lzy.okgo.model.Response<CountDownEntity> response) {
                // Assigned before the checks, so a null response also clears any earlier value.
                countDown = response.body();
                if (isFinishing() || countDown == null || handler == null ) {
                    return;
                }
                if (countDown.isSendAble()) {
                    countDownSeconds = countDown.getCountTime();
                    // Clearing queued ticks first keeps a single countdown chain, restarted from
                    // the server's count.
                    handler.removeMessages(UPDATE_COUNTDOWN);
                    handler.sendEmptyMessage(UPDATE_COUNTDOWN);
                }

            }
        });
    }

    protected void refreshAssets2() {
        if (guideTipThree != null) {
            guideTipThree.setVisibility(View.GONE);
        }
        ApiHelper.getMyAsset(this, new com.lzy.okgo.callback.LotusCallback<MyAssetEntity>() {


            @Override
            public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                final MyAssetEntity assetEntity = response.body();
                if (isFinishing() || assetEntity == null) {
                    return;
                }
                // Balances go to preferences before the gift pager is told to refresh.
                AppPrefs.getInstance(activity).putLong("key_param_asset_barley_account", assetEntity.getBarley());
                AppPrefs.getInstance(activity).putLong("key_param_asset_e_coin_account", assetEntity.getEcoin());

                if (giftPager != null) {
                    giftPager.refreshBalance();
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after the request completes, whether or not onSuccess ran. The
                // live room restarts unless the activity is finishing.
                super.onFinish();
                if (!isFinishing()) {
                    restartLiveRoom();

                }
            }
        });
    }


    protected void showChatList() {
        if (chatMessages.size() > 0) {
            // Shown only when there is at least one message, the list is not already visible, and
            // the gift pager is INVISIBLE; a GONE pager does not count.
            if (commentRecyclerView.getVisibility() != View.VISIBLE && giftPager.getVisibility() == View.INVISIBLE) {
                commentRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Returns how far before zero a position lies: -1500 gives 1500, and 0 or any positive value
     * gives 0.
     */
    private long getAbsoluteDelta(long position) {
        if (position < 0) {
            return 0 - position;
        }
        return 0;
    }


    protected void onFinishPlayback() {

    }


    @Override
    public void onGetScreenShot(Bitmap screenShot) {
    }


    protected void onVideoStopped() {
    }


    /**
     * Listens for connectivity broadcasts to show or hide the network error and to warn on a
     * switch to mobile data.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * 上次网络环境
         */
        String lastNetworkType = "";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action != null
                    && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectionManager
                        .getActiveNetworkInfo();

                // No active network, or one not available, shows the error. Types other than
                // mobile and wifi leave the current error state unchanged.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    String networkType = networkInfo.getTypeName();
                    switch (networkInfo.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:

                            // The first network type seen is recorded and never updated
                            // afterwards. If that first type was WIFI, the traffic dialog appears
                            // on every later mobile event.
                            if (TextUtils.isEmpty(lastNetworkType)) {
                                lastNetworkType = networkType;
                            } else {
                                // Compared case-insensitively against NetworkInfo.getTypeName().
                                if (lastNetworkType.equalsIgnoreCase("WIFI")) {

                                    DialogUtils.showNetworkTrafficDialog(PlayerActivity.this);
                                }

                            }

                            hideNetError();
                            break;
                        case ConnectivityManager.TYPE_WIFI:

                            if (TextUtils.isEmpty(lastNetworkType)) {
                                lastNetworkType = networkType;
                            }

                            hideNetError();
                            break;

                        default:
                            break;

                    }
                } else {
                    showNetError(R.string.network_error_message);
                }
            }
        }
    }

    @Override
    public void PanoPlayOnTapBeforeHotPot(Hotspot hotspot) {

    }

    @Override
    public void PanoPlayOnTapAfterHotPot(Hotspot hotspot, String s) {

    }

    public void onStateChanged(int state, boolean flag) {
    }


    private void clearPlayerCallbacks() {

    }

    private void clearBarrageState() {
    }
}
