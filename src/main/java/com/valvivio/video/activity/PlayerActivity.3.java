package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.miteto.R;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.dialog.OpenVipDialog;
import com.valvivio.video.activity_new.effect.GiftEffectHelper;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.chat.ChatAdapter;
import com.valvivio.video.adapter.item.CommentItem;
import com.valvivio.video.app.DeepLinkHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.LoadCallback;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.dialog.UserInfoDialog;
import com.valvivio.video.live.HotLiveFlipManager;
import com.valvivio.video.live.LiveBannerHelper;
import com.valvivio.video.live.LiveGuardPanel;
import com.valvivio.video.live.LivePlayerHelper;
import com.valvivio.video.live.RoomStateManager;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.call.SoloCallContract;
import com.valvivio.video.live.solo.call.SoloCallPresenter;
import com.valvivio.video.net.RequestHelper;
import com.valvivio.video.net.listener.AgoraEventListener;
import com.valvivio.video.utils.IntentUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TaskSignDialog;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.stats.PlayStatsReporter;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.gift.GiftAnimationManager;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放页
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, IPanoPlayerHotpotListener,
        IScreenShot, LiveEventHost.LiveEventListener, SoloCallContract.SoloLiveListener, AgoraEventListener,
        GiftRankViewWrapper.Callback {
    protected boolean isPlayerStopped;
    public VideoEntity currentVideo;//当前播放的视频信息
    protected LiveActivityEntity liveActivity;
    protected LiveActivityEntity nextLiveActivity;
    protected int videoPermission;
    protected ActivityHandler handler;
    protected long recordTime;
    protected LiveRoomConfig roomConfig;
    protected ClipboardManager clipboardManager;
    protected boolean stateFlag;
    public boolean isAnchor;
    public ImageView moreButton;//更多按钮
    protected LivePrepareConfig livePrepareConfig;
    public TaskSignDialog playerController;
    public boolean isFullscreen;
    public SoloCallPresenter soloController;
    protected View bottomBar;
    protected PkClientViewManager pkViewManager;
    protected LiveEventHost barrageController;
    protected GameView gameView;
    protected ViewFlipper panelFlipper;
    public LivePlayerHelper livePlayerHelper;
    FrameLayout frameContainer;
    private List<NewComment> pendingComments;
    private List<RedPackInfoEntity> redPackList;
    private List<Integer> redPackIds;
    private boolean needShowLoading;
    private boolean canShowPanel;
    private boolean stopWhenBackground;
    private boolean canFlipVideo;
    private HotLiveFlipManager flipSource;
    private NetworkChangeReceiver connectivityReceiver;
    private ImageView chatButton;
    private ImageView letterIconSide;
    private ImageView badgeIcon;
    private PanoPlayerSurfaceView panoSurfaceView;
    private PanoPlayer panoPlayer;
    private VideoPlugin videoPlugin;
    private boolean isPanoMode;
    private boolean isFromPush;
    private boolean isPageActive;
    private KSYTextureView ksyPlayer;
    private LinearLayout chatListLayout;
    private List<NewComment> commentList;
    private GestureDetector gestureDetector;
    private ViewGroup bannerContainer;
    private JoinAnimationView joinAnimationView;
    private long comment_topicId;
    private String extraInfo;
    private RoomStateManager roomStateManager;
    private MediaController mediaController;
    private AnimationDrawable loadingAnimation2;
    private Dialog exitDialog;
    private Dialog loadingDialog2;
    private RecyclerView chatList;
    private GiftAnimationManager giftAnimationManager;
    private VerticalFlipViewWrapper flipViewWrapper;
    private int burstCount;
    private List<LiveActivityEntity> liveActivityList;
    private KickUserResultDialog kickUserDialog;
    private LiveBannerHelper bannerHelper;
    private Handler delayHandler;
    private List<NobleOpenMessageEntity> nobleList;
    private OpenVipDialog nobleDialog;
    private GiftRankViewWrapper giftRankView;
    private UserInfoDialog bottomDialog;
    private View backPanel;
    private LiveGuardPanel chatHelper;
    private boolean needRefreshOnResume;
    private boolean backToHomeOnResume;
    private boolean panoWasPlaying;
    protected MyUserPhoto userPhoto;
    protected ImageView coverImage;
    protected ConvenientBanner bannerView;
    protected Dialog dialog;
    protected Dialog confirmDialog;
    protected Dialog confirmDialog2;
    protected RecyclerView commentRecyclerView;
    protected ChatAdapter commentAdapter;
    protected List<NewComment> chatMessages;// 消息集合
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected AppPrefs preferenceStore;
    protected String videoId = "";
    private boolean allowFlipVideo = false;
    private boolean isFromHotLive = false;
    private boolean isRollScreen = false;
    private long lastJoinMs = 0L;
    private String liveMode = "normal";
    private String playUrl = "";
    private int livingStatus = -1;
    private boolean isOpeningLink = false;//防止评论区多次点击的标识符
    private List<String> historyList = new ArrayList<>();
    private PanoPlayer.PanoVideoPluginStatus panoPlayStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_STOP;
    protected boolean isGiftOpen = false;

    public static class BannerHolder extends com.bigkoo.convenientbanner.holder.Holder<LiveActivityEntity> {
        private ImageView bannerImage;
        private Context context;

        public BannerHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        /**
         * bannerImage is set only here, so binding data relies on this having run first for the
         * view.
         */
        @Override
        protected void initView(View view) {
            bannerImage = (ImageView) view.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity data) {
            // Load failures are only printed, and the banner keeps whatever image it had.
            try {
                com.bumptech.glide.Glide.with(context).load(data.getThumb()).placeholder(R.drawable.ic_default_thumb).into(bannerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_KEEP_SCREEN_ON (128) keeps the display awake during playback.
        getWindow().addFlags(128);
        // FLAG_DISMISS_KEYGUARD (4194304) lets the player show over a non-secure lock screen.
        getWindow().addFlags(4194304);
        gestureDetector = new GestureDetector(this, gestureListener);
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
        RequestHelper.requestUserInfo(this);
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
        if (LiveSoloActivity.isRunning) {
            finish();
            return;
        }
        roomConfig = (LiveRoomConfig) getIntent().getSerializableExtra("EXTRA_LIVE_ROOM_CONFIG");
        livePrepareConfig = (LivePrepareConfig) getIntent().getSerializableExtra("extra_live_config_bean");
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
        initLiveRoom();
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
        commentRecyclerView.addOnScrollListener(commentScrollListener);
        commentAdapter.setOnCommentClickListener(new CommentItem.OnCommentClickListener() {
            @Override
            public void onNameClick(View view, NewComment comment) {
                if (comment.getType() == 5) {
                    PlayerActivity.this.onNoticeCommentClick(PlayerActivity.this.isAnchor);
                    return;
                }
                if (comment.getType() == 6) {
                    PlayerActivity.this.handleSpecialComment(comment);
                    return;
                }
                // Name clicks on comments with no logourl are ignored. Types 5 and 6 are routed
                // before this check.
                if (TextUtils.isEmpty(comment.getLogourl())) {
                    return;
                }
                PlayerActivity.this.showUserInfo(comment.getName());
                PlayerActivity.this.toggleCommentPanel(false);
            }

            @Override
            public void onItemClick(View view, NewComment comment) {
                // Unlike onNameClick, an item click always closes the comment panel first,
                // whatever the comment type.
                PlayerActivity.this.toggleCommentPanel(false);
                if (comment.getType() == 5) {
                    PlayerActivity.this.onNoticeCommentClick(PlayerActivity.this.isAnchor);
                    return;
                }
                if (comment.getType() == 6) {
                    PlayerActivity.this.handleSpecialComment(comment);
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
                    PlayerActivity.this.showUserManageDialog(comment.getId(), comment.getName(), comment.getNickname());
                }
            }

            @Override
            public void onLinkClick(View view, NewComment comment) {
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
            isFromPush = getIntent().getBooleanExtra("extra_video_type_push", false);
            LogUtils.d("topicId222===", comment_topicId + "mIsRollScreen=" + isRollScreen + "mIsFromHotLive==" + isFromHotLive + "mAllowFlipVideo==" + allowFlipVideo);
            flipSource = new HotLiveFlipManager(getApplicationContext(), flipViewWrapper, this.videoId, comment_topicId, isFromHotLive);
            // Flipping is enabled only when both allowFlipVideo and isRollScreen are true. The
            // flip list is loaded under the same condition.
            canFlipVideo = !allowFlipVideo || !isRollScreen ? false : enabled;
            flipViewWrapper.setFlipEnabled(canFlipVideo);
            if (allowFlipVideo && isRollScreen) {
                flipSource.loadFlipVideos();
            }
            // A live room is loaded by room info. A video with an id but no loaded entity is
            // fetched first and played in the callback. Otherwise playback starts directly.
            if (roomConfig.isLiveRoom()) {
                loadRoomInfo(0);
            } else if (currentVideo == null && this.videoId != null) {
                String passwordExtra = getIntent().getStringExtra("extra_key_password");
                // A missing password is passed on as an empty string, never as null.
                String password = passwordExtra == null ? "" : passwordExtra;
                loadRoomWithCallback(getIntent().getStringExtra("extra_video_id"), password, new LoadCallback() {
                    @Override
                    public void onLoaded() {
                        PlayerActivity.this.playVideo();
                    }
                });
            } else {
                playVideo();
            }
        } else if (findViewById(R.id.live_gift_iv) != null) {
            findViewById(R.id.live_gift_iv).setVisibility(8);
        }
        initPlayerViews();
        initSoloPresenter();
        initBottomBar();
        initExtras();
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
        resumeLiveState();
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
            restartPlay(currentVideo);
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
                hideDialog();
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
                getIntent().getBooleanExtra("extra_key_is_from_push", false)) {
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
            handler.removeMessages(103);
            handler.removeMessages(101);
        }
        if (loadingAnimation2 != null && loadingAnimation2.isRunning()) {
            loadingAnimation2.stop();
        }
        loadingAnimation2 = null;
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
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
        loadingDialog2 = null;
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;
        if (confirmDialog2 != null && confirmDialog2.isShowing()) {
            confirmDialog2.dismiss();
        }
        confirmDialog2 = null;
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
}
