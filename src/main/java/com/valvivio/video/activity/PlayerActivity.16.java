package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.miteto.R;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.request.PostRequest;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.valvivio.video.helper.KeyboardHelper;
import com.valvivio.video.callback.PlayerEventListener;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.live.ChatWindow;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.LiveGuardPanel;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.solo.call.SoloCallManager;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.listener.AgoraEventListener;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TaskSignDialog;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MyUserPhoto;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放页
 */
public class PlayerActivity extends BasePlayerActivity implements
        View.OnClickListener, IPanoPlayerHotpotListener, IScreenShot,
        LiveEventHost.LiveEventListener, SoloCallManager.SoloLiveListener, AgoraEventListener, GiftRankViewWrapper.Callback {

    protected LiveActivityEntity liveActivity;
    protected LiveActivityEntity nextLiveActivity;
    protected int currentIndex;
    protected int previousIndex;
    protected PlayerHandler handler;
    protected int lastRecordType;
    protected int commentCount;
    public boolean isAnchor;
    public ImageView moreButton;
    public TaskSignDialog playerController;
    protected View bottomBarView;
    protected GameView gameView;
    public GuardOptionsEntity guardOptions;
    public GiftPagerView giftPager;
    /**
     * -1 means no guard tier has been recorded for preselection.
     */
    private int playState = -1;
    public LiveController commentInput;
    protected String videoId = "";

    protected String newImUser = "";
    private boolean isMuted;

    /**
     * WakeLock
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * 显示视频的播放器
     */
    private KSYTextureView ksyPlayer;
    private FrameLayout agoraContainer;
    public VideoEntity currentVideo;
    private TextView nameText2;

    FrameLayout frameContainer;
    ImageView emojiIconOne;
    ImageView emojiIconTwo;
    ImageView giftIcon;
    ImageView giftIcon2;
    ImageView closeIcon;
    ImageView guideIconSix;
    ImageView guideIconSeven;
    ImageView flashIcon;
    ImageView cameraIcon;
    ImageView beautyIcon;
    private TextView giftCountText;
    private View chatBoxView;
    private LinearLayout chatListLayout;
    private ChatWindow roomStateManager;
    private View coinView;
    private boolean canShowPanel;
    private boolean isCountDownFinished;
    private CountDownEntity countDown;
    private ImageView privateChatIcon;
    private TextView nickText;
    private GuideTipView guideTipTwo;
    private KickUserResultDialog kickUserDialog;
    private Handler delayHandler;
	private BaseUserEntity currentUser;
    private ImageView leftImage;
    private String logoUrl;
    private String nickname;

    private boolean isBurstSent;
    private List<ImageView> avatarList;
    private long lastRefreshMs;
    private int bannerIndex;
    private ImageView game91Iv;
    private ImageView followedIcon;
    private boolean isPkInProgress;

    private TextView followButton;
    private LiveGuardPanel chatHelper;
    private GuideTipView guardTip;
    private ImageView closeBtn;

    protected TextView nameText;

    protected TextView nameText3;

    protected MyUserPhoto userPhoto;

    protected ImageView coverImage;

    protected ClickableRelativeLayout clickLayout;

    protected Dialog confirmDialog2;

    protected List<WatchingUserEntity> watchingUsers;

    protected WatchingUserAdapter watchingAdapter;

    protected AppPrefs preferenceStore;


    private List<String> historyList = new ArrayList<>();
    protected boolean isAutoPlay = false;
    private String pkId = "";
    private int countDownSeconds = 300;
    protected List<GameInPlayerEntity> gameList = new ArrayList<>();

    private PlayerEventListener quickActionListener = new PlayerEventListener() {
        @Override
        public void onRenew() {
            // This reuses the tier index last stored by showGuardExpire. It stays -1 if no renew
            // dialog has been shown, which means no preselection.
            showGuardPanel(playState);
        }
    };


    public static class BannerHolder extends com.bigkoo.convenientbanner.holder.Holder<LiveActivityEntity> {
        private ImageView bannerImage;
        private Context context;
        public BannerHolder(Context ctx, View view) {
            super(view);
            context = ctx;
        }

        @Override
        protected void initView(View view) {
            bannerImage = (ImageView) view.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity entity) {
            // A failed image load is only logged, so one bad banner does not break the others.
            try {
                com.bumptech.glide.Glide.with(context)
                        .load(entity.getThumb())
                        .placeholder(R.drawable.ic_default_thumb)
                        .into(bannerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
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
        if (nameText != null && currentVideo != null) {
            Intent intent = new Intent();
            intent.setAction("action_refresh_video_watch_number");
            String watching = nameText.getText().toString();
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
        chatHelper.setGuardOptions(guardOptions);
        if (guardTip != null && guardTip.getVisibility() == View.VISIBLE) {
            guardTip.setVisibility(View.GONE);
        }
        chatHelper.setNickname(nickname);
        chatHelper.setLogoUrl(logoUrl);
        chatHelper.show();
        // Values of -1 or below open the panel with no tier selected.
        if (type > -1) {
            chatHelper.selectGuardType(type);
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
            chatHelper.hide();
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
    public void onPrivateChatStart() {
        privateChatIcon.setImageResource(R.drawable.ic_private_chat);
        handler.sendEmptyMessageDelayed(560, 1000L);
        refreshPkEntry(false);
    }
    @Override
    public void onPrivateChatPrepare() {
        privateChatIcon.setImageResource(R.drawable.ic_private_chat_prepare);
        handler.sendEmptyMessageDelayed(560, 1000L);
        refreshPkEntry(true);
    }

    /**
     * 显示指定状态的solo入口
     */
    @Override
    public void updateSoloState(boolean isStart) {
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
    public void updateSoloTimer(int pwaitDuration) {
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
            DialogUtils.showRechargeDialog(this);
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
                        handler.sendEmptyMessage(559);
                    }
                }
            }

            @Override
            protected boolean a() {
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
            leftImage.setVisibility(View.GONE);
        }
        if (gameList.size() > 0 && game91Iv != null && preferenceStore.getBoolean("key_show91_game", false)) {
            game91Iv.setVisibility(View.VISIBLE);
        }
        LogUtils.d("", "mIsPlayLive==" + canShowPanel + "  isFirst==" + isFirst + "  isAuthor=" + isAuthor);
        // The first-join guide is shown only to viewers who are not the author, and only while
        // canShowPanel is set.
        if (!isAuthor && isFirst && canShowPanel) {
            frameContainer.setVisibility(View.VISIBLE);
            avatarList = new ArrayList<>();
            // The order of additions is the order of the guide steps. Conditional steps are added
            // only when their target is visible, so no step points at a hidden control.
            avatarList.add(emojiIconOne);

            if (followedIcon != null && followedIcon.getVisibility() == View.VISIBLE) {
                avatarList.add(giftIcon);
            } else {
                avatarList.add(emojiIconTwo);
            }

            avatarList.add(giftIcon2);
            avatarList.add(closeIcon);
            avatarList.add(guideIconSix);
            if (game91Iv != null && game91Iv.getVisibility() == View.VISIBLE) {
                avatarList.add(guideIconSeven);
            }
            if (preferenceStore.getBoolean("key_param_show_full_game", false)) {
                avatarList.add(flashIcon);
            }
            if (nickText != null && nickText.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(nickText.getText().toString())) {
                    avatarList.add(cameraIcon);
                }
            }
            if (bottomBarView != null && bottomBarView.getVisibility() == View.VISIBLE && bannerIndex == 0) {
                avatarList.add(beautyIcon);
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
            frameContainer.setOnClickListener(new View.OnClickListener() {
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
                    frameContainer.setVisibility(View.GONE);
                    preferenceStore.putBoolean("IS_FIRST_JOIN_PALYER", false);
                }
            } else {
                frameContainer.setVisibility(View.VISIBLE);
                avatarList.get(0).setVisibility(View.VISIBLE);
                layoutGuideViews();
            }
            lastRefreshMs = System.currentTimeMillis();
            // Each pass re-arms message 555 for another 10 s. The removeMessages call above keeps
            // only one of them pending.
            handler.sendEmptyMessageDelayed(555, 10000L);
        } else {
            frameContainer.setVisibility(View.GONE);
            preferenceStore.putBoolean("IS_FIRST_JOIN_PALYER", false);
        }
    }

    /**
     * 设置引导画面的布局
     */
    public void layoutGuideViews() {
        // Each guide image is placed only while both it and its target are visible. Otherwise the
        // target's global rect and the image's size would not reflect what is on screen.
        if (followButton != null && followButton.getVisibility() == View.VISIBLE && emojiIconTwo != null && emojiIconTwo.getVisibility() == View.VISIBLE) {
            Rect frame = new Rect();
            followButton.getGlobalVisibleRect(frame);
            FrameLayout.LayoutParams argLayoutParams = new FrameLayout.LayoutParams(emojiIconTwo.getWidth(),
                    emojiIconTwo.getHeight());
            Rect rect = new Rect();
            emojiIconTwo.getGlobalVisibleRect(rect);
            // The offsets scale with the guide image's width, so the image keeps the same position
            // relative to the follow button at any density. With a width of 473 px it sits 60 px
            // left of and 100 px above the button. With 946 px those become 120 and 200. Integer
            // division truncates.
            argLayoutParams.leftMargin = frame.left - (emojiIconTwo.getWidth() * 60 / 473);
            argLayoutParams.topMargin = frame.top - (emojiIconTwo.getWidth() * 100 / 473);
            emojiIconTwo.setLayoutParams(argLayoutParams);
            argLayoutParams.gravity = Gravity.TOP;
        }

        if (followedIcon != null && followedIcon.getVisibility() == View.VISIBLE && giftIcon != null && giftIcon.getVisibility() == View.VISIBLE) {
            Rect frame = new Rect();
            followedIcon.getGlobalVisibleRect(frame);
            FrameLayout.LayoutParams argLayoutParams = new FrameLayout.LayoutParams(giftIcon.getWidth(),
                    giftIcon.getHeight());
            Rect rect = new Rect();
            giftIcon.getGlobalVisibleRect(rect);
            argLayoutParams.leftMargin = frame.left - (giftIcon.getWidth() * 60 / 473);
            argLayoutParams.topMargin = frame.top - (giftIcon.getWidth() * 100 / 473);
            giftIcon.setLayoutParams(argLayoutParams);
            argLayoutParams.gravity = Gravity.TOP;
        }

        if (game91Iv != null && game91Iv.getVisibility() == View.VISIBLE && guideIconSeven != null && guideIconSeven.getVisibility() == View.VISIBLE) {
            Rect frame = new Rect();
            game91Iv.getGlobalVisibleRect(frame);
            FrameLayout.LayoutParams argLayoutParams = new FrameLayout.LayoutParams(guideIconSeven.getWidth(),
                    guideIconSeven.getHeight());
            Rect rect = new Rect();
            guideIconSeven.getGlobalVisibleRect(rect);
            // This lines up the point 25/32 across the guide image with the horizontal centre of
            // the game icon. A 320 px image over a 100 px icon gives 250 - 50 = 200, so the image
            // starts 200 px left of the icon.
            argLayoutParams.leftMargin = frame.left - (guideIconSeven.getWidth() * 25 / 32 - game91Iv.getWidth() / 2);
            guideIconSeven.setLayoutParams(argLayoutParams);
            argLayoutParams.gravity = Gravity.BOTTOM;
        }

        if (nickText != null && nickText.getVisibility() == View.VISIBLE && cameraIcon != null && cameraIcon.getVisibility() == View.VISIBLE) {
            Rect frame = new Rect();
            nickText.getGlobalVisibleRect(frame);
            FrameLayout.LayoutParams argLayoutParams = new FrameLayout.LayoutParams(cameraIcon.getWidth(),
                    cameraIcon.getHeight());
            Rect rect = new Rect();
            cameraIcon.getGlobalVisibleRect(rect);
            // The guide image is raised by 15/36 of its own height above the solo entry. A 72 px
            // image sits 30 px above it.
            argLayoutParams.topMargin = frame.top - (cameraIcon.getHeight() * 15 / 36);
            cameraIcon.setLayoutParams(argLayoutParams);
            argLayoutParams.gravity = Gravity.RIGHT;
        }

        if (bottomBarView != null && bottomBarView.getVisibility() == View.VISIBLE && beautyIcon != null && beautyIcon.getVisibility() == View.VISIBLE) {
            Rect frame = new Rect();
            bottomBarView.getGlobalVisibleRect(frame);
            FrameLayout.LayoutParams argLayoutParams = new FrameLayout.LayoutParams(beautyIcon.getWidth(),
                    beautyIcon.getHeight());
            Rect rect = new Rect();
            beautyIcon.getGlobalVisibleRect(rect);
            // The same rule with 13/36 applies here. A 72 px image sits 26 px above the bottom
            // bar.
            argLayoutParams.topMargin = frame.top - (beautyIcon.getHeight() * 13 / 36);
            beautyIcon.setLayoutParams(argLayoutParams);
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

}
