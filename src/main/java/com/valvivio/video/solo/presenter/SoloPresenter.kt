/*
 * Drives the one-to-one call flow on the home tab screen: permission requests, a certification
 * lookup, a price picker, the outgoing call request, the incoming call dialog and hang-up.
 * Construction sets up the shared WebSocket client and registers on EventBus, and that
 * registration lasts until unregisterBus is called. Outgoing calls run in this order:
 * checkPermissionsThenStart stores one result per permission in two flags and acts on them when
 * the stream completes. Next comes checkCertification, then showNumberPicker, and finally
 * callAnchor. Incoming calls enter through onUserCall, whose dialog choices reach acceptSolo. The
 * activity is held weakly, so each step reads it again and returns or skips work once it is gone.
 */
package com.valvivio.video.solo.presenter

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils

import com.miteto.R
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.BeanCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.activity.HomeTabActivity
import com.valvivio.video.activity.LivePrepareActivity
import com.valvivio.video.activity.live.LiveSoloActivity
import com.valvivio.video.activity_new.activity.userInfo.PulishDynamicActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.chat.IMReceiveEntity
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity
import com.valvivio.video.bean.solo.AnchorCallEntity
import com.valvivio.video.bean.solo.UserCertificationResult
import com.valvivio.video.chat.socket.WebSocketClient
import com.valvivio.video.db.AppPrefs
import com.valvivio.video.dialog.CommonConfirmDialog
import com.valvivio.video.callback.CallConfirmListener
import com.valvivio.video.live.solo.AnchorHabitTimer
import com.valvivio.video.live.solo.CallRingtonePlayer
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.net.ApiUrls
import com.valvivio.video.net.ResponseCallback
import com.valvivio.video.solo.view.contract.SoloView
import com.valvivio.video.utils.DialogUtils
import com.valvivio.video.utils.ToastUtils
import com.valvivio.video.utils.permission.PermissionRequester
import com.valvivio.video.utils.permission.PermissionResult

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The weak reference keeps this presenter from holding the activity in memory, so
 * currentActivity() may return null at any later step.
 */
class SoloPresenter(private val view: SoloView, private val activityRef: WeakReference<HomeTabActivity>) {

    /**
     * The three type codes are passed to checkPermissionsThenStart. TYPE_LIVE opens the live
     * preparation screen directly, and the other two go through checkCertification first.
     */
    @JvmField
    val TYPE_LIVE = 1
    @JvmField
    val TYPE_SOLO = 2
    @JvmField
    val TYPE_DYNAMIC = 3

    /**
     * Preferences are resolved once, at construction, from whatever activity the reference holds
     * at that moment.
     */
    private val preferences = AppPrefs.getInstance(activityRef.get())

    /**
     * Set from the per-permission results of the latest request and read only when that request's
     * stream completes. A value from an earlier request stays if no camera result arrives.
     */
    private var cameraGranted = false

    fun setCameraGranted(granted: Boolean) {
        cameraGranted = granted
    }

    fun isCameraGranted() = cameraGranted

    private var audioGranted = false

    fun setAudioGranted(granted: Boolean) {
        audioGranted = granted
    }

    fun isAudioGranted() = audioGranted

    private lateinit var soloPlayer: CallRingtonePlayer

    /**
     * Kept so that a repeated denial does not stack a second tips dialog while the first one is
     * still showing.
     */
    private var permissionDialog: Dialog? = null

    /**
     * Created on the first bind-phone response and shown again on later ones, so its certification
     * URL is the one read the first time.
     */
    private var certificationDialog: Dialog? = null

    private lateinit var webSocketClient: WebSocketClient

    /**
     * Runs in order: WebSocket setup, then EventBus registration, then creation of the ringtone
     * player that onUserCall plays and releases.
     */
    init {
        initWebSocket()
        EventBus.getDefault().register(this)
        soloPlayer = CallRingtonePlayer()
    }

