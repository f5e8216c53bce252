/*
 * Drives the one-to-one call flow for a live screen. It listens on EventBus for call-related
 * messages, shows the matching dialogs, and calls ApiHelper endpoints to request, accept or end a
 * call. On the viewer side, requestCallPermission checks permission, the stored balance and a call
 * throttle before requestUserCall starts a heartbeat and a countdown. On the host side,
 * startSoloCall and handleUserCall lead to the anchor-call and accept endpoints. soloEntity and
 * the two timer disposables are state shared across these paths. The constructor registers with
 * EventBus, so release must be called to unregister and stop both timers.
 */
package com.valvivio.video.live.solo.call

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import android.text.TextUtils

import com.miteto.R
import com.valvivio.video.callback.CallConfirmListener
import com.valvivio.video.callback.ConfirmCallback
import com.valvivio.video.callback.NumberCallback
import com.valvivio.video.activity.RecorderActivity
import com.valvivio.video.activity.live.LiveSoloActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.chat.IMReceiveEntity
import com.valvivio.video.bean.chat.IMTokenEntity
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity
import com.valvivio.video.bean.solo.AnchorCallEntity
import com.valvivio.video.bean.solo.OneToOneEntity
import com.valvivio.video.bean.solo.UserCallEntity
import com.valvivio.video.db.AppPrefs
import com.valvivio.video.dialog.CommonConfirmDialog
import com.valvivio.video.live.solo.AnchorHabitTimer
import com.valvivio.video.live.solo.call.view.SoloLiveListener
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.net.ResponseCallback
import com.valvivio.video.utils.DialogUtils
import com.valvivio.video.utils.ToastUtils
import com.valvivio.video.utils.permission.PermissionCallback
import com.valvivio.video.utils.permission.PermissionRequester

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is held only through a WeakReference, so every use goes through currentActivity and
 * may see null once the activity is gone.
 */
class SoloCallPresenter(weakActivity: WeakReference<Activity>, private val view: SoloLiveListener, private val isAnchor: Boolean) {
    private val activityRef = weakActivity
    /**
     * Time in milliseconds of the last successful user call request. It starts at 0, so the first
     * request is never throttled.
     */
    private var lastCallTime: Long = 0
    /**
     * Set through setSoloEntity. The permission callback in requestCallPermission does nothing
     * while it is null.
     */
    private var soloEntity: OneToOneEntity? = null
    /**
     * Countdown subscription from startCountdown. It is replaced on each new countdown and cleared
     * by cancelTimers.
     */
    private var timeoutDisposable: Disposable? = null
    /**
     * Heartbeat subscription. While it is non-null, startHeartbeat will not start a second one.
     */
    private var heartbeatDisposable: Disposable? = null
    /**
     * Built once from the activity held at construction time.
     */
    private val preferences = AppPrefs.getInstance(activityRef.get())

    private val currentActivity: Activity?
        get() = activityRef.get()

    init {
        // Registering here keeps each instance subscribed until release unregisters it.
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread, so the dialogs and view calls below run on the UI thread.
     * Dispatch goes by the message's what code, and only the first matching branch runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventBusMessage) {
        if (eventMessage.what == 12) {
            // The cast assumes code 12 carries an AnchorAccept payload; any other type throws
            // ClassCastException.
            val anchorAccept = eventMessage.`object` as IMReceiveEntity.AnchorAccept
            handleAnchorAcceptMessage(anchorAccept)
        } else if (eventMessage.what == 11) {
            //主播退出直播间
            cancelTimers()
            // Timers are cancelled first, so no countdown tick or heartbeat runs after the call
            // view is hidden.
            view.setCallViewVisible(false)
            DialogUtils.showSingleClickDialog(currentActivity, currentActivity?.getString(R.string.recorder_is_exit), ExitConfirmListener())
        } else if (eventMessage.what == 19) {
            // Returns before touching the timers when the activity is gone or finishing, so in
            // that case the countdown keeps running.
            if (currentActivity == null || currentActivity!!.isFinishing) {
                return
            }
            cancelTimers()
            // Sets the shown countdown to zero, because cancelling stops the ticks before they
            // reach 0.
            view.updateCountdown(0)
            DialogUtils.showSingleClickDialog(currentActivity, currentActivity?.getString(R.string.recorder_not_response), NoResponseListener())
        } else if (eventMessage.what == 11) {
            cancelTimers()
            view.setCallViewVisible(false)
            DialogUtils.showSingleClickDialog(currentActivity, currentActivity?.getString(R.string.recorder_is_exit), ExitAcknowledgeListener())
        } else if (eventMessage.what == 13) {
            // The cast assumes code 13 carries a UserCall payload.
            val call = eventMessage.`object` as IMReceiveEntity.UserCall
            handleUserCall(call)
        } else if (eventMessage.what == 22) {
            resetView()
        }
    }

