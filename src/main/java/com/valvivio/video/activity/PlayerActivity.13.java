package com.valvivio.video.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.miteto.R;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.valvivio.video.activity_new.dialog.OpenVipDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.chat.ChatAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.TaskMessageEntity;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ExplosionlotteryEntity;
import com.valvivio.video.bean.socket.GuardianUpgradeEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoSwitchEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.live.GiftHelper;
import com.valvivio.video.live.mic.LiveEventHost;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.pk.PkManager;
import com.valvivio.video.live.solo.call.SoloCallContract;
import com.valvivio.video.live.solo.call.SoloCallPresenter;
import com.valvivio.video.net.socket.AgoraEventListener;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.view.AllChannelGiftAnimation;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 观看直播页面
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        IPanoPlayerHotpotListener, IScreenShot, LiveEventHost.LiveEventListener,
        SoloCallContract.SoloLiveListener, AgoraEventListener, GiftRankViewWrapper.Callback{

    private static final String TAG = "PlayerActivity";

    /**
     * What this message id triggers is decided by the handler; here it is only rescheduled when an
     * award arrives.
     */
    private static final int MSG_SWITCH_REWARDRECEIVEVIEW = 521;

    public VideoEntity currentVideo;

    protected TextView nameText3;
    ImageView explosionIcon;
    protected ImageView imageView;
    protected MyUserPhoto userPhoto;
    public GiftPagerView giftPager;

    protected Dialog confirmDialog2;
    protected RecyclerView commentList2;
    protected ChatAdapter commentAdapter;
    protected List<NewComment> chatMessages;
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;

    private TextView commentNameText;
    private NewComment pendingComment;
    private NewComment currentComment;

    private BarrageAnimationView barrageAnimView;
    protected LiveEventHost barrageController;

    private AllChannelGiftAnimation allChannelGiftView;
    private LevelNoticeAnimationView levelNoticeView;

    protected PlayerHandler handler;

    protected AppPrefs preferenceStore;

    protected PkManager pkManager;
    protected PkClientViewManager pkViewManager;

    public SoloCallPresenter soloController;
    public boolean isAnchor;
    private GiftHelper giftHelper;
    private MarqueeView marqueeView;
    /**
     * Queue of noble-open messages waiting for the noble dialog.
     */
    private List<NobleOpenMessageEntity> nobleList;
    /**
     * Latest seat data from grab_seat, also patched in place by guard, noble and level messages.
     */
    private SeatInfoEntity seatInfo;
    private PkMatchEntity pkMatch;
    private PkResultEntity pkResult;
    private TextView anchorIdTextView;
    private OpenVipDialog nobleDialog;
    private RewardReceiveView rewardReceiveView;

    @Override
    public void handleChatMessages(List<ChatMessageEntity> messages) {
        LogUtils.d(TAG, "socket onMessage(), " + messages.size()+"  isFinishing="+isFinishing()+"   isdestory == "+isDestroyed());

        // This logging loop runs before the finishing check, so it logs even for messages that are
        // then dropped.
        for (ChatMessageEntity message:messages){
            if ( message.getPk_punish_score() == null){
                LogUtils.d("onMessage","getPk_punish_score ==null");
            }else{
                LogUtils.d("onMessage",""+message.getPk_punish_score().getPunishCurrentScore()+"当前分数");
            }

        }



        // Once the activity is finishing no message is applied, so no view or list is touched
        // after teardown starts.
        if (isFinishing()) {
            return;
        }
        SeatInfoEntity grabSeat;
        // These lists are created once but flushed and cleared at the end of every message's
        // iteration, so each one holds at most one entry when it is dispatched.
        List<ChatMessageEntity.RunwayEntity> runways = new ArrayList<>();
        List<ChatMessageEntity.BarrageEntity> barrages = new ArrayList<>();
        List<ChatMessageEntity.ChangeStreamEntity> streamChanges = new ArrayList<>();
        for (ChatMessageEntity message : messages) {
            if (barrageController != null) {
                if (message.getMicApplyEntity() != null) {
                    barrageController.onMicApply(message.getMicApplyEntity().getWaitList());
                }
                if (message.getMicAssistConfirmEntity() != null) {
                    barrageController.onMicAssistConfirm(message.getMicAssistConfirmEntity());
                }
                if (message.getMicChannelEntity() != null) {
                    barrageController.onMicChannel(message.getMicChannelEntity());
                }
                if (message.getMicStartEntity() != null) {
                    barrageController.onMicStart(message.getMicStartEntity());
                    // State 102 is checked after the start or stop has been applied, so the
                    // barrage state is cleared based on the updated mic state.
                    if (barrageController.getMicState() == 102) {
                        clearBarrageState();
                    }
                }
                if (message.getMicStopEntity() != null) {
                    barrageController.onMicStop(message.getMicStopEntity());
                    if (barrageController.getMicState() == 102) {
                        clearBarrageState();
                    }
                }
            }
            if (message.getRunway() != null) {
                runways.add(message.getRunway());
            }
            if (message.getBarrage() != null) {
                barrages.add(message.getBarrage());
            }
            if (message.getChangestream() != null) {
                streamChanges.add(message.getChangestream());
            }
            // 主播消息
            if (message.getAuthormsg() != null && isAnchor) {
                String text = message.getAuthormsg().getMsg();
                if (!TextUtils.isEmpty(text)) {
                    NewComment systemMsg = new NewComment();
                    systemMsg.setName("0");
                    systemMsg.setNickname(getString(R.string.system_message));
                    systemMsg.setContent(text);
                    // New comments go to index 0 and the list scrolls to 0, so the newest entry is
                    // at the top.
                    chatMessages.add(0, systemMsg);
                    removeEmptyComments();
                    commentAdapter.refresh();
                    commentList2.smoothScrollToPosition(0);
                }
            }
            // 豪华弹幕消息top_runway
            if (message.getTop_runway() != null) {
                marqueeView.addTopRunway(message.getTop_runway());
            }
            // 1v1通知
            OneToOneEntity soloEntity = message.getSolo_inform();
            // 1v1 notices are passed on only to viewers, never to the anchor.
            if(soloEntity!=null&&!isAnchor){
                soloController.setSoloEntity(soloEntity);
            }
            // 守护信息
            ChatMessageEntity.GuardInfo guardInfo = message.getGuardInfo();
            if (guardInfo != null) {
                // The seat guardian type is only raised, never lowered, so an older or weaker
                // message cannot downgrade it.
                if (seatInfo != null && seatInfo.getLevel1() != null && seatInfo.getLevel1().getName().equals(guardInfo.getUser_name())
                        && guardInfo.getUser_name().equals(seatInfo.getLevel1().getName())){
                    if (seatInfo.getLevel1().getGt() < guardInfo.getGuardian_type()) {
                        seatInfo.getLevel1().setGt(guardInfo.getGuardian_type());
                        giftHelper.updateSeat(seatInfo);
                    }
                }
                // Only the first watcher with that name is updated; the loop stops at the first
                // match.
                for (int i = 0; i < watchingUsers.size(); i++) {
                    WatchingUserEntity user = watchingUsers.get(i);
                    if (guardInfo.getUser_name().equals(user.getName())) {
                        if (user.getGt() < guardInfo.getGuardian_type()) {
                            user.setGt(guardInfo.getGuardian_type());
                            watchingAdapter.refresh();
                        }
                        break;
                    }
                }
                // The anchor reloads guard options for its own name, a viewer for the room owner's
                // name; with no current video a viewer reloads nothing.
                if (isAnchor) {
                    DialogUtils.showOpenGuardDialog(new WeakReference<Activity>(this),
                            guardInfo.getNickname(), guardInfo.getGuardian_title(), true);
                    loadGuardOptions(preferenceStore.getName());
                } else if (currentVideo != null) {
                    loadGuardOptions(currentVideo.getName());
                }

            }
            // 抽奖中奖
            ChatMessageEntity.GiftAwardEntity giftAwardEntity = message.getGiftAward();
            // Only awards addressed to the current user, matched by name, reach the reward view.
            if(giftAwardEntity!=null&&preferenceStore.getName().equals(giftAwardEntity.getName())){
                // Only a positive parsed amount shows anything; zero or less is ignored.
                int ecoin = PhoneUtils.parseInt(giftAwardEntity.getEcoin(), 0);
                if(ecoin>0){
                    // Removing first keeps only one pending switch message; each new award pushes
                    // it 8000 ms from now. Two awards 3 s apart give a switch 11 s after the
                    // first.
                    handler.removeMessages(MSG_SWITCH_REWARDRECEIVEVIEW);
                    handler.sendEmptyMessageDelayed(MSG_SWITCH_REWARDRECEIVEVIEW,8000);
                    // A view that is still animating gets the new amount without reset; otherwise
                    // it is reset first so the reward starts from a fresh state.
                    if(rewardReceiveView.isAnimating()){
                        rewardReceiveView.showReward(ecoin);
                    }else{
                        rewardReceiveView.reset();
                        rewardReceiveView.showReward(ecoin);
                    }
                }
            }
           // Lucky gift and explosion lottery results are shown only while the room is live, where
           // getLiving() is 1.
           if(currentVideo!=null&&currentVideo.getLiving()==1){ //直播的房间才显示中奖信息
               // 幸运礼物中奖
                if(giftAwardEntity!=null){
                    showLuckyGift(false, giftAwardEntity.isExplosion(), giftAwardEntity.getPercentage(),
                            giftPager.getLuckyGift());
                }
               // 爆炸积分抽奖中奖
               ExplosionlotteryEntity explosionlotteryEntity = message.getExplosionlottery();
               if(explosionlotteryEntity!=null){
                   // An explosion value of 1 shows the high award; any other value hides the
                   // explosion icon, if present.
                   if(1 == explosionlotteryEntity.getExplosion()){
                       showHighAward();
                   }else{
                       if(explosionIcon!=null){
                           explosionIcon.setVisibility(View.INVISIBLE);
                       }
                   }
               }
           }

            // 抢麦信息
            grabSeat = message.getGrab_seat();
            // The seat is replaced only when a gift helper exists, so without one seatInfo keeps
            // its previous value.
            if (giftHelper != null && grabSeat != null) {
                seatInfo = grabSeat;
                giftHelper.updateSeat(seatInfo);
            }
            // 开通贵族
            NobleOpenMessageEntity messageEntity = message.getBuy_noble_msg();
            if (messageEntity != null) {
                String name = messageEntity.getName();
                if(!TextUtils.isEmpty(messageEntity.getNoble_name())){
                    NewComment msg = new NewComment();
                    msg.setNickname(getString(R.string.system_message));
                    String text = "";
                    // For the current user the stealth flag and noble level are persisted. Levels
                    // up to 3 use the "you" wording, higher ones the nickname wording.
                    if(name.equals(preferenceStore.getName())){
                        preferenceStore.setLiveStealth(messageEntity.isLive_stealth());
                        preferenceStore.putInt("NOBLE_LEVEL",messageEntity.getNoble_level());
                        if(messageEntity.getNoble_level() <=3){
                            text = getResources().getString(R.string.you_already_open_vip) +messageEntity.getNoble_name();
                        }else{
                            text = messageEntity.getNickname()+getResources().getString(R.string.already_open_vip)+messageEntity.getNoble_name();
                        }
                    }else{
                        // For other users a line is added only when room_show is set; otherwise
                        // the text stays empty and nothing is added.
                        if(messageEntity.isRoom_show()){
                            text = messageEntity.getNickname()+getResources().getString(R.string.already_open_vip)+messageEntity.getNoble_name();
                        }
                    }
                    if (!TextUtils.isEmpty(text)) {
                        msg.setName("0");
                        msg.setContent(text);
                        chatMessages.add(0, msg);
                        removeEmptyComments();
                        commentAdapter.refresh();
                        commentList2.smoothScrollToPosition(0);
                    }
                }
                // 更新麦上用户是否隐身
                if(seatInfo != null && seatInfo.getLevel1() !=null){
                    if(seatInfo.getLevel1().getName().equals(name)){
                        boolean isLiveStealth = seatInfo.getLevel1().isLive_stealth();
                        int nobleLevel = seatInfo.getLevel1().getNoble_level();
                        seatInfo.getLevel1().setLive_stealth(messageEntity.isLive_stealth());
                        seatInfo.getLevel1().setNoble_level(messageEntity.getNoble_level());
                        seatInfo.getLevel1().setNoble_level(messageEntity.getNoble_level());
                        if(giftHelper!=null){
                            // The seat view is refreshed only when stealth or noble level actually
                            // changed.
                            if(isLiveStealth != messageEntity.isLive_stealth() || nobleLevel != messageEntity.getNoble_level()){
                                giftHelper.updateSeat(seatInfo);
                            }
                        }
                    }
                }
                // Every watcher with that name is updated, with no early stop, and only when the
                // noble level differs; stealth is written only in that case.
                for(int j=0;j<watchingUsers.size();j++){
                    if(watchingUsers.get(j).getName().equals(name)){
                        if(watchingUsers.get(j).getNoble_level() != messageEntity.getNoble_level()){
                            watchingUsers.get(j).setNoble_level(messageEntity.getNoble_level());
                            watchingUsers.get(j).setLiveStealth(messageEntity.isList_stealth());
                            watchingAdapter.refresh();
                        }
                    }
                }
                // Entries are queued and a dialog opens only when none is showing, so later
                // entries wait in nobleList instead of opening a second dialog.
                if(messageEntity.isRoom_show() && !messageEntity.getName().equals(preferenceStore.getName())){
                    nobleList.add(messageEntity);
                    if(nobleDialog == null || !nobleDialog.isShowing()){
                        showNobleDialog();
                    }

                }
            }
            //日常任务变更
            TaskMessageEntity taskMessageEntity = message.getTask_complete();
            // Only a viewer whose name matches gets the task badge; the flag is persisted so the
            // badge survives beyond this message.
            if(taskMessageEntity!=null&&preferenceStore.getName().equals(taskMessageEntity.getName())&&!isAnchor){
                preferenceStore.putBoolean("IS_SHOW_TASK_RED",true);
                showMoreButton(true);
            }
            // 守护升级
            GuardianUpgradeEntity guardianUpgradeEntity = message.getGuardian_upgrade();
            if(guardianUpgradeEntity!=null){
                if(guardianUpgradeEntity.getName().equals(preferenceStore.getName())){
                    DialogUtils.showGuardAwardDialog(this,guardianUpgradeEntity);
                }
            }



            //体验切换房间
            VideoSwitchEntity videoSwitchEntity = message.getVideoswitch();
            if (videoSwitchEntity != null) {
                String vid = videoSwitchEntity.getNew_vid();
                String price = videoSwitchEntity.getPrice();
                // A price of exactly "0" switches with mode 2; a null, empty or any other price
                // uses mode 1.
                if(!TextUtils.isEmpty(price)&&price.equals("0")){
                    switchRoom(vid,"",2);
                }else{
                    switchRoom(vid,"",1);
                }
            }
            // 踢出房间
            if(message.getKicked_out_room()!=null){
                showKickMessage(message.getKicked_out_room());
            }
            // 用户等级信息
            if (message.getLevel_msg() != null) {
                ChatMessageEntity.LevelMessageEntity levelWrapper = message.getLevel_msg();
                User currentUser = YZBApplication.getCurrentUser();
                if (currentUser != null && !TextUtils.isEmpty(currentUser.getName())) {
                    if (currentUser.getName().equals(levelWrapper.getName())) {
                        // Level type 1 sets the normal level and 2 the VIP level; any other type
                        // changes neither, but the avatar is still refreshed.
                        if (levelWrapper.getLevel_type() == 1) {
                            currentUser.setLevel(levelWrapper.getLevel());
                        } else if (levelWrapper.getLevel_type() == 2) {
                            currentUser.setVip_level(levelWrapper.getLevel());
                            if(seatInfo!=null&& seatInfo.getLevel1()!=null){//更新麦上用户等级信息
                                seatInfo.getLevel1().setVip_level(levelWrapper.getLevel());
                                if (giftHelper != null) {
                                    giftHelper.updateSeat(seatInfo);
                                }
                            }
                        }
                        // 刷新自己头像
                        AvatarLoader.saveUser(currentUser);
                    }
                }
                // The notice is shown to everyone when whole_room is set, otherwise only to the
                // user whose level changed.
                boolean showNotice = (levelWrapper.isWhole_room()
                        || YZBApplication.getCurrentUser().getName().equals(levelWrapper.getName()));
                // 刷新麦上用户
                if (seatInfo != null && seatInfo.getLevel1() != null
                        && seatInfo.getLevel1().getName().equals(levelWrapper.getName())) {
                    if(giftHelper != null) { //麦上用户等级变更
                        if (levelWrapper.getLevel_type() == 2) {
                            seatInfo.getLevel1().setVip_level(levelWrapper.getLevel());
                            giftHelper.updateSeat(seatInfo);
                        }
                    }
                    // 刷新观众列表用户
                    for (int i = 0; i < watchingUsers.size(); i++) {
                        if (watchingUsers.get(i).getName().equals(levelWrapper.getName())) {
                            watchingUsers.get(i).setVip_level(levelWrapper.getLevel());
                            watchingAdapter.refresh();
                        }
                    }
                }
                // Level notices appear only in a live room, or for the anchor, and only when a
                // current video is known.
                if (showNotice&&currentVideo!=null&&(currentVideo.getLiving() == 1 || isAnchor)) {
                    if (levelWrapper.isAnimation()) {
                        // 通用公告
                        levelNoticeView.show(levelWrapper);
                    }
                    // 静态评论通知
                    List<HtmlStyleEntity> htmlStyles = levelWrapper.getMsg_html();
                    // The HTML pieces are joined in order into a single comment with no separator.
                    if (htmlStyles != null) {
                        StringBuilder sb = new StringBuilder();
                        for (HtmlStyleEntity style : htmlStyles) {
                            sb.append(style.getString());
                        }
                        NewComment msg = new NewComment();
                        msg.setContent(sb.toString());
                        msg.setNickname(getString(R.string.system_message));
                        chatMessages.add(0, msg);
                        removeEmptyComments();
                        commentAdapter.refresh();
                        commentList2.smoothScrollToPosition(0);
                    }
                }
            }
            //连麦匹配
            if(message.getPk_match()!=null){
                // The match is stored on the field before the PK dispatch below, which passes the
                // field and not the message value.
                pkMatch = message.getPk_match();
            }
            //系统拒绝连麦
            PkRefuseEntity pk_rejectEntity = message.getPk_reject();

            //连麦通道通知
            PkChannelEntity pkChannelEntity = message.getPk_channel();

            //pk开始消息
            PkInfoEntity pkInfoEntity = message.getPk_info();

            //刷新分数
            PkScoreEntity pkScoreEntity = message.getPk_score();

            //结算PK结果
            if(message.getPk_result()!=null){
                // Kept across messages so a later revenge apply can take its confirm timeout from
                // this result.
                pkResult = message.getPk_result();
            }
            //取消惩罚环节
            PkCanncelPulishEntity cancelPulishEntity = message.getCancel_punish();

            //匹配超时
            PkTimeoutEntity pkTimeoutEntity = message.getPk_match_timeout();

            //pk结束异常消息
            PkExeceptionEntity pkException = message.getPk_end_exception();

            //pk结束
            PkEndEntity pkEndEntity = message.getPk_end();

            //连麦复仇接受
            PkRevengeAcceptEntity accept = message.getPk_revenge_accept();

            //连麦复仇申请
            PkRevengeApplyEntity apply = message.getPk_revenge_apply();

            //指定用户连麦邀请
            PkMatchEntity invite = message.getPk_assign_invite();

            //指定用户连麦 邀请方被拒绝消息
            PkAssignReject reject = message.getPk_assign_reject();

            //指定用户连麦 确认超时
            PkAssignConfirmTimeout timeout = message.getPk_assign_confirm_timeout();

            //切换pk模式
            PkToggleMode toggleMode = message.getPk_toggle_mode();

            //pk惩罚分数
            PunishScoreEntity punishScoreEntity = message.getPk_punish_score();

            LogUtils.d("punishScoreEntity",""+(pkManager != null)+"  "+isAnchor +"   "+(pkViewManager != null));
            if ( message.getPk_punish_score() == null){
                LogUtils.d("punishScoreEntity","getPk_punish_score ==null");
            }else{
                LogUtils.d("punishScoreEntity",""+message.getPk_punish_score().getPunishCurrentScore()+"当前分数");
            }
            // The anchor path (pkManager) and the viewer path (pkViewManager) are exclusive.
            // Viewers only see start, score, error, result, cancel, end, mode toggle and punish
            // score; match, refuse, channel, revenge and assign events reach the anchor only.
            if (pkManager != null&&isAnchor) {//连麦管理类
                if(pkTimeoutEntity!=null){//连麦匹配超时消息
                    pkManager.onPkTimeout(pkTimeoutEntity);
                }
                if (message.getPk_match() != null) {//连麦申请连麦消息
                    pkManager.onPkMatch(pkMatch);
                }
                if(pk_rejectEntity!=null){//系统拒绝连麦
                    pkManager.onPkRefuse(pk_rejectEntity);
                }
                // Revenge channels are not forwarded here.
                if(pkChannelEntity!=null&&!pkChannelEntity.isRevenge()){//连麦通道回调
                    pkManager.onPkChannel(pkChannelEntity);
                }
                if(pkInfoEntity!=null){//连麦开始回调
                    pkManager.onPkInfo(pkInfoEntity);
                }
                if(pkScoreEntity!=null){//刷新分数
                    pkManager.onPkUpdate(pkScoreEntity);
                }
                if(pkException!=null){//连麦结束异常消息
                    pkManager.onPkError(pkException);
                }
                if(message.getPk_result()!=null){//连麦结算
                    pkManager.onPkResult(message.getPk_result());
                }
                if(cancelPulishEntity!=null){//取消连麦惩罚
                    pkManager.onPkPunishCancel(cancelPulishEntity);
                }
                // Ends that lead into a revenge round are skipped, so the PK is not torn down
                // before the revenge starts.
                if(pkEndEntity!=null&&!pkEndEntity.isGotoRevenge()){//连麦结束消息
                    pkManager.onPkEnd(pkEndEntity);
                }

                if(accept!=null){//连麦复仇接受
                    pkManager.onPkRevengeAccept(accept);
                }
                if(apply!=null){//连麦复仇申请
                    // The revenge timeout comes from the last stored PK result; without one, the
                    // apply entity keeps its own value.
                    if(pkResult!=null){
                        apply.setRevengeConfirmTimeout(pkResult.getRevengeApplyTimeout());
                    }
                    pkManager.onPkRevengeApply(apply);
                }
                // A targeted invite replaces the stored match, so later handling sees the invite
                // as the current match.
                if(invite!=null){//指定用户连麦邀请
                    pkMatch = invite;
                    pkManager.onPkInvite(invite);
                }
                if(reject!=null){//指定用户连麦 邀请方被拒绝消息
                    pkManager.onPkAssignReject(reject);
                }
                if(timeout!=null){//指定用户连麦 确认超时
                    pkManager.onPkAssignTimeout(timeout);
                }
                if (punishScoreEntity!=null){
                    pkManager.onPunishScore(punishScoreEntity);
                }
            }else if(pkViewManager!=null){//连麦视图管理类
                if(pkInfoEntity!=null){//连麦开始回调
                    onPkStart(pkInfoEntity);
                }
                if(pkScoreEntity!=null){//刷新分数
                    onPkScore(pkScoreEntity);
                }
                if(pkException!=null){//连麦结束异常消息
                    onPkException(pkException);
                }
                if(message.getPk_result()!=null){//连麦结算
                    onPkResult(message.getPk_result());
                }
                if(cancelPulishEntity!=null){//取消连麦惩罚
                    onPkCancel(cancelPulishEntity);
                }
                if(pkEndEntity!=null&&!pkEndEntity.isGotoRevenge()){//连麦结束消息
                    onPkEnd(pkEndEntity);
                }
                if(toggleMode!=null){//切换pk模式
                    onPkToggleMode(toggleMode);
                }
                if(punishScoreEntity!=null){
                    if ( message.getPk_punish_score() == null){
                        LogUtils.d("punishScoreEntity11","getPk_punish_score ==null");
                    }else{
                        LogUtils.d("punishScoreEntity11",""+message.getPk_punish_score().getPunishCurrentScore()+"当前分数");
                    }
                    onPunishScore(punishScoreEntity);
                }

            }

            // Runways, barrages and stream changes are dispatched inside the per-message loop, so
            // each message's entries go out before the next message is read.
            if (runways.size() > 0) {
                allChannelGiftView.showRunways(runways, isAnchor, currentVideo, this);
                runways.clear();
            }
            // Stealth senders are renamed before both the animation and the comment copy, so
            // neither shows the real nickname.
            if (barrages.size() > 0) {
                for( int i  = 0 ; i < barrages.size(); i++){
                    if(barrages.get(i).isLive_stealth()){
                        barrages.get(i).setNickname(getResources().getString(R.string.mystery_man));
                    }
                }
                barrageAnimView.addBarrages(barrages);
                // The list holds at most one barrage here, so passing the whole list adds that
                // single entry to the chat. Barrages from the current user, or with only_barrage
                // equal to 1, are animated but not added as comments.
                for (ChatMessageEntity.BarrageEntity barrage : barrages) {
                    if (!preferenceStore.getName().equals(barrage.getName())) {
                        if(barrage.getOnly_barrage()!=1){//除去指定弹幕
                            sendBarrageComments(barrages);
                        }

                    }
                }
                barrages.clear();
            }
            // Only viewers switch streams; the last collected change is used, and clearing keeps
            // it from being applied again on the next message.
            if(streamChanges.size()>0 && !isAnchor){
                switchStreamUrl(streamChanges.get(streamChanges.size()-1).getStream());
                streamChanges.clear();
            }
        }
    }

    /**
     * Turns each barrage into a chat comment and hands it to onNewComment2; the pendingComment
     * field is overwritten on every pass.
     */
    private void sendBarrageComments(List<ChatMessageEntity.BarrageEntity> barrageList) {
        for (int i = 0; i < barrageList.size(); i++) {
            pendingComment = new NewComment();
            pendingComment.setContent(barrageList.get(i).getContent());
            pendingComment.setName(barrageList.get(i).getName());
            pendingComment.setNickname(barrageList.get(i).getNickname());
            pendingComment.setLevel(barrageList.get(i).getLevel());
            pendingComment.setVip_level(barrageList.get(i).getVip_level());
            pendingComment.setAnchor_level(barrageList.get(i).getAnchor_level());
            pendingComment.setLogourl(barrageList.get(i).getLogo());
            pendingComment.setGt(barrageList.get(i).getGuardian_type());
            pendingComment.setNoble_level(barrageList.get(i).getNoble_level());
            pendingComment.setLiveStealth(barrageList.get(i).isLive_stealth());
            // The stealth nickname overrides the real one set just above.
            if(barrageList.get(i).isLive_stealth()){
                pendingComment.setNickname(getResources().getString(R.string.mystery_man));
            }

            String content = barrageList.get(i).getContent();
            // A reply is recognized by both "@" and ":". The part before the first ":" loses its
            // first character and becomes the reply nickname, and only the part between the first
            // and second ":" is kept as content. For example, "@Tom:hi" gives nickname "Tom" and
            // content "hi", and "@Tom:a:b" keeps only "a".
            if (content.indexOf("@") != -1) {
                if (content.indexOf(":") != -1) {
                    String[] commentSplitData = content.split(":");
                    // Needs at least two parts and a non-empty first part; otherwise the full
                    // content is kept and no reply nickname is set.
                    if (commentSplitData.length > 1 && commentSplitData[0].length() > 0) {
                        //拿到呢称
                        String nickname = commentSplitData[0].substring(1);
                        pendingComment.setReply_nickname(nickname);
                        pendingComment.setContent(commentSplitData[1]);
                    }
                }
            }
            onNewComment2(pendingComment);
        }
    }
}
