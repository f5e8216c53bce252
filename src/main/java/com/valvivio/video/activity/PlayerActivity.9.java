package com.valvivio.video.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.miteto.R;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.share.payload.ImageTextContent;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.chat.ChatAdapter;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LiveRoomEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.FollowStatusListener;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.UserInfoDialog;
import com.valvivio.video.live.HotLiveFlipManager;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.LiveEndView;
import com.valvivio.video.live.LiveGuardPanel;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.pk.PkManager;
import com.valvivio.video.live.solo.call.SoloCallManager;
import com.valvivio.video.net.CommentSender;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TaskSignDialog;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.blur.ImageProcessor;
import com.valvivio.video.utils.stats.PlayStatsReporter;
import com.valvivio.video.utils.stream.PrefsManager;
import com.valvivio.video.utils.stream.StreamInfo;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.GiftAnimationManager;
import com.valvivio.video.view.gift.action.GiftAction2;
import com.valvivio.video.view.panel.OrientationButtonPair;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Player screen for a single live room or replay. It keeps one KSY player (or a PanoPlayer in
 * panorama mode) and reuses it across room switches, so the per-room state below is reset by
 * switchVideo and bindVideoInfo rather than by recreating the activity.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, IPanoPlayerHotpotListener, IScreenShot, LiveEventHost.LiveEventListener, SoloCallManager.SoloLiveListener, CommentSender.AgoraEventListener, GiftRankViewWrapper.Callback {

    public VideoEntity currentVideo;
    protected LiveActivityEntity liveActivity;
    protected int currentIndex;
    protected PlayerHandler handler;
    protected long elapsedTime;
    protected long cachedPosition;
    protected LiveRoomConfig roomConfig;
    protected boolean isSpecialMode;
    public boolean isAnchor;
    protected long lastPlayTime;
    protected CommentSender commentSender;
    protected View loadingView;
    public ImageView moreButton;
    protected TextView idText;
    public TaskSignDialog playerController;
    public boolean isAutoPlay;
    protected TextView liveTipText;
    public View overlayView;
    protected PkManager pkManager;
    protected PkClientViewManager pkViewManager;
    protected LiveEventHost liveEventHost;
    protected GameView gameView;
    public GuardOptionsEntity guardOptions;
    public GiftPagerView giftPager;
    public LiveController commentInput;
    private List<NewComment> pendingComments;
    private NewComment currentComment;
    private List<RedPackInfoEntity> redPackList;
    private List<Integer> redPackIds;
    private boolean canShowPanel;
    private HotLiveFlipManager flipSource;
    private ImageView leftImage;
    private ImageView chatButton;
    private View liveTipLayout;
    private PanoPlayerSurfaceView panoSurfaceView;
    private PanoPlayer panoPlayer;
    private boolean isPanoMode;
    private PowerManager.WakeLock wakeLock;
    private KSYTextureView ksyPlayer;
    private TextView nameText2;
    private View chatBoxView;
    private List<NewComment> commentList;
    protected TextView nicknameText;
    private JoinAnimationView joinAnimationView;
    private LiveEndView endPageController;
    private String extraInfo;
    private StreamInfo streamInfo;
    private RelativeLayout bottomBar4;
    private OrientationButtonPair landscapeBarController;
    private OrientationButtonPair bubbleTwo;
    private View commentBar;
    private ViewGroup barrageContainer;
    private View bottomCommentBar;
    private View coinView;
    private MediaController mediaController;
    private View guideView;
    private Dialog loadingDialog2;
    private GiftAnimationManager giftAnimationManager;
    private VerticalFlipViewWrapper flipViewWrapper;
    private ViewGroup animatorContainer;
    private ViewGroup bottomContainer;
    protected TextView locationText;
    private String logoUrl;
    private String nickname;
    private UserInfoDialog bottomDialog;
    private View liveEndView;
    private String avatarUrl;
    private LiveGuardPanel chatHelper;
    protected TextView nameText3;
    protected MyUserPhoto userPhoto;
    protected ImageView coverImage;
    protected MyRecyclerView commentRecyclerView;
    protected BubbleView bubbleView2;
    protected View liveStatusView;
    protected Dialog dialog;
    protected Dialog confirmDialog2;
    protected ChatAdapter commentAdapter;
    protected List<NewComment> chatMessages;
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected AppPrefs preferenceStore;
    private int playState = -1;
    protected String videoId = "";
    private boolean allowFlipVideo = false;
    private boolean isBanned = false;
    private boolean isCommentEnabled = false;
    private String playUrl = "";
    private int livingStatus = -1;
    private List<OrientationButtonPair> bubbleList = new ArrayList<>();
    private int bubbleIndex = 1;
    protected boolean hasStartTime = false;
    protected boolean isAutoPlaying = false;
    private boolean isPkMode = false;
    private List<String> historyList = new ArrayList<>();
    protected boolean isAutoPlay2 = false;
    private boolean isReplay = false;
    private boolean canFetchPkInfo = true;
    protected boolean isGiftEnabled = true;
    private boolean isAnimating = true;

    /**
     * Banner page holder. It loads the activity thumbnail into iv_banner and falls back to
     * ic_default_thumb while the image loads.
     */
    public static class BannerHolder extends Holder<LiveActivityEntity> {
        private ImageView bannerImage;
        private Context context;

        public BannerHolder(Context context, View view) {
            super(view);
            this.context = context;
        }

        @Override
        protected void initView(View view) {
            bannerImage = (ImageView) view.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity entity) {
            // A failed image load is only printed, so one bad banner entry cannot break the rest
            // of the banner.
            try {
                Glide.with(context).load(entity.getThumb()).placeholder(R.drawable.ic_default_thumb).into(bannerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches the room in place. A null video is ignored. Every list, adapter and PK view is
     * cleared before the new room loads, so nothing from the previous room leaks into it.
     */
    public void switchVideo(VideoEntity video) {
        if (video != null) {
            liveEventHost.reset();
            liveEventHost.setVideo(video);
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
            if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
            showNotLiveState();
            // The end page controller is created once and then only rebound to the new video.
            if (endPageController == null) {
                endPageController = new LiveEndView(this, currentVideo, chatListener);
            } else {
                endPageController.setVideo(currentVideo);
            }
            refreshRoomInfo();
            // Re-arms the PK info fetch for the new room.
            canFetchPkInfo = true;
            if (pkViewManager != null) {
                pkViewManager.setVisibility(View.GONE);
                pkViewManager.clear();
                pkViewManager.reset(true);
            }
            if (playerController != null) {
                playerController.reset();
            }
            isAnimating = true;
            // With a null handler nothing is restarted: the old player keeps its state and
            // startPlayback never runs.
            if (handler != null) {
                handler.sendEmptyMessage(119);
                handler.sendEmptyMessage(561);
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
        loadRoom(videoId, "");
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
                    streamInfo = PrefsManager.getInstance(this).getStream(videoId, playUrl);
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
                            loadingBgImage.setImageBitmap(processor.blur(2));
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
        ImageView leftIcon = leftImage;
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

        nameText3.setText(video.getTitle());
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
            canShowPanel = true;
        }
        if (!(video.getLiving() == 1 || video.is_robot_video())) {
            canShowPanel = false;
            if (roomConfig.isLiveRoom()) {
                setControllerVisible(true);
            }
            if (liveTipLayout != null) {
                liveTipLayout.setVisibility(View.GONE);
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
                    nameText2.setText(nick.substring(0, 6) + "...");
                } else {
                    nameText2.setText(nick);
                }
                idText.setText("ID:" + video.getName());
                hasStartTime = true;
            } else {
                nameText2.setText(R.string.not_live_tip);//未开播
                idText.setText("ID:" + video.getName());
                liveTipLayout.setVisibility(View.VISIBLE);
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
                bubbleTwo.setVisibility(View.GONE);
            }
            if (chatButton != null) {
                chatButton.setVisibility(View.GONE);
            }
            if (isPanoMode) {
              if (bottomBar4 != null) {
                  bottomBar4.findViewById(R.id.player_bottom_360_btn).setVisibility(View.VISIBLE);
                  bottomBar4.findViewById(R.id.player_bottom_vr_btn).setVisibility(View.VISIBLE);
                  bottomBar4.findViewById(R.id.player_bottom_clean_btn).setVisibility(View.VISIBLE);
              }

            }
            // The span is in seconds and is stored in milliseconds, so a span of 90 gives 90000.
            lastPlayTime = video.getLive_start_time_span() * 1000L;
            LogUtils.i("mStartTime2", lastPlayTime + "");

            String nick = video.getNickname();
            nickname = nick;
            if (nick != null && nick.length() > 6) {
                nameText2.setText(nick.substring(0, 6) + "...");
            } else {
                nameText2.setText(nick);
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
                bubbleTwo.setVisibility(View.GONE);
            }
        }
        if (findViewById(R.id.live_gift_iv) != null) {
            findViewById(R.id.live_gift_iv).setVisibility(View.VISIBLE);
        }
        // On the viewer's own room, bubbleView2 is disabled and isAutoPlaying is set.
        if (video.getName().equals(userName)) {
            bubbleView2.setEnabled(false);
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
                streamInfo = PrefsManager.getInstance(this).getStream(videoId, currentVideo.getPlay_url());
                if (isPanoMode) {
                    startPlayback2(currentVideo.getHorizontal(), streamInfo.getUrl(), true);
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
                startPlayback2(currentVideo.getHorizontal(), currentVideo.getPlay_url(), false);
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
        if (!bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog.setRoomController(chatListener);
        bottomDialog.showUserInfo(new WeakReference<Activity>(this), currentVideo, userName, isAnchor, roomConfig.isSelfRoom(), roomConfig.isLiveRoom(), commentSender, chatListener, bubbleIndex, guardInfo, hasHistory);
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
            hideGameView();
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
                        landscapeBarController.dismiss();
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
                    endPageController.show(chatBoxView, elapsedTime, isCommentEnabled && allowFlipVideo, isReplay);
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
                    endPageController.show(liveEndView, elapsedTime, avatarUrl);

                }

            }
        }

    }
}