    /**
     * Public and callable again, in which case the field is replaced by the current getInstance
     * result and init is called once more.
     */
    fun initWebSocket() {
        webSocketClient = WebSocketClient.getInstance(activityRef.get())
        webSocketClient.init()
    }

    /**
     * Runs on the main thread. Code 22 calls hangUp, which stops the timer, updates the view and
     * sends a status request. Code 24 only updates the view, code 23 starts it, and any other code
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: EventBusMessage) {
        if (message.what == 22) {
            hangUp()
        } else if (message.what == 23) {
            view.onSoloStart()
        } else if (message.what == 24) {
            view.onSoloStop()
        }
    }

    /**
     * Returns without doing anything if the activity is already gone. Each emitted permission
     * result updates a flag, stream errors are swallowed, and the decision is made only in the
     * completion Action.
     */
    fun checkPermissionsThenStart(type: Int) {
        currentActivity() ?: return
        PermissionRequester(currentActivity()!!)
                .requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(Consumer {
                    onPermissionResult(it)
                }, NoopErrorConsumer(), Action {
                    // When both permissions are granted, the tip preference is set to true. Live
                    // goes straight to LivePrepareActivity, and solo or dynamic continue to the
                    // certification check.
                    if (isCameraGranted() && isAudioGranted()) {
                        view.onPermissionGranted()
                        preferences.putBoolean("key_show_live_tip", true)
                        if(type == TYPE_LIVE){
                            currentActivity()!!.startActivity(Intent(currentActivity(), LivePrepareActivity::class.java))
                        }else{
                            checkCertification(type)
                        }
                    } else {
                        // Names the denied permissions. With both denied, the camera and audio
                        // names are joined by a comma. With only audio denied, only the audio name
                        // is used; otherwise only the camera name is used.
                        val permission = if (!isAudioGranted() && !isCameraGranted())
                            "${currentActivity()!!.getString(R.string.permission_camera)},${currentActivity()!!.getString(R.string.permission_audio)}"
                        else if (!isAudioGranted())
                            currentActivity()!!.getString(R.string.permission_audio)
                        else {
                            currentActivity()!!.getString(R.string.permission_camera)
                        }
                        if (permissionDialog?.isShowing == true)
                            return@Action
                        permissionDialog = DialogUtils.showPermissionTipsDialog(currentActivity(), String.format(currentActivity()!!.getString(R.string.permission_audio_desc), permission))
                        permissionDialog!!.show()
                    }
                })


    }

    /**
     * Any result other than CAMERA is stored as audio. This relies on only CAMERA and RECORD_AUDIO
     * being requested.
     */
    private fun onPermissionResult(permissionResult: PermissionResult?) {
        permissionResult ?: return
        if (permissionResult.permission == Manifest.permission.CAMERA) {
            setCameraGranted(permissionResult.granted)
        } else {
            setAudioGranted(permissionResult.granted)
        }
    }

    /**
     * The picked number re-enables the solo control and is handed to callAnchor, which receives it
     * in its parameter named type.
     */
    private fun showNumberPicker() {
        DialogUtils.showSolo1to1MoneyDialog(currentActivity(), 10, 0, { number ->
            view.setSoloEnabled(true)
            callAnchor(number)
        })
    }

    private fun currentActivity() = activityRef.get()

