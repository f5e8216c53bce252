package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.miteto.R;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.call.SoloCallManager;
import com.valvivio.video.live.solo.call.SoloCallPresenter;
import com.valvivio.video.net.agora.AgoraEventListener;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.RoomController;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.blur.ImageProcessor;
import com.valvivio.video.utils.stats.PlayStatsReporter;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.widget.OrientationButtonPair;
import com.valvivio.video.view.bubble.BubbleView;
import java.util.ArrayList;
import java.util.List;

/**
 * Player screen for both live rooms and replays. canShowPanel true is treated as live in the
 * player callbacks.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, IPanoPlayerHotpotListener, IScreenShot, LiveEventHost.LiveEventListener, SoloCallManager.SoloLiveListener, AgoraEventListener, GiftRankViewWrapper.Callback {

    protected PlayerHandler handler;

    private int playState = -1;
    protected String videoId = "";
    protected boolean isAutoPlaying = false;
    protected boolean isAutoPlay = false;
    private boolean canShowPanel;
    protected LiveRoomConfig roomConfig;
    public boolean isAnchor;
    private List<String> historyList = new ArrayList<>();
    private List<Long> errorTimestamps = new ArrayList<>();
    private boolean isClosedByHost;
    public int orientation;
    public boolean isFullscreen;
    protected boolean isAudioOnly;
    protected boolean isBuffering;
    protected boolean isGiftEnabled = true;
    private long playStartTime;
    private long bufferStartTime;
    private String extraInfo;

    public VideoEntity currentVideo;
    protected AppPrefs preferenceStore;
    protected LivePrepareConfig prepareConfig;
    private LivePrepareInfo prepareInfo;
    private boolean hasPaidPreview;
    public RoomController roomController;
    public boolean surfaceSet;
    public SoloCallPresenter soloCallPresenter;
    public GuardOptionsEntity guardOptions;
    protected GameView gameView;

    private ImageView chatButton;
    private ImageView letterIconSide;
    private ImageView badgeIcon;

    private PowerManager.WakeLock wakeLock;

    private PanoPlayerSurfaceView panoSurfaceView;
    private PanoPlayer panoPlayer;
    private KSYTextureView ksyPlayer;
    private boolean isPanoMode;

    private FrameLayout agoraContainer;
    private LinearLayout bottomBar3;
    private ViewGroup bannerContainer;

    private MediaController mediaController;
    private OrientationButtonPair bubbleTwo;

    protected MyRecyclerView watchingListView;
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected BubbleView bubbleView2;
    protected ClickableRelativeLayout clickLayout;
    protected ImageView actionImage;
    protected Dialog infoDialog;
    protected Dialog actionDialog;
    protected View overlayView;
    protected View coverView;

    private ImageView followedIcon;
    private TextView followButton;
    private TextView continuousSendText;
    private TextView giftCountText;

    private GuideTipView tipViewFollow;
    private GuideTipView tipViewOpenVip;
    private GuideTipView guideTipThree;
    private GuideTipView guideTipFour;

    public static class BannerHolder extends com.bigkoo.convenientbanner.holder.Holder<LiveActivityEntity> {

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

        /**
         * Load failures are printed, not thrown, so a bad banner item does not stop the banner
         * from showing.
         */
        @Override
        public void updateUI(LiveActivityEntity data) {
            try {
                com.bumptech.glide.Glide.with(context).load(data.getThumb()).placeholder(R.drawable.ic_default_thumb).into(bannerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private PkInInfoEntity pkInInfo;
    protected PkClientViewManager pkViewManager;

    protected TextView idText;
    private TextView nameText2;

    protected View loadingView;
    protected ImageView avatarImage;

    protected AnimationDrawable loadingAnimation;
    View awardGetView;

    private View guideView;

    protected LotteryDrawView lotteryDrawView;


    protected TextView gainText;

    private void showGuideTip(String name, boolean isHasLiveRoomRedEnvelope) {
        // No guide tips are shown to the anchor or when viewing one's own room.
        if (isAnchor || preferenceStore.getName().equals(name)) {
            return;
        }
        tipViewFollow = (GuideTipView) bannerContainer.findViewById(R.id.tipView_focus);
        tipViewOpenVip = (GuideTipView) bannerContainer.findViewById(R.id.tipView_guard);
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
            tipViewOpenVip.setControlKey("key_show_guard_tip");
            tipViewOpenVip.setContent(getString(R.string.click_open_guard));
            tipViewOpenVip.setVisibility(View.VISIBLE);
        }
    }

    private void showContinuousSendDialog() {
        // The pending 119 message is removed while the number dialog is open. onDismiss posts it
        // again after 5 seconds, and only if none is already queued.
        handler.removeMessages(119);
        DialogUtils.showGiftNumberDialog(this, new DialogUtils.OnGiftNumberListener() {
            @Override
            public void onNumberSelected(String number) {
                // An unparsable string falls back to 1. Any count of 1 or less, including 0 or
                // negative, sends a single "normal" gift. For example, "10" sends 10 as
                // "lianSong".
                int count = PhoneUtils.parseInt(number, 1);
                if (count <= 1) {
                    continuousSendText.setText(getResources().getText(R.string.send_continuous));
                    giftCountText.setText("" + 1);
                    sendGift(false, 1, "normal");
                } else {
                    continuousSendText.setText(getResources().getText(R.string.send_continuous));
                    giftCountText.setText("" + count);
                    sendGift(false, count, "lianSong");
                }
            }

            @Override
            public void onDismiss() {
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
        watchingListView.setLayoutManager(layoutManager);
        watchingUsers = new ArrayList<>();
        // With no current video, the adapter gets an empty anchor name.
        String anchorName = currentVideo != null ? currentVideo.getName() : "";
        watchingAdapter = new WatchingUserAdapter(this, watchingUsers, anchorName);
        watchingAdapter.setOnItemClickListener(new WatchingUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setControllerVisible(false);
                // The position is checked against the adapter count before the list is indexed, so
                // a stale click position on a shrunk list is ignored.
                if (position < watchingAdapter.getItemCount()) {
                    showUserInfoDialog(((WatchingUserEntity) watchingAdapter.getList().get(position)).getName());
                }
            }
        });
        watchingListView.setAdapter(watchingAdapter);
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
        bottomBar3 = (LinearLayout) inflate.findViewById(R.id.ll_watermark);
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
                        bubbleView2.addBubble();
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
                handler.sendEmptyMessageDelayed(666, 1000L);
            }
        });
        ksyPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // The audio-only animation is stopped before the isFinishing check, so it stops
                // even when the activity is closing.
                if (isAudioOnly && null != loadingAnimation) {
                    loadingAnimation.stop();
                }
                if (isFinishing()) {
                    return;
                }
                // While live, a completion event means the stream dropped, so a reconnect is
                // tried. Either branch still marks the room closed by host and shows the end view.
                if (canShowPanel) {
                    LogUtils.d("PlayerActivity", "Receive complete event when living, try to reconnect !");
                    tryReconnect();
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


    protected TextView nameText3;
    private TextView anchorIdTextView;

    private void showNotLiveState() {
        canShowPanel = false;
        setControllerVisible(false);
        nameText2.setText(R.string.not_live_tip);
        // This method needs a non-null currentVideo, which is dereferenced here before any null
        // check.
        idText.setText("ID:" + currentVideo.getName());
        clearGiftPager();
        findViewById(R.id.live_gift_iv).setVisibility(View.VISIBLE);

        if (currentVideo.getName().equals(preferenceStore.getName())) {
            bubbleView2.setEnabled(false);
            isAutoPlaying = true;
        }
        roomConfig.setLiveRoom(true);
        showLiveRoomBg();
        showLiveInfo(false);
        List<WatchingUserEntity> liveWatchingList = currentVideo.getWatching_list();
        if (liveWatchingList != null && liveWatchingList.size() > 0) {
            if (currentVideo != null) {
                watchingAdapter.setAnchorName(currentVideo.getName());
            }
            watchingAdapter.setData(liveWatchingList);
            watchingAdapter.refresh();
            // watchingUsers is refilled with the adapter's contents so the two match. If
            // watchingUsers is null, it takes the adapter's list itself.
            if (watchingUsers != null) {
                watchingUsers.clear();
                watchingUsers.addAll(watchingAdapter.getList());
            } else {
                watchingUsers = watchingAdapter.getList();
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
                    lotteryDrawView.hide();
                    if (mediaControllerListener.isShowing()) {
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
        gainText.setText("#" + topic + "#");
        gainText.setVisibility(View.VISIBLE);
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
            ShareUtils.setLeftDrawable(this, nameText2, R.drawable.live_point_red_shape);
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
        if (isAudioOnly) {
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

}
