package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.miteto.R;
import com.ksyun.media.player.KSYTextureView;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.plugin.VideoPlugin;
import com.valvivio.video.activity_new.dialog.GetGiftDialog;
import com.valvivio.video.adapter.chat.ChatAdapter;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.solo.link.SoloLinkManager;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.callback.AgoraEventListener;
import com.valvivio.video.utils.NetworkUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.view.CircularProgressView;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.gift.action.GiftAction2;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity  implements View.OnClickListener,
        IPanoPlayerHotpotListener, IScreenShot, LiveEventHost.LiveEventListener,
        SoloLinkManager.SoloLiveListener, AgoraEventListener, GiftRankViewWrapper.Callback {

    private static final int EVENT_NEWTWORK_SPEED = 104;
    private static final int EVENT_UPDATE_POSITION = 101;
    private static final int EVENT_UPDATE_POSITION_BACK = 102;
    private static final int EVENT_AUTO_FINISH = 103;

    private static final int RESUME_FROM_HOME = 666;

    private static final int UPDATE_COUNTDOWN = 559;
    private static final int COUNTDOWN_FINISH = 561;
    private static final int DELAY_COUNTDOWN = 562;

    private static final int NOTIFY_SYSTEM_MSG = 2200;

    protected boolean statusFlag;
    public GiftPagerView giftPager;

    protected TextView idText;

    protected View tipView;

    View awardGetView;
    protected View giftPanelView;
    protected View liveRoomBottomView;

    protected ViewFlipper panelFlipper;

    protected ActivityHandler handler;

    protected long lastPlayTime;

    /**
     * Consumed from the head by message 23.
     */
    private List<NewComment> pendingComments;
    private NewComment currentComment;
    private List<RedPackInfoEntity> redPackList;
    /**
     * Values are indexes into redPackList, consumed from the head.
     */
    private List<Integer> redPackIds;
    private boolean canShowPanel;
    private TextView countDownText;
    private TextView countDownTextSecond;
    private CircularProgressView countDownProgress;
    private VideoPlugin videoPlugin;
    private boolean gyroEnabled;
    private boolean isPanoMode;
    private KSYTextureView ksyPlayer;
    private TextView nameText2;

    private TextView giftCountText;

    private View chatContainer;
    private View chatBoxView;
    private LinearLayout chatBoxLand;
    private LinearLayout chatListLayout;
    private TextView commentNameText;
    private CircularProgressView countDownProgressSecond;
    private View countDownMaskA;
    private View countDownMaskB;
    private ViewGroup rankContainer;
    private int burstCount;
    private List<LiveActivityEntity> liveActivityList;
    private boolean isCountDownFinished;
    private GetGiftDialog countDownDialog;
    private CountDownEntity countDown;
    private RewardReceiveView rewardReceiveView;
    private String pendingUrl;
    private TextView clickMeText;
    private GiftRankViewWrapper giftRankView;
    private GuideTipView guideTipThree;

    protected MyUserPhoto userPhoto;

    protected ConvenientBanner bannerView;
    protected MyRecyclerView recyclerView;
    protected ClickableRelativeLayout clickLayout;
    protected DialogInterface.OnClickListener clickListener;
    protected Dialog dialog;
    protected Dialog confirmDialog2;

    protected RecyclerView commentList2;

    protected ChatAdapter commentAdapter;
    protected List<NewComment> chatMessages;

    protected AppPrefs preferenceStore;

    private List<String> historyList = new ArrayList<>();

    /**
     * In seconds; the progress formula divides by this same 300.
     */
    private int countDownSeconds = 300;

    private String gameVid = "";

    /**
     * Starts true so the gift dialog can be shown once when the countdown finishes.
     */
    private boolean isAnimating = true;

    protected HashMap<Integer, Integer> giftCountMap = new HashMap<>();


    /**
     * Runs the activity's timed UI work on one queue. Cases that re-post themselves form
     * one-second loops.
     */
    protected static class ActivityHandler extends Handler {

        /**
         * A soft reference, so queued messages do not keep the activity reachable; it can be null
         * by the time a message runs.
         */
        private SoftReference<PlayerActivity> activityRef;

        public ActivityHandler(PlayerActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PlayerActivity activity = activityRef.get();
            // Every self-rescheduling case re-posts only from inside this switch, so returning
            // here also ends all those loops once the activity is gone or finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 119:
                    if (activity.clickMeText != null) {
                        activity.clickMeText.setText(activity.getString(R.string.click_me));
                    }
                    if (activity.chatContainer != null) {
                        activity.chatContainer.setVisibility(View.GONE);
                    }
                    if (activity.giftPager != null) {
                        activity.giftPager.setNormalMode(true);
                    }
                    if (activity.giftRankView != null) {
                        activity.giftRankView.setVisibility(View.VISIBLE);
                    }

                    // Reset to 1 together with the switch back to the normal gift-pager layout.
                    activity.burstCount = 1;
                    break;
                case 521:
                    activity.rewardReceiveView.show();
                    break;
                case RESUME_FROM_HOME:
                    activity.onResumeFromHome();
                    break;
                case 1995:
                    activity.showGuideTips();
                    break;
                case NOTIFY_SYSTEM_MSG: {
                    GiftAction2 action2 = (GiftAction2) msg.obj;
                    if (action2.isNeedComment()) {
                        NewComment comment1 = new NewComment();

                        if (action2.getAnimType() == AnimType.NOTIFICATION) {
                            comment1.setType(2);
                        } else if (action2.getAnimType() == AnimType.EMOJI) {
                            comment1.setType(3);
                        }
                        // Gift type 6 always ends as type 2, overriding the choice made from the
                        // animation type. Other animation types keep the comment's default type.
                        if (action2.getGiftType() == 6) {
                            comment1.setType(2);
                        }
                        comment1.setNickname(action2.getNickname());
                        // The repeat count is zero-based, so 0 reads "x 1".
                        comment1.setContent(action2.getGiftName() + " x " + (action2.getRepeatCount() + 1));
                        activity.onNewComment2(comment1);
                    }
                    break;
                }
                case EVENT_NEWTWORK_SPEED: {
                    long currentSpeed = NetworkUtils.getTotalBytes();
                    // msg.obj must be a Long holding the total byte count from the previous tick.
                    // The difference over the one-second interval is bytes per second: 5,000,000
                    // then 5,250,000 gives 250,000.
                    long actualSpeed = currentSpeed - (Long) msg.obj;
                    String speedUnitString = NetworkUtils.formatSpeed(actualSpeed);
                    String tips;
                    if (activity.canShowPanel) {
                        tips = activity.getString(R.string.loading_live_net_speed_tips, speedUnitString);
                    } else {
                        tips = activity.getString(R.string.loading_video_net_speed_tips, speedUnitString);
                    }

                    if (actualSpeed == 0) {
                        // Only the first message can carry arg1 10. Each re-post below is built
                        // with obtainMessage(what, obj), whose arg1 is 0, so later zero-speed
                        // ticks show the reconnect text.
                        if (msg.arg1 == 10) {
                            activity.giftCountText.setText(R.string.loading_video_connect);
                        } else {
                            activity.giftCountText.setText(R.string.loading_video_reconnect);
                        }
                    } else {
                        activity.giftCountText.setText(tips);
                    }

                    sendMessageDelayed(obtainMessage(EVENT_NEWTWORK_SPEED, currentSpeed), 1000);
                    break;
                }
                // Unlike the other timers, this one advances whatever the player state.
                case EVENT_UPDATE_POSITION: {
                    String mCurrentTime = TimeUtils.formatDuration(activity.lastPlayTime);
                    activity.nameText2.setText(mCurrentTime);
                    activity.idText.setText("ID:" + activity.preferenceStore.getString("name"));
                    LogUtils.d("mStartTime4", "" + activity.lastPlayTime);
                    activity.lastPlayTime += 1000;
                    long now = SystemClock.uptimeMillis();
                    // Schedules on the next whole second of uptime rather than 1000 ms later, so
                    // handling time does not accumulate as drift. For example, now 12,345 gives
                    // 12,345 + 655 = 13,000; at exactly 13,000 it waits the full 1000.
                    sendEmptyMessageAtTime(EVENT_UPDATE_POSITION, now + (1000 - now % 1000));
                    break;
                }
                case EVENT_UPDATE_POSITION_BACK:
                    if (activity.ksyPlayer != null && activity.ksyPlayer.isPlaying()) {
                        LogUtils.d("mStartTime5", "" + activity.lastPlayTime);
                        // Once the time is negative, this break leaves the switch before the
                        // re-post below, so the countdown stops for good until the message is
                        // posted again.
                        if (activity.lastPlayTime < 0) {
                            break;
                        }
                        String mCurrentTime1 = TimeUtils.formatDuration(activity.lastPlayTime);
                        activity.nameText2.setText(mCurrentTime1);
                        activity.lastPlayTime -= 1000;
                    }
                    sendEmptyMessageDelayed(EVENT_UPDATE_POSITION_BACK, 1000);
                    break;
                case EVENT_AUTO_FINISH:

                    // Counts up only while the player is playing. The re-post below runs either
                    // way, so paused time is not added.
                    if (activity.ksyPlayer != null && activity.ksyPlayer.isPlaying()) {
                        String s = TimeUtils.formatDuration(activity.lastPlayTime);
                        activity.nameText2.setText(activity.getString(R.string.time_watch_video_format_value, s));
                        activity.lastPlayTime += 1000;
                        LogUtils.d("mStartTime7", "" + activity.lastPlayTime);

                    }
                    sendEmptyMessageDelayed(EVENT_AUTO_FINISH, 1000);
                    break;
                case 105:
                    if (activity.redPackIds.size() > 0) {
                        // 105 and 22 post each other with no delay, so every queued id is shown in
                        // turn through the message queue. Each one schedules its own hide of the
                        // rank container ten seconds later.
                        sendMessage(obtainMessage(22, activity.redPackIds.get(0)));
                    }
                    break;
                case 22: {
                    Integer index = (Integer) msg.obj;
                    activity.showRedPackCard(activity.redPackList.get(index));
                    sendEmptyMessageDelayed(106, 10000);
                    // index is an Integer object, so this removes the first element equal to that
                    // value, not the element at that position.
                    activity.redPackIds.remove(index);
                    sendEmptyMessage(105);

                    break;
                }
                case 106:
                    activity.rankContainer.setVisibility(View.GONE);
                    break;
                case 107: {
                    long position;
                    if (activity.isPanoMode) {
                        if (activity.videoPlugin == null) {
                            // Without a plugin, polling stops here and onPlaybackStarted is never
                            // called.
                            return;
                        }
                        position = activity.videoPlugin.getCurPosition();
                    } else {
                        // With no player the position is 0, so playback counts as started right
                        // away.
                        position = activity.ksyPlayer != null ? activity.ksyPlayer.getCurrentPosition() : 0L;
                    }
                    // poll again until the playback position is no longer negative
                    long delay = activity.getAbsoluteDelta(position);
                    if (delay > 0L) {
                        sendEmptyMessageDelayed(107, delay);
                        break;
                    }
                    activity.onPlaybackStarted();
                    break;
                }
                case 23: {
                    // Returning on an empty queue ends the 23/24 cycle; 23 must be posted again to
                    // resume it.
                    if (activity.pendingComments.size() == 0) {
                        return;
                    }
                    activity.chatListLayout.setVisibility(View.VISIBLE);
                    NewComment comment = activity.pendingComments.remove(0);
                    // Each comment stays visible for 800 ms. Message 24 then hides the row, and
                    // 200 ms later asks for the next comment.
                    sendEmptyMessageDelayed(24, 800);
                    if (comment.isLiveStealth()){
                        comment.setNickname(activity.getResources().getString(R.string.mystery_man));
                    }
                    if (comment.getNoble_level()>=3){
                        activity.chatListLayout.setBackground(AvatarLoader.getLevelDrawable(activity, 6, comment.getNoble_level()));
                        Drawable drawable = AvatarLoader.getLevelDrawable(activity, 5, comment.getNoble_level());
                        drawable.setBounds(0, 0, drawable
                                .getMinimumWidth(), drawable.getMinimumHeight());
                        activity.commentNameText.setCompoundDrawables(drawable, null, null, null);
                        // The leading space separates the noble badge drawable from the name.
                        activity.commentNameText.setText(" "+comment.getNickname());

                    }else {
                        // The same row views serve every comment, so lower levels must clear the
                        // badge and background left by a previous noble comment.
                        activity.commentNameText.setText(comment.getNickname());
                        activity.chatListLayout.setBackground(null);
                        activity.commentNameText.setCompoundDrawables(null, null, null, null);
                    }


                    break;
                }
                case 24:
                    activity.chatListLayout.setVisibility(View.INVISIBLE);
                    sendEmptyMessageDelayed(23, 200);
                    break;
                case 201:
                    if (activity.tipView != null) {
                        activity.tipView.setVisibility(View.GONE);
                    }
                    break;
                case 202:
                    activity.onDelayedRefresh();
                    break;
                case 555:
                    activity.resetToNormalLayout();
                    break;
                case 556:
                    if (activity.awardGetView != null) {
                        activity.awardGetView.setVisibility(View.GONE);
                    }
                    activity.refreshMoreIcon();
                    break;
                case 557:
                    activity.onFinishPlayback();
                    break;
                case 558:
                    activity.giftPanelView.setVisibility(View.GONE);
                    break;
                case UPDATE_COUNTDOWN: {
                    // The decrement comes before the check, so a start of 300 first shows 299, and
                    // the finish message is posted on the tick that reaches 0.
                    activity.countDownSeconds--;
                    if (activity.countDownSeconds > 0) {
                        String s = TimeUtils.formatDuration(activity.countDownSeconds * 1000);
                        // Integer math maps 1..300 seconds onto 10..90. 300 gives 100, 80, 90; 150
                        // gives 50, 40, 50; 1 gives 0, 0, 10. Counts above 300 give more than 90.
                        int progress = (activity.countDownSeconds * 100 / 300 * 80 / 100 + 10);

                        if (activity.countDownText != null) {
                            activity.countDownText.setVisibility(View.VISIBLE);
                            activity.countDownText.setText(s);
                        }
                        if (activity.countDownTextSecond != null) {
                            activity.countDownTextSecond.setVisibility(View.VISIBLE);
                            activity.countDownTextSecond.setText(s);
                        }
                        if (activity.countDownProgress != null) {
                            activity.countDownProgress.setVisibility(View.VISIBLE);
                            activity.countDownProgress.setProgress(progress);
                        }
                        if (activity.countDownProgressSecond != null) {
                            activity.countDownProgressSecond.setVisibility(View.VISIBLE);
                            activity.countDownProgressSecond.setProgress(progress);
                        }
                        if (activity.countDownMaskA != null) {
                            activity.countDownMaskA.setVisibility(View.GONE);
                        }
                        if (activity.countDownMaskB != null) {
                            activity.countDownMaskB.setVisibility(View.GONE);
                        }


                        long now1 = SystemClock.uptimeMillis();
                        sendEmptyMessageAtTime(UPDATE_COUNTDOWN, now1 + (1000 - now1 % 1000));
                    } else {
                        // Drops any tick already queued, so no second chain keeps running after
                        // the finish.
                        removeMessages(UPDATE_COUNTDOWN);
                        sendEmptyMessage(COUNTDOWN_FINISH);
                    }
                    break;
                }
                case 560:
                    if (!TextUtils.isEmpty(activity.pendingUrl)) {
                        activity.playStream(activity.pendingUrl);
                    }
                    activity.giftPanelView.setVisibility(View.GONE);
                    break;
                case COUNTDOWN_FINISH:
                    if (activity.countDownText != null) {
                        activity.countDownText.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownTextSecond != null) {
                        activity.countDownTextSecond.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownProgress != null) {
                        activity.countDownProgress.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownProgressSecond != null) {
                        activity.countDownProgressSecond.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownMaskA != null) {
                        activity.countDownMaskA.setVisibility(View.VISIBLE);
                    }
                    if (activity.countDownMaskB != null) {
                        activity.countDownMaskB.setVisibility(View.VISIBLE);
                    }
                    activity.isCountDownFinished = true;
                    // isAnimating starts true and is set false only here, so this path shows the
                    // gift dialog at most once. The dialog is created on first use and then
                    // reused.
                    if (activity.isAnimating) {
                        if (activity.countDownDialog == null) {
                            activity.countDownDialog = new GetGiftDialog(activity);
                        }
                        if (activity.countDown != null) {
                            activity.countDownDialog.showGift(activity.countDown);
                        }
                        activity.isAnimating = false;
                    }
                    break;
                case DELAY_COUNTDOWN:
                    if (activity.countDownText != null) {
                        activity.countDownText.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownTextSecond != null) {
                        activity.countDownTextSecond.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownProgress != null) {
                        activity.countDownProgress.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownProgressSecond != null) {
                        activity.countDownProgressSecond.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownMaskA != null) {
                        activity.countDownMaskA.setVisibility(View.GONE);
                    }
                    if (activity.countDownMaskB != null) {
                        activity.countDownMaskB.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private void setupActivityBanner() {
        if (bannerView == null) {
            return;
        }
        // An empty list hides the banner but still configures it below; only null returns early.
        if (liveActivityList == null || liveActivityList.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
        }
        if (liveActivityList == null) {
            return;
        }
        // True only with two or more entries, so a single entry passes false to both settings that
        // take it.
        boolean canLoop = liveActivityList.size() > 1;
        bannerView.startTurning(10000L);
        bannerView.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                    @Override
                    public com.bigkoo.convenientbanner.holder.Holder createHolder(View itemView) {
                        return new BannerHolder(activity, itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.view_activity_banner;
                    }
                }, liveActivityList)
                .setPageIndicator(new int[]{R.drawable.ic_indicator_gray, R.drawable.ic_indicator_white})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(canLoop)
                .setPointViewVisible(canLoop)
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes liveActivityList; an entry with no H5 address opens
                        // nothing.
                        String url = liveActivityList.get(position).getH5();
                        if (!TextUtils.isEmpty(url)) {
                            Intent webIntent = new Intent(PlayerActivity.this, WebViewActivity.class);
                            webIntent.putExtra("extra_title", getString(R.string.tab_title_activity));
                            webIntent.putExtra("extra_key_url", url);
                            startActivity(webIntent);
                        }

                    }
                });
    }

    private void requestCountDown() {
        ApiHelper.getCountDown(this, gameVid, new com.lzy.okgo.callback.LotusCallback<CountDownEntity>() {


            @Override
            public void onSuccess(com.lzy.okgo.model.Response<CountDownEntity> response) {
                // Assigned before the checks, so a null response also clears any earlier value.
                countDown = response.body();
                if (isFinishing() || countDown == null || handler == null ) {
                    return;
                }
                if (countDown.isSendAble()) {
                    countDownSeconds = countDown.getCountTime();
                    // Clearing queued ticks first keeps a single countdown chain, restarted from
                    // the server's count.
                    handler.removeMessages(UPDATE_COUNTDOWN);
                    handler.sendEmptyMessage(UPDATE_COUNTDOWN);
                }

            }
        });
    }


    public static class BannerHolder extends com.bigkoo.convenientbanner.holder.Holder<LiveActivityEntity> {
        private Context context;
        private ImageView bannerImage;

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
            // Image load errors are printed and swallowed, so one bad entry does not break
            // binding.
            try {
                com.bumptech.glide.Glide.with(context)
                        .load(data.getThumb())
                        .placeholder(R.drawable.ic_default_thumb)
                        .into(bannerImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void refreshAssets2() {
        if (guideTipThree != null) {
            guideTipThree.setVisibility(View.GONE);
        }
        ApiHelper.getMyAsset(this, new com.lzy.okgo.callback.LotusCallback<MyAssetEntity>() {


            @Override
            public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                final MyAssetEntity assetEntity = response.body();
                if (isFinishing() || assetEntity == null) {
                    return;
                }
                // Balances go to preferences before the gift pager is told to refresh.
                AppPrefs.getInstance(activity).putLong("key_param_asset_barley_account", assetEntity.getBarley());
                AppPrefs.getInstance(activity).putLong("key_param_asset_e_coin_account", assetEntity.getEcoin());

                if (giftPager != null) {
                    giftPager.refreshBalance();
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after the request completes, whether or not onSuccess ran. The
                // live room restarts unless the activity is finishing.
                super.onFinish();
                if (!isFinishing()) {
                    restartLiveRoom();

                }
            }
        });
    }


    protected void showChatList() {
        if (chatMessages.size() > 0) {
            // Shown only when there is at least one message, the list is not already visible, and
            // the gift pager is INVISIBLE; a GONE pager does not count.
            if (commentList2.getVisibility() != View.VISIBLE && giftPager.getVisibility() == View.INVISIBLE) {
                commentList2.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Returns how far before zero a position lies: -1500 gives 1500, and 0 or any positive value
     * gives 0.
     */
    private long getAbsoluteDelta(long position) {
        if (position < 0) {
            return 0 - position;
        }
        return 0;
    }


    protected void onFinishPlayback() {

    }


    @Override
    public void onGetScreenShot(Bitmap screenShot) {
    }


    protected void onVideoStopped() {
    }


    /**
     * Listens for connectivity broadcasts to show or hide the network error and to warn on a
     * switch to mobile data.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * 上次网络环境
         */
        String lastNetworkType = "";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action != null
                    && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectionManager
                        .getActiveNetworkInfo();

                // No active network, or one not available, shows the error. Types other than
                // mobile and wifi leave the current error state unchanged.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    String networkType = networkInfo.getTypeName();
                    switch (networkInfo.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:

                            // The first network type seen is recorded and never updated
                            // afterwards. If that first type was WIFI, the traffic dialog appears
                            // on every later mobile event.
                            if (TextUtils.isEmpty(lastNetworkType)) {
                                lastNetworkType = networkType;
                            } else {
                                // Compared case-insensitively against NetworkInfo.getTypeName().
                                if (lastNetworkType.equalsIgnoreCase("WIFI")) {

                                    DialogUtils.showNetworkTrafficDialog(PlayerActivity.this);
                                }

                            }

                            hideNetError();
                            break;
                        case ConnectivityManager.TYPE_WIFI:

                            if (TextUtils.isEmpty(lastNetworkType)) {
                                lastNetworkType = networkType;
                            }

                            hideNetError();
                            break;

                        default:
                            break;

                    }
                } else {
                    showNetError(R.string.network_error_message);
                }
            }
        }
    }

    @Override
    public void PanoPlayOnTapBeforeHotPot(Hotspot hotspot) {

    }

    @Override
    public void PanoPlayOnTapAfterHotPot(Hotspot hotspot, String s) {

    }

    @Override
    public void onStateChanged(int state, boolean flag) {
    }


    private void clearPlayerCallbacks() {

    }

    private void clearBarrageState() {
    }
}
