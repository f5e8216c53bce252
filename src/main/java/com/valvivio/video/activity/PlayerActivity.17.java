package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.miteto.R;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.request.GetRequest;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.valvivio.video.activity_new.dialog.OpenVipDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.chat.ChatCommentAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkPermissionEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.call.SoloCallPresenter;
import com.valvivio.video.live.solo.presenter.SoloLiveContract;
import com.valvivio.video.net.AgoraEvents;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ErrorUtils;
import com.valvivio.video.utils.IntentUtils;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TaskSignDialog;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.gift.GiftAnimationManager;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Viewer-side live room screen. It plays the stream with the KSY player, swaps to an Agora view
 * while a mic link is active, and drives PK, banner, gift and noble-dialog UI from socket and HTTP
 * callbacks.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, IPanoPlayerHotpotListener, IScreenShot, LiveEventHost.LiveEventListener, SoloLiveContract.SoloLiveListener, AgoraEvents.AgoraEventListener, GiftRankViewWrapper.Callback {
    protected boolean isBuffering;
    protected PlayerActivity.PlayerHandler handler;
    protected int pendingStatus;
    protected int pendingCount;
    protected long riceRollCount;
    protected long elapsedTime;
    protected long cachedPosition;
    protected LiveRoomConfig roomConfig;
    protected ClipboardManager clipboardManager;

    protected boolean isLinked;
    public VideoEntity currentVideo;
    public boolean isAnchor;
    protected long lastPlayTime;

    protected AgoraEvents commentSender;
    protected String videoId = "";
    protected View loadingView;
    protected TextView titleView;
    public ImageView moreButton;
    protected ImageView avatarImage;
    protected AnimationDrawable loadingAnimation;

    public TaskSignDialog playerController;
    public boolean isFullscreen;
    public boolean isAutoPlay2;
    public SoloCallPresenter soloController;
    protected View gameClosePanel;
    protected View bottomBarView;
    protected ImageView closeGameButton;
    protected View giftPanelView;
    protected View liveRoomBottomView;
    protected View bottomBar;
    public View bottomBar2;
    protected PkClientViewManager pkViewManager;
    protected LiveEventHost barrageController;
    public GiftPagerView giftPager;
    ImageView giftIcon2;
    ImageView flashIcon;
    ImageView explosionIcon;
    View awardGetView;
    protected FrameLayout containerLayout;

    private List<NewComment> pendingComments;
    private NewComment currentComment;
    private List<RedPackInfoEntity> redPackList;
    private List<Integer> redPackIds;
    private KSYTextureView ksyPlayer;
    private FrameLayout agoraContainer;
    private TextView commentNameText;

    private TextView nickText;
    private TextView idText2;
    private View bannerContainer2;
    private String logoUrl;
    private String nickname;
    private List<NobleOpenMessageEntity> nobleList;
    private boolean isFollowing;
    private boolean isGuardShown;
    private boolean isPkInProgress;
    private boolean isPkPermitted;
    private PkInInfoEntity pkInInfo;
    private int bannerIndex;
    private PkMatchEntity pkMatch;
    private OpenVipDialog nobleDialog;
    private GiftRankViewWrapper giftRankView;
    private String currentVid;
    private boolean isGameFullScreen;
    private View chatContainer;

    protected TextView anchorNameView;
    protected MyUserPhoto userPhoto;
    protected ImageView headerIcon;
    protected ConvenientBanner bannerView;
    protected DialogInterface.OnClickListener dialogClickListener;
    protected Dialog tipDialog;
    protected ChatCommentAdapter commentAdapter;
    protected List<NewComment> chatMessages;
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected AppPrefs preferenceStore;
    private String liveMode = "normal";
    private String playUrl = "";
    private boolean isReplay = false;
    private int guideStep = 0;
    /**
     * An empty string means no PK is active. The same value is pushed to giftPager so gifts are
     * tagged with the current PK.
     */
    private String pkId = "";
    /**
     * Defaults to 30 until the PK permission response overwrites it with the server punish time.
     * getPunishTime returns it.
     */
    private int countdownSeconds = 30;
    /**
     * One-shot gate. Once onPkInInfo handles a PK it is cleared, and later fetchPkInfo calls
     * return without sending a request.
     */
    private boolean canFetchPkInfo = true;

    public static class BannerHolder extends Holder<LiveActivityEntity> {

        private ImageView bannerImage;
        private Context context;

        public BannerHolder(Context context, View view) {
            super(view);
            this.context = context;
        }

        @Override
        protected void initView(View itemView) {
            this.bannerImage = (ImageView) itemView.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity data) {
            // Image load errors are caught so that one bad banner item does not break the banner.
            try {
                com.bumptech.glide.Glide.with(context).load(data.getThumb()).placeholder(R.drawable.ic_default_thumb).into(this.bannerImage);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    private List<NewComment> commentList;
    private ViewGroup bannerContainer;
    private RecyclerView chatList;
    private GiftAnimationManager giftAnimationManager;
    private int burstCount;
    private ViewGroup animatorContainer;
    private ViewGroup bottomContainer;
    private List<LiveActivityEntity> liveActivityList;
    private ImageView coinIcon;
    private GifImageView gifMicAnimator;
    private TextView idText;
    private LinearLayout bottomBar3;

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
            openRoom(vid, resId);
        } else if (IntentUtils.getExtra(getIntent(), "extra_key_is_need_pay", false)) {
            fetchPrepareInfo(vid);
        } else {
            openRoom(vid, resId);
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
            bottomBarView.setVisibility(View.VISIBLE);
        } else {
            isFullscreen = false;
            bottomBarView.setVisibility(View.GONE);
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
            closeGameButton.setImageResource(R.drawable.ic_mic_waiting);
        } else {
            gifMicAnimator.setVisibility(View.GONE);
            closeGameButton.setImageResource(R.drawable.ic_link_microphone);
            closeGameButton.setClickable(true);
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
            closeGameButton.setImageResource(R.drawable.ic_mic_linking);
            giftPanelView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            liveRoomBottomView.setVisibility(View.GONE);
            // Posts message 558 after 5000 ms while linking.
            handler.sendEmptyMessageDelayed(558, 5000);
            gameClosePanel.setVisibility(View.GONE);
        } else {
            gifMicAnimator.setVisibility(View.GONE);
            giftPanelView.setVisibility(View.GONE);
            closeGameButton.setImageResource(R.drawable.ic_link_microphone);
            gameClosePanel.setVisibility(View.VISIBLE);
        }
        // The button is re-enabled in both branches.
        closeGameButton.setClickable(true);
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
        ErrorUtils.Logger2.log(" joinChannel ---- channel : " + channel);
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
            getRtcStats().setChannel(barrageController.getChannel());
            getRtcThread().setRole(Constants.CLIENT_ROLE_BROADCASTER);
            getRtcEngine().setEnableSpeakerphone(true);
            getRtcEngine().enableLocalVideo(true);
            getRtcEngine().enableLocalVideo(true);
            getRtcThread().join(token, channel, getRtcSession().uid);
        }
    }

    @Override
    public void onJoinChannelResult(String channel, int uid, int elapsed) {
        ErrorUtils.Logger2.log(" onJoinChannelResult ---- channel : " + channel);
        // Kept so that later channel operations know the uid actually assigned by the join.
        getRtcThread().getChannelInfo().joinedUid = uid;
    }

    @Override
    public void leaveChannel() {
        ErrorUtils.Logger2.log(" leaveChannel ---- ");
        closeAgoraEngine();
        agoraContainer.removeAllViews();
        agoraContainer.setVisibility(View.GONE);

        // After the mic link ends, the normal stream resumes from playUrl in the KSY view.
        startPlayer();

    }

    public void closeAgoraEngine() {
        ErrorUtils.Logger2.log(" closeAgoraSDK ----  : ");
        // Does nothing if the engine was never started. The thread is released before the engine
        // is stopped.
        if (isRtcStarted()) {
            getRtcEngine().disableVideo();
            getRtcEngine().disableAudio();
            getRtcEngine().enableLocalVideo(false);
            getRtcEngine().enableLocalAudio(false);
            // Stops publishing to the current playUrl.
            getRtcEngine().removePublishStreamUrl(playUrl);
            getRtcThread().muteLocal(getRtcSession().localUid, false);
            if (barrageController != null) {
                getRtcStats().removeChannel(barrageController.getChannel());
            }
            getRtcThread().release();
            stopEngine();
        }
    }

    @Override
    public void onMicUserJoined(int uid, int elapsed) {
        ErrorUtils.Logger2.log(" onMicUserJoined ---- uid : " + uid);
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
                    bannerContainer2.setVisibility(View.VISIBLE);
                    // The activity banner returns only if there are activities to show.
                    if (liveActivityList.size() > 0 && bannerView != null) {
                        bannerView.setVisibility(View.VISIBLE);
                    }
                    if (isAnchor) {
                        // isAutoPlay2 is set by checkPkPermission when the server reports PK
                        // status 2.
                        if (isAutoPlay2) {
                            idText2.setVisibility(View.VISIBLE);
                            bottomBarView.setVisibility(View.GONE);
                        } else {
                            idText2.setVisibility(View.GONE);
                            coinIcon.setVisibility(View.VISIBLE);
                            if (isFullscreen) {
                                bottomBarView.setVisibility(View.VISIBLE);
                            } else {
                                bottomBarView.setVisibility(View.GONE);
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
                    bannerContainer2.setVisibility(View.VISIBLE);
                    if (isAnchor) {
                        idText2.setVisibility(View.VISIBLE);
                        bottomBarView.setVisibility(View.GONE);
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
            bannerContainer2.setVisibility(View.GONE);
        }
    }

    private void checkPkPermission(String vid) {

        // Only the anchor queries PK permission. The request is tagged with this activity and
        // retried up to three times.
        if (!isAnchor) {
            return;
        }
        GetRequest<PkPermissionEntity> requestPkPermission = (GetRequest<PkPermissionEntity>) ((GetRequest<PkPermissionEntity>) OkGo.<PkPermissionEntity>get(ApiUrls.PK_PERMISSION).tag(this)).params("vid", vid);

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
                    if (bottomBar2 != null) {
                        bottomBar2.setVisibility(View.GONE);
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
        GetRequest<PkInInfoEntity> request = (GetRequest<PkInInfoEntity>) ((GetRequest<PkInInfoEntity>) OkGo.<PkInInfoEntity>get(ApiUrls.PK_IN_INFO).tag(this)).params("vid", vid);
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
        if (YZBApplication.getInstance().isPkEnabled() && bottomBar2 != null && (isAnchor && isPkPermitted)) {
            bottomBar2.setVisibility(View.VISIBLE);
        } else if (bottomBar2 != null) {
            bottomBar2.setVisibility(View.GONE);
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

    protected boolean isGiftEnabled = true;
    private boolean hasShownCoupon = false;
    protected boolean allowMic = false;
    protected boolean isChatEnabled = false;
    protected boolean isGiftOpen = false;

    public void showGiftFromUser(UserImageEntity item, WatchingUserEntity watchingUserEntity) {
        try {

            // A FileNotFoundException from the gift assets is printed and the gift is skipped.
            giftAnimationManager.showGift(item, watchingUserEntity);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

}