    /**
     * The request is tagged with this presenter, and a null response body is ignored. This path is
     * only reached for TYPE_SOLO and TYPE_DYNAMIC.
     */
    private fun checkCertification(type: Int) {
        OkGo.get<UserCertificationResult>(ApiUrls.URL_USER_CERTIFICATION_STATE)
                .tag(this)
                .execute(object : BeanCallback<UserCertificationResult>() {
                    override fun onSuccess(response: Response<UserCertificationResult>) {
                        currentActivity() ?: return
                        val body = response.body()
                        if (body != null) {
                            // An "ok" result with certification set opens the publish screen for
                            // dynamic or the price picker for solo. An "ok" result without
                            // certification shows the certification dialog.
                            if ("ok" == body.retval) {
                                if (body.retinfo != null && body.retinfo!!.isIs_cert) {
                                    if(type == TYPE_DYNAMIC){
                                        currentActivity()?.let { it.startActivity(Intent(it, PulishDynamicActivity::class.java)) }
                                    }else if(type == TYPE_SOLO){
                                        showNumberPicker()
                                    }

                                } else {
                                    DialogUtils.showCertificationDialogNoCancel(currentActivity()).show()
                                }

                            } else if ("E_USER_PHONE_NOT_EXISTS" == body.retval) {
                                val url = preferences.getString("key_param_certifacation_url")
                                if (certificationDialog == null) {
                                    certificationDialog = DialogUtils.showBindPhoneDialogWithCertification(currentActivity(), 111, url)
                                }
                                certificationDialog?.show()
                            } else if ("E_REAL_NAME_AUTHENTICATION_WAITING" == body.retval) {
                                ToastUtils.show(currentActivity(), body.reterr)
                            } else {
                                DialogUtils.showCertificationDialogNoCancel(currentActivity()).show()
                            }
                        }
                    }
                })
    }

    /**
     * On success, the solo control is disabled even if the entity is null. A non-null entity
     * starts the heartbeat timer, switches the view to started and records the picked number as
     * the pending count.
     */
    public fun callAnchor(type: Int) {
        ApiHelper.getInstance(activityRef.get()).getAnchorCall(type, object : ResponseCallback<AnchorCallEntity>() {
            override fun onSuccess(entity: AnchorCallEntity?) {
                view.setSoloEnabled(false)
                if (entity != null) {
                    saveHeartbeatInterval(entity.heartbt_int)
                    view.onSoloStart()
                    YZBApplication.getInstance().setPendingCount(type)

                }
            }

            // Errors always re-enable the control. Two anchor-state codes show a status toast, and
            // the freeze code shows a confirm dialog only while the activity is not finishing. An
            // empty response shows the network toast, and other codes show nothing beyond the
            // super handler.
            override fun onError(responseStr: String?) {
                super.onError(responseStr)
                view.setSoloEnabled(true)
                if(!TextUtils.isEmpty(responseStr)){
                    if(responseStr == "E_SOLO_ANCHOR_NO_AUTH" || responseStr == "E_SOLO_ANCHOR_IN_ACTIVE"){
                        ToastUtils.show(activityRef.get(), R.string.solo_status_error)
                    }else if(responseStr == "E_SOLO_ANCHOR_FREEZE"){
                        currentActivity()?.let {
                            if (!it.isFinishing){
                                CommonConfirmDialog(currentActivity()!!, currentActivity()?.getString(R.string.solo_active_is_freez)).show()
                            }
                        }
                    }
                }else{
                    ToastUtils.show(activityRef.get(), R.string.msg_network_bad_check_retry)
                }
            }

            // A transport failure only re-enables the control and shows nothing.
            override fun onFailure(msg: String) {
                view.setSoloEnabled(true)

            }
        })
    }

    /**
     * This may be called off the main thread, so the work is posted to the UI thread, and it does
     * nothing if the activity is gone. The ringtone starts before the dialog, and every dialog
     * outcome, including dismissal, releases the player.
     */
    fun onUserCall(userCall: IMReceiveEntity.UserCall) {
        currentActivity()?.runOnUiThread(object : Runnable {
            override fun run() {
                soloPlayer.play(activityRef.get())
                activityRef.get()?.let {
                    DialogUtils.showSomeoneWantSoloDialog(it, userCall, object : CallConfirmListener {
                        override fun onRefuse() {
                            acceptSolo(userCall.user, 0)
                            soloPlayer.release()
                        }

                        // Refusing with hang-up sends the same refusal as onRefuse and also ends
                        // this side's solo state.
                        override fun onRefuseAndHangUp() {
                            acceptSolo(userCall.user, 0)
                            hangUp()
                            soloPlayer.release()
                        }

                        override fun onAccept() {
                            acceptSolo(userCall.user, 1)
                            soloPlayer.release()
                        }

                        override fun onDismiss() {
                            soloPlayer.release()
                        }

                    })
                }
            }
        })
    }

