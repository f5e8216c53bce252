package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.bumptech.glide.Glide;
import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.AnniversaryEntity;
import com.valvivio.video.bean.RoomInfoEntity;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.user.ReportInfoEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.KickoutUserSelectDialog;
import com.valvivio.video.live.HotLiveFlipManager;
import com.valvivio.video.live.LiveGuardPanel;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.solo.call.SoloCallPresenter;
import com.valvivio.video.live.solo.presenter.SoloContract;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.listener.AgoraEventListener;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.NetworkUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.ViewUtils;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.panel.OrientationButtonPair;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Playback screen shared by anchor and viewer. isAnchor decides whose account names the room
 * (logged-in user or video owner) and skips the viewer-only guard and solo setup.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener
        , IPanoPlayerHotpotListener, IScreenShot, LiveEventHost.LiveEventListener, SoloContract.SoloLiveListener,
        AgoraEventListener, GiftRankViewWrapper.Callback {

    private String avatarUrl;

    protected View loadingView;
    protected MyUserPhoto userPhoto;
    protected ImageView avatarImage;
    protected TextView nameText3;
    protected TextView titleView;

    FrameLayout frameContainer;

    protected Dialog dialog;
    protected Dialog confirmDialog;
    protected Dialog confirmDialog2;
    protected MyRecyclerView recyclerView;
    protected WatchingUserAdapter watchingAdapter;
    protected ClickableRelativeLayout clickLayout;
    protected String newImUser = "";
    protected ImageView coverImage;

    protected ClipboardManager clipboardManager;
    protected List<GameInPlayerEntity> gameList = new ArrayList<>();
    protected AppPrefs preferenceStore;
    public VideoEntity currentVideo;
    public boolean isAnchor;
    protected boolean isReady;
    public int orientation;
    protected LiveActivityEntity liveActivity;
    private TextView giftCountText;
    private VerticalFlipViewWrapper flipViewWrapper;
    public GuardOptionsEntity guardOptions;
    private GiftRankViewWrapper giftRankView;

    private HotLiveFlipManager flipSource;

    private RelativeLayout bottomBar4;

    private ImageView game91Iv;

    /**
     * Binds one activity banner's thumbnail into iv_banner, with ic_default_thumb as the
     * placeholder.
     */
    public static class BannerHolder extends com.bigkoo.convenientbanner.holder.Holder<LiveActivityEntity> {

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
        public void updateUI(LiveActivityEntity data) {
            // Load errors, such as Glide refusing a destroyed activity context, are caught so one
            // banner cannot crash the page.
            try {
                Glide.with(context)
                        .load(data.getThumb())
                        .placeholder(R.drawable.ic_default_thumb)
                        .into(bannerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private LiveGuardPanel chatHelper;
    private View clearPanel;

    private OrientationButtonPair bottomBarController;
    protected ViewFlipper panelFlipper;
    public com.valvivio.video.live.LiveController commentInput;
    public GiftPagerView giftPager;
    private com.valvivio.video.live.LiveSeatHelper giftHelper;
    private String logoUrl;
    private String nickname;
    private BaseUserEntity currentUser;

    private View countDownMaskA;
    private SeatInfoEntity seatInfo;
    public SoloCallPresenter soloController;
    private ViewGroup bannerContainer;

    private boolean isPk;
    private String pendingUrl;

    /**
     * Sends freez=1 for the named user. On "ok" it removes the first matching entry from the
     * watching list and refreshes once. Any other retval shows the server error text; a null body
     * or a finishing screen shows nothing.
     */
    private void freezeUser(String name) {
        ((GetRequest) ((GetRequest) OkGo.get(ApiUrls.FREEZE_USER)
                .tag(this))
                .params("name", name, new boolean[0])
                .params("freez", "1", new boolean[0]))
                .execute(new com.lzy.okgo.callback.BeanCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseEntity> response) {
                        BaseEntity entity = response.body();
                        if (!isFinishing() && entity != null) {
                            if ("ok".equals(entity.getRetval())) {
                                ToastUtils.show(activity, R.string.freez_success);
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException. The break means only the first
                                // match is removed.
                                for (Iterator<WatchingUserEntity> iterator = watchingAdapter.getUserList().iterator(); iterator.hasNext();) {
                                    WatchingUserEntity user = iterator.next();
                                    // A null name never matches, so the list is left unchanged.
                                    if (name != null && name.equals(user.getName())) {
                                        iterator.remove();
                                        watchingAdapter.refresh();
                                        break;
                                    }
                                }
                            } else {
                                ToastUtils.show(activity, entity.getReterr());
                            }
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseEntity> response) {
                        super.onError(response);
                        ToastUtils.show(activity, R.string.Network_error);
                    }
                });
    }

    private void showKickoutDialog(String name) {
        // Needs currentVideo set; the owner's name and the target name go to the dialog.
        KickoutUserSelectDialog kickoutUserSelectDialog = new KickoutUserSelectDialog(PlayerActivity.this, currentVideo.getName(), name);
        kickoutUserSelectDialog.show();
    }

    /**
     * 显示举报的弹窗
     */
    private void showReportDialog(final String name) {
        // Report reasons keep the server's order. A null response or an empty list gives an empty
        // array, so the dialog always receives a non-null array.
        ApiHelper.getInstance(this).getReportInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                ReportInfoArray reportInfoArray = (ReportInfoArray) object;
                showReportOptions(reportInfoArray);
            }

            public void showReportOptions(ReportInfoArray reportInfoArray) {
                String[] options;
                if (reportInfoArray != null) {
                    List<ReportInfoEntity> list = reportInfoArray.getList();
                    if (list != null && list.size() > 0) {
                        options = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            options[i] = list.get(i).getReport_name();
                        }
                    } else {
                        options = new String[0];
                    }
                } else {
                    options = new String[0];
                }
                // Replaces any earlier confirmDialog reference.
                confirmDialog = DialogUtils.showReportDialog(PlayerActivity.this, name, options);
            }

            @Override
            public void onFailure(String text) {
                // On failure no report dialog is shown.
                RequestUtil.showNetworkError(text);
            }
        });
    }

    public void loadGuardOptions(final String name) {
        // An empty name sends no request.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        ApiHelper.getGuardOptions(PlayerActivity.this, name, new com.lzy.okgo.callback.LotusCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GuardOptionsEntity> response) {
                GuardOptionsEntity entity = response.body();
                if (entity == null) {
                    return;
                }
                // guardOptions is created once and then updated field by field rather than
                // replaced, so chatHelper and later callbacks keep sharing the same object.
                if(guardOptions == null){
                    guardOptions = new GuardOptionsEntity();
                }
                guardOptions.setDefault_image_pic(entity.getDefault_image_pic());
                guardOptions.setList(entity.getList());
                guardOptions.setOpened_peoples(entity.getOpened_peoples());
                // The list request follows the options request, and its total overwrites
                // opened_peoples. If the options report 12 and the list total is 15, the panel
                // ends at 15.
                loadGuardList(name);
                showGuardExpire(entity);
            }
        });
    }

    public void loadGuardList(String name) {
        // Called with 0 and 20; only the total from the response is used.
        ApiHelper.getGuardList(this, name, 0, 20, new com.lzy.okgo.callback.LotusCallback<GuardListEntityArray>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GuardListEntityArray> response) {
                GuardListEntityArray entity = response.body();
                // Results arriving after the screen starts finishing are dropped.
                if (entity == null || isFinishing()) {
                    return;
                }
                guardOptions.setOpened_peoples(entity.getTotal());
                if(chatHelper != null){
                    chatHelper.setGuardInfo(guardOptions);
                }
            }
        });
    }

    public void loadRoomInfo(final String roomId, final String avName) {
        String authorAccout = "";
        if (isAnchor) {
            authorAccout = preferenceStore.getName();
        } else {
            if (currentVideo != null) {
                authorAccout = currentVideo.getName();
                currentVideo.getLiving();
            }
        }
        // Worked out once, from the state at call time. Seat info is applied only when the video
        // has living == 1 and roomId is non-empty; a later change to currentVideo does not affect
        // this request.
        final boolean isNeedGiftInfo = (currentVideo != null && currentVideo.getLiving() == 1
                && !TextUtils.isEmpty(roomId));
        ApiHelper.getInstance(this).getRoomInfo(authorAccout, roomId, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                RoomInfoEntity entity = (RoomInfoEntity) object;
                handleRoomInfo(entity);
            }

            // Failures are ignored; fields from an earlier room info stay as they were.
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onError(String text) {
                super.onError(text);
            }

            public void handleRoomInfo(RoomInfoEntity entity) {
                // Guard options, guard rank and solo data apply to viewers only. Guard setup runs
                // only when the room carries guardian options.
                if (!isAnchor) {
                    if (entity != null) {
                        if(entity.getGuardian_options() != null){
                            commentInput.setRoomInfo(entity);
                            if(guardOptions == null){
                                guardOptions = new GuardOptionsEntity();
                            }
                            guardOptions.setDefault_image_pic(entity.getDefault_image_pic());
                            guardOptions.setList(entity.getGuardian_options());
                            if(chatHelper != null){
                                chatHelper.setGuardInfo(guardOptions);
                            }
                            loadGuardRank(avName);
                        }
                    }
                    if (entity != null) {
                        soloController.setSoloEntity(entity.getSolo_data());
                    }
                }
                if (isNeedGiftInfo && entity != null && entity.getSeat_info() != null) {
                    if (isAnchor) {
                        giftHelper.setAnchorName(preferenceStore.getName());
                    } else if (currentVideo != null) {
                        giftHelper.setAnchorName(currentVideo.getName());
                    } else {
                        giftHelper.setAnchorName("");
                    }
                    // The video id is given to the seat helper only for viewers.
                    if (currentVideo != null && !isAnchor) {
                        giftHelper.setVid(currentVideo.getVid());
                    }
                    seatInfo = entity.getSeat_info();
                    giftHelper.setSeatInfo(seatInfo);
                }

                // Runs for anchor and viewer alike whenever room info arrives; pendingUrl keeps
                // the room id that was checked.
                if (entity != null) {
                    isPk = entity.isPk();
                    pendingUrl = roomId;
                    checkPkPermission(pendingUrl);
                }
            }

        });
    }

    /**
     * Updates the opened count and rank on the existing guardOptions. Its caller here,
     * handleRoomInfo, creates guardOptions first.
     */
    private void loadGuardRank(String name) {
        ApiHelper.getGuardOptions(this, name, new com.lzy.okgo.callback.LotusCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GuardOptionsEntity> response) {
                GuardOptionsEntity entity = response.body();
                if(entity != null){
                    guardOptions.setOpened_peoples(entity.getOpened_peoples());
                    guardOptions.setGuardian_rank(entity.getGuardian_rank());
                    showGuardExpire(entity);
                }
            }
        });
    }

    /**
     * When there is no vid, the owner's name is sent instead. gameList is replaced only by a
     * non-null list. The game icon is shown only when key_show91_game is true and is never hidden
     * here.
     */
    private void loadGameList() {
        String vid = getVideoVid();
        if (TextUtils.isEmpty(vid) && currentVideo != null) {
            vid = currentVideo.getName();
        }
        ((PostRequest) ((PostRequest) OkGo.post(ApiUrls.GAME_LIST)
                .tag(this))
                .params("vid", vid, new boolean[0]))
                .executeLotus(new com.lzy.okgo.callback.LotusCallback<List<GameInPlayerEntity>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<GameInPlayerEntity>> response) {
                        List<GameInPlayerEntity> list = response.body();
                        if (list != null) {
                            gameList = list;
                            if (game91Iv != null && preferenceStore.getBoolean("key_show91_game", false)) {
                                game91Iv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Fills the owner's header info and caches the user for chat. avatarUrl changes only when the
     * logo url is non-empty, so an empty logo keeps the previous avatar.
     */
    private void loadUserInfo(String authorAccout) {
        ApiHelper.getUserBase(this, authorAccout, new com.lzy.okgo.callback.LotusCallback<UserBaseEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<UserBaseEntity> response) {
                UserBaseEntity entity = response.body();
                if (!isFinishing()) {
                    if (entity != null) {
                        User user = entity.getUser();
                        ChatUserUtil.saveUserinfoToCache(user);
                        newImUser = user.getNew_imuser();
                        logoUrl = user.getLogourl();
                        nickname = user.getNickname();
                        userPhoto.setIsVip(user.getVip());
                        if (!TextUtils.isEmpty(user.getLogourl())) {
                            AvatarLoader.load(activity, user.getLogourl(), userPhoto);
                            avatarUrl = user.getLogourl();
                        }
                    }
                }
            }
        });
    }

    /**
     * Always stores the logged-in user in currentUser. The header name and avatar change only for
     * the anchor, because then the room owner is the logged-in user.
     */
    private void loadCurrentUser() {
        String authorAccout = YZBApplication.getDbManager().getName();
        ApiHelper.getUserBase(activity, authorAccout, new com.lzy.okgo.callback.LotusCallback<UserBaseEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<UserBaseEntity> response) {
                UserBaseEntity entity = response.body();
                if (!isFinishing()) {
                    if (entity != null) {
                        User user = entity.getUser();
                        currentUser = user;
                        if (isAnchor) {
                            logoUrl = user.getLogourl();
                            nickname = user.getNickname();
                            if (!TextUtils.isEmpty(user.getLogourl())) {
                                AvatarLoader.load(activity, user.getLogourl(), userPhoto);
                                avatarUrl = user.getLogourl();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * A viewer tapping a comment by someone other than the owner opens that commenter's video. For
     * anchors, or comments by the owner, nothing happens.
     */
    private void openCommentRoom(NewComment newComment) {
        if (!isAnchor && !currentVideo.getName().equals(newComment.getName())) {
            ShareUtils.watchVideo(this, newComment.getVid());
        }
    }


    private void show4gTip() {
        // The tip appears for any network type other than 10. The shown flag is stored as soon as
        // the dialog opens, whichever button is pressed later. Continue and wifi only dismiss;
        // cancel also leaves the screen.
        if (NetworkUtils.getNetworkType(this) != 10) {
            preferenceStore.putBoolean("key_have_show_4g_tip", true);
            confirmDialog2 = DialogUtils.showNetworkTipsDialog(this);
            confirmDialog2.findViewById(R.id.dialog_continue_tv)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog2.dismiss();
                        }
                    });
            confirmDialog2.findViewById(R.id.dialog_wifi_tv)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog2.dismiss();

                        }
                    });
            confirmDialog2.findViewById(R.id.dialog_cancel_tv)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog2.dismiss();
                            // The watch count is sent before finish(), so leaving through this
                            // dialog still reports it.
                            broadcastWatchCount();
                            finish();
                        }
                    });
        }
    }

    protected void clearGiftPager() {
        giftPager.clearGifts();
    }


    private void initViews() {
        loadingView = findViewById(R.id.video_loaded);
        titleView = (TextView) findViewById(R.id.player_name_iv);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentVideo != null && !TextUtils.isEmpty(currentVideo.getName())) {
                    ToastUtils.show(PlayerActivity.this, R.string.copy_valvivio_name);
                    // Copies the owner's name with a fixed prefix, and only when the name is
                    // non-empty.
                    clipboardManager.setText("易播号:" + currentVideo.getName());
                }
            }
        });
        ViewUtils.expandTouchArea(titleView, 30, 0, 10, 10);
        // Returning true consumes every touch, so taps do not reach views under the loading
        // overlay.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费loadingView的事件
                return true;
            }
        });
        giftCountText = (TextView) findViewById(R.id.loading_net_speed_tv);

        panelFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

        flipViewWrapper = (VerticalFlipViewWrapper) findViewById(R.id.flip_view_wrapper);
        flipViewWrapper.setOnFlipListener(new VerticalFlipViewWrapper.OnFlipListener() {
            @Override
            public void onFlipNext() {
                // Each vertical flip loads whatever video flipSource returns for that direction.
                loadVideo(flipSource.next());
            }

            @Override
            public void onFlipPrevious() {
                loadVideo(flipSource.previous());
            }
        });

        // panelFlipper must be assigned above, because the operation panel is added into it here.
        initOperationPanel();
        initWatchingList();
    }

    /**
     * Two independent requests. The weekly rank and the anniversary banner bind in whichever order
     * the responses arrive.
     */
    protected void loadGiftData(final boolean isMe, final String anchorId) {
        if (TextUtils.isEmpty(anchorId)) {
            return;
        }
        ApiHelper.getGiftWeekly(PlayerActivity.this, anchorId, new com.lzy.okgo.callback.LotusCallback<GiftWeeklyEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GiftWeeklyEntity> response) {
                GiftWeeklyEntity giftWeeklyEntity = response.body();
                showWeeklyGifts(giftWeeklyEntity, isMe);
            }
        });
        ((GetRequest) ((GetRequest) OkGo.get(ApiUrls.ANNIVERSARY)
                .params("name", anchorId, new boolean[0]))
                .tag(this))
                .execute(new JsonCallback<AnniversaryEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<AnniversaryEntity> response) {
                        AnniversaryEntity anniversaryEntity = response.body();
                        if (giftRankView != null) {
                            giftRankView.bindAnniversary(anniversaryEntity);
                        }
                    }
                });
    }

    /**
     * Weekly rank only, always bound with isMe false and without the anniversary request.
     */
    protected void loadWeeklyGifts(String anchorId) {
        if (TextUtils.isEmpty(anchorId)) {
            return;
        }
        ApiHelper.getGiftWeekly(PlayerActivity.this, anchorId, new com.lzy.okgo.callback.LotusCallback<GiftWeeklyEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GiftWeeklyEntity> response) {
                GiftWeeklyEntity giftWeeklyEntity = response.body();
                showWeeklyGifts(giftWeeklyEntity, false);
            }
        });
    }

    private void showWeeklyGifts(GiftWeeklyEntity entity, boolean isMe) {
        if (giftRankView != null) {
            // The last argument is true only when the logged-in name equals the video owner's
            // name.
            giftRankView.bindWeeklyRank(entity,
                    isMe,
                    isAnchor,
                    currentVideo != null && preferenceStore.getName().equals(currentVideo.getName()));
        }
    }

    /**
     * A null entity falls back to the gift pager's lucky gift. Page 2 is removed before binding
     * when removePage is set.
     */
    protected void showLuckyGift(boolean removePage, boolean show, int total, GoodsEntity entity) {
        if (removePage) {
            giftRankView.removePage(2);
        }
        if (entity == null) {
            entity = giftPager.getLuckyGift();
        }
        if (giftRankView != null) {
            giftRankView.bindLuckyGift(show, total, entity);
        }
    }

    private void initOperationPanel() {
        LayoutInflater inflater = LayoutInflater.from(this);

        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        bannerContainer = (ViewGroup) inflater.inflate(R.layout.activity_player_operation_pannel, null, true);
        clearPanel = inflater.inflate(R.layout.activity_player_clear_pannel, decorView, false);
        // The operation panel sits at index 0 and is shown first; the clear panel at index 1 is
        // the alternate view.
        panelFlipper.addView(bannerContainer, 0);
        panelFlipper.addView(clearPanel, 1);

        initOperationViews(bannerContainer);
    }

    /**
     * A ViewStub can inflate only once. Afterwards findViewById no longer finds the stub, so a
     * repeat call does nothing. On first inflation it shows the 360, VR and clean buttons and
     * hides bottomBarController.
     */
    private void initVrBottomBar(@NonNull ViewGroup decorView) {
        ViewStub vrBottomBarStub = (ViewStub) findViewById(R.id.action_bottom_bar_vr);
        if (vrBottomBarStub != null) {
            bottomBar4 = (RelativeLayout) vrBottomBarStub.inflate();
            bindBottomControls(decorView);
            if (bottomBar4 != null) {
                bottomBar4.findViewById(R.id.player_bottom_360_btn).setVisibility(View.VISIBLE);
                bottomBar4.findViewById(R.id.player_bottom_vr_btn).setVisibility(View.VISIBLE);
                bottomBar4.findViewById(R.id.player_bottom_clean_btn).setVisibility(View.VISIBLE);
            }
            bottomBarController.setVisibility(View.GONE);

        }
    }

    /**
     * Standard bar from a separate stub. Like the VR bar it is stored in bottomBar4, so whichever
     * inflates sets that field.
     */
    private void initBottomBar(ViewGroup decorView) {
        ViewStub bottomBarStub = (ViewStub) findViewById(R.id.action_bottom_bar);
        if (bottomBarStub != null) {
            bottomBar4 = (RelativeLayout) bottomBarStub.inflate();
            bindBottomControls(decorView);
        }
    }

}
