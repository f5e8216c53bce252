/*
 * Places a paid one-to-one video call to the host described by the OneToOneEntity in the "data"
 * extra, showing that host's profile over a looping preview video or their avatar. Tapping start
 * checks camera and audio permissions and the coin balance, then asks the server to place the
 * call. While it waits, a heartbeat polls the server, a countdown runs to the expiry time, and a
 * ringtone plays with the preview muted. EventBus messages decide the outcome: acceptance fetches
 * an IM token and opens LiveSoloActivity, while the other codes reset the call and offer up to
 * three other hosts. The state field gates the buttons and back navigation throughout.
 */
package com.valvivio.video.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.miteto.R
import com.valvivio.video.callback.ConfirmCallback
import com.valvivio.video.callback.ItemClickCallback
import com.valvivio.video.activity.live.LiveSoloActivity
import com.valvivio.video.activity_new.UserCenterActivity
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.bean.chat.IMReceiveEntity
import com.valvivio.video.bean.chat.IMTokenEntity
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity
import com.valvivio.video.bean.solo.OneToOneArrayEntity
import com.valvivio.video.bean.solo.OneToOneEntity
import com.valvivio.video.bean.solo.UserCallEntity
import com.valvivio.video.db.AppPrefs
import com.valvivio.video.dialog.CommonConfirmDialog
import com.valvivio.video.live.solo.CallRingtonePlayer
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.net.FollowApi
import com.valvivio.video.net.ResponseCallback
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.DialogUtils
import com.valvivio.video.utils.permission.PermissionRequester
import com.valvivio.video.utils.permission.PermissionResult
import com.valvivio.video.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.live_activity_waiting_call.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.danmaku.ijk.media.player.IMediaPlayer
import java.util.concurrent.TimeUnit

class LiveWaitingCallActivity : BaseActivity() {
    /**
     * Set from each permission result and read only when the request stream completes; neither
     * flag is reset between taps, so an earlier grant stays true.
     */
    var cameraGranted: Boolean = false
    var audioGranted: Boolean = false
    private var timerDisposable: Disposable? = null
    /**
     * While this is non-null, startHeartbeatTimer starts no second heartbeat; cancelTimers clears
     * it.
     */
    private var heartbeatDisposable: Disposable? = null
    private lateinit var soloPlayer: CallRingtonePlayer
    /**
     * True from the moment the ringtone starts until resetCallState; every place that sets the
     * preview volume reads it, so the preview stays silent while a call is pending.
     */
    private var videoMuted: Boolean = false
    /**
     * Moves to CONNECTING when the call request is sent and to CONNECTED when the server answers;
     * failures and resetCallState return it to IDLE.
     */
    private var state = State.IDLE
    private var permissionDialog: Dialog? = null
    /**
     * Supplies the price, the profile fields and the solo_id for the call request, and its name
     * keeps this host out of the recommendations.
     */
    private lateinit var soloEntity: OneToOneEntity

    enum class State {
        IDLE,
        CONNECTING,
        CONNECTED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FollowApi.init(this)
        soloPlayer = CallRingtonePlayer()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.live_activity_waiting_call)

        // The cast throws if the extra is missing or of another type, so every caller must put an
        // OneToOneEntity under "data", as showRecommendDialog does.
        soloEntity = intent.getSerializableExtra("data") as OneToOneEntity

        bindSoloInfo()

        val now_playing_url = soloEntity.image_url

        // An empty image_url makes playPreview show the avatar instead of a video.
        playPreview(now_playing_url)

        // Registered after the views are bound so that events can use them; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    private fun bindSoloInfo() {
        btn_startCall.isSelected = true
        // The price is formatted into one_to_one_face; the countdown overwrites this label, and
        // resetCallState writes it back.
        btn_startCall.text = String.format(getString(R.string.one_to_one_face), soloEntity.price)
        AvatarLoader.load(this, soloEntity.logourl, user_header)
        tv_name.setText(soloEntity.nickname)
        val tvAge: TextView = findViewById(R.id.tv_age)
        AvatarLoader.setGenderAge(tvAge, soloEntity.gender, soloEntity.birthday)
        tv_location.setText(soloEntity.location)
        btn_startCall.setOnClickListener {
            // Taps during CONNECTING or CONNECTED are ignored, so a second call request cannot be
            // sent.
            if (state == State.IDLE) {
                requestCallPermissions()
            }
        }

