package com.valvivio.video.activity;

import android.animation.AnimatorInflater;
import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.miteto.R;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.valvivio.share.payload.ImageTextContent;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.chat.ChatAdapterItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.solo.call.SoloLive;
import com.valvivio.video.net.callback.AgoraEventListener;
import com.valvivio.video.utils.BottomSheetUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.AllChannelGiftAnimation;
import com.valvivio.video.view.BarrageAnimationView;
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
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.GiftAnimationManager;
import com.valvivio.video.view.gift.action.GiftAction2;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, IPanoPlayerHotpotListener,
        IScreenShot, LiveEventHost.LiveEventListener, SoloLive.SoloLiveListener, AgoraEventListener,
        GiftRankViewWrapper.Callback {
    protected boolean isAutoPlaying = false;
    protected boolean isBuffering;
    /**
     * Last share menu id chosen from the share dialog.
     */
    protected int currentIndex;
    public VideoEntity currentVideo;
    protected LiveRoomConfig roomConfig;
    protected boolean stateFlag;
    public boolean isAnchor;
    /**
     * Absolute playback time: the seek position plus the live start time, updated on each position
     * change.
     */
    protected long lastPlayTime;
    protected LivePrepareConfig livePrepareConfig;
    public int orientation;
    protected boolean pendingState = false;

    protected ImageView avatarImage;
    protected TextView nameText;
    protected TextView nicknameText;
    protected TextView nameText3;
    protected TextView locationText;
    private TextView nameText2;
    protected TextView gainText;

    protected TextView followText;
    protected View liveRoomBottomView;

    protected ImageView closeGameButton;
    protected View bottomBar;
    protected View bottomBar2;
    protected View giftPanelView;
    protected View gameClosePanel;
    protected LinearLayout.LayoutParams chatLayoutParams;
    protected RelativeLayout.LayoutParams bottomLayoutParams;

    private boolean isGameFullScreen;
    private boolean isAutoFlip;
    protected FrameLayout containerLayout;
    protected FrameLayout.LayoutParams containerLayoutParams;

    protected TextView idText;
    private TextView idText2;

    public ImageView moreButton;
    private List<String> historyList = new ArrayList<String>();

    protected RecyclerView commentList2;
    public GiftPagerView giftPager;
    private TextView commentNameText;

    protected View bottomBarView;
    protected ImageView imageView;
    private ImageView coinIcon;
    private ImageView goodsIcon;
    private TextView nickText;
    public LiveController commentInput;

    private GiftAnimationManager giftAnimationManager;
    private ViewGroup animatorContainer;
    private ViewGroup bottomContainer;
    private RewardReceiveView rewardReceiveView;
    private TextView contributeView;
    private TextView burstSendText;
    private TextView clickMeText;
    private GuideTipView anchorSoloTip;
    private GuideTipView guideTipTwo;
    private View bannerContainer2;

    private RelativeLayout gameLayout;
    protected GameView gameView;
    protected LotteryDrawView lotteryDrawView;

    //gif图片
    private GifImageView gifMicAnimator;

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
    ImageView explosionIcon;
    View awardGetView;
    FrameLayout frameContainer;

    protected ImageView coverImage;
    protected ConvenientBanner bannerView;
    protected View activityLayout;
    protected MyRecyclerView recyclerView;
    protected BubbleView bubbleView2;
    protected ClickableRelativeLayout clickLayout;
    protected MyUserPhoto userPhoto;
    protected View liveStatusView;
    protected DialogInterface.OnClickListener clickListener;
    protected Dialog dialog;
    protected Dialog secondDialog;
    protected AppPrefs preferenceStore;

    private MediaController mediaController;
    private RecyclerView chatList;
    private ChatAdapterItem giftAdapter;
    private TextView emptyChatText;
    private VerticalFlipViewWrapper flipViewWrapper;
    private MarqueeView marqueeView;
    private ImageView followedIcon;
    private TextView followButton;
    private ImageView closeBtn;

    protected List<GameInPlayerEntity> gameList = new ArrayList<>();
    private AllChannelGiftAnimation allChannelGiftView;
    private BarrageAnimationView barrageAnimView;
    private LevelNoticeAnimationView levelNoticeView;
    private JoinAnimationView joinAnimationView;
    private ImageView game91Iv;
    private LinearLayout chatListLayout;

    /**
     * Looks up and wires every overlay view of the player. It reads preferenceStore,
     * livePrepareConfig, roomConfig, flipViewWrapper and commentInput, so these must be set before
     * it runs or it throws a NullPointerException.
     */
    private void initViews(ViewGroup parent) {
        frameContainer = parent.findViewById(R.id.guide_fr);
        emojiIconOne = parent.findViewById(R.id.guide_scroll);
        emojiIconTwo = parent.findViewById(R.id.guide_attention);
        giftIcon = parent.findViewById(R.id.guide_guard);
        giftIcon2 = parent.findViewById(R.id.guide_gift);
        closeIcon = parent.findViewById(R.id.guide_comment);
        guideIconSix = parent.findViewById(R.id.guide_share);
        guideIconSeven = parent.findViewById(R.id.guide_game);
        flashIcon = parent.findViewById(R.id.guide_game_room);
        cameraIcon = parent.findViewById(R.id.guide_chat);
        beautyIcon = parent.findViewById(R.id.guide_mic);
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

        gameClosePanel = parent.findViewById(R.id.rl_solo_anchor_container);
        coinIcon = parent.findViewById(R.id.iv_soloAnchor);
        nickText = parent.findViewById(R.id.tv_soloWatcher);
        goodsIcon = parent.findViewById(R.id.iv_sign);
        anchorSoloTip = parent.findViewById(R.id.tipView_anchorSolo);
        guideTipTwo = parent.findViewById(R.id.tipView_watchSolo);

        bottomBarView = parent.findViewById(R.id.fl_microphone);
        gifMicAnimator = parent.findViewById(R.id.iv_mic_animator);
        closeGameButton = parent.findViewById(R.id.iv_link_microphone);
        followText = parent.findViewById(R.id.tv_count_mic_waiting);
        giftPanelView = parent.findViewById(R.id.rl_mic_prompt);
        bottomBar = parent.findViewById(R.id.iv_click_close_mic);
        liveRoomBottomView = parent.findViewById(R.id.tv_mic_someone_applying);
        bottomBar2 = parent.findViewById(R.id.fl_pk);
        idText2 = parent.findViewById(R.id.tv_pk_wait);
        bannerContainer2 = parent.findViewById(R.id.live_operation);
        // Called only after bottomBar2 and idText2 are assigned above.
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
        goodsIcon.setOnClickListener(this);
        coinIcon.setOnClickListener(this);
        nickText.setOnClickListener(this);
        closeGameButton.setOnClickListener(this);
        bottomBar2.setOnClickListener(this);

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
                // entry icon is visible (game91Iv for viewers, imageView for the anchor), the game
                // view is not already showing, and at least one game is loaded.
                if (topRunway.getType() == 1) {
                    if (((!isAnchor && game91Iv != null && game91Iv.getVisibility() == View.VISIBLE)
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
        nameText3 = parent.findViewById(R.id.video_title_tv);
        gainText = parent.findViewById(R.id.video_topic_tv);
        locationText = parent.findViewById(R.id.location_tv);
        nameText2 = parent.findViewById(R.id.player_duration_tv);

        idText = parent.findViewById(R.id.player_watch_info_count_tv);
        nameText = parent.findViewById(R.id.live_count);
        // Fills the count texts with zeros until real counts arrive. It runs before recyclerView
        // is looked up, so it must only touch idText and nameText.
        updateWatchingCount(0, 0, 0);
        recyclerView = parent.findViewById(R.id.watching_user_rv);

        commentList2 = parent.findViewById(R.id.video_comment_lv);
        //入场动画
        chatListLayout = parent.findViewById(R.id.user_join_ll);
        // Join entries fade in and out as children are added to or removed from this layout.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, AnimatorInflater.loadAnimator(this, R.animator.fade_in));
        transition.setAnimator(LayoutTransition.DISAPPEARING, AnimatorInflater.loadAnimator(this, R.animator.fade_out));
        chatListLayout.setLayoutTransition(transition);
        commentNameText = parent.findViewById(R.id.user_join_name_tv);

        bubbleView2 = parent.findViewById(R.id.bubble_view);

        avatarImage = parent.findViewById(R.id.audio_recording_bg_iv);

        containerLayout = parent.findViewById(R.id.container_fl_layout);
        // These casts depend on each view's parent in the layout. containerLayout must sit in a
        // FrameLayout, commentList2 in a LinearLayout and bubbleView2 in a RelativeLayout, or the
        // cast throws ClassCastException.
        containerLayoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
        chatLayoutParams = (LinearLayout.LayoutParams) commentList2.getLayoutParams();
        bottomLayoutParams = (RelativeLayout.LayoutParams) bubbleView2.getLayoutParams();
        // Runs only after the three layout params above are captured, because adjustLayout works
        // on those fields.
        adjustLayout();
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
                        burstSendText.setText(getResources().getText(R.string.send_continuous));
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
                        String targetUrl = BottomSheetUtils.formatUrl(preferenceStore.getString("key_param_promotion_url"));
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


    /**
     * Page holder for the activity banner. initView must run before updateUI, because updateUI
     * draws into bannerImage.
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
            this.bannerImage = view.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity data) {
            // An image-loading failure is caught and printed, so one bad banner item does not
            // crash the player.
            try {
                com.bumptech.glide.Glide.with(context).load(data.getThumb())
                        .placeholder(R.drawable.ic_default_thumb).into(bannerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