    /**
     * Shows the incoming-request dialog. Accept and refuse both reply to the server, with 1 or 0,
     * while refuse-and-hang-up ends the call without replying.
     */
    fun handleUserCall(userCall: IMReceiveEntity.UserCall) {
        if (currentActivity == null || currentActivity!!.isFinishing) {
            return
        }
        DialogUtils.showSomeoneWantSoloDialog(currentActivity, userCall, object : CallConfirmListener {
            override fun onAccept() {
                sendSoloAccept(userCall.user, 1)
            }

            override fun onRefuse() {
                sendSoloAccept(userCall.user, 0)
            }

            override fun onRefuseAndHangUp() {
                endCall()
            }

            override fun onDismiss() {
            }
        })
    }

    /**
     * @param soloId 抢单人
     * @param accept 是否接受   0 当前不方便 1 接受
     */
    private fun sendSoloAccept(soloId: String?, accept: Int) {
        // A null or empty caller id sends nothing.
        if (soloId.isNullOrEmpty()) {
            return
        }
        ApiHelper.getInstance(currentActivity).acceptSolo(soloId, accept, object : ResponseCallback<AnchorAcceptSoloEntity>() {
            override fun onSuccess(anchorAcceptSoloEntity: AnchorAcceptSoloEntity?) {
                // Only an acceptance continues on to the recorder screen; the result of a refusal
                // is ignored.
                if (accept == 1) {
                    handleAnchorAcceptEntity(anchorAcceptSoloEntity)
                }
            }

            override fun onFailure(msg: String?) {

            }

            override fun onError(code: String?) {
                super.onError(code)
                // The freeze dialog is shown only for acceptances. Other codes get only what the
                // base onError does.
                if (accept == 1) {
                    when (code) {
                        "E_SOLO_ANCHOR_FREEZE" -> {
                            if (currentActivity != null && !currentActivity!!.isFinishing) {
                                CommonConfirmDialog(currentActivity!!, currentActivity?.getString(R.string.solo_active_is_freez)).show()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Does nothing without an activity and toasts on a null response. The result is forwarded only
     * when the activity is a RecorderActivity; any other activity ignores it.
     */
    private fun handleAnchorAcceptEntity(anchorAcceptSoloEntity: AnchorAcceptSoloEntity?) {
        if (currentActivity == null) {
            return
        } else if (anchorAcceptSoloEntity == null) {
            ToastUtils.show(currentActivity!!, R.string.network_error_cant_chat)
            return
        }
        if (currentActivity is RecorderActivity) {
            (currentActivity as RecorderActivity).onSoloAccepted(anchorAcceptSoloEntity)
        }
    }

    /**
     * 请求主播
     */
    fun startSoloCall(type: Int) {
        val activity = activityRef.get()
        val application = YZBApplication.getInstance()
        // In live mode, a dialog is shown whose cancel ends the call. Otherwise a price dialog
        // returns a chosen number, which becomes the call type.
        if (application.isLiveMode) {
            DialogUtils.showNobodySoloDialog(activity, object : ConfirmCallback {
                override fun onConfirm() {
                }

                override fun onCancel() {
                    endCall()
                }
            })
        } else {
            DialogUtils.showSolo1to1MoneyDialog(currentActivity, 10, type, object : NumberCallback{
                override fun onNumber(number: Int) {
                    // The number picked in the dialog is sent, not the type argument passed to
                    // startSoloCall.
                    requestAnchorCall(number)
                }
            })
        }
    }

    private fun requestAnchorCall(type: Int) {
        ApiHelper.getInstance(YZBApplication.getInstance()).getAnchorCallByType(type, object : ResponseCallback<AnchorCallEntity>() {
            override fun onSuccess(anchorCallEntity: AnchorCallEntity?) {
                if (anchorCallEntity != null) {
                    // Stores the server's heartbeat interval, then starts the shared
                    // AnchorHabitTimer with it. Code 23 is posted only after the view has been
                    // notified.
                    preferences.putInt("heart_beat_interval", anchorCallEntity.heartbt_int)
                    AnchorHabitTimer.getInstance().startTimer(anchorCallEntity.heartbt_int)
                    view.onAnchorCallStarted()
                    EventBus.getDefault().post(EventBusMessage(23))
                }
            }

            override fun onFailure(msg: String) {

            }

            override fun onError(code: String?) {
                super.onError(code)
                // A null or empty code is reported as a network problem. Codes not listed here
                // show nothing.
                if (!TextUtils.isEmpty(code)) {
                    when (code) {
                        "E_SOLO_ANCHOR_NO_AUTH" -> DialogUtils.showSingleClickDialog(currentActivity, currentActivity?.getString(R.string.dialog_not_push_video), NoPushPermissionListener())
                        "E_SOLO_ANCHOR_IN_ACTIVE" -> ToastUtils.show(currentActivity, R.string.solo_status_error)
                        "E_SOLO_ANCHOR_FREEZE" -> {
                            if (currentActivity != null && !currentActivity!!.isFinishing) {
                                CommonConfirmDialog(currentActivity!!, currentActivity?.getString(R.string.solo_active_is_freez)).show()
                            }
                        }
                    }
                } else {
                    ToastUtils.show(currentActivity, R.string.msg_network_bad_check_retry)
                }
            }
        })
    }


    /**
     * Confirming these dialogs runs nothing beyond what ConfirmAction itself does.
     */
    private class NoPushPermissionListener : ConfirmCallback.ConfirmAction() {
        override fun onConfirm() {
        }
    }

    private class ExitConfirmListener : ConfirmCallback.ConfirmAction() {
        override fun onConfirm() {
        }
    }

    private class NoResponseListener : ConfirmCallback.ConfirmAction() {
        override fun onConfirm() {
        }
    }

    private class ExitAcknowledgeListener : ConfirmCallback.ConfirmAction() {
        override fun onConfirm() {

        }
    }

    /**
     * 结束1v1
     */
    fun endCall() {
        // Updates the view, posts code 24, stops the shared anchor timer and asks the server for
        // the online status. PlainResultCallback discards that status.
        view.onCallEnded()
        EventBus.getDefault().post(EventBusMessage(24))
        AnchorHabitTimer.getInstance().stopTimer()
        ApiHelper.getInstance(currentActivity).getSoloOnlineStatusByType(PlainResultCallback())
    }

    /**
     * 用户申请一对一
     */
    fun requestCallPermission() {
        val activity = currentActivity
        // The cast throws if the activity is null or is not a FragmentActivity.
        PermissionRequester.request(activity as FragmentActivity, object : PermissionCallback {
            override fun onResult(granted: Boolean) {
                // Goes ahead only when permission is granted, a solo entity is set and the balance
                // check passes. checkCoinBalance shows its own dialog when it fails.
                if (granted && soloEntity != null && checkCoinBalance()) {
                    // A request within 101000 ms (101 s) of the last successful one only shows a
                    // toast. Example: last call at t and a retry at t+100 s gives 100000 <=
                    // 101000, so it is blocked; a retry at t+102 s goes on.
                    if (System.currentTimeMillis() - lastCallTime <= 101000) {
                        ToastUtils.show(currentActivity, R.string.request_time_so_often)
                        return
                    }
                    // Only confirming the price dialog actually sends the request.
                    DialogUtils.showSoloPriceDialog(currentActivity, soloEntity?.price!!, object : ConfirmCallback.ConfirmAction() {
                        override fun onConfirm() {
                            requestUserCall()
                        }
                    })
                }
            }
        })
    }

    private fun requestUserCall() {
        // lastCallTime is updated only on success, so a failed request does not open the throttle
        // window.
        ApiHelper.getInstance(currentActivity).getUserCall(soloEntity?.solo_id, object : ResponseCallback<UserCallEntity>() {
            override fun onSuccess(userCallEntity: UserCallEntity?) {
                userCallEntity?.let {
                    lastCallTime = System.currentTimeMillis()
                    startHeartbeat(it.heartbt_int) //开始心跳
                    startCountdown(it.expire_time)//开始倒计时
                }
            }

            override fun onFailure(msg: String?) {
            }

            override fun onError(code: String?) {
                super.onError(code)
                when (code) {
                    "E_SOLO_WAITING_BUSY" -> ToastUtils.show(currentActivity, R.string.call_time_too_more)
                    "E_SOLO_ANCHOR_OFFLINE" -> ToastUtils.show(currentActivity, R.string.recorder_is_exit)//主播不存在
                    "E_SOLO_ANCHOR_FREEZE" -> {
                        if (currentActivity != null && !currentActivity!!.isFinishing) {
                            CommonConfirmDialog(currentActivity!!, currentActivity?.getString(R.string.anchor_cant_accept_solo)).show()
                        }
                    }
                    "E_SOLO_ANCHOR_IN_SOLO" -> ToastUtils.show(currentActivity, R.string.recorder_is_call)
                }
            }
        })
    }

    /**
     * The interval is stored even when a heartbeat is already running, but the running heartbeat
     * keeps its original period.
     */
    private fun startHeartbeat(heartbeatInterval: Int) {
        preferences.putInt("heart_beat_interval", heartbeatInterval)
        if (heartbeatDisposable != null) {
            return
        }
        // The first tick fires at once, then every heartbeatInterval seconds on RxJava's
        // computation scheduler. Each tick runs HeartbeatTick.
        heartbeatDisposable = Observable.interval(0, heartbeatInterval.toLong(), TimeUnit.SECONDS).subscribe(HeartbeatTick)
    }

    private fun startCountdown(endTime: Int) {
        // expire_time is read as epoch seconds, and remaining is clamped at 0. Example: endTime =
        // now + 5 s gives remaining 5.
        val remaining = maxOf(endTime - (System.currentTimeMillis() / 1000), 0L)
        // Any earlier countdown is stopped so that two countdowns never update the view at once.
        timeoutDisposable?.dispose()
        // take(remaining + 1) yields ticks 0 through remaining. With remaining 5, the view sees 5,
        // 4, 3, 2, 1, 0; with remaining 0, it sees a single 0. Ticks move to the main thread
        // before touching the view.
        timeoutDisposable = Observable.interval(0, 1, TimeUnit.SECONDS) //1s take
                .take(remaining + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    @Throws(Exception::class)
                    override fun accept(aLong: Long?) {
                        val left = remaining - aLong!!
                        view.updateCountdown(left.toInt())
                    }
                })
    }

    fun setSoloEntity(soloEntity: OneToOneEntity?) {
        this.soloEntity = soloEntity
        // Visible only when an entity with a non-empty solo_id is set and its solo type is not 2.
        // A null entity hides the view.
        val viewAble = this.soloEntity != null && !TextUtils.isEmpty(this.soloEntity?.solo_id) && (soloEntity == null || soloEntity.getSoloType() != 2)
        view.setCallViewVisible(viewAble)
    }

    /**
     * 检测学币余额

     * @return 是否可呼叫
     */
    private fun checkCoinBalance(): Boolean {
        // Reads the balance cached in preferences, defaulting to 0. An unset balance therefore
        // fails the check whenever the price is positive.
        val learnCoin = AppPrefs.getInstance(currentActivity).getLong("key_param_asset_e_coin_account", 0)
        // Requires at least three times the price. Example: price 10 needs a balance of 30; a
        // balance of 29 shows the not-enough dialog and returns false.
        if (learnCoin < soloEntity?.price!! * 3) {
            DialogUtils.showMoneyNotEnoughDialog(currentActivity, false, true)
            return false
        }
        return true
    }

    /**
     * 处理主播返回过来的消息， 需要拿到聊天的token
     */
    fun handleAnchorAcceptMessage(anchorAccept: IMReceiveEntity.AnchorAccept?) {
        // A null message or an empty solo_id shows a toast and stops before any network call.
        if (TextUtils.isEmpty(anchorAccept?.solo_id)) {
            ToastUtils.show(currentActivity, R.string.private_error)
            return
        }
        ApiHelper.getInstance(YZBApplication.getInstance()).getIMToken(anchorAccept?.solo_id, object : ResponseCallback<IMTokenEntity>() {
            override fun onSuccess(entity: IMTokenEntity?) {
                // Checked inside the callback because the activity may have finished while the
                // token request was in flight.
                if (currentActivity == null || currentActivity!!.isFinishing) {
                    return
                }
                if (entity != null) {
                    // Builds the viewer-side entity (isAnchor false) from the message and the
                    // token response. It opens LiveSoloActivity with that entity under the key
                    // "data", then finishes the current screen.
                    val intent = Intent(currentActivity, LiveSoloActivity::class.java)
                    val anchorAcceptSoloEntity = AnchorAcceptSoloEntity()
                    anchorAcceptSoloEntity.isAnchor = false
                    // An is_followed value of 1 means followed; a null message gives false.
                    anchorAcceptSoloEntity.isIs_followed = if (anchorAccept != null) anchorAccept.is_followed == 1 else false
                    anchorAcceptSoloEntity.name = anchorAccept?.user
                    anchorAcceptSoloEntity.channel_id = entity.channel_id
                    anchorAcceptSoloEntity.token = entity.token
                    anchorAcceptSoloEntity.chat_ip = entity.chat_ip
                    anchorAcceptSoloEntity.chat_port = entity.chat_port
                    anchorAcceptSoloEntity.vid = entity.vid
                    intent.putExtra("data", anchorAcceptSoloEntity as Parcelable)
                    currentActivity?.startActivity(intent)
                    currentActivity?.finish()
                }
            }

            override fun onFailure(msg: String?) {
            }
        })
    }

    /**
     * Must be called when the owner is destroyed. Until then, EventBus keeps a strong reference to
     * this presenter.
     */
    fun release() {
        cancelTimers()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reached through event code 22.
     */
    private fun resetView() {
        view.onCallEnded()
    }

    /**
     * Both fields are nulled after disposing, which lets startHeartbeat start a fresh heartbeat
     * next time.
     */
    private fun cancelTimers() {
        if (timeoutDisposable != null && !timeoutDisposable!!.isDisposed) {
            timeoutDisposable!!.dispose()
        }
        timeoutDisposable = null
        if (heartbeatDisposable != null && !heartbeatDisposable!!.isDisposed) {
            heartbeatDisposable!!.dispose()
        }
        heartbeatDisposable = null
    }


    /**
     * A stateless singleton, so it holds no reference to the presenter or the activity. Each tick
     * sends a getSoloConfig request and ignores the reply.
     */
    private object HeartbeatTick : Consumer<Long> {
        @Throws(Exception::class)
        override fun accept(aLong: Long?) {
            ApiHelper.getInstance(YZBApplication.getInstance()).getSoloConfig(object : ResponseCallback<String>() {
                override fun onSuccess(data: String?) {

                }

                override fun onFailure(msg: String?) {
                    // 不处理
                }
            })
        }
    }

    /**
     * Discards both outcomes of the status request made in endCall.
     */
    private class PlainResultCallback : ResponseCallback<String>() {
        override fun onSuccess(result: String) {

        }

        override fun onFailure(msg: String) {

        }
    }
}
