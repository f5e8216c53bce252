package com.valvivio.video.activity;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.plugin.VideoPlugin;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.LivePayView;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.solo.core.SoloLiveManager;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ChatSocket;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.stream.PrefsManager;
import com.valvivio.video.utils.stream.StreamInfo;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.landscape.OrientationButtonPair;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, IPanoPlayerHotpotListener, IScreenShot,
        LiveEventHost.LiveEventListener, SoloLiveManager.SoloLiveListener, ChatSocket.AgoraEventListener, GiftRankViewWrapper.Callback {

    protected boolean isBuffering;
    public VideoEntity currentVideo;
    protected LiveActivityEntity liveActivity;
    protected PlayerHandler handler;
    protected int lastRecordType;
    protected LiveRoomConfig roomConfig;
    protected boolean hasPaidPreview;
    public boolean isAnchor;
    protected ChatSocket commentSender;
    public View bottomBar2;
    protected LiveEventHost barrageController;
    protected GameView gameView;
    public GuardOptionsEntity guardOptions;
    public GiftPagerView giftPager;
    protected ViewFlipper panelFlipper;
    public LiveController commentInput;
    protected FrameLayout containerLayout;
    protected FrameLayout.LayoutParams containerLayoutParams;
    private NewComment currentComment;
    private boolean canShowPanel;
    private PanoPlayer panoPlayer;
    private VideoPlugin videoPlugin;
    private boolean gyroEnabled;
    private boolean panoReady;
    private boolean panoPaused;
    private boolean panoCompleted;
    private boolean isPanoError;
    private boolean panoBuffering;
    private int newCommentCount;
    private KSYTextureView ksyPlayer;
    private StreamInfo streamInfo;
    private RelativeLayout bottomBar4;
    private OrientationButtonPair landscapeBarController;
    private MediaController mediaController;
    private Dialog loadingDialog2;
    private ViewGroup rankContainer;
    private TextView contributeView;
    private VerticalFlipViewWrapper flipViewWrapper;
    private KickUserResultDialog kickUserDialog;
    private LivePrepareInfo prepareInfo;
    private LivePayView barrageHelper;
    private View backPanel;
    private String currentVid;
    private boolean isReloading;
    private boolean isLoadPending;
    protected TextView nameText3;
    protected MyUserPhoto userPhoto;
    protected ImageView coverImage;
    protected BubbleView bubbleView2;
    protected ClickableRelativeLayout clickLayout;
    protected DialogInterface.OnClickListener dummyClickListener;
    protected Dialog confirmDialog2;
    protected AppPrefs preferenceStore;
    private String lastPlayedUrl = "";
    protected String videoId = "";
    private String playUrl = "";
    private int livingStatus = -1;
    private int heartbeatCount = 0;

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
        public void updateUI(LiveActivityEntity data) {
            // Any exception while binding an item is printed and does not leave this method.
            try {
                com.bumptech.glide.Glide.with(context).load(data.getThumb()).placeholder(com.miteto.R.drawable.ic_default_thumb).into(bannerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showRedPackCard(final RedPackInfoEntity entity) {
        class RedPackCardViews {
            TextView typeText;
            ImageView starOne;
            ImageView starTwo;
        }
        // The first call looks up the card, caches its child views in the tag and positions it.
        // Later calls only reuse that tag. contributeView must already be laid out, or its y and
        // height are still 0.
        if (rankContainer == null) {
            rankContainer = (ViewGroup) findViewById(com.miteto.R.id.red_pack_card_rl);
            final RedPackCardViews views = new RedPackCardViews();
            views.typeText = (TextView) rankContainer.findViewById(com.miteto.R.id.red_pack_card_type_tv);
            views.starOne = (ImageView) rankContainer.findViewById(com.miteto.R.id.red_pack_star_one);
            views.starTwo = (ImageView) rankContainer.findViewById(com.miteto.R.id.red_pack_star_two);
            rankContainer.setTag(views);
            float x = DensityUtils.dpToPx(this, 36);
            // The card overlaps the bottom of contributeView by 3dp. At density 2 that is x = 72px
            // and y = bottom - 6px.
            float y = contributeView.getY() + contributeView.getHeight() - DensityUtils.dpToPx(this, 3);
            rankContainer.setX(x);
            rankContainer.setY(y);
            LayoutTransition transition = new LayoutTransition();
            transition.setAnimator(LayoutTransition.APPEARING, AnimatorInflater.loadAnimator(this, com.miteto.R.animator.fade_in));
            transition.setAnimator(LayoutTransition.DISAPPEARING, AnimatorInflater.loadAnimator(this, com.miteto.R.animator.fade_out));
            rankContainer.setLayoutTransition(transition);
            rankContainer.setVisibility(View.VISIBLE);
        } else {
            rankContainer.setVisibility(View.VISIBLE);
        }
        final RedPackCardViews views = (RedPackCardViews) rankContainer.getTag();
        // The listener is replaced on every call so a click always opens the latest red pack.
        rankContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rankContainer.setVisibility(View.INVISIBLE);
                showRedPackDialog(entity);
            }
        });

        // Type 1 maps to watcher and type 2 to owner. Every other type falls back to the system
        // title.
        int titleResId = com.miteto.R.string.red_pack_type_system;
        switch (entity.getType()) {
            case 1:
                titleResId = com.miteto.R.string.red_pack_type_watcher;
                break;
            case 2:
                titleResId = com.miteto.R.string.red_pack_type_owner;
                break;
            default:
                break;
        }
        views.typeText.setText(titleResId);

        // The two stars blink in opposite phase
        PropertyValuesHolder viewHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f);
        PropertyValuesHolder viewHolder2 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f);
        PropertyValuesHolder viewHolder3 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f);
        ObjectAnimator animatorOne = ObjectAnimator.ofPropertyValuesHolder(views.starOne, viewHolder1, viewHolder2, viewHolder3);

        PropertyValuesHolder viewHolder4 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f);
        PropertyValuesHolder viewHolder5 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f);
        PropertyValuesHolder viewHolder6 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f);
        ObjectAnimator animatorTwo = ObjectAnimator.ofPropertyValuesHolder(views.starTwo, viewHolder4, viewHolder5, viewHolder6);

        animatorOne.setDuration(10 * 1000);
        animatorTwo.setDuration(10 * 1000);
        animatorOne.setInterpolator(new LinearInterpolator());
        animatorTwo.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorOne).with(animatorTwo);
        animatorSet.start();
    }

    private void showRedPackDialog(final RedPackInfoEntity redPacketInfo) {
        // Any earlier red pack dialog is dismissed before its reference is overwritten.
        if (loadingDialog2 != null) {
            if (loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
        }
        loadingDialog2 = DialogUtils.showRedPackDialog(this, redPacketInfo, videoId, new DialogUtils.RedPackCallback() {
            // This is created once per red pack dialog, when the callback object is built, and
            // reused for every request it starts.
            Dialog progressDialog = DialogUtils.showProgressDialog(PlayerActivity.this, getString(com.miteto.R.string.red_pack_opening), false, true);

            @Override
            public void onRequestStart() {
                progressDialog.show();
            }

            @Override
            public void onRequestSuccess() {
                progressDialog.dismiss();
                giftPager.refreshBalance();
            }

            @Override
            public void onRequestError() {
                progressDialog.dismiss();
                ToastUtils.show(PlayerActivity.this, com.miteto.R.string.red_pack_open_failed);
            }
        });
        loadingDialog2.show();
    }

    private void switchStreamUrl(String streamType) {
        streamInfo = PrefsManager.getInstance(this).getStreamInfo(this.videoId, streamType);
        // The same URL as the current one means no restart.
        if (this.playUrl.equals(streamInfo.getUrl())) {
            return;
        }

        if (ksyPlayer.isPlaying()) {
            ksyPlayer.stop();
        }
        this.startPlayback(this.heartbeatCount, this.streamInfo.getUrl(), this.canShowPanel);
    }

    private void startPlayback2(int playStatus, String playUrl, boolean showPanel) {
        // An empty URL ends the activity. Otherwise panoPlayer is used without a null check, so it
        // must already exist.
        if (TextUtils.isEmpty(playUrl)) {
            ToastUtils.show(this, getString(com.miteto.R.string.live_url_null));
            if (panoPlayer != null) {
                panoPlayer.release();
            }
            this.finish();
        } else {
            panoPlayer.setGyroEnable(true);
            this.playPanoUrl(playUrl);
        }
    }

    private void playPanoUrl(String url) {
        PanoPlayerUrl panoUrl = new PanoPlayerUrl();
        // The four %s slots are filled, in order, with preview url, image type, image url and
        // device. The preview is left empty and the type is "video".
        String panoXml =
                "<DetuVr>" +
                        " <settings init=\"pano1\" initmode=\"default\" enablevr=\"true\" title=\"\"/>" +
                        "<scenes>" +
                        " <scene name=\"pano1\" title=\"\" thumburl=\"\" >" +
                        "<preview url=\"%s\" type=\"CUBESTRIP\" />" +
                        "<image type = \"%s\" url =\"%s\" device = \"%s\"/>" +
                        "<view fovmin='110' fovmax='170' gyroEnable=\"false\"/>" +
                        "</scene></scenes></DetuVr>";
        String device = "2002";
        String panoVideoUrl = String.format(panoXml, "", "video", url, device);
        panoUrl.setXmlContent(panoVideoUrl);
        panoPlayer.play(panoUrl, null);
    }

    private void showNextPanel() {
        panelFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.miteto.R.anim.pannel_right_in));
        panelFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.miteto.R.anim.pannel_left_out));
        panelFlipper.showNext();
        bubbleView2.setEnabled(false);
    }

    private void showPrevPanel() {
        panelFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.miteto.R.anim.pannel_left_in));
        panelFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.miteto.R.anim.pannel_right_out));
        panelFlipper.showPrevious();
        // The bubble is re-enabled only for a viewer who is not the video's owner. showNextPanel
        // always disables it.
        if (!isAnchor && currentVideo != null && !currentVideo.getName().equals(AppPrefs.getInstance(getApplicationContext()).getName())) {
            bubbleView2.setEnabled(true);
        }
    }

    private void pausePlayback() {
        if (ksyPlayer != null && ksyPlayer.isPlaying()) {
            ksyPlayer.pause();
        }
        // Set before fetching so checkPayment shows the pay panel instead of entering an unpaid
        // replay.
        isReloading = true;
        fetchPrepareInfo(currentVid);
    }

    private void fetchPrepareInfo(String videoId) {
        // Both ids are updated so later purchase and coupon calls use the video being fetched.
        currentVid = videoId;
        this.videoId = videoId;
        ApiHelper.getInstance(this).getLivePrepareInfo(videoId, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                prepareInfo = (LivePrepareInfo) data;
                checkPayment();
            }

            @Override
            public void onFailure(String errMsg) {

            }

            @Override
            public void onError(String code) {
                super.onError(code);
                // Only this code closes the activity; other single-code errors get just the base
                // handling.
                if ("E_VIDEO_NOT_EXISTS".equals(code)) {
                    ToastUtils.show(PlayerActivity.this, getString(com.miteto.R.string.msg_video_url_null));
                    finish();
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // At most one kick dialog is created, and none while finishing. Dismissing it
                // finishes the activity, and scheduleFinish also runs right after it is shown.
                if ("E_VIDOE_KICKED".equals(code) && kickUserDialog == null && !isFinishing()) {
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
        });
    }

    /**
     * A paid user or a manager always enters. An unpaid live room shows the pay panel only when
     * the price is non-zero; a zero price does nothing. An unpaid replay enters directly on first
     * load, but on reload it shows the pay panel instead.
     */
    private void checkPayment() {
        if (prepareInfo != null) {
            if (livingStatus == 1) {
                if (prepareInfo.isPayment() || prepareInfo.is_manager()) {
                    enterRoom(currentVid, "");
                } else {
                    if (prepareInfo.getPrice() != 0) {
                        showPayPanel(true);
                    }
                }
            } else {
                if (prepareInfo.isPayment() || prepareInfo.is_manager()) {
                    enterRoom(currentVid, "");
                } else {
                    if (isReloading) {
                        if (prepareInfo.getPrice() != 0) {
                            showPayPanel(false);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(107, 0);
                        enterRoom(currentVid, "");
                    }
                }
            }
        }
    }

    private void showPayPanel(boolean showEvent) {
        if (barrageController != null) {
            barrageController.stop();
        }

        if (mediaController != null) {
            mediaController.hide();
        }
        if (barrageHelper == null) {
            barrageHelper = new LivePayView(this, paymentListener);
        }
        // A ViewStub can be inflated only once, so the panel is kept and reused after the first
        // inflate.
        if (backPanel == null) {
            if (!this.ksyPlayer.isPlaying()) {
                this.ksyPlayer.stop();
            }
            backPanel = ((ViewStub) findViewById(com.miteto.R.id.live_pay_pre_stub)).inflate();
            View paddingView = backPanel.findViewById(com.miteto.R.id.live_pay_status);
            if (paddingView != null) {
                // The top view is padded by the status bar height so the panel content sits below
                // it.
                applyStatusBarHeight(paddingView);
            }
        }

        barrageHelper.bindPayInfo(prepareInfo, backPanel, showEvent);
    }

    private void useViewCoupon() {
        ApiHelper.getInstance(PlayerActivity.this).getVideoExtra(videoId, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // A missing or false "status" means the coupon could not be used
                boolean status = true;
                try {
                    JSONObject jo = new JSONObject(data);
                    status = jo.getBoolean("status");
                    // From here on, true means the coupon was refused. A parse error or a missing
                    // key leaves it true.
                    if (!status) status = true;
                    else status = false;
                } catch (JSONException e) {
                }
                if (status) {
                    ToastUtils.show(PlayerActivity.this, "观影券不足，请使用易币观看", 1);
                } else {
                    // A live room is re-entered directly. A replay first stops and resets the
                    // player and its source so playback restarts from the paid stream.
                    isLoadPending = true;
                    if (livingStatus == 1) {
                        enterRoom(videoId, "");
                    } else {
                        if (ksyPlayer != null) {
                            ksyPlayer.stop();
                            ksyPlayer.reset();
                        }
                        resetPlayerSource();
                        enterRoom(videoId, "");
                    }
                    if (giftPager != null) {
                        giftPager.refreshBalance();
                    }
                }
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                // On any failure the watch count is broadcast before the activity closes.
                broadcastWatchCount();
                finish();
            }

            @Override
            public void onFailure(String msg) {
                RequestUtil.showNetworkError(msg);
                broadcastWatchCount();
                finish();
            }
        });
    }

    private void purchaseViewing() {
        ApiHelper.getInstance(this).getVideoState(videoId, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                isLoadPending = true;
                if (livingStatus == 1) {
                    enterRoom(videoId, "");
                } else {
                    if (ksyPlayer != null) {
                        ksyPlayer.stop();
                        ksyPlayer.reset();
                    }
                    resetPlayerSource();
                    enterRoom(videoId, "");
                }
                // Unlike the coupon path, purchasing also refreshes the stored asset balances.
                refreshAssets3();
                if (giftPager != null) {
                    giftPager.refreshBalance();
                }
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                broadcastWatchCount();
                finish();
            }

            @Override
            public void onFailure(String msg) {
                RequestUtil.showNetworkError(msg);
                broadcastWatchCount();
                finish();
            }
        });
    }

    private void refreshPayment() {
        // Prepare info is refetched only while the pay panel is on screen; the gift balance
        // refreshes either way.
        if (backPanel != null && backPanel.getVisibility() == View.VISIBLE) {
            fetchPrepareInfo(currentVid);
        }
        if (giftPager != null) {
            giftPager.refreshBalance();
        }
    }

    private void refreshAssets3() {
        ApiHelper.getMyAsset(this, new com.lzy.okgo.callback.LotusCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                MyAssetEntity assetEntity = response.body();

                // Results that arrive after the activity starts finishing are dropped.
                if (isFinishing()) {
                    return;
                }

                if (assetEntity != null) {
                    // Both balances are written only when the response carries an asset entity.
                    preferenceStore.putLong("key_param_asset_barley_account", assetEntity.getBarley());
                    preferenceStore.putLong("key_param_asset_e_coin_account", assetEntity.getEcoin());
                }
            }
        });
    }

    protected void adjustForKeyboard(View view) {
        runOnUiThread(new Runnable() {
            public void run() {
                applyPanelMargin();
                // The keyboard counts as shown only above 100dp, which is 300px at density 3. The
                // margin is then keyboard height plus 55dp rounded. For example, 800 + (int)(55*3
                // + 0.5) = 965px.
                if (getKeyboardHeight() > 100 * getResources().getDisplayMetrics().density) {
                    containerLayoutParams.bottomMargin = getKeyboardHeight() + (int) (55 * getResources().getDisplayMetrics().density + 0.5f);
                    containerLayout.setLayoutParams(containerLayoutParams);
                }
            }
        });
    }

    protected int getKeyboardHeight() {
        return cn.dreamtobe.kpswitch.b.c.a(this);
    }

    private void applyPanelMargin() {
        // The game view margin is only changed while it is visible; a hidden or gone view keeps
        // its layout.
        if (this.gameView.getVisibility() != View.VISIBLE) {
            return;
        }

        // By default the game view sits 52dp above the keyboard. With the input panel open it is
        // pinned at 56dp and the bottom bar is hidden.
        int bottomMargin = getKeyboardHeight() + DensityUtils.dpToPx(this, 52);
        if (commentInput.isPanelShown()) {
            bottomMargin = DensityUtils.dpToPx(this, 56);
            hideBottomBar();
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.gameView.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        this.gameView.setLayoutParams(lp);
    }

    protected void hideBottomBar() {
        if (this.bottomBar4 != null) {
            this.bottomBar4.setVisibility(View.INVISIBLE);
        }
    }

    private void resetPanelMargin() {
        if (this.gameView.getVisibility() != View.VISIBLE) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.gameView.getLayoutParams();
        lp.bottomMargin = 0;
        this.gameView.setLayoutParams(lp);
    }

    protected void restoreLayoutOnKeyboardHide() {
        runOnUiThread(new Runnable() {
            public void run() {
                resetPanelMargin();
                containerLayoutParams.bottomMargin = 0;
                containerLayout.setLayoutParams(containerLayoutParams);
                // The landscape controls come back only for viewers in a live room.
                if (!isAnchor && roomConfig.isLiveRoom()) {
                    landscapeBarController.show();
                }

                if (!isAnchor && flipViewWrapper != null) {
                    flipViewWrapper.setKeyboardShown(false);
                }
            }
        });
    }

    private void sendComment(String content, boolean isBarrage) {
        // Barrages over 20 characters are refused before anything is sent. Plain comments have no
        // length check here. Nothing is sent at all while commentSender is null.
        if (commentSender != null) {
            if (isBarrage && !TextUtils.isEmpty(content) && content.length() > 20) {
                ToastUtils.show(this, getString(com.miteto.R.string.barrage_length_too_long));
                return;
            }
            isPanoError = false;
            // The reply path runs only when a reply target is held and the text still starts with
            // "@". Otherwise a fresh comment is built, even if a target was set.
            if (currentComment != null && content.startsWith("@")) {
                // Strip the "@name:" reply prefix
                content = content.replaceAll("@[^@]+:", "");
                currentComment.setContent(content);
                commentSender.sendComment(currentComment, isBarrage);
                // The guard list is read at indexes 2, 1 and 0, so it must hold at least three
                // entries. The highest index with open_status 1 wins; if none is open, no gt is
                // set.
                if (guardOptions != null && guardOptions.getList() != null) {
                    List<GuardOptionsEntity.GuardOption> guardOptions = this.guardOptions.getList();
                    if (guardOptions.get(2).getOpen_status() == 1) {
                        currentComment.setGt(guardOptions.get(2).getGuardian_id());
                    } else if (guardOptions.get(1).getOpen_status() == 1) {
                        currentComment.setGt(guardOptions.get(1).getGuardian_id());
                    } else if (guardOptions.get(0).getOpen_status() == 1) {
                        currentComment.setGt(guardOptions.get(0).getGuardian_id());
                    }
                }

                fillCommentUser(currentComment);
                currentComment.setNoble_level(preferenceStore.getInt("NOBLE_LEVEL", 0));
                currentComment.setLiveStealth(preferenceStore.getBoolean("Live_Stealth", false));
                handleNewComment(currentComment, false);
                // Cleared so the next message goes out as a plain comment unless a new reply
                // target is set.
                currentComment = null;
            } else {
                NewComment comment = new NewComment();
                comment.setContent(content);
                comment.setVid(currentVideo.getVid());
                comment.setName(preferenceStore.getName());
                comment.setNoble_level(preferenceStore.getInt("NOBLE_LEVEL", 0));
                comment.setLiveStealth(preferenceStore.getBoolean("Live_Stealth", false));
                comment.setId(-1L);
                // Reply fields are blank because this comment answers no one.
                comment.setReply_name("");
                comment.setReply_nickname("");
                if (guardOptions != null && guardOptions.getList() != null) {
                    List<GuardOptionsEntity.GuardOption> guardOptions = this.guardOptions.getList();
                    if (guardOptions.get(2).getOpen_status() == 1) {
                        comment.setGt(guardOptions.get(2).getGuardian_id());
                    } else if (guardOptions.get(1).getOpen_status() == 1) {
                        comment.setGt(guardOptions.get(1).getGuardian_id());
                    } else if (guardOptions.get(0).getOpen_status() == 1) {
                        comment.setGt(guardOptions.get(0).getGuardian_id());
                    }
                }
                fillCommentUser(comment);
                commentSender.sendComment(comment, isBarrage);
                handleNewComment(comment, false);
            }
        }
    }
}
