package com.valvivio.video.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.miteto.R;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.callback.LotusCallback;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.ViewMode;
import com.player.panoplayer.plugin.VideoPlugin;
import com.valvivio.video.adapter.chat.ChatAdapter;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.dialog.RiceRollContributorListDialog;
import com.valvivio.video.dialog.ShoppingMallDialog;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.fragment.LiveSignInFragment;
import com.valvivio.video.live.solo.call.SoloCallPresenter;
import com.valvivio.video.live.solo.call.SoloLiveHost.SoloLiveListener;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.callback.AgoraEventListener;
import com.valvivio.video.utils.BottomSheetUtils;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.TaskSignDialog;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.permission.PermissionRequester;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.orientation.OrientationButtonPair;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Player screen: one click handler for the bottom bar, gift, comment, game and orientation
 * controls, plus the panel state those controls switch between.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, IPanoPlayerHotpotListener, IScreenShot, LiveEventHost.LiveEventListener, SoloLiveListener, AgoraEventListener, GiftRankViewWrapper.Callback {

    protected boolean isInitialized;
    public VideoEntity currentVideo;
    protected LiveActivityEntity liveActivity;
    protected ActivityHandler handler;
    protected long riceRollCount;
    protected LiveRoomConfig roomConfig;
    protected ClipboardManager clipboardManager;
    protected boolean isPaused;
    public boolean isAnchor;
    public ImageView moreButton;
    public TaskSignDialog playerController;
    public boolean isMenuShown;
    public SoloCallPresenter soloController;
    protected LiveEventHost barrageController;
    protected GameView gameView;
    protected LotteryDrawView lotteryDrawView;
    protected ImageView lotteryIcon;
    public GuardOptionsEntity guardOptions;
    public GiftPagerView giftPager;
    protected View bottomPanel;
    ImageView coverImage;
    protected FrameLayout.LayoutParams containerLayoutParams;
    private PanoPlayer panoPlayer;
    private VideoPlugin videoPlugin;
    private boolean gyroEnabled;
    private boolean isPanoReady;
    private KSYTextureView textureView;
    private TextView nameText;
    private View overlayView;
    private List<NewComment> commentList;
    private RelativeLayout bottomLayout;
    private RelativeLayout.LayoutParams bottomLayoutParams;
    private OrientationButtonPair landscapeBarController;
    private Dialog exitDialog;
    private RecyclerView chatList;
    private TextView emptyChatText;
    private int burstCount;
    private TextView nickText;
    private LiveSignInFragment signInFragment;
    private boolean isBurstSent;
    private RiceRollContributorListDialog riceRollDialog;
    private int soloCallType;
    private BubbleFigureView bubbleView;
    private RelativeLayout gameLayout;
    private ImageView followedIcon;
    private GuideTipView guideTipThree;
    private GuideTipView followTip;
    private GuideTipView guardTip;
    protected TextView titleText;
    protected MyUserPhoto userPhoto;
    protected ImageView iconImage;
    protected MyRecyclerView recyclerView;
    protected ClickableRelativeLayout clickLayout;
    protected View liveStatusView;
    protected DialogInterface.OnClickListener clickListener;
    protected Dialog confirmDialog;
    protected Dialog tipDialog;
    protected RecyclerView commentRecyclerView;
    protected ChatAdapter commentAdapter;
    protected List<NewComment> chatMessages;
    protected com.valvivio.video.db.AppPrefs preferenceStore;
    protected String videoId = "";
    private String liveMode = "normal";
    private List<OrientationButtonPair> bubbleList = new ArrayList<>();
    private int bubbleIndex = 1;
    private List<String> historyList = new ArrayList<>();
    protected List<GameInPlayerEntity> gameList = new ArrayList<>();
    protected HashMap<Integer, Integer> countMap = new HashMap<>();
    protected boolean isGameStarted = false;
    protected boolean isGamePlaying = false;

    /**
     * Banner page holder; the context is kept from construction for binding images.
     */
    public static class BannerHolder
            extends com.bigkoo.convenientbanner.holder.Holder<LiveActivityEntity> {

        private ImageView bannerImage;

        public BannerHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        private Context context;

        @Override
        protected void initView(View view) {
            bannerImage = (ImageView) view.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity entity) {
            // A failure while binding one banner only prints a stack trace and leaves that image
            // unset.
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
                hideCommentInput();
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
                lotteryDrawView.load(vid);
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
                BottomSheetUtils.create(this)
                        .withDefaults()
                        .setTitle(R.string.share_to)
                        .setListener(clickListener)
                        .build()
                        .show();
                break;
            case R.id.living_room_share_btn:
                BottomSheetUtils.with(this)
                        .withDefaults()
                        .setTitle(R.string.share)
                        .setListener(clickListener)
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
                if (followTip != null) {
                    followTip.setVisibility(View.GONE);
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
                onFinishPlayback();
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
                bubbleView.showBubble(burstCount, 2000);
                isBurstSent = true;
                giftPager.showBurst(burstCount, liveMode);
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
                lotteryDrawView.load(id);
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
                                giftPager.refreshGifts();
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
        restoreBottomBar();
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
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
        commentAdapter.notifyDataChanged();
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
            bottomLayout.setLayoutParams(bottomLayoutParams);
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
        giftPager.clearItems();
        giftPager.setVisibility(View.VISIBLE);
        giftPager.initPages();  //重新初始化礼物面板

        if (currentVideo != null) {
            giftPager.setVideoId(currentVideo.getVid());
            giftPager.setAnchorNumber(currentVideo.getName());
        }
        disableFlip();
        giftPager.refreshGifts();
        chatList.setVisibility(View.INVISIBLE);
        // A restart always resets the burst count to 1 and the mode to "normal", whatever the last
        // burst used.
        burstCount = 1;
        liveMode = "normal";
        hideTipIconIfDismissed();
        findViewById(R.id.player_bottom_share_btn);
        if (landscapeBarController != null) {
            landscapeBarController.clearState();
        }
        commentRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void collapseMenu() {
        showGamePanel(false);
    }

}
