package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bigkoo.convenientbanner.holder.Holder;
import com.miteto.R;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.user.NewRiceRollContributorEntityArray;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.LoadCallback;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.live.HotLiveFlipManager;
import com.valvivio.video.live.SeatViewHelper;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.solo.call.SoloCallManager;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.listener.AgoraEventListener;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.NetworkUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, IPanoPlayerHotpotListener, IScreenShot,
                                 LiveEventHost.LiveEventListener, SoloCallManager.SoloLiveListener, AgoraEventListener, GiftRankViewWrapper.Callback {

    /**
     * Binds one live activity to a banner page. initView finds the image, and updateUI loads the
     * thumb into it.
     */
    public static class BannerHolder extends Holder<LiveActivityEntity> {
        private ImageView bannerImage;
        private Context context;

        public BannerHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        @Override
        protected void initView(View itemView) {
            bannerImage = (ImageView) itemView.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity entity) {
            // Any exception while loading the thumb is printed and swallowed, so updateUI never
            // throws.
            try {
                com.bumptech.glide.Glide
                    .with(context)
                    .load(entity.getThumb())
                    .placeholder(R.drawable.ic_default_thumb)
                    .into(bannerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean allowFlipVideo = false;
    private boolean isBanned = false;

    private boolean isCommentEnabled = false;

    /**
     * Starts at -1, which is not 1, so until it is set the live checks depend only on the video's
     * own flags.
     */
    private int livingStatus = -1;
    private int bubbleIndex = 1;

    private boolean isPkMode = false;
    private int guideStep = 0;
    /**
     * Empty until a living video is loaded in playVideo.
     */
    private String gameVid = "";
    public boolean isAnchor;
    protected boolean allowMic = false;

    protected AppPrefs preferenceStore;
    protected TextView titleView;
    protected View guideLayout;
    protected View gameClosePanel;
    protected TextView followText;
    protected ImageView closeGameButton;
    private GiftRankViewWrapper giftRankView;
    protected MyUserPhoto userPhoto;
    protected ImageView coverImage;
    protected Dialog confirmDialog2;
    protected View learnMoreTip;
    protected View liveRoomBottomView;
    protected View bottomBar;
    public View bottomBar2;
    protected WatchingUserAdapter watchingAdapter;
    protected boolean isGiftOpen = false;
    protected LiveRoomConfig roomConfig;
    protected LiveActivityEntity liveActivity;
    protected LiveActivityEntity nextLiveActivity;
    protected PlayerHandler handler;
    protected boolean roomFlag;
    protected View loadingView;
    public GiftPagerView giftPager;

    ImageView explosionIcon;
    private List<RedPackInfoEntity> redPackList;
    private List<Integer> redPackIds;
    private boolean isAutoFlip;
    private KSYTextureView ksyPlayer;
    private HotLiveFlipManager flipSource;
    private View bottomLivingRoomLayout;
    private RelativeLayout bottomBar4;
    private ImageView letterIconSide;

    private ImageView badgeIcon;

    private TextView anchorIdTextView;

    private boolean isVipShown;
    private View guideView;
    private View sidePanelView;
    private View liveTipLayout;
    private ViewGroup bannerContainer;
    private VerticalFlipViewWrapper flipViewWrapper;
    private List<LiveActivityEntity> liveActivityList;

    private AnimationDrawable loadingAnimation2;
    private KickUserResultDialog kickUserDialog;

    private SeatViewHelper giftHelper;

    private boolean isPanoMode;

    private boolean isReplay = false;
    private SeatInfoEntity seatInfo;
    private View game91Layout;
    private ImageView game91Iv;
    private View coinView;
    private boolean isFollowing;
    private boolean hasPaidPreview;

    public VideoEntity currentVideo;

    protected int lastRecordType;

    /**
     * The frame animation is built once and reused. The view is shown and the animation started
     * only when the loading view is not already visible, so repeated calls do not restart it.
     */
    private void showLoadingAnimation() {
        if (loadingAnimation2 == null){
            ImageView iv_loading = (ImageView) loadingView.findViewById(R.id.loading_animation_iv);
            iv_loading.setImageResource(R.drawable.video_loaded_animation);
            loadingAnimation2 = (AnimationDrawable) iv_loading.getDrawable();
        }
        if (!loadingView.isShown()) {
            loadingView.setVisibility(View.VISIBLE);
            ImageView bg = (ImageView) loadingView.findViewById(R.id.loading_bg_iv);
            bg.setImageResource(R.drawable.video_loading_bg);
            loadingAnimation2.start();
        }
        // Each call queues another message 104, one second out, with arg1 10 and the byte counter
        // read at posting time. hideLoadingAnimation removes all of them at once.
        Message msg = handler.obtainMessage(104, NetworkUtils.getTotalBytes());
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
     * bottomBar4 are shown again.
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
        resetLiveRoomViews();
        showLiveRoomBg();
        // guideView is non-null here because showLiveRoomBg above inflates it on first use.
        TextView textView = (TextView) guideView.findViewById(R.id.living_room_tip_tv);
        if (type == 1){
            textView.setText(R.string.switch_living_tip);
        }else{
            textView.setText(R.string.anchor_not_live_tip);
            liveTipLayout.setVisibility(View.VISIBLE);
            coinView.setVisibility(View.VISIBLE);
            if (handler != null) {
                handler.sendEmptyMessage(562);
                handler.removeMessages(559);
            }
        }
    }

    protected void hideVideoView(){
        if (ksyPlayer != null){
            ksyPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Also shows bottomBar4. Both views may still be null, so each is checked.
     */
    protected void showVideoView(){
        if (ksyPlayer != null){
            ksyPlayer.setVisibility(View.VISIBLE);
        }
        if (bottomBar4 != null) {
            bottomBar4.setVisibility(View.VISIBLE);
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
            loadingAnimation2.stop();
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
        handler.removeMessages(104);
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
                if (game91Iv != null && preferenceStore.getBoolean("key_show91_game", false)
                    && result.getLiving() != 0) {
                    game91Iv.setVisibility(View.VISIBLE);
                    game91Layout.setVisibility(View.VISIBLE);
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
                startPlayback2();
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
                    if (game91Iv != null && preferenceStore.getBoolean("key_show91_game", false)
                        && result.getLiving() != 0) {
                        game91Iv.setVisibility(View.VISIBLE);
                        game91Layout.setVisibility(View.VISIBLE);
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
                        giftHelper.updateSeatInfo(seatInfo);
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
}