        iv_close.setOnClickListener {
            // Leaving during a pending call needs confirmation; finish() leads to onDestroy, which
            // cancels the timers.
            if (state == State.CONNECTING || state == State.CONNECTED) {
                DialogUtils.showDoubleClickDialog(this,
                        getString(R.string.calling_want_exit),
                        object : ConfirmCallback.ConfirmAction() {
                            override fun onConfirm() {
                                finish()
                            }
                        })
            } else {
                finish()
            }
        }

        user_header.setOnClickListener {
            // Opening the profile is blocked while a call is pending, so the waiting screen stays
            // in front.
            if (state == State.CONNECTING || state == State.CONNECTED) {
                ToastUtils.show(mActivity, R.string.call_time_click_userinfo)
            } else {
                val intent = Intent(mActivity, UserCenterActivity::class.java)
                intent.putExtra("extra_user_id", soloEntity.name)
                startActivity(intent)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(eventMessage: EventBusMessage) {
        // Dialogs and new activities are not started from a screen that is already closing.
        if (this@LiveWaitingCallActivity.isFinishing) {
            return
        }
        // Code 12 is handled as acceptance, and its object is cast to AnchorAccept, which throws
        // for any other type; codes 19 and 11 both reset the call through showRecommendDialog and
        // differ only in the message.
        if (eventMessage.what == 12) {
            onAnchorAccept(eventMessage.`object` as IMReceiveEntity.AnchorAccept)
        } else if (eventMessage.what == 19) {
            showRecommendDialog(R.string.recorder_not_response)
        } else if (eventMessage.what == 11) {
            showRecommendDialog(R.string.recorder_want_cancel)
        }
    }

    /**
     * requestEach emits one result per permission. Any result that is not CAMERA is taken as
     * RECORD_AUDIO, and the completion Action decides what happens next. Errors are swallowed, so
     * on error the Action never runs and nothing happens.
     */
    private fun requestCallPermissions() {
        PermissionRequester(this)
                .requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(Consumer<PermissionResult> { result ->
                    if (result != null) {
                        if (result.permission == Manifest.permission.CAMERA) {
                            cameraGranted = result.granted
                        } else {
                            audioGranted = result.granted
                        }
                    }
                }, Consumer<Throwable> { }, Action {
                    if (cameraGranted && audioGranted) {
                        startCallRequest()
                    } else {
                        // Example: camera granted and audio denied gives only the audio text,
                        // which is formatted into permission_solo_desc.
                        val note = if (!audioGranted && !cameraGranted) {
                            getString(R.string.permission_camera) + "," + getString(R.string.permission_audio)
                        } else if (!audioGranted) {
                            getString(R.string.permission_audio)
                        } else {
                            getString(R.string.permission_camera)
                        }
                        // A repeated tap does not stack a second tips dialog on one that is still
                        // showing.
                        if (permissionDialog != null && permissionDialog!!.isShowing) {
                            return@Action
                        }
                        permissionDialog = DialogUtils.showPermissionTipsDialog(this@LiveWaitingCallActivity, String.format(getString(R.string.permission_solo_desc), note))
                        permissionDialog!!.show()
                    }
                })
    }

    /**
     * An empty or null solo_id only shows an error, leaving the state and timers untouched.
     * Otherwise the ringtone stops before the token request, and on success the token, channel and
     * chat address are passed to LiveSoloActivity.
     */
    fun onAnchorAccept(object_: IMReceiveEntity.AnchorAccept?) {
        if (TextUtils.isEmpty(object_?.solo_id)) {
            ToastUtils.show(this, getString(R.string.private_error))
            return
        }
        soloPlayer.release()
        ApiHelper.getInstance(this).getIMToken(object_?.solo_id, object : ResponseCallback<IMTokenEntity>() {
            override fun onSuccess(entity: IMTokenEntity?) {
                if (this@LiveWaitingCallActivity.isFinishing) {
                    return
                }
                if (entity != null) {
                    val intent = Intent(this@LiveWaitingCallActivity, LiveSoloActivity::class.java)
                    val data = AnchorAcceptSoloEntity()
                    data.isAnchor = false
                    // A null payload counts as not followed; only is_followed == 1 counts as
                    // followed.
                    data.isIs_followed = `object_` != null && `object_`.is_followed == 1
                    data.name = `object_`?.user
                    data.channel_id = entity.channel_id
                    data.token = entity.token
                    data.chat_ip = entity.chat_ip
                    data.chat_port = entity.chat_port
                    data.vid = entity.vid
                    intent.putExtra("data", data)
                    startActivity(intent)

                    // Finishing this screen leads to onDestroy, which cancels the heartbeat and
                    // the countdown.
                    this@LiveWaitingCallActivity.finish()
                }
            }

            override fun onFailure(errcode: String?) {
                if (this@LiveWaitingCallActivity.isFinishing) {
                    return
                }
                ToastUtils.show(this@LiveWaitingCallActivity, getString(R.string.private_error))
                // Returns to IDLE with the preview volume restored and the timers cancelled, so
                // the user can call again.
                resetCallState()
            }

            override fun onError(errcode: String?) {
                if (this@LiveWaitingCallActivity.isFinishing) {
                    return
                }
                resetCallState()
            }
        })
    }

    /**
     * Runs only after both permissions are granted. The coin check comes first, so a repeated
     * trigger while not IDLE can still show the top-up dialog before the state check returns.
     */
    private fun startCallRequest() {
        if (!hasEnoughCoins()) {
            return
        }
        if (state != State.IDLE) {
            return
        }
        // The state is set before the request goes out, so taps made while it is in flight are
        // ignored; the close button is hidden, and back is also blocked by onBackPressed.
        state = State.CONNECTING
        iv_close.visibility = View.GONE
        showLoadingDialog(R.string.loading_data, false, true)
        val apiHelper = ApiHelper.getInstance(this)
        apiHelper.getUserCall(soloEntity.solo_id, object : ResponseCallback<UserCallEntity>() {
            override fun onSuccess(userCallEntity: UserCallEntity?) {
                // heartbt_int is the heartbeat period in seconds; expire_time is compared with the
                // current Unix time in seconds.
                if (userCallEntity != null) {
                    startHeartbeatTimer(userCallEntity.heartbt_int)
                    startCountdownTimer(userCallEntity.expire_time)
                    muteVideoAndPause()
                }
                iv_close.visibility = View.GONE
                state = State.CONNECTED
                dismissLoadingDialog()
                tv_wait.visibility = View.VISIBLE
                tv_location.visibility = View.GONE
            }

            // Both failure paths return to IDLE and show the close button again. onError also maps
            // known server codes to specific dialogs; any other code gets only the base class
            // handling.
            override fun onFailure(errcode: String) {
                dismissLoadingDialog()
                state = State.IDLE
                iv_close.visibility = View.VISIBLE
            }

            override fun onError(errcode: String?) {
                super.onError(errcode)
                dismissLoadingDialog()
                state = State.IDLE
                iv_close.visibility = View.VISIBLE
                when (errcode) {
                    "E_SOLO_ANCHOR_IN_SOLO" -> {
                        showRecommendDialog(R.string.recorder_is_call)
                    }
                    "E_SOLO_ANCHOR_FREEZE" -> {
                        if (!isFinishing) {
                            CommonConfirmDialog(this@LiveWaitingCallActivity, getString(R.string.anchor_cant_accept_solo)).show()
                        }
                    }
                    "E_SOLO_ANCHOR_OFFLINE" ->
                        showRecommendDialog(R.string.recorder_is_exit)
                    "E_SOLO_USER_ECOIN_NOT_ENOUGH" ->
                        DialogUtils.showMoneyNotEnoughDialog(this@LiveWaitingCallActivity, false)
                    "E_SOLO_WAITING_BUSY" ->
                        ToastUtils.show(this@LiveWaitingCallActivity, R.string.call_time_too_more)
                }
            }
        })
    }

    /**
     * The volume is muted only if the preview is visible and not yet muted; the ringtone always
     * starts, and the flag then keeps later restarts silent.
     */
    private fun muteVideoAndPause() {
        if (video_view.visibility == View.VISIBLE && !videoMuted) {
            video_view.mediaPlayer?.setVolume(0F, 0F)
        }
        soloPlayer.play(this)
        videoMuted = true
    }

    /**
     * The balance must be at least three times the price. For example, a price of 100 needs 300 or
     * more; a missing key reads as 0, so the top-up dialog shows.
     */
    private fun hasEnoughCoins(): Boolean {
        val prefs = AppPrefs.getInstance(mActivity)
        val coinAccount = prefs.getLong("key_param_asset_e_coin_account", 0)
        if (coinAccount < soloEntity.price * 3) {
            DialogUtils.showMoneyNotEnoughDialog(this, false)
            return false
        }
        return true
    }

    private fun startCountdownTimer(expire_time: Int) {
        // Example: if expire_time is 30 s ahead, remaining is 30. The interval then emits 31 ticks
        // (0 through 30), the label counts down from 30 to 1, and the last tick gives 0 and
        // triggers the recommendations. A past expire_time is clamped to 0, so the single tick
        // fires at once.
        val remaining = (expire_time - System.currentTimeMillis() / 1000).coerceAtLeast(0L)
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(remaining + 1).observeOn(AndroidSchedulers.mainThread()).subscribe { time ->
                    val second = remaining - time
                    // showRecommendDialog calls resetCallState, which disposes of this countdown
                    // during its own final tick.
                    if (second.toInt() == 0)
                        showRecommendDialog(R.string.recorder_not_response)
                    else
                        btn_startCall.text = String.format(getString(R.string.many_second), second)
                }
    }

    /**
     * Undoes a call attempt after a failure, after expiry, or before recommendations are shown.
     * The preview volume is restored only if this screen had muted it.
     */
    private fun resetCallState() {
        soloPlayer.release()
        if (video_view.visibility == View.VISIBLE && videoMuted && video_view.mediaPlayer != null) {
            video_view.mediaPlayer.setVolume(1F, 1F)
        }
        videoMuted = false
        tv_wait.visibility = View.GONE
        tv_location.visibility = View.VISIBLE

        cancelTimers()
        btn_startCall.text = String.format(getString(R.string.one_to_one_face), soloEntity.price)
        state = State.IDLE
        //重置按钮状态
        iv_close.visibility = View.VISIBLE
    }

    /**
     * The interval is saved to prefs before the guard, so a new value is stored even when a
     * heartbeat is already running at its old period. Observable.interval emits at once and then
     * every interval seconds on its default computation scheduler, and each tick sends
     * getSoloConfig while ignoring the response.
     */
    private fun startHeartbeatTimer(interval: Int) {
        val prefs = AppPrefs.getInstance(this)
        prefs.putInt("heart_beat_interval", interval)
        if (heartbeatDisposable != null) {
            return
        }
        heartbeatDisposable = Observable.interval(0, interval.toLong(), TimeUnit.SECONDS)
                .subscribe(object : Consumer<Long> {
                    override fun accept(aLong: Long?) {
                        ApiHelper.getInstance(this@LiveWaitingCallActivity).getSoloConfig(object : ResponseCallback<String>() {
                            override fun onSuccess(s: String?) {
                            }

                            override fun onFailure(s: String?) {}
                        })
                    }
                })
    }

    /**
     * The attempt is reset before the list request, so the call is cleared even if the request
     * fails, in which case no dialog appears.
     */
    private fun showRecommendDialog(@StringRes strRes: Int) {
        resetCallState()
        val apiHelper = ApiHelper.getInstance(this)
        apiHelper.getOneToOneList("2", 0, 20, object : ResponseCallback<OneToOneArrayEntity>() {
            override fun onSuccess(t: OneToOneArrayEntity?) {
                if(t != null && t.list != null) {
                    val size = t.list.size
                    val recommendeds = ArrayList<OneToOneEntity>()
                    if (size > 0 && t.list != null) {
                        // Up to three entries whose name differs from the current host are taken.
                        // For example, [A, current, B, C, D] gives [A, B, C].
                        for (entity in t.list) {
                            if (soloEntity.name != entity.name) {
                                if (recommendeds.size >= 3) {
                                    break
                                }
                                recommendeds.add(entity)
                            }
                        }
                    }

                    // Picking a host opens a new waiting screen for that host and finishes this
                    // one; with no candidates, a single-button notice is shown instead.
                    if (recommendeds.size > 0)
                        DialogUtils.showCallOtherInfoDialog(this@LiveWaitingCallActivity,
                                getString(strRes),
                                recommendeds,
                                object : ItemClickCallback<OneToOneEntity> {
                                    override fun click(item: OneToOneEntity?) {
                                        soloPlayer.release()
                                        val intent = Intent(this@LiveWaitingCallActivity, LiveWaitingCallActivity::class.java)
                                        intent.putExtra("data", item)
                                        this@LiveWaitingCallActivity.startActivity(intent)
                                        this@LiveWaitingCallActivity.finish()
                                    }
                                })
                    else
                        DialogUtils.showSingleClickDialog(this@LiveWaitingCallActivity, getString(strRes),
                                CancelCallback())
                }
            }

            override fun onFailure(errcode: String?) {}
        })
    }

    /**
     * Confirm handler with no action, used for the plain notice dialog.
     */
    private class CancelCallback: ConfirmCallback.ConfirmAction() {
        override fun onConfirm() {

        }
    }

    /**
     * The completion listener restarts the video so it loops, and it reapplies the volume that
     * videoMuted calls for on each pass.
     */
    private fun playPreview(now_playing_url: String) {

        if (now_playing_url.isNotEmpty()) {

            video_view.initPlayer(this, false)

            video_view.setVideoPath(now_playing_url, false)
            video_view.requestFocus()
            video_view.prepare()

            video_view.setOnCompletionListener(object : IMediaPlayer.OnCompletionListener {
                override fun onCompletion(iMediaPlayer: IMediaPlayer) {
                    if (video_view != null) {
                        video_view.start()
                        if (videoMuted) {
                            video_view.mediaPlayer?.setVolume(0F, 0F)
                        } else {
                            video_view.mediaPlayer?.setVolume(1F, 1F)
                        }
                    }
                }

            })
        } else {
            // With no preview URL, the host's avatar image takes the place of the video view.
            video_view.visibility = View.GONE
            iv_avatar.visibility = View.VISIBLE
            AvatarLoader.load(this, soloEntity.logourl, iv_avatar)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The preview player is released in onStop, so it is set up again before resuming.
        playPreview(soloEntity.image_url)
    }

    /**
     * The ringtone and the preview restart together; the preview volume follows videoMuted, so a
     * pending call stays silent after returning.
     */
    override fun onResume() {
        super.onResume()
        soloPlayer.resume()
        dismissLoadingDialog()
        if (video_view != null) {
            video_view.start()
            if (videoMuted) {
                video_view.mediaPlayer?.setVolume(0F, 0F)
            } else {
                video_view.mediaPlayer?.setVolume(1F, 1F)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The ringtone pauses with the screen and resumes in onResume.
        soloPlayer.pause()
        if (video_view != null) {
            video_view.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (video_view != null) {
            // The player is torn down whenever the screen is hidden, and onRestart builds it
            // again.
            video_view.stopPlayback()
            video_view.release()
            video_view.detach(true)
        }
    }

    override fun onBackPressed() {
        // Back does nothing unless IDLE; during a call, the close button with its confirmation is
        // the only way out.
        if (state == State.IDLE) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (video_view != null) {
            video_view.stopPlayback()
            video_view.release()
            video_view.detach(true)
        }
        EventBus.getDefault().unregister(this)
        // Cancelling the timers here stops the heartbeat requests once the screen is gone.
        cancelTimers()
    }

    /**
     * Each subscription is disposed of if still active, and both references are set to null, so
     * the null guard in startHeartbeatTimer allows a new heartbeat on the next call.
     */
    private fun cancelTimers() {
        if (heartbeatDisposable != null && !heartbeatDisposable!!.isDisposed) {
            heartbeatDisposable!!.dispose()
        }
        heartbeatDisposable = null

        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
        timerDisposable = null
    }

}