    /**
     * A type of 1 accepts and 0 refuses, and a null or empty user id sends nothing. On accept,
     * isLive is raised before the request so the flag is already set while it is pending.
     */
    private fun acceptSolo(userId: String?, type: Int) {
        if (userId.isNullOrEmpty()) return
        if (type == 1) {
            LiveSoloActivity.isLive = true
        }
        ApiHelper.getInstance(activityRef.get()).acceptSolo(userId!!, type, object : ResponseCallback<AnchorAcceptSoloEntity>() {
            override fun onSuccess(entity: AnchorAcceptSoloEntity?) {
                // A null entity or a missing activity resets isLive, and startSoloActivity then
                // shows a toast or returns early.
                if (type == 1) {
                    if (entity == null || currentActivity() == null) LiveSoloActivity.isLive = false
                    startSoloActivity(entity)
                }
            }

            // isLive is reset on every error, including refusals. The freeze dialog appears only
            // when the call was being accepted.
            override fun onError(responseStr: String?) {
                super.onError(responseStr)
                LiveSoloActivity.isLive = false
                if (type == 1) {
                    when (responseStr) {
                        "E_SOLO_ANCHOR_FREEZE" -> {
                            if(currentActivity() != null){
                                currentActivity()?.let {
                                    if (!it.isFinishing){
                                        CommonConfirmDialog(currentActivity()!!, currentActivity()?.getString(R.string.solo_active_is_freez)).show()
                                    }
                                }
                            }

                        }

                    }
                }
            }

            // Transport failures also reset isLive for both accept and refuse.
            override fun onFailure(responseStr: String?) {
                LiveSoloActivity.isLive = false
            }
        })
    }

    /**
     * The entity is marked as the anchor's before it goes into the intent under the "data" key, so
     * the solo screen receives the marked copy.
     */
    private fun startSoloActivity(entity: AnchorAcceptSoloEntity?) {
        if (currentActivity() == null) {
            return
        }
        if (entity == null) {
            ToastUtils.show(currentActivity()!!, R.string.network_error_cant_chat)
            return
        }
        val intent = Intent(currentActivity(), LiveSoloActivity::class.java)
        entity.isAnchor = true
        intent.putExtra("data", entity)
        currentActivity()?.startActivity(intent)
    }


    /**
     * The same interval is stored in preferences and used to start the shared habit timer.
     */
    private fun saveHeartbeatInterval(heartbeatInterval: Int) {
        preferences.putInt("heart_beat_interval", heartbeatInterval)
        AnchorHabitTimer.getInstance().startTimer(heartbeatInterval)
    }

    /**
     * releaseSoloPlayer stops the habit timer that callAnchor started. The view is then switched
     * to stopped, and the status request is sent with a callback that ignores its result.
     */
    fun hangUp() {
        releaseSoloPlayer()
        view.onSoloStop()
        ApiHelper.getInstance(activityRef.get()).getSoloOnlineStatus(SoloEndCallback())
    }

    /**
     * Must be called by the owner to end the EventBus registration made in init. Until then, bus
     * events still reach this presenter.
     */
    fun unregisterBus() {
        EventBus.getDefault().unregister(this)
    }

    fun releaseSoloPlayer() {
        AnchorHabitTimer.getInstance().stopTimer()
    }

    /**
     * Returns the client set in init, or the one set by a later initWebSocket call.
     */
    fun getWebSocketClient(): WebSocketClient {
        return webSocketClient
    }
}
