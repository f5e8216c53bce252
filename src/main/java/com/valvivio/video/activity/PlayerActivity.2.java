package com.valvivio.video.activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.ksyun.media.player.KSYTextureView;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.panoplayer.plugin.VideoPlugin;
import com.valvivio.video.callback.ShareInfo;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.LiveEndView;
import com.valvivio.video.utils.BottomSheetUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.SessionRepository;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import tv.danmaku.ijk.media.player.StatisticsData;

/**
 * Hosts both panoramic playback through PanoPlayer and its VideoPlugin, and flat playback through
 * KSYTextureView. isPanoMode decides which one the media controller drives.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, IPanoPlayerHotpotListener,
        IScreenShot, LiveEventHost.LiveEventListener, com.valvivio.video.live.solo.call.SoloCallHelper.SoloLiveListener,
        com.valvivio.video.net.LiveNetHelper.AgoraEventListener, GiftRankViewWrapper.Callback {
    private int playState = -1;
    protected String videoId = "";
    private int livingStatus = -1;
    private PanoPlayer panoPlayer;
    private com.player.panoplayer.plugin.VideoPlugin videoPlugin;
    /**
     * Starts as STOP and is overwritten on every plugin status change, including FINISH.
     */
    private PanoPlayer.PanoVideoPluginStatus panoPlayStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_STOP;

    /**
     * Set only by the plugin status callback. Until the first status arrives it is false, so
     * isPlaying and canPause report true in panorama mode.
     */
    private boolean isPanoPaused;
    private boolean isPanoMode;
    private KSYTextureView ksyPlayer;
    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;
    protected Dialog confirmDialog;
    protected Dialog confirmDialog2;
    private boolean isFollowing;
    protected MyUserPhoto userPhoto;
    protected TextView nameText3;
    private TextView followButton;
    private ImageView followedIcon;

    protected MyRecyclerView recyclerView;
    protected com.valvivio.video.adapter.chat.ChatAdapter commentAdapter;
    protected ImageView coverImage;

    protected View bottomBar;
    public VideoEntity currentVideo;
    private LivePrepareInfo prepareInfo;
    private View backPanel;
    protected com.valvivio.video.db.AppPrefs preferenceStore;

    protected int currentIndex;
    protected PlayerHandler handler;
    protected LiveActivityEntity liveActivity;
    protected boolean isPrepared;
    protected com.valvivio.video.net.LiveNetHelper commentSender;

    /**
     * Banner item that shows the thumbnail of a live activity.
     */
    public static class BannerHolder extends com.bigkoo.convenientbanner.holder.Holder<LiveActivityEntity> {
        private ImageView bannerImage;
        private Context context;

        public BannerHolder(Context context, View view) {
            super(view);
            this.context = context;
        }

        @Override
        protected void initView(View view) {
            bannerImage = (ImageView) view.findViewById(com.miteto.R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity entity) {
            // Any exception from the load is printed and swallowed, so a failed load leaves the
            // banner without that thumbnail instead of crashing the page.
            try {
                com.bumptech.glide.Glide.with(context).load(entity.getThumb()).placeholder(com.miteto.R.drawable.ic_default_thumb).into(bannerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private LiveEndView.LiveEndListener chatListener = new LiveEndView.LiveEndListener() {
        @Override
        public boolean onFollowCheck(String sourceUserId, String targetUserId) {
            return SessionRepository.isFollowed(sourceUserId, targetUserId);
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

            DialogUtils.createAlertDialog(PlayerActivity.this, PlayerActivity.this.getString(com.miteto.R.string.msg_play_error) + ", err_code: " + errorCode, false,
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
            DialogUtils.createAlertDialog(PlayerActivity.this, TextUtils.isEmpty(text) ? PlayerActivity.this.getString(com.miteto.R.string.msg_play_error) : text, false,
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
    protected boolean isBuffering;
    protected View liveStatusView;
    private boolean hasShownCoupon = false;
    private List<Long> errorTimestamps = new ArrayList<>();
    private List<Long> eventTimestamps = new ArrayList<>();
    private com.valvivio.video.live.PayActionListener paymentListener = new com.valvivio.video.live.PayActionListener() {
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
                DialogUtils.showBalanceNotEnoughDialog(PlayerActivity.this, false);
            }
        }

        @Override
        public void onShareClick(final String link) {
            bottomSheet = BottomSheetUtils.createBuilder(PlayerActivity.this)
                    .grid()
                    .title(com.miteto.R.string.share)
                    .listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int cur) {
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
    private com.valvivio.video.live.input.InputListener keyboardListener = new com.valvivio.video.live.input.InputListener() {
        @Override
        public void onKeyboardShown(View anchor) {
            adjustForKeyboard(anchor);
        }

        @Override
        public void onKeyboardHidden() {
            restoreLayoutOnKeyboardHide();
        }

        @Override
        public void onSendComment(String comment, boolean newDanmu) {
            sendComment(comment, newDanmu);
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
    private boolean hasPaidPreview;

    /**
     * Runs on the main thread. Null events and any code other than 52 are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage ev) {
        if (ev != null && ev.getWhat() == 52) {
            refreshPlayerState();
        }
    }
}
