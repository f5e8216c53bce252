package com.valvivio.video.activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.miteto.R;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.ViewMode;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.adapter.GameAdapter;
import com.valvivio.video.adapter.chat.ChatAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LiveRoomEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.ItemClickCallback;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.solo.manager.SoloLiveManager;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.RtcSession;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.IntentUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.stream.PrefsManager;
import com.valvivio.video.utils.stream.StreamInfo;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.GiftAnimationManager;
import com.valvivio.video.view.widget.OrientationButtonPair;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements
        View.OnClickListener, IPanoPlayerHotpotListener, IScreenShot,
        LiveEventHost.LiveEventListener, SoloLiveManager.SoloLiveListener, RtcSession.AgoraEventListener,
        GiftRankViewWrapper.Callback {
    protected boolean isFollowing;
    public VideoEntity currentVideo;
    protected LiveActivityEntity liveActivity;
    protected LiveActivityEntity nextLiveActivity;
    protected int previousIndex;
    protected ActivityHandler handler;
    protected int lastRecordType;
    protected LiveRoomConfig roomConfig;
    protected boolean isPkPending;
    public boolean isAnchor;
    protected RtcSession commentSender;
    protected TextView titleView;
    public boolean isAutoPlay;
    protected View gameClosePanel;
    protected ImageView closeGameButton;
    public View backView;
    protected GameView gameView;
    public GiftPagerView giftPager;
    public LiveController commentInput;
    private List<RedPackInfoEntity> redPackList;
    private List<Integer> redPackIds;
    private boolean hasShownGift;
    private boolean isAutoFlip;
    private PanoPlayerSurfaceView panoSurfaceView;
    private PanoPlayer panoPlayer;
    private VideoPlugin videoPlugin;
    private boolean gyroEnabled;
    private boolean isPanoMode;
    private PowerManager.WakeLock wakeLock;
    private KSYTextureView ksyPlayer;
    private View clearPanel;
    private ViewGroup bannerContainer;
    private StreamInfo streamInfo;
    private RelativeLayout bottomBar4;
    private RelativeLayout.LayoutParams containerParams;
    private OrientationButtonPair landscapeBarController;
    private OrientationButtonPair bottomBarController;
    private View game91Layout;
    private MediaController mediaController;
    private RecyclerView chatList;
    private GiftAnimationManager giftAnimationManager;
    private VerticalFlipViewWrapper flipViewWrapper;
    private int burstCount;
    private List<LiveActivityEntity> liveActivityList;
    private KickUserResultDialog kickUserDialog;
    private boolean isGetRedPack;
    private int bannerIndex;
    private GiftRankViewWrapper giftRankView;
    private GameInPlayerEntity gameInfo;
    private View backPanel;
    private RecyclerView bannerList;
    private RelativeLayout gameLayout;
    private ImageView game91Iv;
    private ImageView closeBtn;
    protected TextView nameText3;
    protected MyUserPhoto userPhoto;
    protected ImageView coverImage;
    protected ConvenientBanner bannerView;
    protected MyRecyclerView recyclerView;
    protected BubbleView bubbleView2;
    protected DialogInterface.OnClickListener clickListener;
    protected Dialog dialog;
    protected Dialog confirmDialog2;
    protected RecyclerView commentList2;
    protected ChatAdapter commentAdapter;
    protected List<WatchingUserEntity> watchingUsers;
    protected AppPrefs preferenceStore;
    private int playState = -1;
    protected String videoId = "";
    private boolean allowFlipVideo = false;
    private boolean isCommentEnabled = false;
    private String liveMode = "normal";
    private String playUrl = "";
    /**
     * Stays -1 until room info arrives; only the value 1 counts as living in the playback checks.
     */
    private int livingStatus = -1;
    private List<OrientationButtonPair> bubbleList = new ArrayList<>();
    /**
     * Set to 2 when playback requests landscape and to 1 for portrait.
     */
    private int bubbleIndex = 1;
    private String gameVid = "";
    protected List<GameInPlayerEntity> gameList = new ArrayList<>();
    protected boolean allowMic = false;
    protected boolean isChatEnabled = false;
    protected boolean isGiftOpen = false;

    /**
     * Holder for one page of the activity banner; the context is kept because image loading needs
     * it at bind time.
     */
    public static class BannerHolder extends
            com.bigkoo.convenientbanner.holder.Holder<LiveActivityEntity> {

        private ImageView bannerImage;
        private Context context;

        public BannerHolder(Context context, View itemView) {
            super(itemView);

            this.context = context;
        }

        @Override
        protected void initView(View view) {
            bannerImage = (ImageView) view.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity listBean) {

            // Load failures are printed and swallowed, so a bad thumbnail never throws out of page
            // binding.
            try {
                com.bumptech.glide.Glide.with(context).load(listBean.getThumb())
                        .placeholder(R.drawable.ic_default_thumb).into(bannerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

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
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentList2
                    .getLayoutParams();
            // The comment list is lifted to sit just above the game panel, which takes 1/1.4 of
            // the screen height. On a 1920 px screen, 1920 / 1.4 truncates to 1371, so the margin
            // is 1361. Keep this ratio in step with the panel height set below.
            layoutParams.bottomMargin = (int) (DensityUtils.getScreenHeight(this) / 1.4 - 10);
            commentList2.setLayoutParams(layoutParams);

            // Closing a game undoes the margins set for it and unlocks the controls.
            gameView.setListener(new GameView.OnGameCloseListener() {
                @Override
                public void onGameClosed() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentList2
                            .getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    commentList2.setLayoutParams(layoutParams);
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
            bottomBar4.setLayoutParams(containerParams);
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
            bottomBar4.setLayoutParams(containerParams);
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

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentList2
                    .getLayoutParams();

            // -2 is WRAP_CONTENT; in landscape the list wraps its content and is capped at 78 dp
            // high.
            layoutParams.width = -2;
            layoutParams.height = DensityUtils.dpToPx(getApplicationContext(),
                    78);

            commentList2.setLayoutParams(layoutParams);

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

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentList2
                    .getLayoutParams();

            // Portrait uses a fixed 240 x 127 dp comment area.
            layoutParams.width = DensityUtils.dpToPx(getApplicationContext(),
                    240);
            layoutParams.height = DensityUtils.dpToPx(getApplicationContext(),
                    127);

            commentList2.setLayoutParams(layoutParams);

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

        if (game91Iv != null
                && preferenceStore.getBoolean("key_show91_game", false)) {
            game91Iv.setVisibility(View.VISIBLE);
            game91Layout.setVisibility(View.VISIBLE);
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
                            commentSender.a();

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
                        loadVideoDetail(currentVideo.getVid(),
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
                            bindRoomInfo(item);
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
                                if (bottomBarController != null) {
                                    bottomBarController.setVisibility(View.GONE);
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
                enterLiveRoom(videoId, password);
            }
        }
    }


    /**
     * An existing session is reused with the current video. A new one is created only when the
     * video has an hcs ip and bubbleView2 exists; otherwise no connection is made.
     */
    protected void connectSocket(boolean enterRoom) {
        if (commentSender != null) {
            commentSender.a(currentVideo);
            commentSender.a(enterRoom);
        } else if (currentVideo != null && !TextUtils.isEmpty(currentVideo.getHcs_ip())) {
            if (bubbleView2 != null) {
                commentSender = new RtcSession(this, currentVideo, this);
                commentSender.a(enterRoom);
            }
        }
    }

    /**
     * Safe to call before any session exists; it then does nothing.
     */
    protected void disconnectSocket() {
        if (commentSender != null) {
            commentSender.a();
        }
    }

    @Override
    public void onChatError(String msg) {
        LogUtils.e("PlayerActivity", "socket connect chat server error:  "
                + msg);
    }

}
