package com.valvivio.video.activity;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.miteto.R;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.chat.ChatAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.chat.KickUserMessage;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.SeatController;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.solo.core.SoloLiveManager;
import com.valvivio.video.net.callback.AgoraEventListener;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.SessionRepository;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.report.PlaybackReporter;
import com.valvivio.video.utils.stream.StreamInfo;
import com.valvivio.video.utils.BackgroundExecutor;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bar.OrientationButtonPair;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.GiftAnimationManager;
import com.valvivio.video.view.gift.action.GiftAction;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Most socket callbacks return early once the activity is finishing, so views are not updated
 * during teardown.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        IPanoPlayerHotpotListener, IScreenShot, LiveEventHost.LiveEventListener, SoloLiveManager.SoloLiveListener,
        AgoraEventListener, GiftRankViewWrapper.Callback {
    protected BubbleView bubbleView2;

    protected Dialog confirmDialog2;
    protected WatchingUserAdapter watchingAdapter;
    protected ChatAdapter commentAdapter;
    protected List<NewComment> chatMessages;
    protected List<WatchingUserEntity> watchingUsers;
    private List<Integer> redPackIds;
    private PowerManager.WakeLock wakeLock;
    private List<RedPackInfoEntity> redPackList;
    protected AppPrefs preferenceStore;
    protected PlayerHandler handler;
    protected int pendingStatus;
    protected int commentCount;
    protected int pendingCount;
    protected int lastRecordType;
    protected long riceRollCount;
    protected long cachedPosition;
    protected boolean liveRoomFlag;
    private KSYTextureView ksyPlayer;
    private TextView nameText2;
    private long playStartTime;
    private String extraInfo;
    private boolean isLoading;
    private String playUrl = "";
    private KickUserResultDialog kickUserDialog;
    private Handler delayHandler;
    protected long elapsedTime;
    protected ImageView imageView;
    protected TextView nameText3;
    protected MyUserPhoto userPhoto;

    protected GameView gameView;
    public LiveController commentInput;
    protected LiveEventHost barrageController;
    private VerticalFlipViewWrapper flipViewWrapper;
    private JoinAnimationView joinAnimationView;
    private SeatController giftHelper;
    private SeatInfoEntity seatInfo;
    private GiftAnimationManager giftAnimationManager;
    protected MyRecyclerView recyclerView;
    protected RecyclerView commentList2;
    protected LiveRoomConfig roomConfig;

    protected TextView nameText;

    protected ImageView coverImage;
    public VideoEntity currentVideo;
    protected ConvenientBanner bannerView;
    private TextView contributeView;
    public boolean isAnchor;
    public GuardOptionsEntity guardOptions;
    private List<Long> eventTimestamps = new ArrayList<>();
    private List<NewComment> pendingComments;

    protected ClickableRelativeLayout clickLayout;

    private PanoPlayerSurfaceView panoSurfaceView;
    private PanoPlayer panoPlayer;
    private VideoPlugin videoPlugin;

    private boolean isClosedByHost;

    private boolean isCoinCheckRequired;

    private int playState = -1;

    private boolean isReplayable = true;
    private OrientationButtonPair bottomBarController;
    private boolean canShowPanel;
    private GestureDetector gestureDetector;
    private FrameLayout effectContainer;
    private StreamInfo streamInfo;
    protected String videoId = "";
    protected LotteryDrawView lotteryDrawView;

    private boolean hasGoodsPermission(String goodName) {
        String name = goodName;
        List<GoodsEntity> goods = ShareUtils.getGoodsList(PlayerActivity.this);
        for (GoodsEntity good : goods) {
            if (name.equals(good.getName())) {
                // A missing balance reads as 0 and therefore passes the first test. A match is
                // also allowed when cost type is 0 or the coin check is off. An empty goods list
                // or no name match returns false.
                if (preferenceStore.getLong("key_param_asset_e_coin_account", 0L) >= 0L || (good.getCosttype() == 0) || !isCoinCheckRequired) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onUserJoinList(List<WatchingUserEntity> users) {
        LogUtils.d("PlayerActivity", "socket onUserJoinList(), " + users.size());
        // The adapter is not touched when the only joiner is the current user, so the user's own
        // join does not reshape the list.
        if (!(users.size() == 1 && preferenceStore.getName().equals(users.get(0).getName()))) {
            watchingAdapter.setUsers(users);
            watchingAdapter.refresh();

            // watchingUsers is refilled as a copy of the adapter's users, which is why leave
            // handling must remove entries from both lists.
            watchingUsers.clear();
            watchingUsers.addAll(watchingAdapter.getUsers());
            if (watchingAdapter.getItemCount() > 9) {
                recyclerView.scrollToPosition(watchingAdapter.getItemCount() - 1);
            }
        }

        // The seat holder's stealth, noble, gt and vip values are refreshed from the matching
        // joiner, and the seat view is updated on each match.
        for (int i = 0; i < users.size(); i++) {
            if (seatInfo != null && seatInfo.getLevel1() != null) {
                if (users.get(i).getName().equals(seatInfo.getLevel1().getName())) {
                    seatInfo.getLevel1().setLive_stealth(users.get(i).isLiveStealth());
                    seatInfo.getLevel1().setNoble_level(users.get(i).getNoble_level());
                    seatInfo.getLevel1().setGt(users.get(i).getGt());
                    seatInfo.getLevel1().setVip_level(users.get(i).getVip_level());
                    if (giftHelper != null) {
                        giftHelper.updateSeatInfo(seatInfo);
                    }
                }
            }
        }

        updateWatchingCount(pendingStatus, pendingCount - users.size(), lastRecordType);
        // Entries left over from an earlier batch are discarded. Every joiner gets a comment
        // entry, but only users with vip level above 2, a positive uiid or gt above 1 get the join
        // animation.
        pendingComments.clear();
        List<NewComment> splitComments = new ArrayList<>();
        List<WatchingUserEntity> watchingUserEntityList = new ArrayList<>();
        for (WatchingUserEntity user : users) {
            NewComment comment = new NewComment();
            comment.setNickname(user.getNickname());
            comment.setType(1);
            comment.setCountDown(2);
            comment.setNoble_level(user.getNoble_level());
            comment.setLiveStealth(user.isLiveStealth());
            splitComments.add(comment);
            if (user.getVip_level() > 2 || user.getUiid() > 0 || user.getGt() > 1) {
                watchingUserEntityList.add(user);
            }
        }
        pendingComments.addAll(splitComments);
        LogUtils.w("onUserJoinList-", watchingUserEntityList.size() + "显示动画");
        joinAnimationView.showJoinList(watchingUserEntityList);
        // Message 23 is sent only if none is queued, so at most one is pending at a time.
        if (!handler.hasMessages(23)) {
            handler.sendEmptyMessage(23);
        }

    }

    @Override
    public void onUserLeaveList(List<WatchingUserEntity> users) {
        LogUtils.d("PlayerActivity", "socket onUserLeaveList(), " + users);
        if (users == null) {
            return;
        }
        // Matches are collected first and removed afterwards, so neither list is changed while it
        // is being scanned. Users are matched by name.
        List<WatchingUserEntity> removeList = new ArrayList<>();
        if (watchingUsers != null && users != null) {
            int watchSize = watchingUsers.size();
            for (int i = 0; i < watchSize; i++) {
                for (WatchingUserEntity user : users) {
                    if (user.getName().equals(watchingUsers.get(i).getName())) {
                        removeList.add(watchingUsers.get(i));
                    }
                }
            }
        }

        if (watchingUsers != null) {
            watchingUsers.removeAll(removeList);
        }
        if (watchingAdapter != null && watchingAdapter.getUsers() != null) {
            watchingAdapter.getUsers().removeAll(removeList);
        }

        if (watchingAdapter != null) {
            watchingAdapter.refresh();
        }
        updateWatchingCount(pendingStatus, pendingCount + users.size(), lastRecordType);
    }

    @Override
    public void onPermissionUpdate(ChatStatusEntity.PermissionInfoUpdate permissionInfoUpdate, boolean isFromAnchor) {
        if (permissionInfoUpdate == null || isAnchor) {
            return;
        }
        // This flag is stored per room owner name and records whether a promotion or demotion
        // dialog was last shown. It makes each dialog appear once per change of state, not once
        // per update.
        boolean isManagerBefore = AppPrefs.getInstance(PlayerActivity.this)
                .getBoolean(currentVideo.getName(), false);
        // Promotion applies only while the video is living or this is a live room. Any other
        // update, including isMng while not live, takes the removal path below.
        if (permissionInfoUpdate.isMng() && (currentVideo.getLiving() == 1
                || roomConfig.isLiveRoom())) {
            //设置直播间管理员
            if (AppPrefs.getInstance(PlayerActivity.this).getName().equals(currentVideo.getName())) {
                return;
            }
            SessionRepository.setManager(PlayerActivity.this, AppPrefs.getInstance(PlayerActivity.this).getName(),
                    currentVideo.getName(), true);
            if (!isManagerBefore && isFromAnchor) {
                Dialog remindDialog = DialogUtils.createConfirmDialog(PlayerActivity.this, getString(R.string.set_owner_manager_success), false, true, null);
                SpannableString text = new SpannableString(getString(R.string.dialog_remind));
                text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                remindDialog.setTitle(text);
                AppPrefs.getInstance(PlayerActivity.this).putBoolean(currentVideo.getName(), true);
                remindDialog.show();
            }
            if (!ShareUtils.isManager(currentVideo.getName())) {
                ShareUtils.addManager(currentVideo.getName());
            }
        } else {
            // The manager entry is removed before the owner check, so it is dropped even when the
            // current user owns the room.
            ShareUtils.removeManager(currentVideo.getName());
            //取消直播间管理员
            if (AppPrefs.getInstance(PlayerActivity.this).getName().equals(currentVideo.getName())) {
                return;
            }
            SessionRepository.setManager(PlayerActivity.this, AppPrefs.getInstance(PlayerActivity.this).getName(),
                    currentVideo.getName(), false);
            if (isManagerBefore && isFromAnchor) {
                Dialog remindDialog = DialogUtils.createConfirmDialog(PlayerActivity.this, getString(R.string.anchor_has_cancel_manager), false, true, null);
                SpannableString text = new SpannableString(getString(R.string.dialog_remind));
                text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                remindDialog.setTitle(text);
                AppPrefs.getInstance(PlayerActivity.this).putBoolean(currentVideo.getName(), false);
                remindDialog.show();
            }
        }
    }

    public void showKickMessage(KickUserMessage message) {
        if (message != null && !TextUtils.isEmpty(message.getSys_msg())) {
            NewComment comment = new NewComment();
            comment.setNickname(message.getNickname());
            comment.setName("2");
            comment.setContent(message.getSys_msg());
            // System kick notices are inserted at the top of the chat list, and the list is
            // scrolled back to the top to show them.
            chatMessages.add(0, comment);
            commentAdapter.notifyDataChanged();
            commentList2.smoothScrollToPosition(0);
        }

        if (message != null && YZBApplication.getCurrentUser().getName().equals(message.getName())
                && kickUserDialog == null && !isFinishing()) {
            kickUserDialog = new KickUserResultDialog(this, 2, message.getContent());
            kickUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing every pending callback on delayHandler means the dismissal alone
                    // finishes the activity, with nothing left queued on that handler.
                    if (delayHandler != null) {
                        delayHandler.removeCallbacksAndMessages(null);
                    }
                    finish();
                }
            });
            kickUserDialog.show();
            scheduleFinish();
        }
    }

    @Override
    public void onInfoUpdate(InfoUpdate infoUpdate) {
        LogUtils.d("PlayerActivity", "socket onInfoUpdate(), " + infoUpdate);
        if (isFinishing()) {
            return;
        }
        if (infoUpdate != null) {
            // Field names do not match their sources: pendingStatus holds the watch count,
            // lastRecordType the like count, pendingCount the watching count, and elapsedTime the
            // room rice-roll count.
            pendingStatus = infoUpdate.getWatch_count();
            commentCount = infoUpdate.getComment_count();
            lastRecordType = infoUpdate.getLike_count();
            pendingCount = infoUpdate.getWatching_count();
            riceRollCount = infoUpdate.getRiceRoll_count();
            elapsedTime = infoUpdate.getRoom_riceRoll_count();
            // riceRollCount already holds the new value, so the contribute text only changes when
            // the value is equal or higher than the one last shown. For example, with 500 shown,
            // 480 is skipped and 520 is displayed.
            if (cachedPosition <= riceRollCount) {
                cachedPosition = infoUpdate.getRiceRoll_count();
                contributeView.setText("" + getString(R.string.contribute_value, riceRollCount));
            }

            updateWatchingCount(pendingStatus, pendingCount, lastRecordType);
            if (!TextUtils.isEmpty(infoUpdate.getCity()) && isAnchor) {
                currentVideo.setLocation(infoUpdate.getCity());
            }
        }
    }


    @Override
    public void onStatusUpdate(int living, int recording) {
        LogUtils.d("PlayerActivity", "socket onStatusUpdate(), " + living);
        if (living == 1 && recording == 1 && isFinishing()) {
            LogUtils.w("TAG","TAG");
        }
        if (isFinishing() || isAnchor) {
            return;
        }
        if (living == 0 && canShowPanel) {
            // stopPlayer and stopPlayerAndShowEnd only stop and release ksyPlayer while isLoading
            // is true, so it must be set before either call.
            isLoading = true;
            isClosedByHost = true;
            LogUtils.i("PlayerActivity", "receive live end from server, check show end view or not");
            barrageController.close();
            if (roomConfig.isLiveRoom() && roomConfig.isLive()) {
                stopPlayer();
                showLiveTip(living);
                // This clears canShowPanel, so later "living == 0" statuses skip this whole block
                // until something sets the flag again.
                onLiveStopped();
                setPortrait();
            } else {
                stopPlayerAndShowEnd();
            }
        }

        if (recording == 2 && isReplayable) {
            // The "live is sharing" toast is shown at most once per activity.
            isReplayable = false;
            ToastUtils.show(getApplicationContext(), R.string.msg_live_is_sharing);
        }

        if (living == 1 && roomConfig.isLiveRoom() && !roomConfig.isLive()) {
            // Every "live" status while the room is not marked live is timestamped here. The list
            // is never cleared, so the gap is always measured from the very first status this
            // activity received.
            eventTimestamps.add(System.currentTimeMillis());
            // Reload at most once within six seconds of the first "live" status
            if (eventTimestamps.size() == 1 || eventTimestamps.get(eventTimestamps.size() - 1) - eventTimestamps.get(0) > 6000L ) {
                // For example, statuses at 0 ms, 4000 ms and 7000 ms: the first and third schedule
                // a reload, and the second is dropped because 4000 is not over 6000.
                showLiveTip(living);
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The three-second wait runs on a background thread so the UI thread never
                        // blocks, and reloadRoom is then posted back to the UI thread.
                        SystemClock.sleep(3000L);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reloadRoom(living);
                            }
                        });
                    }
                });
            }
        }
    }

    private void onLiveStopped() {
        canShowPanel = false;
        roomConfig.setLive(false);
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (effectContainer != null) {
            effectContainer.setVisibility(View.INVISIBLE);
        }
        loadRoomInfo(0);
    }

    /**
     * Both stop paths are synchronized on the activity, so they never interleave with each other.
     */
    private synchronized void stopPlayer() {
        LogUtils.i("PlayerActivity", "stopPlayer");
        if (ksyPlayer != null && isLoading) {
            LogUtils.i("PlayerActivity", "playback event: close");
            PlaybackReporter.reportEvent(videoId, extraInfo, 7);
            ksyPlayer.stop();
            ksyPlayer.release();
            dismissDialog();
            releaseWakeLock();
        }

        if (panoSurfaceView != null && panoPlayer != null) {
            // The video plugin is fetched from the pano player's current plugin only on first use.
            if (videoPlugin == null) {
                videoPlugin = (VideoPlugin) panoPlayer.getCurPlugin();
            }
            videoPlugin.stop();
            panoPlayer.release();
        }
    }


    @Override
    public void onGetComments(List<NewComment> comments) {
        LogUtils.d("PlayerActivity", "socket onGetComments(), " + comments);
        // Only non-empty batches are handled. They are filtered before being appended, and empty
        // entries are purged before the refresh.
        if (chatMessages != null && comments != null && comments.size() > 0) {
            chatMessages.addAll(filterComments(comments));
            removeEmptyComments();
            commentAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onLike(int count) {
        LogUtils.d("PlayerActivity", "socket onLike(), " + count);
        if (isFinishing()) {
            return;
        }
        bubbleView2.addLikes(count);
    }

    @Override
    public void onTopicUpdate(String topic) {
        LogUtils.d("PlayerActivity", "socket onTopicUpdate(), " + topic);
        if (isFinishing()) {
            return;
        }
        setTopicTitle(topic, false);
    }

    @Override
    public void onTitleUpdate(String title) {
        LogUtils.d("PlayerActivity", "socket onTitleUpdate(), " + title);
        if (isFinishing()) {
            return;
        }
        if (currentVideo == null) {
            return;
        }
        currentVideo.setTitle(title);
        nameText3.setText(title);
    }

    @Override
    public int getLikeCount() {
        if (isFinishing()) {
            return 0;
        }
        // Each call returns only the likes gathered since the previous call, because the counter
        // is reset right after it is read. While finishing, 0 is returned and the counter is left
        // untouched.
        int count = bubbleView2.getLikeCount();
        LogUtils.i("PlayerActivity", "socket getLikeCount() count: " + count);
        bubbleView2.setLikeCount(0);
        return count;
    }

    @Override
    public void onChatGifts(List<ChatGiftEntity> giftList) {
        String giftType = "normal";//礼物显示逻辑
        for (int i = 0; i < giftList.size(); i++) {
            // A single gift with a count above 1 switches the whole batch to "remoteLianSong".
            if (giftList.get(i).getGcnt() > 1) {
                giftType = "remoteLianSong";
            }
            // Anonymous gifts have their sender nickname replaced with the mystery-man string
            // before display.
            if (giftList.get(i).isLs()) {
                giftList.get(i).setLs(true);
                giftList.get(i).setNk(getResources().getString(R.string.mystery_man));
            }
        }
        try {
            giftAnimationManager.enqueue(giftList, giftType);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRedPacks(Map<String, RedPackInfoEntity> redPacks) {
        for (Map.Entry<String, RedPackInfoEntity> entityEntry : redPacks.entrySet()) {
            RedPackInfoEntity info = entityEntry.getValue();
            if (info.isNewRedPack()) {
                redPackList.add(info);
                // redPackIds holds each new pack's index in redPackList. Existing packs are
                // matched by id against the map key, and the incoming users are merged into them.
                redPackIds.add(redPackList.size() - 1);
            } else {
                for (RedPackInfoEntity e : redPackList) {
                    if (e.getId().equals(entityEntry.getKey())) {
                        e.getUsers().addAll(redPacks.get(e.getId()).getUsers());
                        break;
                    }
                }
            }
        }
        // Only the first stored index is posted with message 22, and this happens on every call
        // while any index remains.
        if (redPackIds.size() > 0) {
            Message msg2 = handler.obtainMessage(22, redPackIds.get(0));
            handler.sendMessage(msg2);
        }
    }

    private void dispatchGiftAction(GiftAction action) {
        // Gift actions are forwarded for the anchor, for goods the user may use, or while the game
        // view is visible.
        if (isAnchor || hasGoodsPermission(action.getGoodsName()) || (gameView != null && gameView.getVisibility() == View.VISIBLE)) {
            Message msg2 = handler.obtainMessage(2200, action);
            handler.sendMessage(msg2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        showCommentsView();
        updateBottomLayout();
        hideGuideTip();
        lotteryDrawView.reset();
        // On release, viewers have the comment input hidden while the anchor has it shown.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isAnchor) {
                commentInput.hideInput();
            } else {
                commentInput.showInput();
            }

            dismissDialogs();
            closeChat();
            dismissGuardPanel();
        }
        // The flip wrapper gets first claim on the event, and the gesture detector only sees
        // events it does not consume.
        if (flipViewWrapper.handleTouch(event)) {
            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    private synchronized void stopPlayerAndShowEnd() {
        isClosedByHost = true;
        LogUtils.i("PlayerActivity", "stopPlayerAndShowEndView: ");
        if (ksyPlayer != null && isLoading) {
            LogUtils.i("PlayerActivity", "goto stopAsync player and show end view");
            // The close event is reported, and the player stopped, only while it is playing. The
            // dialog and wake lock are still released whenever the outer check passes.
            if (ksyPlayer.isPlaying()) {
                LogUtils.i("PlayerActivity", "playback event: close");
                PlaybackReporter.reportEvent(videoId, extraInfo, 7);
                ksyPlayer.stop();
            }
            dismissDialog();
            // The latest socket counters are copied into currentVideo so the end view shows final
            // numbers.
            currentVideo.setWatch_count(pendingStatus);
            currentVideo.setLike_count(lastRecordType);
            currentVideo.setComment_count(commentCount);
            if (!roomConfig.isLiveRoom()) {
                showLiveEnd(currentVideo);
                disconnectSocket();
            }
            releaseWakeLock();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    protected void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "PlayerActivity");
        }
        // The lock is only acquired when it is not held, so it is acquired at most once. That lets
        // releaseWakeLock free it with a single release() before dropping the instance.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    protected void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Only the second argument reaches the screen, and every caller in this class passes the
     * watching count in that slot.
     */
    protected void updateWatchingCount(int like, int watch, int comment) {
        nameText.setText(String.valueOf(watch));
    }

    private int heartbeatCount = 0;

    private void startPlayback(int user, String url, boolean isReset) {

        // An empty URL ends the activity instead of starting playback.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(this, getString(R.string.live_url_null));
            finish();
        } else {
            // When user is 1, the bottom bar expands over a black player background. Any other
            // value collapses the bar over a translucent background.
            if (1 == user) {
                if (bottomBarController != null) {
                    bottomBarController.expand();
                }
                if (ksyPlayer != null) {
                    ksyPlayer.setBackgroundColor(ContextCompat.getColor(activity, R.color.base_black));
                }
            } else {
                if (bottomBarController != null) {
                    bottomBarController.collapse();
                }
                if (ksyPlayer != null) {
                    ksyPlayer.setBackgroundColor(ContextCompat.getColor(activity, R.color.translucent));
                }
            }

            // The stream key is reported as "" when there is no stream info or it has no key.
            String streamFK = streamInfo != null && streamInfo.hasKey() ? streamInfo.getKey() : "";
            LogUtils.i("PlayerActivity", "playback event: start play");
            playStartTime = System.currentTimeMillis();
            PlaybackReporter.reportStart(videoId, extraInfo, isReset, streamFK, url);
            heartbeatCount = user;
            playUrl = url;
            ksyPlayer.setBufferTimeMax(2.0f);
            ksyPlayer.setBufferSize(15);
            ksyPlayer.setTimeout(5, 30);
            ksyPlayer.setVideoScalingMode(2);
            // A setDataSource failure is only logged, and prepareAsync is still called afterwards.
            try {
                ksyPlayer.setDataSource(playUrl);
            } catch (Exception e) {
                LogUtils.w("mPlayUrl(setVideoPath)", e.toString());
                e.printStackTrace();
            }
            ksyPlayer.prepareAsync();
        }
    }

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
            try {
                com.bumptech.glide.Glide.with(context).load(data.getThumb()).placeholder(R.drawable.ic_default_thumb).into(bannerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
