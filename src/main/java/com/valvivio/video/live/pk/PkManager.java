/*
 * Runs the host side of a PK. Server events arrive through the public on* methods, which set the
 * integer state, show or reuse dialogs, switch the activity between solo and PK modes and pass
 * data to PkViewManager. Dialog choices go back to the server as OkGo requests. The RTC listener
 * records when this side and the other host join, and a delayed 1001 handler message returns to
 * solo mode if neither happens. A one-second countdown advances the view manager's clock and
 * triggers the final-result request, the punishment cancel and the timeout reset. setViewManager
 * must be called before channel, info, score, result or join events.
 */
package com.valvivio.video.live.pk;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity.RecorderActivity;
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
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.live.pk.dialog.MatchConfirmDialog;
import com.valvivio.video.live.pk.dialog.MatchWaitDialog;
import com.valvivio.video.live.pk.dialog.NoticeDialog;
import com.valvivio.video.live.pk.dialog.PkTimerManager;
import com.valvivio.video.live.pk.dialog.RevengeApplyDialog;
import com.valvivio.video.live.pk.dialog.RevengeResultDialog;
import com.valvivio.video.live.solo.rtc.SoloStreamListener;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.log.Logger2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class PkManager {
    /**
     * Starts empty and is replaced by match, channel, info and result events. onPkError acts only
     * on an error whose pkId equals it, and the score and final-result requests send it.
     */
    private String pkId = "";
    private PkChannelEntity channelEntity;
    private PkInfoEntity infoEntity;
    private RecorderActivity activity;
    //PK匹配中
    private MatchWaitDialog matchDialog;
    //对方发起pk挑战
    private MatchConfirmDialog challengeDialog;
    //对方拒绝匹配
    private NoticeDialog refuseDialog;
    private NoticeDialog revengeAcceptDialog;
    /**
     * 0 after a stop or reset, 1 while matching, 2 after a match, invite or channel, 3 in a normal
     * PK, 4 after a result, 5 on a revenge request or revenge match, and 6 in a revenge PK.
     * showMatchDialog refuses while it is 3, and cancelAll calls the server only when it is above
     * 0.
     */
    private int state;
    private PkHandler handler;
    /**
     * Shared heartbeat timer instance. onPkInfo starts it only for non-revenge PKs, and resetPk,
     * cancelAll and stopTimer stop it.
     */
    private PkTimerManager pkTimer;
    private PkState pkState;
    //对方pk的信息
    private PkMatchEntity matchEntity;
    //追击请求对话框
    private RevengeApplyDialog revengeDialog;
    //pk结束的实例
    private RevengeResultDialog resultDialog;
    /**
     * Countdown deadline on the same clock as viewManager's timestamp. startCountdown does nothing
     * while it is null or 0, and the countdown resets the PK once the clock is 2000 past it.
     */
    private Long expireTime;
    /**
     * Set from PK info. Once the clock passes it, the countdown requests the final result on each
     * tick; onPkResult then sets it to 0, which stops those requests and makes later results
     * return early.
     */
    private Long mainEndTime;
    /**
     * 0 means there is no punishment deadline for the countdown to act on.
     */
    private Long punishEndTime = 0L;
    /**
     * Set when a result offers revenge; a later revenge match moves state to 5 only while this is
     * true.
     */
    private boolean canRevenge;
    /**
     * Set when this side joins the RTC channel and cleared by onPkChannel. Together with
     * remoteOnline, it decides whether the 1001 fallback acts.
     */
    private boolean pkStarted;
    private boolean remoteOnline;
    private PkViewManager viewManager;
    private boolean pkResultReceived;
    /**
     * Handle for the running countdown, set in onSubscribe and disposed by cancelCountdown.
     */
    private Disposable timerDisposable;

    public PkManager(RecorderActivity activity) {
        this.activity = activity;
        state = 0;
        handler = new PkHandler(this);
        pkTimer = PkTimerManager.getInstance();
        pkState = new PkState(activity);
    }

    /**
     * Each callback that touches the activity or these fields is posted with runOnUiThread, so
     * that work runs on the main thread.
     */
    private SoloStreamListener soloListener = new SoloStreamListener() {
        @Override
        public void onJoinChannelSuccess(String cName, int uid, int elapsed) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onJoinChannelSuccess(cName, uid, elapsed);
                    // Marks this side as in the channel, which stops the 1001 fallback and lets
                    // 1002 keep repeating.
                    pkStarted = true;
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger2.log("  PK ---- onUserOffline : " + uid);
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onPkUserJoined(uid, elapsed);
                    // A joined remote host means the PK is live, so this fetches the score for the
                    // current pkId, sets author status 4 and marks remoteOnline so the 1001
                    // fallback does nothing.
                    requestPkScore();
                    viewManager.setAuthorStatus(4);
                    remoteOnline = true;
                }
            });
        }

        @Override
        public void onStreamStateChanged(String cName, int uid, int elapsed) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger2.log("  PK ---- onStreamStateChanged : " + uid + " , " + elapsed);
                }
            });
        }

        @Override
        public void onVideoSizeChanged(int type, int width, int hight, int rotation) {

        }

        @Override
        public void onRelease() {

        }

        @Override
        public void onConnectionStateFailed(int since, int lastMileResult) {
            Logger2.log("  PK ---- onConnectionStateFailed : " + since);
        }
    };

    /**
     * Receives PkHandler messages; codes other than 1001 and 1002 are ignored.
     */
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // Fallback posted by onPkChannel. If by then neither this side nor the remote host
                // has joined, the PK is abandoned and the activity returns to solo mode 0.
                if (!pkStarted && !remoteOnline) {
                    activity.initVideoView(false);
                    activity.startGame(false);
                    state = 0;
                    activity.updatePkMode(0);
                }
                break;
            case 1002:
                // Repeats itself every second while this side is in the channel and state is not
                // 0; either condition failing ends the chain.
                if (pkStarted && state != 0) {
                    handler.sendEmptyMessageDelayed(1002, 1000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始匹配，打开单人直播
     */
    public void startMatching() {
        activity.initVideoView(true);
        activity.startGame(true);
        // Any state above 0, including this 1, makes cancelAll send the end request.
        state = 1;
        activity.updatePkMode(1);
    }

    /**
     * 停止匹配或者pk，关闭单人直播
     */
    public void stopPk() {
        // Works locally and sends nothing to the server. The match dialog is both cancelled and
        // dismissed, and the pending 1001 fallback is removed so it cannot switch modes again
        // later.
        activity.initVideoView(false);
        activity.startGame(false);
        if (matchDialog != null) {
            matchDialog.cancelMatching();
            matchDialog.dismiss();
        }
        handler.removeMessages(1001);
        state = 0;
        activity.updatePkMode(0);
    }

    /**
     * 匹配超时
     */
    public void onPkTimeout(PkTimeoutEntity entity) {
        // Unlike stopPk, this cancels matching but leaves the match dialog showing and keeps any
        // pending 1001 message.
        activity.initVideoView(false);
        activity.startGame(false);

        ToastUtils.show(activity, entity.getContent());

        if (matchDialog != null) {
            matchDialog.cancelMatching();
        }
        state = 0;
        activity.updatePkMode(0);
    }

    /**
     * 匹配成功 ,弹出对话框
     */
    public void onPkMatch(@NonNull final PkMatchEntity match) {
        // Opponent details are kept because onPkChannel and onPkInfo copy the nicknames from
        // matchEntity, and they fall back to preferences when it is null.
        pkId = match.getPkId() + "";
        this.matchEntity = match;
        // Any match, challenge or revenge dialog still open is closed before the new match is
        // handled.
        if (matchDialog != null) {
            matchDialog.dismiss();
        }

        if (challengeDialog != null) {
            challengeDialog.dismiss();
        }

        if (revengeDialog != null) {
            revengeDialog.dismiss();
        }

        // A revenge match shows no dialog and moves to state 5 only if the previous result offered
        // revenge; otherwise state is left as it was.
        if (match.isRevenge()) {
            if (canRevenge) {
                state = 5;
            }
        } else {
            state = 2;
            challengeDialog = new MatchConfirmDialog(activity, match, new MatchConfirmDialog
                    .MatchConfirmListener() {
                // onConfirm(false) sends the cancel request, which stops the PK when it finishes.
                // onConfirm(true) stops locally, and onCancel sends the revenge check request.
                @Override
                public void onConfirm(boolean isNoticed) {
                    if (!isNoticed) {
                        requestCancelPk();
                    } else {
                        stopPk();
                    }
                }

                @Override
                public void onCancel() {
                    requestRevengeCheck();
                }
            });
            challengeDialog.show();
        }
    }

    /**
     * 有别人拒绝与主播匹配或者pk
     */
    public void onPkRefuse(PkRefuseEntity entity) {
        activity.initVideoView(false);
        activity.startGame(false);
        // Uses the server's content as the notice title, or the stored refuse string when that
        // content is empty.
        String title = TextUtils.isEmpty(entity.getContent()) ? activity.getResources().getString(R.string.pk_match_refuse) : entity.getContent();
        int type = 4;
        // Notice type is 1 for pkType 0 and 4 otherwise. Only a non-revenge pkType 0 refusal
        // closes the challenge dialog and stops the PK; other refusals mark the match dialog
        // finished.
        if (entity.getPkType() == 0) {
            type = 1;
            if (!entity.isRevenge()) {
                //pk匹配阶段，主动被拒绝
                if (challengeDialog != null && challengeDialog.isShowing()) {
                    challengeDialog.dismiss();
                }
                stopPk();
            }
        } else {
            //追击阶段拒绝
            if (matchDialog != null) {
                matchDialog.onMatchFinished();
            }
        }
        // One NoticeDialog is reused for refusals and assign notices: a showing one is dismissed,
        // then shown again with the new title and type.
        if (refuseDialog != null && refuseDialog.isShowing()) {
            refuseDialog.dismiss();
        }
        if (refuseDialog == null) {
            refuseDialog = new NoticeDialog(activity);
        }
        refuseDialog.showNotice(title, type);
    }

    /**
     * 服务器分配了频道
     */
    public void onPkChannel(PkChannelEntity entity) {
        channelEntity = entity;
        pkId = entity.getPkId();

        // The same delay value is stored as the countdown deadline and also used as the 1001 delay
        // in milliseconds. Values of 4 or less become 14, so 3 gives 14 ms and 5000 gives 5000 ms.
        expireTime = entity.getDelayExpireTime();
        long effectTime = entity.getDelayExpireTime();
        effectTime = effectTime <= 4 ? 14L : effectTime;
        handler.sendEmptyMessageDelayed(1001, effectTime);
        activity.pauseStreamer();
        activity.startEngine();

        // Cleared after 1001 is posted. 1001 acts only if pkStarted and remoteOnline are both false
        // when it fires.
        pkStarted = false;

        state = 2;
        // With no match stored, the opponent's nickname and logo come from preferences instead.
        if (matchEntity == null) {
            AppPrefs prefs = AppPrefs.getInstance(activity);
            entity.setOtherNickName(prefs.getString("other_author_nick_name"));
            entity.setOtherLogorUrl(prefs.getString("other_author_logourl"));
        } else {
            entity.setOtherNickName(matchEntity.getOtherSideNickname());
            entity.setOtherLogorUrl(matchEntity.getOtherSideLogoUrl());
        }
        entity.setOurNickName(activity.getOurNickName());
        entity.setOurLogoUrl(activity.getOurLogoUrl());
        // viewManager is used without a null check, so it must be set before a channel event.
        viewManager.setChannelInfo(entity);
        activity.updatePkMode(3);
        // Restarts the countdown against the new expireTime; a null or 0 deadline leaves it
        // stopped.
        startCountdown();

        if (matchDialog != null) {
            matchDialog.onMatchFinished();
        }
    }

    public void onPkInfo(PkInfoEntity entity) {
        infoEntity = entity;
        pkId = entity.getPkId();

        mainEndTime = entity.getDelayMainEndTime();
        // For example, a main end of 1,000,000 with no delayed end gives 1,004,000.
        if (mainEndTime == null || mainEndTime == 0) {
            //没有延迟结束时间时，用主结束时间加4秒
            mainEndTime = entity.getMainEndTime() + 4000L;
        }
        activity.initVideoView(false);
        activity.startGame(false);

        if (matchEntity != null) {
            entity.setOtherNickName(matchEntity.getOtherSideNickname());
            entity.setOtherName(matchEntity.getOtherSideName());
        } else {
            AppPrefs prefs = AppPrefs.getInstance(activity);
            entity.setOtherNickName(prefs.getString("other_author_nick_name"));
            entity.setOtherName(prefs.getString("other_author_name"));
        }
        viewManager.setPkInfo(entity);
        activity.updatePkMode(3);
        // A non-revenge PK enters state 3 and starts the heartbeat timer at the server's
        // frequency; a revenge PK enters state 6 without it.
        if (entity.isRevenge()) {
            // 追击
            state = 6;
        } else {
            state = 3;
            pkTimer.setEnabled(true);
            pkTimer.setHeartBeatFrequency(entity.getHeartBeatFrequency());
            pkTimer.start();
        }
        // The deadline is replaced with the delayed end time and the countdown is restarted, so
        // the channel's earlier deadline no longer applies.
        expireTime = entity.getDelayEndTime();
        startCountdown();
    }

    public void onPkScoreUpdate(PkScoreEntity entity) {
        Logger2.log(" onPkUpdate : " + entity);
        viewManager.setProgress(entity);
        activity.updatePkMode(3);
    }

    public void onPkError(PkExeceptionEntity entity) {
        Logger2.log(" onPkError : " + entity);
        // Errors for another pkId are logged and otherwise ignored; a matching pkId resets the PK
        // and shows the server's reason.
        if (entity.getPkId().equals(pkId))
        {
            resetPk();
            ToastUtils.show(activity, entity.getReason());
        }
    }

    public void onPkResult(final PkResultEntity result) {
        Logger2.log(" onPkResult : " + result + "   mPkDelayMainEndTime==" + mainEndTime);
        // A 0 here means a result was already applied, so repeated final-result responses are
        // dropped. A null mainEndTime still lets the result through.
        if (mainEndTime != null && mainEndTime == 0) {
            return;
        }

        // Saving the punish end arms the countdown's punishment check, and zeroing mainEndTime
        // stops its final-result requests.
        punishEndTime = result.getPunishEndTime();
        pkResultReceived = true;
        pkId = result.getPkId();
        mainEndTime = 0L;
        viewManager.showResult(result);
        activity.initVideoView(false);
        activity.startGame(false);
        state = 4;
        activity.updatePkMode(3);
        // A result dialog left from an earlier result is dismissed even when this result offers no
        // revenge.
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        // The revenge offer appears only when the server allows it and pkResult is 1, and showing
        // it sets canRevenge. Choosing revenge requests a new PK with this result's pkId.
        if (result.isCanRevenge() && result.getPkResult() == 1) {
            canRevenge = true;
            if (resultDialog == null) {
                resultDialog = new RevengeResultDialog(activity);
            }
            // The dialog's onDismiss does nothing, so closing it leaves canRevenge set.
            resultDialog.show(result, new RevengeResultDialog.RevengeResultListener() {
                @Override
                public void onRevenge() {
                    requestPkById(result.getPkId());
                }

                @Override
                public void onDismiss(boolean isTimeout) {

                }
            });
        }
    }

    public void onPkPunishCancel(PkCanncelPulishEntity entity) {
        Logger2.log(" onPkPunishCancel : " + entity);
        viewManager.cancelPunish(entity);

    }

    public void onPkEnd(PkEndEntity entity) {
        Logger2.log(" onPkEnd : " + entity);
        resetPk();
    }

    public void onPkRevengeAccept(PkRevengeAcceptEntity entity) {
        // The revenge-accept notice has its own reused dialog: a showing one is dismissed, then
        // shown again with type 2.
        if (revengeAcceptDialog != null && revengeAcceptDialog.isShowing()) {
            revengeAcceptDialog.dismiss();
        }
        if (revengeAcceptDialog == null) {
            revengeAcceptDialog = new NoticeDialog(activity);
        }
        revengeAcceptDialog.showNotice(entity.getContent(), 2);
    }

    /**
     * 追击申请
     */
    public void onPkRevengeApply(PkRevengeApplyEntity entity) {
        // State becomes 5 before the dialog appears, and a dialog already showing is dismissed and
        // reused for the new request.
        state = 5;
        if (revengeDialog == null) {
            revengeDialog = new RevengeApplyDialog(activity);
        } else {
            if (revengeDialog.isShowing()) {
                revengeDialog.dismiss();
            }
        }
        revengeDialog.show(entity, new RevengeApplyDialog.RevengeApplyListener() {
            @Override
            public void onReply(boolean isAgree) {
                if (!isAgree) {
                    requestRevengeDecline();
                }
            }

            @Override
            public void onCancel() {
                requestRevengeAccept();
            }
        });
    }

    /**
     * 结束pk
     */
    public void resetPk() {
        // Sets state 0 first. Any exception skips the remaining steps and is only printed.
        try {
            state = 0;
            activity.updatePkMode(0);
            activity.initVideoView(false);
            activity.startGame(false);
            activity.stopEngine();
            if (pkTimer != null) {
                pkTimer.stop();
            }
            if (matchDialog != null) {
                matchDialog.cancelMatching();
                matchDialog.dismiss();
            }
            if (viewManager != null) {
                viewManager.reset();
            }
            // Stops the countdown so its timeout branch cannot reset again.
            cancelCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMatchDialog(boolean isTimeout) {
        // Matching is refused while a normal PK, state 3, runs.
        if (3 == state) {
            ToastUtils.show(activity, R.string.pk_ing_cannot_match);
            return;
        }
        // The wait dialog is created once, so isTimeout only affects the first call.
        if (matchDialog == null) {
            matchDialog = new MatchWaitDialog(activity, this, isTimeout);
        }
        matchDialog.show();
    }

    /**
     * 邀请
     */
    public void onPkInvite(PkMatchEntity entity) {
        // An invite moves straight to state 2 and stores the inviter as matchEntity for later
        // nickname lookups.
        state = 2;
        matchEntity = entity;
        challengeDialog = new MatchConfirmDialog(activity, entity,
                new MatchConfirmDialog.MatchConfirmListener() {
                    // onConfirm(false) sends the invite cancel and onCancel sends the invite
                    // confirm; onConfirm(true) does nothing.
                    @Override
                    public void onConfirm(boolean isNoticed) {
                        if (!isNoticed) {
                            requestInviteCancel();
                        }
                    }

                    @Override
                    public void onCancel() {
                        requestInviteConfirm();
                    }
                });
        challengeDialog.show();
    }

    public void onPkAssignReject(PkAssignReject entity) {
        if (refuseDialog != null && refuseDialog.isShowing()) {
            refuseDialog.dismiss();
        }
        if (refuseDialog == null) {
            refuseDialog = new NoticeDialog(activity);
        }
        // Assign rejection and assign timeout share the refusal notice dialog, with types 4 and 5.
        refuseDialog.showNotice(entity.getContent(), 4);
    }

    public void onPkAssignTimeout(PkAssignConfirmTimeout entity) {
        if (refuseDialog != null && refuseDialog.isShowing()) {
            refuseDialog.dismiss();
        }
        if (refuseDialog == null) {
            refuseDialog = new NoticeDialog(activity);
        }
        refuseDialog.showNotice(entity.getContent(), 5);
    }

    public void cancelAll() {
        if (matchDialog != null) {
            matchDialog.cancelMatching();
            matchDialog.dismiss();
        }
        if (pkTimer != null) {
            pkTimer.stop();
        }
        // Only an active state asks the server to end the PK, and that request's onFinish then
        // calls stopPk. State is zeroed first, so a repeated call sends nothing.
        if (state > 0) {
            state = 0;
            requestEndPk();
        }
    }
    public void onPunishScore(PunishScoreEntity entity) {
        if (viewManager != null) {
            viewManager.setPunishScore(entity);
        }
    }


    /**
     * 取消匹配
     */
    private void requestCancelPk() {
        // Tagged with the activity and retried up to 3 times, like every request here; error
        // messages from the server are shown as toasts.
        GetRequest<String> request = OkGo.<String>get(ApiUrls.PK_CANCEL)
                .tag(activity)
                .retryCount(3);

        request.execute(new JsonCallback<String>() {

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(activity, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so a cancel always ends in a local stopPk.
                stopPk();
            }

            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * 不接受追击
     */
    private void requestRevengeDecline() {
        GetRequest<String> request = OkGo.<String>get(ApiUrls.PK_REVENGE_DECLINE)
                .tag(activity)
                .retryCount(3);

        request.execute(new JsonCallback<String>() {

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(activity, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * 追击结果点击追击
     */
    private void requestPkById(String pkId) {
        // Sends the finished PK's id as the pkId parameter; the response body is not read.
        GetRequest<String> request = OkGo.<String>get(ApiUrls.PK_REVENGE)
                .tag(activity)
                .params("pkId", pkId)
                .retryCount(3);

        request.execute(new JsonCallback<String>() {

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(activity, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * 检测是否追击
     */
    private void requestRevengeCheck() {
        // Sent when the challenge dialog reports onCancel. Besides server errors, network failures
        // show the generic network error toast.
        GetRequest<String> request = OkGo.<String>get(ApiUrls.PK_REVENGE_CHECK)
                .tag(activity)
                .retryCount(3);

        request.execute(new JsonCallback<String>() {

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(activity, errorMsg);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.show(activity, R.string.Network_error);
            }

            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * 确认邀请
     */
    private void requestInviteConfirm() {
        // Sent as a POST, as is the invite cancel; the other requests here are GETs.
        PostRequest<String> request = OkGo.<String>post(ApiUrls.PK_INVITE_CONFIRM)
                .tag(activity)
                .retryCount(3);

        request.execute(new JsonCallback<String>() {

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(activity, errorMsg);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.show(activity, R.string.Network_error);
            }

            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * 确认拒绝
     */
    private void requestInviteCancel() {
        PostRequest<String> request = OkGo.<String>post(ApiUrls.PK_INVITE_CANCEL)
                .tag(activity)

                .retryCount(3);

        request.execute(new JsonCallback<String>() {

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(activity, errorMsg);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.show(activity, R.string.Network_error);
            }

            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * 接受追击
     */
    private void requestRevengeAccept() {
        GetRequest<String> request = OkGo.<String>get(ApiUrls.PK_REVENGE_ACCEPT)
                .tag(activity)
                .retryCount(3);

        request.execute(new JsonCallback<String>() {

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(activity, errorMsg);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.show(activity, R.string.Network_error);
            }

            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    private void requestPkScore() {
        // Called when the remote host joins; it sends the current pkId and ignores the response
        // body.
        GetRequest<String> request = OkGo.<String>get(ApiUrls.PK_SCORE)
                .tag(activity)
                .retryCount(3)
                .params("pkId", pkId + "");

        request.execute(new JsonCallback<String>() {

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(activity, errorMsg);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.show(activity, R.string.Network_error);
            }

            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    private void requestEndPk() {
        // Ends the PK on the server; onFinish calls stopPk whether the request succeeded or
        // failed.
        GetRequest<String> request = OkGo.<String>get(ApiUrls.PK_END)
                .tag(activity)
                .retryCount(3);

        request.execute(new JsonCallback<String>() {
            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(activity, errorMsg);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.show(activity, R.string.Network_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                stopPk();
            }

            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * Static, with a weak reference, so queued delayed messages do not keep the manager reachable;
     * messages arriving after it is collected are dropped.
     */
    public static class PkHandler extends Handler {
        private WeakReference<PkManager> mManager;

        public PkHandler(PkManager manager) {
            super();
            mManager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PkManager manager = mManager.get();
            if (manager != null) {
                manager.dispatchMessage(msg);
            }
        }
    }

    /**
     * Stops only the heartbeat timer; the countdown keeps running until cancelCountdown.
     */
    public void stopTimer() {
        if (pkTimer != null) {
            pkTimer.stop();
        }
    }

    public RecorderActivity getActivity() {
        return activity;
    }

    public SoloStreamListener getSoloListener() {
        return soloListener;
    }

    public PkChannelEntity getChannelEntity() {
        return channelEntity;
    }


    public void setViewManager(PkViewManager viewManager) {
        this.viewManager = viewManager;
    }

    public int getState() {
        return state;
    }

    /**
     * Only 0 and 2 change the activity's mode, to 0 and 1 respectively; other values update state
     * alone.
     */
    public void setState(int state) {
        this.state = state;
        if (state==0){
            activity.updatePkMode(0);
        }else if (state==2){
            activity.updatePkMode(1);
        }
    }

    public void startCountdown() {
        // Cancels any previous interval first so at most one countdown ticks.
        cancelCountdown();
        if (expireTime == null || expireTime == 0) {
            return;
        }
        // Emits every second, the first time after one second, and delivers ticks on the main
        // thread, so onTick may touch views.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }

                    public void onTick(Long aLong) {
                        // A finishing activity disposes the timer instead of updating its views.
                        if (activity.isFinishing()) {
                            cancelCountdown();
                            return;
                        }
                        // The clock is viewManager's timestamp advanced by 1000 on each tick
                        // rather than the device time, and every deadline is compared against that
                        // value.
                        long mCurrentTimestamp = viewManager.getmCurrentTimestamp() + 1000;
                        viewManager.setmCurrentTimestamp(mCurrentTimestamp);
                        if (expireTime != null) {
                            LogUtils.d("CheckTime", "" + (expireTime - viewManager.getmCurrentTimestamp()) + "    " + mainEndTime + "      " + mCurrentTimestamp);
                        }
                        // Strictly after the deadline: a clock equal to mainEndTime does not yet
                        // trigger the request.
                        if (mainEndTime != null && mainEndTime != 0 && mainEndTime - mCurrentTimestamp < 0) {
                            //最终坐标时间到
                            requestFinalResult();
                        }
                        // punishEndTime is not cleared here, so this cancel repeats on each later
                        // tick.
                        if (punishEndTime != null && punishEndTime != 0 && (punishEndTime - mCurrentTimestamp) <= 0) {
                            viewManager.cancelPunish(new PkCanncelPulishEntity());
                        }

                        // Two seconds of grace: with an expireTime of 100,000, the reset happens
                        // when the clock reaches 102,000, where the difference is -2000.
                        if (expireTime != null && (expireTime - mCurrentTimestamp) <= -2 * 1000) {
                            //超时了
                            ToastUtils.show(activity, R.string.pk_time_out);
                            resetPk();
                            cancelCountdown();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The final result is fetched as a typed entity and passed to onPkResult, whose mainEndTime
     * check ignores it if a result was already applied.
     */
    private void requestFinalResult() {

        GetRequest<PkResultEntity> request = OkGo.<PkResultEntity>get(ApiUrls.PK_FINAL_RESULT)
                .tag(activity)
                .retryCount(3)
                .params("pkId", pkId + "")
                .params("vid", activity.getLiveVid());

        request.execute(new JsonCallback<PkResultEntity>() {

            @Override
            public void onSuccess(Response<PkResultEntity> response) {
                PkResultEntity entity = response.body();
                if (entity != null) {
                    onPkResult(entity);
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(activity, errorMsg);
            }

            @Override
            public void onError(Response<PkResultEntity> response) {
                super.onError(response);
                ToastUtils.show(activity, R.string.Network_error);
            }

        });

    }

    /**
     * The disposable is kept after disposing; disposing it again has no effect.
     */
    public void cancelCountdown() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

}
