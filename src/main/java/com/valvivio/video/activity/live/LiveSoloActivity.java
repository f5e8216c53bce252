/*
 * Runs a one-to-one video call between an anchor and a viewer, on top of a base solo activity that
 * supplies the RTC worker, engine, event dispatcher and config. onCreate reads the call data from
 * the intent, builds the overlay UI (comments, watcher strip, gift panel, lottery, reward and
 * level views) and loads guard options. initUiAndEvent joins the RTC channel; for the anchor it
 * first builds a camera streamer with beauty filters. A successful join connects the chat server,
 * starts the viewer heartbeat and arms the anchor's join timeout, and a remote join starts the
 * call timer. Several end-of-call paths check and set a shared finished flag, so a later one does
 * nothing, while a weakly bound UiHandler runs the delayed UI work.
 */
package com.valvivio.video.activity.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miteto.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.dialog.OpenVipDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.chat.ChatAdapter;
import com.valvivio.video.adapter.chat.ChatAdapterItem;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.item.CommentItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.serverparam.STFilterEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ExplosionlotteryEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.ConfirmCallback;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.RiceRollContributorListDialog;
import com.valvivio.video.dialog.SoloQuestionConfirmDialog;
import com.valvivio.video.dialog.TrueWordAndAdventureDialog;
import com.valvivio.video.live.solo.rtc.SoloStreamListener;
import com.valvivio.video.live.solo.ui.GridVideoViewContainer;
import com.valvivio.video.live.st.beauty.BeautyFilter;
import com.valvivio.video.live.st.beauty.BeautyUtils;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ChatServerHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.gift.GiftAnimationManager;
import com.valvivio.video.view.gift.action.GiftAction2;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;
import io.agora.rtc.video.VideoCanvas;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class LiveSoloActivity extends BaseLiveSoloActivity implements
        SoloStreamListener {

    /**
     * Static flag set true in onCreate and false in onDestroy; being public, other classes can
     * read it to see whether a solo call screen is alive.
     */
    public static boolean isLive;
    private View sendGiftContainer;
    private AppPrefs dbHelper;
    private ImageView closeIv, giftIv, questionIv;
    private TextView followTv;
    private LinearLayout bottomBar;

    private ChatAdapterItem quantityAdapter;
    private RecyclerView quantityList;
    private ImageView switchCameraIv;
    private BarrageAnimationView barrageView;

    private BubbleFigureView bubbleView;
    private TextView burstSendText, luckyGiftCount;
    private LinearLayout burstGiftLayout;

    /**
     * Call length in milliseconds after which the close button is revealed: 10 * 60 * 1000 =
     * 600000, reached after 600 one-second UPDATE_DURATION ticks.
     */
    private int maxLiveDuration = 10 * 60 * 1000;

    private LotteryDrawView lotteryDrawView;

    private LevelNoticeAnimationView levelAnimView;

    private RewardReceiveView rewardView;

    private ChatAdapter commentAdapter;
    private RecyclerView commentList;
    /**
     * Backing list of commentAdapter. The newest comment sits at index 0, and the reversed layout
     * draws index 0 at the bottom.
     */
    private ArrayList<NewComment> comments;
    /**
     * Incoming comments waiting to be merged into comments. They are inserted at index 0, so the
     * newest stays first, and flushPendingComments empties this list.
     */
    private List<NewComment> pendingComments;

    private ImageView lotteryBtn;
    private View highAwardView;
    private FrameLayout guideFrame;
    private KSYStreamer streamer;
    private GLSurfaceView glSurfaceView;
    /**
     * Frame source handed to the RTC worker on every onResume. It is created only once and dropped
     * in onDestroy.
     */
    private FrameSource videoSource;
    /**
     * Consumer taken from FrameSource when the capturer opens and passed to stBeautyFilter, which
     * feeds processed frames to it.
     */
    IVideoFrameConsumer frameConsumer;
    /**
     * True between FrameSource's start callback and its stop or close callback.
     */
    boolean capturing;

    private boolean beautyEnabled;
    private ImgBeautyProFilter beautyFilter;
    private BeautyFilter stBeautyFilter;
    private int beautyLevel;

    /**
     * Set after the first gift send in this screen; canSendGift reads it as one of its pass
     * conditions.
     */
    private boolean giftSent;

    private Disposable heartbeatDisposable;
    private Dialog dialog;

    /**
     * Quantity and mode used by the burst send button. They are reset to 1 and "normal" by
     * restoreBottomBar, HIDE_SEND_GIFT_CONTAINER and onGoodsSelected, and set to 0 while the gift
     * panel is open.
     */
    private int giftCount;
    private String sendMode = "normal";
    private GiftAnimationManager giftManager;

    /**
     * Created lazily by startJoinTimeout, so the ten-second check is only scheduled on the first
     * successful join.
     */
    private Handler timeoutHandler;
    /**
     * End-of-call guard: each path that shows a closing dialog checks it and then sets it, so a
     * second path returns early. It is volatile so that a write made on one thread is seen on
     * others.
     */
    private volatile boolean finished;
    /**
     * FIFO of noble-purchase notices from other users. Index 0 is the one on screen, and it is
     * removed when nobleDialog is dismissed.
     */
    private List<NobleOpenMessageEntity> nobleMessages;
    private GuardOptionsEntity guardOptions;

    private OpenVipDialog nobleDialog;

    private TextView watchCountTv;
    /**
     * Latest contribution total from the chat server. The contributor dialog opens only when this
     * is above zero.
     */
    private long riceRollCount;
    private RiceRollContributorListDialog riceRollDialog;
    private TrueWordAndAdventureDialog trueWordDialog;
    private ChatServerHelper joinHelper;
    private ChatServerHelper.ChatListener joinListener;

    /**
     * Call time shown by UPDATE_DURATION, advanced by 1000 per tick and reset by startTimer.
     */
    protected long elapsedMillis;
    protected UiHandler handler;
    protected MyRecyclerView watchingRecycler;
    protected List<WatchingUserEntity> watchingList;
    protected WatchingUserAdapter watchingAdapter;
    private GridVideoViewContainer videoContainer;
    private AnchorAcceptSoloEntity anchorEntity;
    private MyUserPhoto userLogoIv;
    private TextView durationTv;
    private TextView riceRollTv;
    private GiftPagerView giftPager;
    /**
     * Maps RTC uid to its render view. The anchor's local preview is stored under key 0 until the
     * join succeeds and it is re-keyed to the real uid. The map's size counts participants for the
     * join timeout, and its keys drive the remote video setup and the transcoding layout.
     */
    private final HashMap<Integer, SurfaceView> surfaceViews = new HashMap<>();
    private boolean isAnchor = false;
    /**
     * Set when the server solo status check succeeds. onDestroy then posts a cancel
     * IMReceiveEntity on the event bus.
     */
    private boolean joinedFlag = false;

    /**
     * Kept in a field because GiftAnimationManager only receives a WeakReference to it. Without
     * this strong reference the action could be garbage-collected and gift callbacks would stop.
     */
    private Action1<GiftAction2> rxAction = new Action1<GiftAction2>() {
        @Override
        public void call(GiftAction2 action) {
            showGiftAnimation(action);
        }
    };

    /**
     * Tracks how far the comment list is scrolled. onScrolled records the last visible position,
     * and an idle state uses it to remember the id of the bottom item.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Updated on every scroll from the layout manager. It stays 0 until the first scroll
        // event.
        private int lastVisiblePosition;
        // -1 means no item id has been recorded yet.
        private long mLastItemId = -1L;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    // Lists with fewer than 10 comments are not tracked at all.
                    if (commentAdapter.getItemCount() < 10) {
                        break;
                    }

                    // Checks that the last adapter item is on screen; for example 12 items with
                    // last visible position 11 gives 11 + 1 == 12. An unchanged id returns early,
                    // and a new id is stored.
                    if (lastVisiblePosition + 1 == commentAdapter.getItemCount()) {
                        long itemId = commentAdapter.getItemId(commentAdapter.getItemCount() - 1);
                        if (itemId == mLastItemId) {
                            return;
                        } else {
                            mLastItemId = commentAdapter.getItemId(commentAdapter.getItemCount() - 1);
                        }
                    } else {
                        break;
                    }
                }
                break;
            }

            int firstVisiblePosition = ((LinearLayoutManager) recyclerView
                    .getLayoutManager()).findFirstVisibleItemPosition();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (recyclerView.getLayoutManager() != null) {
                lastVisiblePosition = ((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findLastVisibleItemPosition();
            }
        }
    };
    private ImageView guardIv;
    /**
     * Uid given to the local user when the join succeeds. It stays 0 when no preview view was
     * stored under key 0, which is the viewer's case. publishTranscoding uses it to place the
     * local user.
     */
    private int localUid = 0;

    /**
     * Order matters: handler is created before initViews because view listeners post to it, and
     * dbHelper is read inside initViews. The window keeps the screen on for the whole call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isLive = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_activity_solo);
        nobleMessages = new ArrayList<>();
        handler = new UiHandler(this);

        // The "data" extra is required, because the next line dereferences it straight away.
        anchorEntity = (AnchorAcceptSoloEntity) getIntent().getParcelableExtra("data");
        isAnchor = anchorEntity.isAnchor();

        dbHelper = AppPrefs.getInstance(this);
        // For the anchor, the stored local user name replaces the entity's name, so the gift
        // pager, the watcher adapter and later requests all use it.
        if (isAnchor) {
            anchorEntity.setName(dbHelper.getName());
        }
        // Registered here and unregistered in onDestroy. The subscriber is onEventMessage on the
        // main thread.
        EventBus.getDefault().register(this);

        initViews();

        loadGuardOptions();
    }

    /**
     * Re-hands the frame source to the worker on every resume. The camera preview only resumes
     * when a streamer exists, which is only for the anchor once initStreamer has run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initVideoSource();
        if (streamer != null) {
            streamer.startCameraPreview();
            streamer.onResume();
        }
    }

    /**
     * Mirror of onResume: pauses the streamer and stops the camera preview, but the RTC session
     * stays joined.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (streamer != null) {
            streamer.onPause();
            streamer.stopCameraPreview();
        }
    }

    /**
     * Tears down every resource the call created, whichever exit path led here. The anchor's push
     * URL is removed before super.onDestroy runs the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (isAnchor) {
            rtcEngine().removePublishStreamUrl(anchorEntity.getPush_url());
        }
        super.onDestroy();
        isLive = false;
        EventBus.getDefault().unregister(this);
        if (streamer != null) {
            streamer.release();
        }
        videoSource = null;
        // The ST filter is released before its consumer reference is cleared, and the field is
        // nulled so that FrameSource callbacks skip it afterwards.
        if (stBeautyFilter != null) {
            stBeautyFilter.release();
            stBeautyFilter.setConsumer(null);
            stBeautyFilter = null;
        }
        if (giftManager != null) {
            giftManager.release();
        }

        if (joinHelper != null) {
            joinHelper.release();
        }

        // Drops the pending join-timeout runnable so its dialog cannot appear after destruction.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        // Only when the server status check has succeeded, a cancel entity is posted so other
        // event-bus subscribers learn the call ended.
        if (joinedFlag) {
            IMReceiveEntity entity = new IMReceiveEntity();
            entity.setCancel_status("cancel");
            EventBus.getDefault().post(entity);
        }
        stopHeartbeat();
        // Also stops the self-rescheduling UPDATE_DURATION loop and any pending auto-hide
        // messages.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (nobleDialog != null) {
            nobleDialog.cancelDismiss();
        }
    }

    /**
     * Reacts to two event-bus codes, and any other code is ignored. Code 17 picks its message by
     * role, tears down the call and finishes on confirm, without checking finished. Code 18 is
     * guarded by finished, also tells the server the user left, and then shows its own dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage msg) {
        if (msg.getWhat() == 17) {
            String msgTip = getString(R.string.sorry_your_no_money_for_user_solo);
            if (!isAnchor) {
                msgTip = getString(R.string.sorry_your_no_money_for_solo);
            }
            resetState();
            DialogUtils.showSingleClickDialog(LiveSoloActivity.this, msgTip, new ConfirmCallback.ConfirmAction() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        } else if (msg.getWhat() == 18) {
            if (finished) {
                return;
            }
            finished = true;
            resetState();
            sendExitRequest();
            DialogUtils.showSingleClickDialog(LiveSoloActivity.this, getString(R.string.net_error_for_solo), new ConfirmCallback.ConfirmAction() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }
    }

    /**
     * Shared teardown for abnormal endings: leaves the RTC channel, removes the event listener,
     * clears the render views and stops the heartbeat.
     */
    private void resetState() {
        deInitUiAndEvent();
        stopHeartbeat();
    }

    /**
     * Called through rxAction by GiftAnimationManager. The anchor always passes; a viewer passes
     * only when canSendGift accepts the gift name. The work is posted to the UI handler so the
     * comment is built on its looper.
     */
    private void showGiftAnimation(GiftAction2 action) {

        if (isAnchor || canSendGift(action.getGiftName())) {
            Message msg = handler
                    .obtainMessage(UiHandler.GIFT_ANIMATION, action);
            handler.sendMessage(msg);
        }

    }

    /**
     * Scans the cached goods list for the first entry with this name that meets any of three
     * conditions: a non-negative stored coin balance, a cost type of 0, or no gift sent yet. For
     * example, a matching gift with cost type 0 always passes. When no goods entry has the name,
     * the result is false.
     */
    private boolean canSendGift(String name) {

        List<GoodsEntity> entities = ShareUtils.getGoodsList(this);

        for (GoodsEntity e : entities) {
            if (name.equals(e.getName())) {
                if (dbHelper.getLong("key_param_asset_e_coin_account", 0L) >= 0
                        || e.getCosttype() == 0 || !giftSent) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Binds every overlay view and sets visibility by role. Most buttons share clickListener, and
     * the gift quantity picker is built from preferences. initComments and initWatchingUsers need
     * their RecyclerViews found first, so the order of the lookups matters.
     */
    private void initViews() {
        setStatusHeight(findViewById(R.id.view_status));
        closeIv = (ImageView) findViewById(R.id.live_close_iv);
        userLogoIv = (MyUserPhoto) findViewById(R.id.player_user_logo_iv);
        watchCountTv = (TextView) findViewById(R.id.player_watch_info_count_tv);
        watchCountTv.setText(getString(R.string.unit_person, "0"));
        durationTv = (TextView) findViewById(R.id.player_duration_tv);
        followTv = (TextView) findViewById(R.id.player_anchor_follow_tv);
        guardIv = (ImageView) findViewById(R.id.iv_guard);

        riceRollTv = (TextView) findViewById(R.id.rice_roll_count_tv);
        giftIv = (ImageView) findViewById(R.id.live_room_gift_iv);
        bottomBar = (LinearLayout) findViewById(R.id.rl_bottom);
        switchCameraIv = (ImageView) findViewById(R.id.live_switch_camera_iv);
        questionIv = (ImageView) findViewById(R.id.iv_live_solo_question);
        lotteryDrawView = (LotteryDrawView) findViewById(R.id.lv_lottery_draw_view);
        lotteryBtn = (ImageView) findViewById(R.id.iv_lottery_btn);
        lotteryBtn.setOnClickListener(clickListener);
        highAwardView = findViewById(R.id.iv_high_award);
        // The lottery button is shown only to a viewer, and only when the isLotteryLimited
        // preference is true; in every other case it is hidden.
        if (dbHelper.isLotteryLimited()) {
            if (isAnchor) {
                lotteryBtn.setVisibility(View.GONE);
            } else {
                lotteryBtn.setVisibility(View.VISIBLE);
            }
        } else {
            lotteryBtn.setVisibility(View.GONE);
        }
        closeIv.setOnClickListener(clickListener);
        giftIv.setOnClickListener(clickListener);
        userLogoIv.setOnClickListener(clickListener);
        switchCameraIv.setOnClickListener(clickListener);
        riceRollTv.setOnClickListener(clickListener);
        followTv.setOnClickListener(clickListener);
        questionIv.setOnClickListener(clickListener);

        rewardView = (RewardReceiveView) findViewById(R.id.receive_lucky_view);
        levelAnimView = (LevelNoticeAnimationView) findViewById(R.id.level_anim_view);

        guideFrame = (FrameLayout) findViewById(R.id.guide_fr);
        guideFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(UiHandler.HIDE_GUIDE);
                guideFrame.setVisibility(View.GONE);
            }
        });

        // The follow button appears only for a viewer who does not already follow the anchor.
        if (!isAnchor && !anchorEntity.isIs_followed()) {
            followTv.setVisibility(View.VISIBLE);
        }
        // The anchor's close button starts invisible. UPDATE_DURATION makes it visible once
        // maxLiveDuration has elapsed, while a viewer can close at any time.
        if (isAnchor) {
            closeIv.setVisibility(View.INVISIBLE);
        } else {
            closeIv.setVisibility(View.VISIBLE);
        }
        riceRollTv.setText(getString(R.string.contribute_value, 0));
        // The anchor loses the question and gift buttons, and the viewer loses the camera switch,
        // since only the anchor has a streamer.
        if (isAnchor){
            questionIv.setVisibility(View.GONE);
            giftIv.setVisibility(View.GONE);
        }else {
            questionIv.setVisibility(View.VISIBLE);
            switchCameraIv.setVisibility(View.GONE);
        }

        // The gift pager is told the call's video id and anchor name, so its sends and lists
        // target this call.
        giftPager = (GiftPagerView) findViewById(R.id.expression_gift_layout);
        giftPager.setLoadType(1);
        giftPager.setOnViewClickListener(giftPagerListener);
        giftPager.setVideoId(anchorEntity.getVid());
        giftPager.setAnchorNumber(anchorEntity.getName());
        giftPager.setFromLiveSolo(true);
        giftPager.refreshGiftList();

        commentList = (RecyclerView) findViewById(R.id.video_comment_lv);
        initComments();

        sendGiftContainer = findViewById(R.id.rl_send_gift_container);
        bubbleView = (BubbleFigureView) findViewById(R.id.bfv);
        burstGiftLayout = (LinearLayout) findViewById(R.id.burst_lucky_gift_ll);
        burstGiftLayout.setOnClickListener(clickListener);
        burstSendText = (TextView) findViewById(R.id.tv_burst_send_text);
        luckyGiftCount = (TextView) findViewById(R.id.send_lucky_gift_count);

        // Quantities come from a comma-separated preference with the self-input label appended
        // last; for example "1,10,99" becomes [1, 10, 99, label]. The reversed vertical layout
        // draws index 0 at the bottom, so the label sits on top.
        List<String> giftNumbers = PhoneUtils.splitToList(AppPrefs.getInstance(this)
                .getString("key_param_goods_send_quantity"), ",");
        giftNumbers.add(getString(R.string.self_input));
        ViewGroup giftAnimatorLayout = (ViewGroup) findViewById(R.id.animator_fl);
        ViewGroup giftAnnouncementLayout = (ViewGroup) findViewById(R.id.animator_fl_notification);

        giftManager = new GiftAnimationManager(giftAnimatorLayout,
                giftAnnouncementLayout, new WeakReference<Action1<GiftAction2>>(rxAction));
        barrageView = (BarrageAnimationView) findViewById(R.id.show_barrage_animation_GAV);
        quantityAdapter = new ChatAdapterItem(this, giftNumbers);
        quantityList = (RecyclerView) findViewById(R.id.gift_quantity_list);
        quantityList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, true));
        quantityList.setAdapter(quantityAdapter);
        quantityAdapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a stale position outside the adapter's data.
                if (position >= quantityAdapter.getItemCount()) {
                    return;
                }
                String quantity = quantityAdapter.getDataList().get(position);
                if (getString(R.string.self_input).equals(quantity)) {
                    showCustomQuantityDialog();
                } else {
                    // Unparseable text falls back to 1. For example "10" gives 10 and the
                    // "lianSong" mode, while "1" or "abc" gives 1 and "normal".
                    int quantityInt = PhoneUtils.parseInt(quantity, 1);
                    burstSendText.setText(getResources().getText(
                            R.string.send_continuous));
                    luckyGiftCount.setText("" + quantityInt);
                    if (quantityInt > 1) {
                        setSendParams(false, quantityInt, "lianSong");
                    } else {
                        setSendParams(false, quantityInt, "normal");
                    }
                }
                // The list closes after any choice, including the self-input one, whose dialog
                // takes over.
                hideQuantityList();
            }
        });

        watchingRecycler = (MyRecyclerView) findViewById(R.id.watching_user_rv);
        initWatchingUsers();

        loadAnchorAvatar();
    }

    /**
     * Horizontal strip of current watchers. The anchor's name is passed to the adapter only when
     * the local user is the anchor, and an empty string otherwise.
     */
    private void initWatchingUsers() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setStackFromEnd(false);
        watchingRecycler.setLayoutManager(linearLayoutManager);

        watchingList = new ArrayList<>();
        String anchorString = "";
        if (isAnchor) {
            anchorString = anchorEntity.getName();
        }
        watchingAdapter = new WatchingUserAdapter(this, watchingList, anchorString);
        watchingAdapter.setOnUserClickListener(new WatchingUserAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(View view, int position) {
                watchingList.size();
            }
        });

        watchingRecycler.setAdapter(watchingAdapter);
    }

    /**
     * Comments are drawn reversed with stack-from-end, so index 0 (the newest) appears at the
     * bottom. flushPendingComments later switches stack-from-end by comment count. The touch
     * listener returns false, so touches still reach the list's own handling.
     */
    private void initComments() {
        comments = new ArrayList<NewComment>();
        pendingComments = new ArrayList<NewComment>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(layoutManager);
        commentList.setItemAnimator(new DefaultItemAnimator());
        commentList.setHasFixedSize(true);
        commentAdapter = new ChatAdapter(this, comments);
        commentList.setAdapter(commentAdapter);
        commentList.addOnScrollListener(scrollListener);
        commentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        commentAdapter.setCommentListener(new CommentItem.CommentListener() {
            @Override
            public void onNameClick(View view, NewComment comment) {

            }
            @Override
            public void onMessageClick(View view, NewComment comment) {
            }

            @Override
            public void onReplyClick(View view, NewComment comment) {
            }
        });
    }

    /**
     * Stores the chosen quantity and mode and restarts the five-second auto-hide. Removing the old
     * message first leaves a single pending hide, counted from now.
     */
    private void setSendParams(boolean mIsGolden, int giftSendCount,
            String sendMode) {
        giftCount = giftSendCount;
        this.sendMode = sendMode;
        handler.removeMessages(UiHandler.HIDE_SEND_GIFT_CONTAINER);
        handler.sendEmptyMessageDelayed(UiHandler.HIDE_SEND_GIFT_CONTAINER,
                5000);

    }

    /**
     * Only changes visibility when the list is currently visible, and it uses INVISIBLE, not GONE.
     */
    private void hideQuantityList() {
        if (quantityList.getVisibility() == View.VISIBLE) {
            quantityList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Auto-hide is cancelled while the input dialog is open so the send container cannot vanish
     * under it.
     */
    private void showCustomQuantityDialog() {
        handler.removeMessages(UiHandler.HIDE_SEND_GIFT_CONTAINER);
        DialogUtils.showInputGiftQuantityDialog(this,
                new DialogUtils.GiftQuantityCallback() {
                    @Override
                    public void onSubmit(String quantity) {
                        int quantityInt = PhoneUtils.parseInt(quantity, 1);
                        // Zero, negative and unparseable input (parsed as 1) all fall back to a
                        // single "normal" send; for example "25" gives 25 in "lianSong" mode.
                        if (quantityInt <= 1) {
                            burstSendText.setText(getResources().getText(
                                    R.string.send_continuous));
                            luckyGiftCount.setText("" + 1);
                            setSendParams(false, 1, "normal");
                        } else {
                            burstSendText.setText(getResources().getText(
                                    R.string.send_continuous));
                            luckyGiftCount.setText("" + quantityInt);
                            setSendParams(false, quantityInt, "lianSong");
                        }
                    }

                    @Override
                    public void onDismissed() {
                        // onSubmit has already armed the timer through setSendParams, so this only
                        // re-arms it after a cancel.
                        if (!handler
                                .hasMessages(UiHandler.HIDE_SEND_GIFT_CONTAINER)) {
                            handler.sendEmptyMessageDelayed(
                                    UiHandler.HIDE_SEND_GIFT_CONTAINER, 5000L);
                        }
                    }
                });
    }

    /**
     * Returns the send UI to one "normal" gift and shows the bottom bar. HIDE_BOTTOM_BAR and
     * onGiftSend use it.
     */
    private void restoreBottomBar() {
        quantityList.setVisibility(View.INVISIBLE);
        giftCount = 1;
        sendMode = "normal";
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of showGiftPager: the panel goes away and the bottom bar and comment list come back.
     */
    private void hideGiftPager() {
        giftPager.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        if (isAnchor) {
            commentList.setVisibility(View.VISIBLE);
        }
        commentList.setVisibility(View.VISIBLE);
    }

    /**
     * Connects to the chat server for this call. The listener is built once and reused on later
     * calls, and the helper is created once and reconnected on later calls. It also shows the
     * first-join guide to viewers.
     */
    protected void joinRoom(boolean reconnect) {

        if (joinListener == null) {

            joinListener = new ChatServerHelper.ChatListener() {
                @Override
                public void onJoinOk(JoinOk joinOk) {
                    // Replaces the watcher list with the server's snapshot and gives the gift
                    // manager the helper's video id and anchor name.
                    if (isFinishing()) {
                        return;
                    }
                    giftManager.setVideoId(joinHelper.getVideoId());
                    giftManager.setAnchorName(joinHelper.getAnchorName());
                    watchingList.clear();
                    watchingList.addAll(joinOk.getWatching_list());
                    watchingAdapter.notifyDataSetChanged();
                }

                @Override
                public void onNewWatchers(List<WatchingUserEntity> newComers) {
                    // Element 0 is read, so the list is expected to be non-empty. A batch holding
                    // only the local user is ignored, and a leading local user is dropped from a
                    // longer batch. For example [me, A] adds only A. With more than nine entries
                    // the strip scrolls to the end.
                    if (!(newComers.size() == 1 && dbHelper.getName().equals
                            (newComers.get(0).getName()))) {
                        if (dbHelper.getName().equals(newComers.get(0).getName()
                        )) {
                            newComers.remove(0);
                        }
                        watchingAdapter.addUsers(newComers);
                        if (watchingAdapter.getItemCount() > 9) {
                            watchingRecycler.scrollToPosition(watchingAdapter.getItemCount() - 1);
                        }
                    }
                }

                @Override
                public void onWatchersLeft(List<WatchingUserEntity> missingUsers) {
                    // Matches departing users by name and collects them first. removeAll then runs
                    // after the loop, so watchingList is not changed while it is being indexed.
                    List<WatchingUserEntity> removedList = new ArrayList<>();
                    for (int i = 0, len = watchingList.size(); i < len; i++) {
                        for (WatchingUserEntity watchingUserEntity : missingUsers) {
                            if (watchingUserEntity.getName().equals(watchingList
                                    .get(i).getName())) {
                                removedList.add(watchingList.get(i));
                            }
                        }
                    }

                    watchingList.removeAll(removedList);
                    watchingAdapter.notifyDataSetChanged();
                }

                @Override
                public void onInfoUpdate(InfoUpdate infoUpdate) {
                    if (isFinishing()) {
                        return;
                    }
                    if (infoUpdate != null) {
                        // The count is stored as well as shown, because the contributor-list click
                        // only opens when it is above zero.
                        riceRollCount = infoUpdate.getRiceRoll_count();
                        riceRollTv.setText(getString(R.string.contribute_value, riceRollCount));
                        watchCountTv.setText(getString(R.string.unit_person,
                                String.valueOf(infoUpdate.getWatching_count())));
                    }
                }

                @Override
                public void onHistoryComments(List<NewComment> comments) {
                    // History is appended after the current comments, which are newer and sit at
                    // the lower indices. Empty or null batches are ignored.
                    if (LiveSoloActivity.this.comments == null || comments == null || comments.size() <= 0) {
                        return;
                    }
                    LiveSoloActivity.this.comments.addAll(comments);
                    removeBlankComments();
                    commentAdapter.notifyDataSetChanged();
                }

                @Override
                public void onGiftReceived(List<ChatGiftEntity> list) {
                    // One mode applies to the whole batch: any entry with a count above 1 switches
                    // it to "remoteLianSong". Entries flagged by isLs get the mystery-name
                    // resource as their nickname before the batch is queued for animation.
                    String sendMode = "normal";
                    for (int i = 0; i < list.size(); i++) {
                        int gift_count = list.get(i).getGcnt();
                        ChatGiftEntity chatGiftEntity = list.get(i);
                        if (gift_count > 1) {
                            sendMode = "remoteLianSong";
                        }
                        if (list.get(i).isLs()) {
                            list.get(i).setLs(true);
                            list.get(i).setNk(getResources().getString(R.string.mystery_man));
                        }
                    }

                    try {
                        giftManager.enqueue(list, sendMode);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNewComment(NewComment comment) {
                    addComment(comment, true);
                }

                // Own comments are skipped when isCheckWelcome is set, unless their type is 2.
                // Gift notices built by GIFT_ANIMATION with type 2 therefore still appear. A new
                // comment is flushed at once when the last visible position is 7 or less or the
                // gift pager is not GONE. Otherwise it waits for a later call that meets these
                // conditions, the only place flushPendingComments is called.
                public void addComment(NewComment comment, boolean isCheckWelcome) {
                    if (isFinishing() || comment == null) {
                        return;
                    }

                    if (isCheckWelcome && !TextUtils.isEmpty(dbHelper.getName()) &&
                            dbHelper.getName().equals(comment.getName()) && comment
                            .getType() != 2) {
                        return;
                    }

                    pendingComments.add(0, comment);
                    if (((LinearLayoutManager) commentList.getLayoutManager())
                            .findLastVisibleItemPosition() <= 7 || giftPager.getVisibility() != View
                            .GONE) {
                        flushPendingComments();
                    }
                }

                @Override
                public void onServerMessage(String message) {
                    super.onServerMessage(message);
                }

                @Override
                public void onChatMessages(List<ChatMessageEntity> messages) {
                    // Walks each message and handles every present section independently. Barrages
                    // are gathered during the loop and passed to the barrage view as one batch
                    // afterwards.
                    List<Object> runwayEnters = new ArrayList<>();
                    List<ChatMessageEntity.BarrageEntity> barrages = new ArrayList<>();
                    List<Object> changeStreams = new ArrayList<>();
                    for (ChatMessageEntity messageEntity : messages) {
                        if (messageEntity.getRunway() != null) {
                            runwayEnters.add(messageEntity.getRunway());
                        }
                        if (messageEntity.getBarrage() != null) {
                            barrages.add(messageEntity.getBarrage());
                        }
                        if (messageEntity.getChangestream() != null) {
                            changeStreams.add(messageEntity.getChangestream());
                        }
                        if (messageEntity.getAuthormsg() != null) {
                            // Author messages become local system comments, but only on the
                            // anchor's screen; empty text is skipped.
                            if (isAnchor) {
                                String message = messageEntity.getAuthormsg().getMsg();
                                if (!TextUtils.isEmpty(message)) {
                                    NewComment comment = new NewComment();
                                    comment.setNickname(getString(R.string.system_message));
                                    comment.setContent(message);
                                    comments.add(0, comment);
                                    removeBlankComments();
                                    commentAdapter.notifyDataSetChanged();
                                    commentList.smoothScrollToPosition(0);
                                }
                            }
                        }

                        NobleOpenMessageEntity nobleMessage = messageEntity.getBuy_noble_msg();
                        if (nobleMessage != null) {
                            // Noble notices from the local user are skipped, and the rest join the
                            // queue shown one at a time.
                            if (!nobleMessage.getName().equals(dbHelper.getName())) {
                                nobleMessages.add(nobleMessage);
                                showNobleQueue();
                            }
                        }

                        if (messageEntity.getSoloquestion() != null) {
                            // Solo question prompts open a confirmation dialog only on the
                            // anchor's side.
                            if (isAnchor) {
                                ChatMessageEntity.SoloQuestionEntity soloQuestion = messageEntity.getSoloquestion();
                                if (soloQuestion != null) {
                                    new SoloQuestionConfirmDialog(mActivity, soloQuestion).show();
                                }
                            }
                        }

                        ChatMessageEntity.GiftAwardEntity giftAward = messageEntity.getGiftAward();
                        if (giftAward != null && dbHelper.getName().equals
                                (giftAward.getName())) {
                            // The reward view is shown or updated only for the local user's award,
                            // with a non-numeric amount read as 0 and ignored. Each award restarts
                            // the five-second dismiss timer.
                            int ecoin = PhoneUtils.parseInt(giftAward.getEcoin(), 0);
                            if (ecoin > 0) {
                                handler.removeMessages(UiHandler.DISMISS_LUCKY_AWARD_VIEW);
                                handler.sendEmptyMessageDelayed(UiHandler
                                        .DISMISS_LUCKY_AWARD_VIEW, 5000);

                                if (rewardView.isShowing()) {
                                    rewardView.setEcoin(ecoin);
                                } else {
                                    rewardView.show();
                                    rewardView.setEcoin(ecoin);
                                }
                            }
                        }

                        if (messageEntity.getLevel_msg() != null) {
                            ChatMessageEntity.LevelMessageEntity levelMessage = messageEntity.getLevel_msg();
                            // A level message is shown when it targets the whole room or the
                            // current user. Its HTML fragments are joined into one system comment,
                            // and the animation plays only when the message asks for it.
                            if (levelMessage.isWhole_room() || YZBApplication.getCurrentUser()
                                    .getName().equals(levelMessage.getName())) {
                                if (levelMessage.isAnimation()) {
                                    levelAnimView.show(levelMessage);
                                }

                                List<HtmlStyleEntity> msgHtmlList = levelMessage.getMsg_html();

                                if (msgHtmlList != null) {
                                    StringBuilder msgBuilder = new StringBuilder();
                                    for (HtmlStyleEntity htmlStyleEntity : msgHtmlList) {
                                        msgBuilder.append(htmlStyleEntity.getString());
                                    }
                                    NewComment comment = new NewComment();
                                    comment.setContent(msgBuilder.toString());
                                    comment.setNickname(getString(R.string.system_message));
                                    comments.add(0, comment);
                                    removeBlankComments();
                                    commentAdapter.notifyDataSetChanged();
                                    commentList.smoothScrollToPosition(0);
                                }
                            }
                        }

                        ExplosionlotteryEntity explosionEntity = messageEntity.getExplosionlottery();
                        if (explosionEntity != null) {
                            // A value of 1 shows the high-award marker, and any other value hides
                            // it.
                            if (1 == explosionEntity.getExplosion()) {
                                if (highAwardView != null) {
                                    highAwardView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (highAwardView != null) {
                                    highAwardView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                    }

                    if (barrages.size() > 0) {
                        barrageView.addBarrages(barrages);
                        barrages.clear();
                    }
                }
            };

        }

        // Built on every call from the call's video id and chat address, but only used when the
        // helper is first created.
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setVid(anchorEntity.getVid());
        videoEntity.setHcs_ip(anchorEntity.getChat_ip());
        videoEntity.setHcs_port(anchorEntity.getChat_port());

        if (joinHelper != null) {
            joinHelper.connect(reconnect);
        } else {
            // Without a chat IP no helper is created, so chat events never arrive.
            if (anchorEntity != null && !TextUtils.isEmpty(anchorEntity.getChat_ip())) {
                joinHelper = new ChatServerHelper(this, videoEntity,
                        joinListener, true);
                joinHelper.connect(reconnect);
            }
        }

        // The guide shows once per stored flag for viewers. It hides after ten seconds or on tap,
        // and the tap also cancels the timed hide.
        if (dbHelper.getBoolean("IS_FIRST_JOIN_SOLO", true) && !isAnchor) {
            guideFrame.setVisibility(View.VISIBLE);
            dbHelper.putBoolean("IS_FIRST_JOIN_SOLO", false);
            handler.sendEmptyMessageDelayed(UiHandler.HIDE_GUIDE, 10000);
            dbHelper.putBoolean("IS_FIRST_JOIN_SOLO", false);
        }
    }

    /**
     * Merges pending comments into the visible list with the newest kept at index 0.
     * Stack-from-end is turned off under 5 comments and on from 5; for example 3 comments sets it
     * false. Scrolling to 0 keeps the newest in view, and the list is made visible again when the
     * gift pager is GONE.
     */
    private void flushPendingComments() {
        if (pendingComments.size() == 0) {
            return;
        }
        pendingComments = filterComments(pendingComments);
        comments.addAll(0, pendingComments);
        removeBlankComments();
        LinearLayoutManager lm = ((LinearLayoutManager) commentList.getLayoutManager());
        if (comments.size() < 5) {
            if (lm.getStackFromEnd()) {
                lm.setStackFromEnd(false);
            }
        } else {
            if (!lm.getStackFromEnd()) {
                lm.setStackFromEnd(true);
            }
        }
        commentAdapter.notifyDataSetChanged();
        commentList.smoothScrollToPosition(0);
        pendingComments.clear();

        if (comments.size() > 0 && commentList.getVisibility() != View.VISIBLE && giftPager.getVisibility() == View.GONE) {
            commentList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a new list in the same order, without comments whose name is "0" and whose content
     * starts with the given prefix.
     */
    private List<NewComment> filterComments(List<NewComment> comments) {
        List<NewComment> filterComments = new ArrayList<NewComment>();
        for (NewComment comment : comments) {
            if (!TextUtils.isEmpty(comment.getName())
                    && comment.getName().equals("0")
                    && comment.getContent().startsWith("(斗地主)")) {
                continue;
            }
            filterComments.add(comment);
        }
        return filterComments;
    }

    /**
     * Removes comments with null or empty content. Both chat batches and locally built system
     * comments pass through here.
     */
    private void removeBlankComments() {
        List<NewComment> blankComments = new ArrayList<NewComment>();
        for (NewComment comment : comments) {
            if (TextUtils.isEmpty(comment.getContent())) {
                blankComments.add(comment);
            }
        }
        comments.removeAll(blankComments);
    }

    /**
     * A touch that no child view consumed shows the bottom bar again (unless the send container is
     * up), closes the gift panel and closes the lottery view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sendGiftContainer.getVisibility() != View.VISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        hideGiftPager();
        lotteryDrawView.close();
        return super.onTouchEvent(event);
    }

    /**
     * Static, holding the activity weakly, so delayed messages do not keep a destroyed screen
     * alive. Each message is dropped once the activity is gone or finishing.
     */
    protected static class UiHandler extends
            Handler {
        private WeakReference<LiveSoloActivity> viewHolder;

        public UiHandler(LiveSoloActivity activity) {
            viewHolder = new WeakReference<LiveSoloActivity>(activity);
        }

        /**
         * Message codes; only their identity matters, and each must differ from the others.
         */
        final static int UPDATE_DURATION = 101;

        final static int GIFT_ANIMATION = 2200;

        final static int HIDE_SEND_GIFT_CONTAINER = 119;

        final static int DISMISS_LUCKY_AWARD_VIEW = 521;

        final static int HIDE_GUIDE = 522;

        final static int HIDE_BOTTOM_BAR = 2201;


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final LiveSoloActivity activity = viewHolder.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {

                case HIDE_BOTTOM_BAR:
                    activity.restoreBottomBar();
                    break;

                case DISMISS_LUCKY_AWARD_VIEW:
                    activity.rewardView.dismiss();
                    break;

                case HIDE_GUIDE:
                    activity.guideFrame.setVisibility(View.GONE);
                    break;

                // Auto-hide for the quick-send UI: the quantity picker and container go away, the
                // label returns to its fixed text, the pager's send button is reset and the count
                // goes back to 1.
                case HIDE_SEND_GIFT_CONTAINER:
                    activity.hideQuantityList();
                    activity.luckyGiftCount.setText("点我");
                    activity.sendGiftContainer.setVisibility(View.GONE);
                    activity.giftPager.resetSendButton(true);
                    activity.bottomBar.setVisibility(View.VISIBLE);
                    activity.giftCount = 1;
                    break;
                // Builds a comment for gifts that need one. Notification animations and gift type
                // 6 use type 2, and emoji animations use type 3. The text is the name with the
                // repeat count plus one, so repeat 4 gives "x 5". The comment goes through
                // joinListener, which must already exist from joinRoom.
                case GIFT_ANIMATION:
                    GiftAction2 action = (GiftAction2) msg.obj;
                    if (action.isNeedComment()) {
                        NewComment comment = new NewComment();
                        if (action.getAnimType() == AnimType.NOTIFICATION) {
                            comment.setType(2);
                        } else if (action.getAnimType() == AnimType.EMOJI) {
                            comment.setType(3);
                        }
                        if (action.getGiftType() == 6) {
                            comment.setType(2);
                        }

                        comment.setNickname(action.getNickname());
                        comment.setContent(action.getGiftName() + " x "
                                + (action.getRepeatCount() + 1));
                        activity.joinListener.onNewComment(comment);
                    }
                    break;
                // Shows the current time and then adds a second, so the first tick shows zero. It
                // reschedules itself every second until the handler is cleared, and reveals the
                // close button once the elapsed time reaches maxLiveDuration.
                case UPDATE_DURATION:
                    activity.durationTv.setText(TimeUtils.formatDuration(activity.elapsedMillis));
                    activity.elapsedMillis = activity.elapsedMillis + 1000;
                    if (activity.elapsedMillis >= activity.maxLiveDuration) {
                        activity.closeIv.setVisibility(View.VISIBLE);
                    }
                    sendEmptyMessageDelayed(UPDATE_DURATION, 1000);
                    break;
            }
        }
    }

    /**
     * Click handling for the overlay buttons, dispatched on view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.live_close_iv:
                    showExitDialog();
                    break;
                case R.id.live_room_gift_iv:
                    // Refreshes the stored coin balances before the gift panel opens. The panel is
                    // opened from onFinish rather than onSuccess, and only while the activity is
                    // not finishing.
                    ApiHelper.getMyAsset(this, new LotusCallback<MyAssetEntity>() {
                        @Override
                        public void onSuccess(Response<MyAssetEntity>
                                                      response) {
                            MyAssetEntity entity = response.body();
                            if (!isFinishing() && entity != null) {
                                AppPrefs.getInstance(mActivity).putLong
                                        ("key_param_asset_barley_account",
                                                entity.getBarley());
                                AppPrefs.getInstance(mActivity).putLong("key_param_asset_e_coin_account",
                                        entity.getEcoin());
                                if (giftPager != null) {
                                    giftPager.refreshBalance();
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (!isFinishing()) {

                                showGiftPager();
                            }
                        }
                    });
                    break;
                case R.id.burst_lucky_gift_ll:
                    // Sends the current count and mode, shows that many bubbles for 2000 ms and
                    // restarts the five-second auto-hide.
                    bubbleView.showBubbles(giftCount, 2000);
                    giftPager.sendGift(giftCount, sendMode);

                    handler.removeMessages(UiHandler.HIDE_SEND_GIFT_CONTAINER);
                    handler.sendEmptyMessageDelayed(
                            UiHandler.HIDE_SEND_GIFT_CONTAINER, 5000);
                    hideQuantityList();
                    break;
                case R.id.live_switch_camera_iv:
                    // Only the anchor has a streamer, so this does nothing for a viewer.
                    if (streamer != null) {
                        streamer.switchCamera();
                    }
                    break;
                case R.id.iv_live_solo_question:
                    // The dialog is built once with the anchor name and video id and reused on
                    // later taps.
                    if (trueWordDialog == null) {
                        trueWordDialog = new TrueWordAndAdventureDialog(mActivity);
                        trueWordDialog.setAnchorName(anchorEntity.getName());
                        trueWordDialog.setVideoId(anchorEntity.getVid());
                    }
                    trueWordDialog.show();
                    break;
                case R.id.player_anchor_follow_tv:
                    ApiHelper.getDataByName(mActivity, anchorEntity.getName(), anchorEntity.getVid(), new LotusCallback<DataEntity>() {

                        @Override
                        public void onSuccess(Response<DataEntity> response) {
                            DataEntity entity = response.body();
                            // The follow button is hidden only when the response body reports
                            // true; errors go to the shared network error display.
                            if (entity != null && entity.getData()) {
                                ToastUtils.show(getApplicationContext(), R.string.msg_follow_success);
                                v.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLotusError(int errorCode, String errorMessage) {
                            super.onLotusError(errorCode, errorMessage);
                            RequestUtil.showNetworkError(errorMessage);
                        }

                    });
                    break;
                case R.id.rice_roll_count_tv:
                    // A new contributor dialog is built on each tap, and only when the count is
                    // above zero.
                    if (riceRollCount > 0) {
                        riceRollDialog = new RiceRollContributorListDialog(LiveSoloActivity.this, anchorEntity.getName(),
                                getResources().getConfiguration().orientation, true, true);
                        riceRollDialog.show();
                    }
                    break;
                case R.id.iv_lottery_btn:
                    lotteryDrawView.open(anchorEntity.getVid());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bridges gift panel events to the send UI, the animations and the purchase request.
     */
    private GiftPagerView.OnViewClickListener giftPagerListener = new GiftPagerView.OnViewClickListener() {

        @Override
        public void onGoodsSelected(GoodsEntity entity) {
            // Choosing a gift closes the panel and opens the quick-send container set to one
            // "normal" gift. The quantity picker is skipped for animation type 4, and the
            // five-second auto-hide is armed.
            hideGiftPager();
            sendMode = "normal";
            giftCount = 1;
            sendGiftContainer.setVisibility(View.VISIBLE);
            burstGiftLayout.setVisibility(View.VISIBLE);
            if (entity != null && entity.getAnitype() != 4) {
                quantityList.setVisibility(View.VISIBLE);
            }
            handler.sendEmptyMessageDelayed(UiHandler.HIDE_SEND_GIFT_CONTAINER, 5000);
        }

        @Override
        public void onPanelTouch() {
            // Arms the auto-hide only when none is pending, so touching the panel does not push
            // the deadline back.
            if (!handler.hasMessages(UiHandler.HIDE_SEND_GIFT_CONTAINER)) {
                handler.sendEmptyMessageDelayed(
                        UiHandler.HIDE_SEND_GIFT_CONTAINER, 5000);
            }
        }

        @Override
        public void onPanelScroll() {
            if (!handler.hasMessages(UiHandler.HIDE_SEND_GIFT_CONTAINER)) {
                handler.sendEmptyMessageDelayed(
                        UiHandler.HIDE_SEND_GIFT_CONTAINER, 5000);
            }
        }

        @Override
        public void onTextSend(String text) {

        }

        @Override
        public void onGiftAnimation(ChatGiftEntity giftEntity, String sendMode, int quantity) {
            try {
                // Local animation preview; a missing animation file is logged and skipped.
                giftManager.showGift(giftEntity, sendMode, quantity);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTypedGiftSend(int type, ChatGiftEntity entity, String sendMode, int quantity) {

        }

        @Override
        public void onGiftSend(ChatGiftEntity giftEntity, String sendMode, int quantity) {
            // Type 5 gifts keep the current send UI and schedule HIDE_BOTTOM_BAR in five seconds,
            // while other types restore it at once. Type 5 animates only when the quantity is not
            // 1.
            if (giftEntity.getType() != 5) {
                restoreBottomBar();
            } else {
                handler.removeMessages(UiHandler.HIDE_BOTTOM_BAR);
                handler.sendEmptyMessageDelayed(UiHandler.HIDE_BOTTOM_BAR, 5000);
            }
            try {
                if (giftEntity.getType() != 5) {
                    giftManager.showGift(giftEntity, sendMode, quantity);
                } else if (quantity != 1) {
                    giftManager.showGift(giftEntity, sendMode, quantity);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Marks that a gift was sent, then buys the gift count from the entity for this call.
            // On success the stored balances and the panel's balance and list are refreshed.
            giftSent = true;
            ApiHelper.getInstance(getApplicationContext()).buyGoods(giftEntity.getGdid(), giftEntity.getGcnt(),
                    anchorEntity.getVid(), anchorEntity.getName(), new ResponseCallback<MyAssetEntity>() {
                        @Override
                        public void onSuccess(MyAssetEntity myAssetEntity) {
                            if (myAssetEntity != null) {
                                dbHelper.putLong("key_param_asset_barley_account", myAssetEntity.getBarley());
                                dbHelper.putLong("key_param_asset_e_coin_account", myAssetEntity.getEcoin());
                                giftPager.refreshBalance();
                                giftPager.refreshGiftList();
                            }
                        }

                        @Override
                        public void onFailure(String code) {

                        }

                        @Override
                        public boolean showSystemErrorToast() {
                            return true;
                        }

                        @Override
                        public void onError(String result) {
                            super.onError(result);
                        }
                    });
        }

        @Override
        public void onGiftContinue(ChatGiftEntity giftEntity, String sendMode, int quantity) {
        }
    };

    /**
     * Opens the gift panel and hides the bottom bar and comments. The quick-send count is 0 while
     * the panel is open.
     */
    private void showGiftPager() {
        giftPager.setVisibility(View.VISIBLE);
        giftPager.resetPage();
        giftPager.refreshBalance();
        quantityList.setVisibility(View.INVISIBLE);
        giftCount = 0;
        sendMode = "normal";
        bottomBar.setVisibility(View.GONE);
        if (isAnchor) {
            commentList.setVisibility(View.INVISIBLE);
        } else {
            commentList.setVisibility(View.INVISIBLE);
        }
        commentList.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the avatar for the local user's name when anchor and for the anchor's name when
     * viewer, and skips the result if the activity is finishing.
     */
    private void loadAnchorAvatar() {
        ApiHelper.getUserSimple(this, isAnchor ? dbHelper.getName() : anchorEntity.getName(),
                new LotusCallback<UserSimpleEntity>() {
                    @Override
                    public void onSuccess(Response<UserSimpleEntity> response) {
                        UserSimpleEntity entity = response.body();
                        if (!isFinishing() && entity != null) {
                            AvatarLoader.load(mActivity, entity.getLogoUrl(), userLogoIv);
                        }
                    }
                });
    }

    /**
     * Override called by the base class. It subscribes this activity to RTC events and gives both
     * sides the broadcaster role. The anchor's streamer is built first, so its preview sits in
     * surfaceViews under key 0 before the join result arrives.
     */
    @Override
    protected void initUiAndEvent() {
        event().addListener(this);
        worker().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        videoContainer = (GridVideoViewContainer) findViewById(R.id.grid_video_view_container);
        if (isAnchor) {
            initStreamer();
        }
        worker().joinChannel(anchorEntity.getToken(),anchorEntity.getChannel_id(),config().uid);
    }

    /**
     * Sets up the anchor's camera: a GLSurfaceView preview, a reset hook for filter errors, the
     * beauty filters, encode method by device support and bitrates in kbps. The preview is stored
     * under uid 0 and the grid is initialised around it.
     */
    private void initStreamer() {
        streamer = new KSYStreamer(this);
        glSurfaceView = new GLSurfaceView(this);
        streamer.setPreviewResolution(2);
        streamer.setTargetResolution(2);
        // Runs after the view is laid out, so the preview resolution matches the measured size,
        // then the preview is restarted.
        glSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                streamer.setPreviewResolution(glSurfaceView.getMeasuredWidth(), glSurfaceView
                        .getMeasuredHeight());
                streamer.startCameraPreview();
            }
        });
        streamer.setDisplayPreview(glSurfaceView);

        streamer.getImgTexFilterMgt().setOnErrorListener((filter, errno) -> onFilterError(filter, errno));

        setupBeauty();

        if (isHardwareEncodeSupported()) {
            streamer.setEncodeMethod(2);
        } else {
            streamer.setEncodeMethod(3);
        }
        streamer.setVideoKBitrate(700, 1000, 500);

        streamer.startCameraPreview();

        surfaceViews.put(0, glSurfaceView);
        videoContainer.initViewContainer(getApplicationContext(), 0, surfaceViews);
    }

    /**
     * On any filter error, whatever the filter or code, the filter manager is reset with
     * setFilter(render, 0).
     */
    private void onFilterError(ImgTexFilterBase filter, int errno) {
        streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);
    }

    // 获取硬编支持情况
    protected boolean isHardwareEncodeSupported() {
        // True only when device info is present and reports encode_h264 == 1, and false when no
        // info is available.
        boolean ishw_encode = false;
        DeviceInfo deviceinfo = DeviceInfoTools.getInstance().getDeviceInfo();
        if (deviceinfo != null) {
            ishw_encode = deviceinfo.encode_h264 == 1;
        }
        return ishw_encode;
    }

    /**
     * Both filters are always added to the chain, and preferences decide which one does the work.
     * Beauty enabled (default true) at level 1 (the default) uses the pro filter ratios with ST
     * beautify off. Any other level zeroes the pro filter and turns ST on, with the stored style
     * at strength progress / 100, so 60 gives 0.6. Disabled leaves both neutral.
     */
    private void setupBeauty() {
        beautyEnabled = dbHelper.getBoolean("key_is_live_beauty_enabled", true);
        beautyLevel = dbHelper.getInt("key_beauty_level", 1);
        beautyFilter = new ImgBeautyProFilter(streamer.getGLRender(), this, 4);
        stBeautyFilter = new BeautyFilter(this, streamer.getGLRender());
        streamer.getImgTexFilterMgt().addFilter(beautyFilter);
        streamer.getImgTexFilterMgt().addFilter(stBeautyFilter);

        if (beautyEnabled) {
            if (beautyLevel == 1) {
                applyBeautyParams();
                stBeautyFilter.setBeautifyEnabled(false);
            } else {
                beautyFilter.setGrindRatio(0);
                beautyFilter.setWhitenRatio(0);
                beautyFilter.setRuddyRatio(0);

                stBeautyFilter.setBeautifyEnabled(true);
                String filterListJson = dbHelper.getString("key_param_st_filter_list_json");
                List<STFilterEntity> filterEntityList = new Gson().fromJson(filterListJson, new TypeToken<List<STFilterEntity>>() {
                }.getType());
                String filterMd5 = dbHelper.getString("key_filter_select_md5");
                if (!TextUtils.isEmpty(filterMd5)) {
                    // The stored style is applied only when its md5 appears in the stored filter
                    // list JSON.
                    for (int i = 0; i < filterEntityList.size(); i++) {
                        if (filterEntityList.get(i).getMd5().equals(filterMd5)) {
                            int progress = dbHelper.getInt("key_filter_select_value", 0);
                            stBeautyFilter.setStyle(filterMd5, progress * 1.0f / 100);
                        }
                    }
                }
            }
        } else {
            stBeautyFilter.setBeautifyEnabled(false);

            beautyFilter.setGrindRatio(0);
            beautyFilter.setWhitenRatio(0);
            beautyFilter.setRuddyRatio(0);
        }
    }

    /**
     * Turns the three stored percentages into 0..1 ratios in the order grind, whiten, ruddy; for
     * example 45 becomes 0.45.
     */
    private void applyBeautyParams() {
        int[] params = BeautyUtils.getBeautyParams(dbHelper);

        beautyFilter.setGrindRatio(params[0] * 1.0f / 100);
        beautyFilter.setWhitenRatio(params[1] * 1.0f / 100);
        beautyFilter.setRuddyRatio(params[2] * 1.0f / 100);
    }

    /**
     * The 640x480 NV21 source is made once, without a shared EGL context, and is handed to the
     * worker again on each call whenever the worker exists.
     */
    private void initVideoSource() {
        if (videoSource == null) {
            videoSource = new FrameSource(null, 640, 480);
            videoSource.setPixelFormat(MediaIO.PixelFormat.NV21);
        }
        if (worker() != null){
            worker().setVideoSource(videoSource);
        }
    }

    /**
     * Texture source that delivers byte-array buffers to the RTC engine. When it opens it passes
     * the engine's consumer to the ST filter, and its callbacks keep capturing in step with the
     * capture state.
     */
    private class FrameSource extends TextureSource {
        public FrameSource(EglBase.Context sharedContext, int width, int height) {
            super(sharedContext, width, height);
        }

        @Override
        protected boolean onCapturerOpened() {
            // Takes the consumer from the inherited mConsumer and gives it to the ST filter if one
            // exists, which is only for the anchor.
            frameConsumer = mConsumer.get();
            if (stBeautyFilter != null) {
                stBeautyFilter.setConsumer(frameConsumer);
            }
            return true;
        }

        @Override
        protected boolean onCapturerStarted() {
            capturing = true;
            return true;
        }

        @Override
        protected void onCapturerStopped() {
            capturing = false;
        }

        @Override
        protected void onCapturerClosed() {
            capturing = false;
        }

        @Override
        public int getBufferType() {
            return MediaIO.BufferType.BYTE_ARRAY.intValue();
        }

        /**
         * Writes the inherited pixel format field as its integer value.
         */
        public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
            this.mPixelFormat = pixelFormat.intValue();
        }

    }

    /**
     * Leaves the channel, stops receiving RTC events and forgets all render views; resetState runs
     * it on abnormal endings.
     */
    @Override
    protected void deInitUiAndEvent() {
        leaveChannel();

        event().removeListener(this);

        surfaceViews.clear();


    }

    /**
     * The anchor also stops the local preview after leaving.
     */
    private void leaveChannel() {
        worker().leaveChannel(config().channelName);
        if (anchorEntity.isAnchor()) {
            worker().preview(false, null, 0);
        }
    }

    /**
     * Guarded by finished. It tears down and shows a network dialog, and on confirm the anchor
     * also removes the push URL before finishing.
     */
    @Override
    public void onConnectionLost() {
        if (finished) {
            return;
        }
        finished = true;
        resetState();
        DialogUtils.showSingleClickDialog(LiveSoloActivity.this, getString(R.string.network_error_exit_solo), new ConfirmCallback.ConfirmAction() {
            @Override
            public void onConfirm() {
                if (isAnchor) {
                    removePublishUrl();
                }
                finish();
            }
        });
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        // Acts only when the state is 5 and the reason is 3 together; every other pair is ignored.
        // The work is moved to the UI thread before it touches views.
        if (state != 5 || reason != 3) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    return;
                }
                finished = true;
                resetState();
                DialogUtils.showSingleClickDialog(mActivity, getString(R.string.other_network_error), new ConfirmCallback.ConfirmAction() {
                    @Override
                    public void onConfirm() {
                        if (isAnchor) {
                            removePublishUrl();
                        }
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    /**
     * Any interruption ends the call, through the same finished guard and the same confirm step as
     * the other network paths.
     */
    @Override
    public void onConnectionInterrupted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    return;
                }
                finished = true;
                resetState();
                DialogUtils.showSingleClickDialog(mActivity, getString(R
                        .string.other_network_error), new ConfirmCallback.ConfirmAction() {
                        @Override
                        public void onConfirm() {
                            if (isAnchor) {
                                removePublishUrl();
                            }
                            finish();
                        }
                    });
            }
        });
    }

    /**
     * On the UI thread it arms the anchor's timeout first. A uid that already has a view returns
     * early and skips the chat join and heartbeat. Otherwise the session uid is set, the preview
     * is re-keyed from 0 to this uid, the chat room is joined and the viewer heartbeat starts.
     */
    @Override
    public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                startJoinTimeout();
                if (surfaceViews.containsKey(uid)) {
                    return;
                }
                worker().getSession().uid = uid;
                SurfaceView surface = surfaceViews.remove(0);
                if (surface != null) {
                    surfaceViews.put(uid, surface);
                    localUid = uid;
                }
                joinRoom(true);
                startHeartbeat();
            }
        });
    }

    /**
     * 设置10s 如果对方没有连上 提示并关闭主播端连线
     */
    private void startJoinTimeout() {
        // Fewer than two views after 10000 ms means onUserJoined never added a remote view for
        // this anchor. The check is skipped when the call has already ended.
        if (!isAnchor) {
            return;
        }

        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (surfaceViews.size() < 2 && !finished) {
                                finished = true;
                                DialogUtils.showSingleClickDialog(LiveSoloActivity.this, getString(R.string
                                        .other_cant_join_solo), new ConfirmCallback.ConfirmAction() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                }
            }, 10000);
        }
    }

    /**
     * Restarts the call clock from zero; removing pending ticks first keeps a second join from
     * running two loops.
     */
    public void startTimer() {
        elapsedMillis = 0;
        handler.removeMessages(UiHandler.UPDATE_DURATION);
        handler.sendEmptyMessage(UiHandler.UPDATE_DURATION);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    /**
     * Runs on the UI thread. The server is always told the user left, and the anchor's push URL is
     * always removed, but the closing dialog appears only if no other path has ended the call. A
     * viewer's heartbeat is stopped here.
     */
    @Override
    public void onUserOffline(final int uid, int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                surfaceViews.remove(uid);
                sendExitRequest();
                if (isAnchor) {
                    removePublishUrl();
                }

                if (!finished) {
                    finished = true;

                    DialogUtils.showSingleClickDialog(LiveSoloActivity.this, getString(R.string.other_is_exit_solo), new ConfirmCallback.ConfirmAction() {
                        @Override
                        public void onConfirm() {
                            LiveSoloActivity.this.finish();
                        }
                    });
                }

                if (!isAnchor) {
                    stopHeartbeat();
                }

            }
        });

    }

    /**
     * Creates an on-top render view for the newcomer. A viewer binds it as remote video and
     * refreshes the grid, while the anchor checks the server status and starts publishing a
     * transcoded stream. Both sides start the call timer.
     */
    @Override
    public void onUserJoined(final int uid, int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                surface.setZOrderOnTop(true);
                surface.setZOrderMediaOverlay(true);
                surfaceViews.put(uid, surface);
                if (!isAnchor){
                    rtcEngine().setupRemoteVideo(new VideoCanvas(surface, 1, uid));
                    refreshRemoteStreams();
                }
                if (isAnchor){
                    checkGuardStatus();
                    publishTranscoding();
                }
                startTimer();
            }
        });
    }

    /**
     * Success marks the call as joined for onDestroy; any failure or error ends the call through
     * onGuardError.
     */
    private void checkGuardStatus(){
        ApiHelper.getInstance(LiveSoloActivity.this).getSoloStatus(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                joinedFlag = true;
            }

            @Override
            public void onFailure(String code) {
                onGuardError();
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                onGuardError();
            }
        });
    }

    /**
     * Back goes through the exit confirmation instead of closing straight away.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Ends the call without the finished guard. Events stop, views are cleared and the push URL
     * and exit request go out at once, while leaving the channel waits until the user confirms.
     */
    private void onGuardError(){
        event().removeListener(this);
        surfaceViews.clear();
        removePublishUrl();
        sendExitRequest();
        DialogUtils.showSingleClickDialog(LiveSoloActivity.this, getString(R.string.net_error_for_solo_money),
                new ConfirmCallback.ConfirmAction() {
                    @Override
                    public void onConfirm() {
                        leaveChannel();
                        finish();
                    }
                });
    }

    /**
     * Only one exit dialog at a time. Confirming notifies the server, removes the anchor's push
     * URL and finishes.
     */
    private void showExitDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = DialogUtils.showDoubleClickDialog(this, getString(R.string.is_solo_call_exit), new ConfirmCallback.ConfirmAction() {
            @Override
            public void onConfirm() {
                sendExitRequest();
                if (LiveSoloActivity.this.isAnchor) {
                    removePublishUrl();
                }

                LiveSoloActivity.this.finish();
            }
        });
    }

    /**
     * Runs only when the call has a push URL. The layout applied to the engine places the local
     * uid at 0,0 with size 360x640, and every other uid in surfaceViews as a 1x1 entry at 0,0 with
     * alpha 1. The URL is then added for publishing with the transcoding flag set.
     */
    private void publishTranscoding() {
        if (!TextUtils.isEmpty(anchorEntity.getPush_url())) {
            LiveTranscoding transcoding = new LiveTranscoding();
            transcoding.audioChannels = 2;
            transcoding.audioBitrate = 48;
            transcoding.width = 640;
            transcoding.height = 720;
            transcoding.videoFramerate = 30;
            transcoding.userCount = 2;
            LiveTranscoding transcodingBackGround =new LiveTranscoding();
                LiveTranscoding.TranscodingUser localUser = new LiveTranscoding.TranscodingUser();
                localUser.uid = localUid;
                localUser.x =0;
                localUser.audioChannel=0;
                localUser.y = 0;
                localUser.width = 360;
                localUser.height = 640;
                transcodingBackGround.addUser(localUser);
                for (Integer uid : surfaceViews.keySet()) {
                    if (localUid == uid)
                        continue;
                    LiveTranscoding.TranscodingUser remoteUser = new LiveTranscoding.TranscodingUser();
                    remoteUser.uid = uid;
                    remoteUser.x = 0;
                    remoteUser.y = 0;
                    remoteUser.width = 1;
                    remoteUser.height =  1;
                    remoteUser.audioChannel = 0;
                    remoteUser.alpha = 1.0f;

                    transcodingBackGround.addUser(remoteUser);
                }
            rtcEngine().setLiveTranscoding(transcodingBackGround);
            rtcEngine().addPublishStreamUrl(anchorEntity.getPush_url(), true);
        }
    }

    /**
     * Rebuilds the grid around the configured uid, then sets stream type 0 for at most the first
     * four grid entries, skipping the local uid. For example, two views give two loop passes.
     */
    private void refreshRemoteStreams() {
        videoContainer.initViewContainer(getApplicationContext(), config().uid, surfaceViews);

        int count = surfaceViews.size();

        // config the max remote video stream to receive
        final int MAX_REMOTE_STREAMS = 4;

        if (count > MAX_REMOTE_STREAMS) {
            count = MAX_REMOTE_STREAMS;
        }

        //  set the stream type according to the current view number
        for (int i = 0; i < count; i++) {
            int remoteUid = videoContainer.getItem(i).uid;

            // don't set current user's stream type
            if (config().uid != remoteUid) {
                rtcEngine().setRemoteVideoStreamType(remoteUid, 0);
            }

        }
    }

    /**
     * Viewer only. It polls the online status every interval seconds from preferences (default 5),
     * with the first call at once; for example 0 s, 5 s, 10 s. Results are ignored, and
     * stopHeartbeat disposes the subscription.
     */
    private void startHeartbeat() {
        if (!isAnchor) {
            heartbeatDisposable = Observable.interval(0L, AppPrefs.getInstance(this).getInt
                    ("heart_beat_interval", 5), TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            ApiHelper.getInstance(LiveSoloActivity.this).getSoloOnlineStatus(new ResponseCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                }

                                @Override
                                public void onFailure(String code) {
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Tells the server this side has left the call; the outcome is ignored.
     */
    private void sendExitRequest() {
        ApiHelper.getInstance(this).getSoloOnlineStatusByType(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(String code) {
            }
        });
    }

    private void removePublishUrl() {
        rtcEngine().removePublishStreamUrl(anchorEntity.getPush_url());
    }

    /**
     * Can be called repeatedly; it does nothing when no heartbeat exists or it is already
     * disposed.
     */
    private void stopHeartbeat() {
        if (heartbeatDisposable != null && !heartbeatDisposable.isDisposed()) {
            heartbeatDisposable.dispose();
        }
    }

    /**
     * Shows the head of the queue unless the dialog is already showing. Each dismissal removes the
     * head and calls this again, so notices appear one at a time in arrival order. The dialog is
     * built once and reused.
     */
    private synchronized void showNobleQueue() {
        if (nobleMessages.size() > 0) {
            if (nobleDialog == null) {
                nobleDialog = new OpenVipDialog(mActivity, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (nobleMessages.size() > 0) {
                            nobleMessages.remove(0);
                            showNobleQueue();
                        }
                    }
                });
            }

            if (!nobleDialog.isShowing()) {
                nobleDialog.showVip(nobleMessages.get(0).getNoble_level(), nobleMessages.get(0).getNickname());
            }
        }
    }

    /**
     * Guard options for this anchor are fetched once per screen. The list is copied into a single
     * reused entity that is handed to the gift pager.
     */
    public void loadGuardOptions() {
        ApiHelper.getGuardOptions(this, anchorEntity.getName(), new LotusCallback<GuardOptionsEntity>() {

            @Override
            public void onSuccess(Response<GuardOptionsEntity> response) {
                GuardOptionsEntity entity = response.body();
                if (entity != null) {
                    if (guardOptions == null) {
                        guardOptions = new GuardOptionsEntity();
                    }
                    guardOptions.setList(entity.getList());
                    giftPager.setmGuardOptions(guardOptions);
                }
            }
        });
    }
}
