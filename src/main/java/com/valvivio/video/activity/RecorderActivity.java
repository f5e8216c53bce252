/*
 * Runs the anchor side of a live broadcast. It builds a KSYStreamer camera and audio push with two
 * stacked beauty filters, asks the server to open or resume the live, pushes to the returned URL,
 * and ends every live through one shared path that fetches the final counts. Startup runs in a
 * fixed order: onCreate, initLive, initStreamer, then requestLiveStart or freezeUser, then
 * onLiveStarted and startStream. For PK and mic-linking the KSY push is paused and an RtcEngine
 * session takes over, fed by BeautyTextureSource through stBeautyFilter and published to the same
 * liveUrl through transcoding; stopEngine and leaveChannel hand control back to the streamer.
 * Flags such as liveEnded, pkEnabled, limitChanged, pkActive, interruptPayEnabled and flashState
 * are shared by the button handlers, the more dialog and these callbacks, and preference keys keep
 * interrupted-live and beauty state between sessions.
 */
package com.valvivio.video.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miteto.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.keyboard.utils.KeyboardUtils;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.dialog.AnchorTaskDialog;
import com.valvivio.video.activity_new.dialog.ChangeLivePermissionDialog;
import com.valvivio.video.activity_new.dialog.CustomContentDialog;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.TaskMessageEntity;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.serverparam.STFilterEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity;
import com.valvivio.video.bean.statistics.LiveStateParams;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.LiveInfoEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video.LuckyGiftPoolEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.live.beauty.BeautyItem;
import com.valvivio.video.live.beauty.BeautySettingDialog;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.pk.PkManager;
import com.valvivio.video.live.pk.PkViewManager;
import com.valvivio.video.live.pk.ShakeAnimation;
import com.valvivio.video.live.pk.dialog.PkStopDialog;
import com.valvivio.video.live.st.beauty.BeautyFilter;
import com.valvivio.video.live.st.beauty.BeautyUtils;
import com.valvivio.video.live.st.beauty.utils.Accelerometer;
import com.valvivio.video.live.st.beauty.utils.BeautySupport;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.FollowApi;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.UploadThumbTask;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.BottomSheetUtils;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TaskSignDialog;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.bestip.BestIpResult;
import com.valvivio.video.utils.bestip.PrefsManager;
import com.valvivio.video.utils.log.Logger2;
import com.valvivio.video.utils.stats.PlayStatsReporter;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;
import io.agora.rtc.video.AgoraImage;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends PlayerActivity and uses many of its inherited members (handler, preferenceStore,
 * currentVideo, livePrepareConfig, pkManager, barrageController, playerController). onCreate sets
 * isAnchor to true, so this screen acts as the broadcaster rather than a viewer.
 */
public class RecorderActivity extends PlayerActivity {
    private static final String TAG = "RecorderActivity";

    private GLSurfaceView glSurfaceView;
    private ViewStub pkViewStub;
    /**
     * Position of the zoom bar. The plus and minus buttons move it in steps of 5 and clamp it to
     * 0..maxZoom; the bar's own maximum is set to 300 in initOptionViews.
     */
    private int zoomProgress;
    private int maxZoom;
    /**
     * Time of the last camera switch that was accepted. Both the checkbox and the more-dialog
     * switch ignore taps that come within 500 ms of it.
     */
    private long lastCameraSwitchTime;
    /**
     * Time of the last beauty tap that was accepted. It is shared by the beauty checkbox and the
     * more-dialog beauty icon, so together they open at most one dialog per 500 ms.
     */
    private long lastBeautyClickTime;
    /**
     * Holds a copy of the base class's lastPlayTime, taken each time the push is stopped.
     * endSoloLive stores it as the video's sent time length for the end screen.
     */
    private long liveDuration;
    private View recorderView;
    /**
     * The layout params of the options bar. resetGameMargin and ensureNotFullScreen change their
     * bottom margin in place and then apply them again.
     */
    private FrameLayout.LayoutParams optionsLayoutParams;
    //工具栏
    private RelativeLayout rightOptionsLayout;
    private RelativeLayout leftOptionsLayout;
    private Handler uiHandler;
    /**
     * switchEncodeMethod sets this after a hardware encoder failure, and swEncodeError after a
     * software one. The fallback to method 1 happens only once both flags are set.
     */
    private boolean hwEncodeError;
    private boolean swEncodeError;
    private Accelerometer accelerometer;
    private BeautySettingDialog beautySettingDialog;
    private ImageView letterIcon;
    private ImageView moreIcon;
    private AppCompatImageView anchorTaskUnreadDot;
    private AnchorTaskDialog anchorTaskDialog;
    private BeautyFilter stBeautyFilter;
    /**
     * Flash state used by the more dialog. 0 makes its flash button do nothing, 1 shows the off
     * icon and 2 shows the on icon. Both camera-switch handlers write it.
     */
    private int flashState;
    /**
     * Set by the camera-error branch of errorListener. While it is true, onLiveStarted returns at
     * once, so a late server reply cannot start a push behind the error dialog.
     */
    boolean cameraError;
    /**
     * Preview size recorded when the live starts. The start and end pairs get the same values, and
     * every stats event sends all four.
     */
    private int statsWidthStart;
    private int statsHeightStart;
    private int statsWidthEnd;
    private int statsHeightEnd;
    private String vid;
    private String liveUrl;
    private String liveTitle;
    /**
     * Set to true in shareVideo and cleared by onResume or the error dialog. While it is true,
     * onPause reports the exit as a share with status 2 instead of a background exit with status
     * 1.
     */
    private boolean shareInProgress;
    /**
     * Whether followers must be notified over chat IM. It comes from the prepared config, and
     * notifyFollowers clears it once a thumbnail or audio-only mode makes a screenshot
     * unnecessary.
     */
    private boolean hasChatImUser;
    private File thumbFile;
    private View optionsView;
    private Dialog stopLiveDialog;
    private Dialog errorDialog;
    private Dialog soloWaitDialog;
    private Dialog soloEndDialog;
    private SurfaceView remoteSurfaceView;
    /**
     * Frame consumer taken from the RTC capturer when it opens. It is also handed to
     * stBeautyFilter so that filtered frames reach the RTC engine.
     */
    private IVideoFrameConsumer frameConsumer;
    /**
     * Uid of this anchor in the RTC channel. It is used for the local render canvas and for the
     * local tile in every transcoding layout.
     */
    private int localUid;
    /**
     * Uid of the PK opponent. It is used for the remote canvas, the right-hand transcoding tile
     * and remote audio muting.
     */
    private int remoteUid;
    /**
     * Camera facing as tracked by the more-dialog switch button. It starts as false and is flipped
     * only after switchCamera has been called there.
     */
    private boolean frontCamera;
    /**
     * Registered in onCreate for the broadcast action "RecorderActivity" and unregistered in
     * onDestroy.
     */
    private RecorderActivity.TaskRedReceiver taskRedReceiver;

    /**
     * 查看转公众号原始vid
     */
    private String originalVid;
    private PkStopDialog pkStopDialog;
    private Dialog moreDialog;
    /**
     * When true, the more dialog hides the convert entry. It is set after a permission change,
     * when PK state is 1 or higher, or through initVideoView while mic-linking is open; a failed
     * switchVideoPermission resets it to false.
     */
    private boolean limitChanged;
    /**
     * When true, the more dialog hides the mic entry and adjusts its spacers. It is set during PK
     * and through startGame.
     */
    private boolean pkActive;
    private ChangeLivePermissionDialog permissionDialog;
    private CustomContentDialog giftDialog;
    private LiveStateParams liveStateParams;
    /**
     * In-memory copy of the saved beauty-enabled preference. When it is false, a level change
     * turns every effect off again right after applying the level.
     */
    private boolean beautyEnabled;
    private ImgBeautyProFilter beautyProFilter;
    /**
     * Level 1 is the master level, where beautyProFilter takes its ratios from saved values. Any
     * other level sets those ratios to 0 and enables stBeautyFilter instead.
     */
    private int beautyLevel;
    private ImageView moreDialogBeautyIcon;
    private View pkViewContainer;
    private PkViewManager anchorPkViewManager;
    private SurfaceView localSurfaceView;
    private boolean streamerStopped = false;
    /**
     * Set by endSoloLive. After that, onBackPressed leaves the screen normally, and stopEngine and
     * leaveChannel no longer resume the streamer.
     */
    private boolean liveEnded = false;
    private boolean soloActive = false;
    private boolean torchOn = false;
    /**
     * Set when the streamer first reports a successful push. onPause reports an exit and updates
     * the status only after this is true.
     */
    private boolean liveStarted = false;
    private KSYStreamer streamer = null;
    /**
     * Mirror value that the mirror button sends to the streamer; each tap flips it before applying
     * it.
     */
    private boolean frontMirror = true;
    private int stateCode = 0;
    /**
     * Times of push errors since the last successful start. If the newest is more than 6000 ms
     * after the oldest, the activity finishes instead of retrying. Example: errors at 0, 2500 and
     * 6100 ms give 6100 - 0 > 6000, so the third error finishes the activity.
     */
    private List<Long> streamErrorTimestamps = new ArrayList<>();
    /**
     * Drives only the mic icon in the more dialog. The streamer's own mute state is inverted
     * separately on each tap.
     */
    private boolean micOn = true;
    /**
     * Whether the current live is the paid form. It is loaded from last_live_interrupt_pay, and
     * each successful switchVideoPermission flips it and saves it back.
     */
    private boolean interruptPayEnabled = false;

    private GLRender.ScreenShotListener screenShotListener = new GLRender.ScreenShotListener() {
        @Override
        public void onBitmapAvailable(Bitmap bitmap) {
        }
    };

    /**
     * Touching the zoom bar cancels the pending message 201, and releasing it queues the message
     * again for 2000 ms later. The delayed action therefore runs only after the user stops
     * dragging.
     */
    private SeekBar.OnSeekBarChangeListener zoomSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (handler != null) {
                handler.removeMessages(201);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(201, 2000);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };

    private View.OnClickListener optionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every click first dismisses the open dialogs and then acts on the id of the clicked
            // view.
            dismissDialogs();
            switch (view.getId()) {
                case R.id.anchor_task_iv:
                    anchorTaskUnreadDot.setVisibility(View.INVISIBLE);
                    if (anchorTaskDialog == null) {
                        anchorTaskDialog = new AnchorTaskDialog(RecorderActivity.this, vid);
                    }
                    anchorTaskDialog.show();
                    break;
                case R.id.camera_zoom_less_btn:
                    // Example: progress 3 minus 5 gives -2, which is clamped to 0. The bar is then
                    // updated and message 201 is queued again for 2000 ms later.
                    zoomProgress = zoomProgress - 5;
                    if (zoomProgress < 0) {
                        zoomProgress = 0;
                    } else if (zoomProgress > maxZoom) {
                        zoomProgress = maxZoom;
                    }
                    if (progressBar != null) {
                        progressBar.setProgress(zoomProgress);
                    }
                    if (handler != null) {
                        handler.removeMessages(201);
                        handler.sendEmptyMessageDelayed(201, 2000);
                    }
                    break;
                case R.id.camera_zoom_plus_btn:
                    // Uses the same clamping and the same re-queued message 201 as the minus
                    // button, but steps up by 5.
                    zoomProgress = zoomProgress + 5;
                    if (zoomProgress < 0) {
                        zoomProgress = 0;
                    } else if (zoomProgress > maxZoom) {
                        zoomProgress = maxZoom;
                    }
                    if (progressBar != null) {
                        progressBar.setProgress(zoomProgress);
                    }
                    if (handler != null) {
                        handler.removeMessages(201);
                        handler.sendEmptyMessageDelayed(201, 2000);
                    }
                    break;
                case R.id.iv_mirror:
                    // Needs the streamer created by initStreamer. The flag is flipped first, so
                    // the first tap sends the opposite of the configured mirror value.
                    frontMirror = !frontMirror;
                    streamer.setFrontCameraMirror(frontMirror);
                    break;
                case R.id.live_close_iv:
                    AnalyticsUtils.onEvent("live_stop");
                    showStopLiveDialog();
                    break;
                case R.id.live_comment_iv:
                    showCommentInput();
                    break;
                case R.id.live_game_iv:
                    // An empty game list means the level_too_low toast is shown and the panel
                    // stays closed.
                    if (gameList.size() == 0) {
                        ToastUtils.show(RecorderActivity.this, getString(R.string.level_too_low));
                        return;
                    }
                    // The options bar is hidden only when the game panel is about to open, so the
                    // two never sit on top of each other.
                    if (optionsView != null && gameView.getVisibility() != View.VISIBLE) {
                        optionsView.setVisibility(View.INVISIBLE);
                    }
                    if (gameView.getVisibility() != View.VISIBLE) {
                        showGamePanel(true);
                    }
                    break;
                case R.id.live_letter:
                    openPrivateChat(null, YZBApplication.getCurrentUser().getNew_imuser());
                    break;
                case R.id.live_lottery:
                    if (currentVideo != null) {
                        lotteryDrawView.open(currentVideo.getVid());
                    }
                    break;
                case R.id.live_options_left_arrow_iv:
                    // Arguments are in (hideView, showView) order, so the left layout fades out
                    // and the right layout fades in after it.
                    crossFadeViews(rightOptionsLayout, leftOptionsLayout);
                    break;
                case R.id.live_options_right_arrow_iv:
                    showMoreDialog();
                    break;
                case R.id.live_send_red_pack_iv:
                    DialogUtils.showCreateRedPackDialog(RecorderActivity.this, vid);
                    break;
                case R.id.live_share_iv:
                    AnalyticsUtils.onEvent("live_share");
                    // Builds a grid share sheet whose item clicks go to the base class's
                    // clickListener.
                    BottomSheetUtils.createBuilder(activity)
                            .grid().title(R.string.share_to).listener(clickListener).build().show();
                    break;
                default:
                    break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            dismissDialogs();
            int id = buttonView.getId();
            if (id == R.id.live_beauty_cb) {
                // A change within 500 ms of the last accepted one is ignored, so a quick double
                // tap opens only one beauty dialog.
                if (System.currentTimeMillis() - lastBeautyClickTime < 500) {
                    return;
                }
                lastBeautyClickTime = System.currentTimeMillis();
                showBeautyDialog();
            } else if (id == R.id.live_flash_cb) {
                AnalyticsUtils.onEvent("live_flash");
                // The torch is toggled only on devices that support it. torchOn holds the
                // requested state and is shared with the more-dialog flash button, so the two stay
                // consistent.
                if (streamer != null && streamer.isTorchSupported()) {
                    torchOn = !torchOn;
                    streamer.toggleTorch(torchOn);
                }
            } else if (id == R.id.live_mute_cb) {
                AnalyticsUtils.onEvent("live_mute");
                if (streamer != null) {
                    // Inverts the mute state reported by the streamer rather than following the
                    // checkbox, so the checkbox and the more-dialog mic button both toggle the
                    // same state.
                    streamer.setMuteAudio(!streamer.isAudioMuted());
                }
            } else if (id == R.id.live_switch_camera_cb) {
                AnalyticsUtils.onEvent("live_switch");
                // The analytics event is logged even when the tap is then ignored by the 500 ms
                // guard.
                if (System.currentTimeMillis() - lastCameraSwitchTime < 500) {
                    return;
                }
                lastCameraSwitchTime = System.currentTimeMillis();
                // Moving to the checked state disables and unchecks the flash checkbox and sets
                // flashState to 0; moving back enables it and sets flashState to 1.
                CheckBox flashCheckBox = (CheckBox) findViewById(R.id.live_flash_cb);
                flashCheckBox.setEnabled(!isChecked);
                LogUtils.d("live_switch_camera_cb", "" + isChecked);
                if (isChecked) {
                    flashState = 0;
                    flashCheckBox.setChecked(false);
                } else {
                    flashState = 1;
                }
                if (streamer != null) {
                    streamer.switchCamera();
                }
            }
        }
    };

    private StatsLogReport.OnLogEventListener logEventListener = new StatsLogReport.OnLogEventListener() {
        @Override
        public void onLogEvent(StringBuilder singleLog) {
        }
    };

    private KSYStreamer.OnInfoListener infoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(final int what, int msg1, int msg2) {
            // Info callbacks are moved to the UI thread before they touch fields or show toasts.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Created the first time an info event arrives.
                    if (liveStateParams == null) {
                        liveStateParams = new LiveStateParams();
                    }
                    switch (what) {
                        case 0:
                            // 推流开始
                            PlayStatsReporter.reportPushStatus(RecorderActivity.this, vid, getStatsExtra(), "successed");
                            // A successful start clears the error window used by errorListener, so
                            // only errors after the last good start count toward finishing.
                            if (streamErrorTimestamps != null) {
                                streamErrorTimestamps.clear();
                            }
                            liveStarted = true;
                            scheduleStatsReport();
                            break;
                        case 3001:
                            // 网络较差
                            updateVideoStatus(6);
                            ToastUtils.show(activity, R.string.network_poor);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    };

    private KSYStreamer.OnErrorListener errorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            // Dialogs are shown through runOnUiThread, but the encoder and reconnect branches call
            // finish and restartStream on the callback's own thread.
            switch (what) {
                // There is no break after -2002, so it reports a failed push status and then runs
                // the camera-error handling shared with -2006 and -2001.
                case -2002:
                    PlayStatsReporter.reportPushStatus(RecorderActivity.this, vid, getStatsExtra(), "failed");
                case -2006:
                case -2001:
                    LogUtils.d(TAG, "stopStreamer() by call camera method error");
                    // Stops the daily-task timer in playerController before the live is reported
                    // as stopped.
                    stopTaskTimer();
                    PlayStatsReporter.reportLiveStop(RecorderActivity.this, vid, getStatsExtra(), "cameraerror");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Setting cameraError stops any later onLiveStarted from starting a
                            // push. The dialog cannot be cancelled, and its button finishes the
                            // activity.
                            cameraError = true;
                            DialogUtils.createConfirmDialog(RecorderActivity.this,
                                    getResources().getString(R.string.title_call_camera_error),
                                    false, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    }).show();
                        }
                    });
                    break;
                case -2005:
                case -2003:
                case -1011:
                case -1008:
                    // These four codes are treated as audio-record failures. The stop is reported
                    // as audiorecorderror, and a dialog that cannot be cancelled finishes the
                    // activity when confirmed.
                    LogUtils.d(TAG, "State error create AudioRecord: " + what);
                    PlayStatsReporter.reportLiveStop(RecorderActivity.this, vid, getStatsExtra(), "audiorecorderror");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.createConfirmDialog(RecorderActivity.this,
                                    getResources().getString(R.string.title_audio_record_error),
                                    false, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    }).show();
                        }
                    });
                    break;
                case -1004:
                case -1003:
                    // Encoder failures change the encode method before the retry;
                    // switchEncodeMethod decides the fallback order.
                    switchEncodeMethod();
                    PlayStatsReporter.reportEvent(RecorderActivity.this, "video-encoder-fallback", liveUrl, vid,
                            statsWidthStart, statsHeightStart, statsWidthEnd, statsHeightEnd, getStatsExtra());
                    // The new timestamp joins the window. If the window spans more than 6000 ms
                    // since its first error, the activity finishes; otherwise restartStream
                    // retries after 3000 ms.
                    streamErrorTimestamps.add(System.currentTimeMillis());
                    if (streamErrorTimestamps.get(streamErrorTimestamps.size() - 1) - streamErrorTimestamps.get(0) > 6000) {
                        finish();
                        return;
                    }
                    restartStream();
                    break;
                default:
                    // Any other code is treated as a reconnect: it is reported, counted in the
                    // same error window and restarted the same way.
                    LogUtils.w(TAG, "reconnect, state: " + what + ", msg: " + msg1);
                    PlayStatsReporter.reportEvent(RecorderActivity.this, "reconnect", liveUrl, vid,
                            statsWidthStart, statsHeightStart, statsWidthEnd, statsHeightEnd, getStatsExtra());
                    streamErrorTimestamps.add(System.currentTimeMillis());
                    if (streamErrorTimestamps.get(streamErrorTimestamps.size() - 1) - streamErrorTimestamps.get(0) > 6000) {
                        finish();
                        return;
                    }
                    restartStream();
                    break;
            }
        }
    };

    /**
     * Set when a solo call is accepted. onStatusUpdate then skips the no-network dialog when the
     * server signals that the live has ended.
     */
    private boolean soloStarted = false;
    /**
     * Written by the BeautyTextureSource capturer callbacks: true while the RTC capturer is
     * started, false once it is stopped or closed.
     */
    private boolean capturerActive = true;
    /**
     * Starts as true, so endSoloLive calls stopEngine. stopEngine clears it and onPkUserJoined
     * sets it again; setControllerVisible changes the transcoding only while it is set.
     */
    private boolean pkEnabled = true;

    @Override
    protected void releaseWakeLock() {
        super.releaseWakeLock();
    }

    /**
     * Builds a new dialog on every call. Its callbacks turn slider values in 0..100 into filter
     * ratios by dividing by 100, so 35 becomes 0.35.
     */
    private void showBeautyDialog() {
        beautySettingDialog = new BeautySettingDialog(this);
        beautySettingDialog.setListener(new BeautySettingDialog.BeautyCallback() {

            @Override
            public void onTabSelected(int index) {
                // Applies the stBeautyFilter preset that matches the selected tab index.
                stBeautyFilter.applyPreset(index);
            }

            @Override
            public void onBeautyDisabled(List<BeautyItem> items) {
                //商汤美颜filter
                stBeautyFilter.setBeautifyEnabled(false);
                beautyProFilter.setRuddyRatio(0.0f);
                beautyProFilter.setWhitenRatio(0.0f);
                beautyProFilter.setGrindRatio(0.0f);
                //关闭美颜,保存默认值
                preferenceStore.putBoolean("key_is_live_beauty_enabled", false);
                beautyEnabled = false;
                if (moreDialogBeautyIcon != null) moreDialogBeautyIcon.setImageResource(R.drawable.ic_beatiful_off);
            }

            @Override
            public void onBeautyOn() {
                //BeautyMaster美颜级别还原为master级别
                if (beautyLevel == 1) {
                    // At the master level the saved ratios are loaded back into beautyProFilter;
                    // at any other level stBeautyFilter is enabled again instead.
                    applyMasterBeauty();
                } else {
                    stBeautyFilter.setBeautifyEnabled(true);
                }
                if (moreDialogBeautyIcon != null) moreDialogBeautyIcon.setImageResource(R.drawable.ic_beatiful);
                preferenceStore.putBoolean("key_is_live_beauty_enabled", true);
                beautyEnabled = true;
            }

            @Override
            public void onItemValueChanged(BeautyItem item) {
                // Type 3 applies a style from a file path at the item's strength, type 2 clears
                // the style, and any other type sets the beauty parameter whose id is the item's
                // id.
                if (item.getType() == 3) {
                    stBeautyFilter.setStyle(item.getPath(), item.getValue() * 1.0f / 100);
                } else if (item.getType() == 2) {
                    stBeautyFilter.setStyle("", 0);
                } else {
                    int styleId = item.getId();
                    stBeautyFilter.setBeautyParam(styleId, item.getValue() * 1.0f / 100);
                }
            }

            @Override
            public void onLevelChanged(int level) {
                // Selecting the level that is already active does nothing, so nothing is saved or
                // re-applied.
                if (level == beautyLevel) {
                    return;
                }
                beautyLevel = level;
                if (beautyLevel == 1) {
                    //初始化master级别美颜
                    stBeautyFilter.setBeautifyEnabled(false);
                    applyMasterBeauty();
                } else {
                    //非master级别,各个美颜效果均置为0
                    beautyProFilter.setGrindRatio(0.0f);
                    beautyProFilter.setWhitenRatio(0.0f);
                    beautyProFilter.setRuddyRatio(0.0f);
                    //开启商汤美颜
                    stBeautyFilter.setBeautifyEnabled(true);
                }
                // The new level is saved even while beauty is off. In that case the effects just
                // turned on are turned off again at once, so a level change never shows an effect
                // while beauty is disabled.
                preferenceStore.putInt("key_beauty_level", beautyLevel);
                if (!beautyEnabled) {
                    //美颜关闭状态,设置各美颜效果为0
                    beautyProFilter.setGrindRatio(0.0f);
                    beautyProFilter.setWhitenRatio(0.0f);
                    beautyProFilter.setRuddyRatio(0.0f);
                    stBeautyFilter.setBeautifyEnabled(false);
                }
            }

            @Override
            public void onBeautyValueChanged(int type, int value) {
                // Type 1 controls grind, type 2 whiten, and any other type ruddy.
                if (type == 1) {
                    beautyProFilter.setGrindRatio(value * 1.0f / 100);
                } else if (type == 2) {
                    beautyProFilter.setWhitenRatio(value * 1.0f / 100);
                } else {
                    beautyProFilter.setRuddyRatio(value * 1.0f / 100);
                }
            }

            @Override
            public void onFilterChanged(String path, int value) {
                stBeautyFilter.setStyle(path, value * 1.0f / 100);
            }

            @Override
            public void onFilterReset() {
                // Resetting turns off the style layer of stBeautyFilter and leaves its beautify
                // setting as it is.
                stBeautyFilter.setStyleEnabled(false);
            }

            @Override
            public void onItemsUpdated(List<BeautyItem> items) {
            }
        });
        beautySettingDialog.show();
    }

    @Override
    protected void onVideoStopped() {
        super.onVideoStopped();
        updateVideoStatus(stateCode);
        String rtmpHostIP = streamer.getRtmpHostIP();
        String realIP;
        //当前是否使用了bestIP
        if (livePrepareConfig.isUseBestIP()) {
            realIP = livePrepareConfig.getBestIP() == null ? "" : livePrepareConfig.getBestIP();
        } else {
            realIP = rtmpHostIP;
        }
        LiveStateParams params = new LiveStateParams();
        params.setData(streamer);
        PlayStatsReporter.reportStreamStart(this, vid, getStatsExtra(), params, realIP);
        scheduleStatsReport();
    }

    private void scheduleStatsReport() {
        // Removing any pending 557 message before queueing a new one 6000 ms later means repeated
        // calls never stack up copies.
        handler.removeMessages(557);
        handler.sendEmptyMessageDelayed(557, 6000);
    }

    /**
     * 编码出错时切换编码方式
     */
    private void switchEncodeMethod() {
        // Method 2 is logged as hardware and 3 as software. Example: a first hardware failure
        // moves to 3; if software then fails as well, both flags are set and the method becomes 1,
        // where setSoftBeauty re-applies the beauty checkbox. Any other current method is left
        // unchanged.
        int method = streamer.getVideoEncodeMethod();
        if (method == 2) {
            hwEncodeError = true;
            if (swEncodeError) {
                streamer.setEncodeMethod(1);
                LogUtils.d(TAG, "Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                streamer.setEncodeMethod(3);
                LogUtils.d(TAG, "Got HW encoder error, switch to SOFTWARE mode");
            }
        } else if (method == 3) {
            swEncodeError = true;
            if (hwEncodeError) {
                streamer.setEncodeMethod(1);
                setSoftBeauty(((CheckBox) optionsView.findViewById(R.id.live_beauty_cb)).isChecked());
                LogUtils.d(TAG, "Got SW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                streamer.setEncodeMethod(2);
                LogUtils.d(TAG, "Got SW encoder error, switch to HARDWARE mode");
            }
        }
    }

    private void setSoftBeauty(boolean enable) {
        // Acts only in encode method 1. It sets filter 19 when enabling and 0 when disabling, and
        // switches image-buffer beauty to match.
        if (streamer.getVideoEncodeMethod() == 1) {
            streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), enable ? 19 : 0);
            streamer.setEnableImgBufBeauty(enable);
        }
    }

    private void restartStream() {
        // Stops at once and starts again 3000 ms later with isNewStart false, so sharing is not
        // repeated. Once onDestroy has nulled uiHandler, no restart is scheduled.
        stopStreamForRestart();
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startStream(false);
                }
            }, 3000);
        }
    }

    private String getStatsExtra() {
        // Stats calls send the literal string "null" when the config has no extra value.
        return livePrepareConfig.getExtra() == null ? "null" : livePrepareConfig.getExtra();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The license is checked before anything else, using only the saved state.
        checkLicense(savedInstanceState);
        //加入陀螺仪
        accelerometer = new Accelerometer(getApplicationContext());
        // These are set before super.onCreate, so the anchor's own name and IM user are already in
        // place while the base class runs its setup.
        isAnchor = true;
        liveEnded = false;
        soloActive = false;
        currentVideo = new VideoEntity();
        String imuser = YZBApplication.getCurrentUser().getNew_imuser();
        currentVideo.setImuser(imuser);
        currentVideo.setName(YZBApplication.getCurrentUser().getName());
        newImUser = imuser;

        super.onCreate(savedInstanceState);
        // The prepared config comes as a serializable extra and must be present, since audioOnly
        // is read from it immediately and initOptionViews reads it next.
        livePrepareConfig = (LivePrepareConfig) getIntent().getSerializableExtra("extra_live_config_bean");
        audioOnly = livePrepareConfig.isAudioOnly();
        // Handler used only for the delayed stream restarts; onDestroy clears it and sets it to
        // null.
        uiHandler = new ActivityHandler(this);
        initGiftView();
        initOptionViews();
        // A missing room config is replaced by a default one. A live-room config loads room info
        // instead of starting a live here.
        if (roomConfig == null) {
            roomConfig = new LiveRoomConfig();
        }
        // Marks the app as living both in preferences and on the application object; onDestroy and
        // the end-of-live path reset the application flag.
        preferenceStore.putBoolean("key_record_activity_is_live", true);
        YZBApplication.getInstance().setIsLiving(true);
        if (coverImage != null) {
            coverImage.setVisibility(View.GONE);
        }
        if (roomConfig.isLiveRoom()) {
            loadRoomInfo(0);
        } else {
            initLive();
        }
        //每日任务签到
        if (currentVideo != null) {
            // playerController is a TaskSignDialog here. It loads daily-task progress, and its
            // timer is stopped on camera errors and when the server stops the live.
            playerController = new TaskSignDialog(this, currentVideo.getName(), giftPager, moreIcon, true);
            playerController.loadTaskProgress();
        }
        taskRedReceiver = new TaskRedReceiver();
        IntentFilter intentFilter = new IntentFilter("RecorderActivity");
        registerReceiver(taskRedReceiver, intentFilter);
        // Restores whether the last live was in paid form, which decides the switch type sent by
        // switchVideoPermission.
        interruptPayEnabled = preferenceStore.getBoolean("last_live_interrupt_pay", false);
    }

    private void checkLicense(Bundle savedInstanceState) {
        // The license toast appears only when restoring after the process was killed and the
        // beauty license check fails.
        if (savedInstanceState != null) {
            boolean processKilled = savedInstanceState.getBoolean("process_killed");
            if (processKilled && !BeautySupport.isLicensed(this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.please_check_license),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Called from onCreate, and again from onActivityResult with a new config.
     */
    private void initLive() {
        //初始化页面信息
        audioOnly = livePrepareConfig.isAudioOnly();
        vid = livePrepareConfig.getVid();
        videoId = vid;
        originalVid = livePrepareConfig.getVid();
        // A continued live keeps its URL, title, share type, thumbnail and chat flag from before;
        // its push URL arrives later, in onLiveStarted.
        if (!livePrepareConfig.isContinueRecord()) {
            liveUrl = livePrepareConfig.getLiveUrl();
            liveTitle = livePrepareConfig.getLiveTitle();

            currentIndex = livePrepareConfig.getShareType();
            if (!TextUtils.isEmpty(livePrepareConfig.getCustomThumbPath())) {
                thumbFile = new File(livePrepareConfig.getCustomThumbPath());
            }
            hasChatImUser = !TextUtils.isEmpty(livePrepareConfig.getChatImUsername());
        }

        //验证一些必要参数
        if (TextUtils.isEmpty(vid)) {
            finish();
            return;
        }

        //KSY初始化
        try {
            // Any failure is printed and swallowed, and the calls below then use the streamer as
            // it stands.
            initStreamer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Audio parameters are built from the streamer's channel count and sample rate. A
        // continued live resumes through freezeUser; a new live registers through
        // requestLiveStart.
        String soundType = PhoneUtils.buildAudioParams(streamer.getAudioChannels(), streamer.getAudioSampleRate(), audioOnly);
        if (livePrepareConfig.isContinueRecord()) {
            freezeUser(soundType);
        } else {
            requestLiveStart(soundType, false, vid);
        }
        //工具按钮初始化
        initToolViews();
    }

    private void initStreamer() {
        // 1. 初始化推流
        streamer = new KSYStreamer(this);
        streamer.enableDebugLog(false);
        // Preview and target both start at resolution preset 2; the posted runnable below may
        // replace the preview size.
        streamer.setPreviewResolution(2);
        streamer.setTargetResolution(2);
        streamer.setDisplayPreview(glSurfaceView);
        // After layout, screens whose height-to-width ratio is under 1.8 switch the preview to the
        // exact screen size. Example: 1080×1920 gives 1.78, so the preview becomes 1080×1920;
        // 1080×2340 gives 2.17 and keeps the preset.
        glSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int width = DensityUtils.getScreenWidth(RecorderActivity.this.activity);
                    int height = DensityUtils.getScreenHeight(RecorderActivity.this.activity);

                    float v = (float) height / width;
                    if (v < 1.8f) {
                        streamer.setPreviewResolution(width, height);
                    }
                    streamer.startCameraPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        streamer.startCameraPreview();
        // Touches on the preview go to CameraTouchHelper, which drives pinch zoom and tap-to-focus
        // on the streamer's camera capture.
        CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
        cameraTouchHelper.setCameraCapture(streamer.getCameraCapture());
        glSurfaceView.setOnTouchListener(cameraTouchHelper);
        cameraTouchHelper.setEnableZoom(true);
        cameraTouchHelper.setEnableTouchFocus(true);

        // 2. 设置各项参数
        refreshStreamerSettings();
        // 初始化码率
        if (isH264Supported()) {
            // Devices that report H.264 encoding use method 2 with the bitrate values 800, 1200
            // and 500 kbps; other devices use method 3 with 700, 1000 and 400.
            streamer.setEncodeMethod(2);
            streamer.setVideoKBitrate(800, 1200, 500);//码率
            streamer.setEncodeMethod(2);
        } else {
            streamer.setEncodeMethod(3);
            streamer.setVideoKBitrate(700, 1000, 400);//码率
            streamer.setEncodeMethod(3);
        }
        streamer.getImgTexFilterMgt().setOnErrorListener(new ImgFilterBase.OnErrorListener() {

            @Override
            public void onError(ImgTexFilterBase filter, int errno) {
                // if the selected filter cannot be used, reset it
                streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);
            }
        });

        // 3. 设置事件回调
        streamer.setOnErrorListener(errorListener);
        streamer.setOnInfoListener(infoListener);
        streamer.setOnLogEventListener(logEventListener);

        // 4. 初始化美颜特效
        initBeautyFilters();

        // 5. 设置推流参数
        if (livePrepareConfig.isUseFrontCamera()) {
            // Facing 1 is used when the config asks for the front camera, otherwise facing 0.
            streamer.setCameraFacing(1);
        } else {
            streamer.setCameraFacing(0);
        }
        // frontMirror takes the configured value, but the streamer itself starts mirrored; only a
        // tap on the mirror button sends the flag.
        frontMirror = livePrepareConfig.isLiveMirror();
        streamer.setFrontCameraMirror(true);
        // The URL is set only when one is configured; startStream sets liveUrl again before every
        // push.
        if (!TextUtils.isEmpty(livePrepareConfig.getLiveUrl())) {
            streamer.setUrl(livePrepareConfig.getLiveUrl());
        }

        //设置音频
        streamer.setPreviewFps(15);//设置预览帧率
        streamer.setTargetFps(15);//设置目标视频帧率

        // Audio is pushed at 48 kbps, 44100 Hz and one channel, and the preview and target frame
        // rate is 15.
        streamer.setAudioKBitrate(48);
        streamer.setAudioSampleRate(44100);
        streamer.setAudioChannels(1);

        // Audio-only mode is switched on only when configured; otherwise the streamer's own
        // default applies.
        if (audioOnly) {
            streamer.setAudioOnly(true);
        }
    }

    /**
     * 美颜滤镜初始化
     */
    private void initBeautyFilters() {
        // Defaults are beauty enabled and level 1 when nothing has been saved.
        beautyEnabled = preferenceStore.getBoolean("key_is_live_beauty_enabled", true);
        beautyLevel = preferenceStore.getInt("key_beauty_level", 1);
        // Each filter is created only if it does not exist yet, and they are added to the chain in
        // this order: beautyProFilter, then stBeautyFilter.
        if (beautyProFilter == null) {
            beautyProFilter = new ImgBeautyProFilter(streamer.getGLRender(), RecorderActivity.this, 4);
        }
        if (stBeautyFilter == null) {
            stBeautyFilter = new BeautyFilter(this, streamer.getGLRender());
        }

        streamer.getImgTexFilterMgt().addFilter(beautyProFilter);
        streamer.getImgTexFilterMgt().addFilter(stBeautyFilter);

        // On at level 1 uses only beautyProFilter with the saved ratios; on at another level uses
        // only stBeautyFilter; off turns both filters off.
        if (beautyEnabled) {
            if (beautyLevel == 1) {
                //初始化master级别美颜
                applyMasterBeauty();
                stBeautyFilter.setBeautifyEnabled(false);
            } else {
                //非master级别,各个美颜效果均置为0
                beautyProFilter.setGrindRatio(0.0f);
                beautyProFilter.setWhitenRatio(0.0f);
                beautyProFilter.setRuddyRatio(0.0f);
                //开启商汤美颜
                stBeautyFilter.setBeautifyEnabled(true);
            }
        } else {
            //美颜关闭状态,设置各美颜效果为0
            stBeautyFilter.setBeautifyEnabled(false);
            beautyProFilter.setGrindRatio(0.0f);
            beautyProFilter.setWhitenRatio(0.0f);
            beautyProFilter.setRuddyRatio(0.0f);
        }
        // Restores the selected style. The saved md5 is matched against the saved filter list JSON
        // and applied at the saved value divided by 100, so 60 becomes 0.6. An empty md5 skips the
        // lookup.
        String jsonString = preferenceStore.getString("key_param_st_filter_list_json");
        Gson gson = new Gson();
        List<STFilterEntity> stFilterEntities = gson.fromJson(jsonString, new TypeToken<List<STFilterEntity>>() {
        }.getType());
        String md5 = preferenceStore.getString("key_filter_select_md5");
        if (!TextUtils.isEmpty(md5)) {
            for (int i = 0; i < stFilterEntities.size(); i++) {
                String itemMd5 = stFilterEntities.get(i).getMd5();
                if (itemMd5.equals(md5)) {
                    int value = preferenceStore.getInt("key_filter_select_value", 0);
                    stBeautyFilter.setStyle(md5, value * 1.0f / 100);
                }
            }
        }
    }

    /**
     * 初始化master级别美颜参数
     */
    private void applyMasterBeauty() {
        // Index 0 is grind, 1 is whiten and 2 is ruddy; each is stored as 0..100 and divided by
        // 100 before use.
        int[] beautyParams = BeautyUtils.loadBeautyParams(preferenceStore);
        beautyProFilter.setGrindRatio(beautyParams[0] * 1.0f / 100);
        beautyProFilter.setWhitenRatio(beautyParams[1] * 1.0f / 100);
        beautyProFilter.setRuddyRatio(beautyParams[2] * 1.0f / 100);
    }

    /**
     * 判断是否支持硬编
     */
    protected boolean isH264Supported() {
        // Returns false when no device info is available, so such devices fall back to encode
        // method 3.
        boolean supported = false;
        DeviceInfo deviceInfo = DeviceInfoTools.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            supported = deviceInfo.encode_h264 == 1;
        }
        return supported;
    }

    private void initOptionViews() {
        if (bubbleView != null) {
            bubbleView.setEnabled(false);
        }
        // Inflates the recorder overlay from its ViewStub. The preview surface and the PK stub are
        // then taken from the inflated view, and the options bar from the activity.
        recorderView = ((ViewStub) findViewById(R.id.recorder_view_stub)).inflate();

        //加入camera相关
        glSurfaceView = recorderView.findViewById(R.id.gl_surface_view);
        pkViewStub = recorderView.findViewById(R.id.view_stub_pk);
        optionsView = findViewById(R.id.live_options_ll);
        optionsView.setVisibility(View.VISIBLE);
        optionsLayoutParams = (FrameLayout.LayoutParams) optionsView.getLayoutParams();
        // Touches on the options bar close the lottery view and are consumed, so they do not fall
        // through to the preview.
        optionsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lotteryDrawView.close();
                return true;
            }
        });
        imageView = optionsView.findViewById(R.id.live_game_iv);
        // The game button is shown and wired only when key_show91_game is true.
        if (preferenceStore.getBoolean("key_show91_game", false)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(optionsClickListener);
        }
        optionsView.findViewById(R.id.live_comment_iv).setOnClickListener(optionsClickListener);
        optionsView.findViewById(R.id.live_share_iv).setOnClickListener(optionsClickListener);

        optionsView.findViewById(R.id.live_mute_cb).setOnClickListener(optionsClickListener);
        optionsView.findViewById(R.id.iv_mirror).setOnClickListener(optionsClickListener);
        optionsView.findViewById(R.id.live_lottery).setOnClickListener(optionsClickListener);
        // The share icon is hidden on the bar; sharing stays available from the more dialog.
        optionsView.findViewById(R.id.live_share_iv).setVisibility(View.GONE);
        letterIcon = optionsView.findViewById(R.id.live_letter);
        moreIcon = optionsView.findViewById(R.id.live_options_right_arrow_iv);
        anchorTaskUnreadDot = optionsView.findViewById(R.id.iv_anchor_task_unread);
        if (letterIcon != null) {
            letterIcon.setOnClickListener(optionsClickListener);
        }
        Drawable drawable;
        // The red letter and more icons are used while is_ignore_update is true; refreshIcons
        // applies the same rule later.
        if (preferenceStore.getBoolean("is_ignore_update", false)) {
            drawable = getResources().getDrawable(R.drawable.living_icon_letter_new);
            letterIcon.setImageDrawable(drawable);
            moreIcon.setImageResource(R.drawable.living_icon_more_red);
        } else {
            drawable = getResources().getDrawable(R.drawable.living_icon_letter);
            letterIcon.setImageDrawable(drawable);
            moreIcon.setImageResource(R.drawable.living_icon_more);
        }
        moreIcon = (ImageView) optionsView.findViewById(R.id.live_options_right_arrow_iv);
        moreIcon.setOnClickListener(optionsClickListener);
        CheckBox flashCheckBox = (CheckBox) optionsView.findViewById(R.id.live_flash_cb);
        CheckBox switchCheckBox = (CheckBox) optionsView.findViewById(R.id.live_switch_camera_cb);
        // The switch checkbox starts checked for the front camera, with flash disabled in that
        // case. checkedListener is attached only afterwards, so this initial state does not
        // trigger a camera switch.
        if (livePrepareConfig != null) {
            switchCheckBox.setChecked(livePrepareConfig.isUseFrontCamera());
            flashCheckBox.setEnabled(!livePrepareConfig.isUseFrontCamera());
        }
        flashCheckBox.setOnCheckedChangeListener(checkedListener);
        switchCheckBox.setOnCheckedChangeListener(checkedListener);
        ((CheckBox) optionsView.findViewById(R.id.live_mute_cb)).setOnCheckedChangeListener(checkedListener);
        bottomPanel = recorderView.findViewById(R.id.camera_zoom_ll);
        // The zoom panel consumes all touches so they do not reach the preview beneath it.
        bottomPanel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bottomPanel.findViewById(R.id.camera_zoom_plus_btn).setOnClickListener(optionsClickListener);
        bottomPanel.findViewById(R.id.camera_zoom_less_btn).setOnClickListener(optionsClickListener);
        progressBar = (SeekBar) bottomPanel.findViewById(R.id.camera_zoom_bar);
        progressBar.setProgress(0);
        progressBar.setOnSeekBarChangeListener(zoomSeekListener);
        progressBar.setMax(300);

        //美颜按钮
        CheckBox beautyCathay = (CheckBox) optionsView.findViewById(R.id.live_beauty_cb);
        beautyCathay.setOnCheckedChangeListener(checkedListener);

        // Audio-only lives have no camera, so flash, camera switch and beauty are removed from the
        // bar.
        if (audioOnly) {
            flashCheckBox.setVisibility(View.GONE);
            switchCheckBox.setVisibility(View.GONE);
            beautyCathay.setVisibility(View.GONE);
        }
        //显示发红包按钮
        View viewSendRed = optionsView.findViewById(R.id.live_send_red_pack_iv);
        if (livePrepareConfig != null) {
            // The red-pack button works only for limit types 0 and 7; otherwise it keeps its space
            // in the layout but is invisible.
            boolean isShowRed = (livePrepareConfig.getVideoLimitType() == 0) | (livePrepareConfig.getVideoLimitType() == 7);
            if (isShowRed) {
                viewSendRed.setOnClickListener(optionsClickListener);
            } else {
                viewSendRed.setVisibility(View.INVISIBLE);
            }
        } else {
            viewSendRed.setVisibility(View.INVISIBLE);
        }

        //美颜按钮
        ((CheckBox) optionsView.findViewById(R.id.live_beauty_cb)).setOnCheckedChangeListener(checkedListener);
        if (livePrepareConfig != null) {
            switchCheckBox.setChecked(livePrepareConfig.isUseFrontCamera());
            flashCheckBox.setEnabled(!livePrepareConfig.isUseFrontCamera());
        }
        ImageView leftOptionsMore = (ImageView) optionsView.findViewById(R.id.live_options_left_arrow_iv);
        if (leftOptionsMore != null) {
            leftOptionsMore.setOnClickListener(optionsClickListener);
        }
        ImageView anchorTaskIv = (ImageView) optionsView.findViewById(R.id.anchor_task_iv);
        if (anchorTaskIv != null) {
            anchorTaskIv.setOnClickListener(optionsClickListener);
        }

        // These two layouts are the ones that crossFadeViews swaps when the left arrow is tapped.
        rightOptionsLayout = (RelativeLayout) findViewById(R.id.live_options_right_ll);
        leftOptionsLayout = (RelativeLayout) findViewById(R.id.live_options_left_ll);
    }

    @Override
    protected void refreshIcons() {
        super.refreshIcons();
        Drawable drawable;
        Drawable drawableMore;
        if (preferenceStore.getBoolean("is_ignore_update", false)) {
            drawable = getResources().getDrawable(R.drawable.living_icon_letter_new);
            drawableMore = getResources().getDrawable(R.drawable.living_icon_more_red);
        } else {
            drawable = getResources().getDrawable(R.drawable.living_icon_letter);
            drawableMore = getResources().getDrawable(R.drawable.living_icon_more);
        }
        if (letterIcon != null) {
            letterIcon.setImageDrawable(drawable);
        }
        if (moreIcon != null) {
            moreIcon.setImageDrawable(drawableMore);
        }
    }

    //开始直播，请求网络
    private void requestLiveStart(String audioParams, final boolean isReconnect, final String vid) {
        // Sends the whole prepared config to updateLiveInfo, with isReconnect sent as 1 or 0. The
        // thumbnail flag is true only when the custom thumbnail file exists.
        AnalyticsUtils.onEvent("start_recorder");
        ApiHelper.getInstance(this).updateLiveInfo(vid, livePrepareConfig.getActivityId(), livePrepareConfig.getNoticeId(), liveTitle,
                livePrepareConfig.getVideoLimitType(), "normal", livePrepareConfig.isShowLocation(),
                thumbFile != null && thumbFile.exists(), livePrepareConfig.isAudioOnly(), livePrepareConfig.getVideoAllowNameList(),
                audioParams, livePrepareConfig.getVideoPassword(), livePrepareConfig.getPayMoney(), livePrepareConfig.isAccompany(),
                isReconnect ? 1 : 0,
                new ResponseCallback<LiveInfoEntity>() {
                    @Override
                    public void onSuccess(LiveInfoEntity result) {
                        LogUtils.i(TAG, "live start result : " + result);
                        // A reconnect after a permission switch takes the vid returned by
                        // setLiveSwitch into every place that holds it, then asks the server to
                        // link the original vid with the new one.
                        if (isReconnect) {
                            RecorderActivity.this.vid = vid;
                            RecorderActivity.this.livePrepareConfig.setVid(RecorderActivity.this.vid);
                            videoId = RecorderActivity.this.vid;
                            switchVideoPermission();
                        }
                        // A result without anchor_mall hides the cover image; otherwise the value
                        // is stored on currentVideo.
                        if (TextUtils.isEmpty(result.getAnchor_mall())) {
                            coverImage.setVisibility(View.GONE);
                        } else {
                            currentVideo.setAnchor_mall(result.getAnchor_mall());
                        }
                        loadUserInfo(preferenceStore.getName());
                        loadGiftData(true, preferenceStore.getName());
                        onLiveStarted(result, isReconnect);
                    }

                    @Override
                    public void onError(String code) {
                        // Any server or network error opens the recorder error dialog, which
                        // finishes the activity when confirmed.
                        super.onError(code);
                        showRecorderError();
                    }

                    @Override
                    public void onFailure(String msg) {
                        RequestUtil.showNetworkError(msg);
                        showRecorderError();
                    }
                });
    }

    private void freezeUser(String audioParams) {
        // Resumes an interrupted live through startLive instead of updateLiveInfo. Success follows
        // the same path as a new start, without the reconnect handling.
        ApiHelper.getInstance(this).startLive(vid, audioParams, new ResponseCallback<LiveInfoEntity>() {
            @Override
            public void onSuccess(LiveInfoEntity result) {
                if (TextUtils.isEmpty(result.getAnchor_mall())) {
                    coverImage.setVisibility(View.GONE);
                } else {
                    currentVideo.setAnchor_mall(result.getAnchor_mall());
                }
                loadUserInfo(preferenceStore.getName());
                loadGiftData(true, preferenceStore.getName());
                onLiveStarted(result, false);
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                showRecorderError();
                // For these three codes the saved interrupted vid and audio mode are removed
                // through AppPrefs, in addition to showing the error dialog.
                if ("E_VIDEO_CONTINUE_STATUS_ERR".equals(code)
                        || "E_VIDEO_CONTINUE_TIME_ERR".equals(code)
                        || "E_VIDEO_ERROR_CODEC_PARAM".equals(code)) {
                    AppPrefs prefs = AppPrefs.getInstance(getApplicationContext());
                    prefs.remove("last_live_interrupt_vid");
                    prefs.remove("last_live_is_audio_mode");
                }
            }

            @Override
            public void onFailure(String msg) {
                RequestUtil.showNetworkError(msg);
                showRecorderError();
            }
        });
    }

    private void onLiveStarted(LiveInfoEntity liveInfoEntity, boolean isReconnect) {
        // Returns at once after a camera error, or when the activity is finishing or there is no
        // result.
        if (cameraError) {
            return;
        }
        if (liveInfoEntity != null && !isFinishing()) {
            // Mic-linking availability comes from allowMic, and the PK and mic entry is refreshed
            // to match the application's live mode.
            isChatEnabled = liveInfoEntity.isAllowMic();
            refreshPkEntry(YZBApplication.getInstance().isLiveMode());
            currentVideo.setVid(vid);
            currentVideo.setLiving(1);
            currentVideo.setName(preferenceStore.getName());
            currentVideo.setNickname(preferenceStore.getNickname());
            currentVideo.setMode(audioOnly ? 1 : 0);
            currentVideo.setChat_server_ip(liveInfoEntity.getChat_server_ip());
            currentVideo.setChat_server_port(liveInfoEntity.getChat_server_port());
            currentVideo.setHcs_ip(liveInfoEntity.getHcs_ip());
            currentVideo.setHcs_port(liveInfoEntity.getHcs_port());
            currentVideo.setTitle(liveTitle);
            currentVideo.setLocation(getString(R.string.unknown));
            currentVideo.setShare_url(liveInfoEntity.getShare_url());
            if (titleView != null) {
                titleView.setText("ID:" + currentVideo.getName());
            }
            if (!TextUtils.isEmpty(livePrepareConfig.getTopicTitle())) {
                TopicEntity entity = new TopicEntity();
                entity.setId(livePrepareConfig.getTopicId());
                entity.setTitle(livePrepareConfig.getTopicTitle());
                currentVideo.setTopic(entity);
                FollowApi.setVideoTopic(this, vid, livePrepareConfig.getTopicId(), livePrepareConfig.getTopicTitle(), false);
                setTopicTitle(livePrepareConfig.getTopicTitle(), true);
            }
            // A continued live learns its push URL only now. Best-IP resolution may rewrite the
            // URL and records whether a best IP is used, which onVideoStopped later reports.
            if (livePrepareConfig.isContinueRecord()) {
                liveUrl = liveInfoEntity.getLive_url();
                BestIpResult result = PrefsManager.getInstance(this).resolveBestIp(vid, liveUrl);
                liveUrl = result.getUrl();
                livePrepareConfig.setIsUseBestIP(result.isUseBestIp());
                livePrepareConfig.setBestIP(result.getBestIp());
            }
            loadRoomInfo(liveInfoEntity.getVid(), preferenceStore.getName());
            // A fresh start connects the chat socket. A reconnect keeps the socket and stops the
            // old push before startStream pushes to the new URL.
            if (!isReconnect) {
                connectSocket(false);
            } else {
                streamer.stopStream();
            }
            startStream(true);
            // A continued live saves its share and push URLs into the config. A new live uploads
            // its custom thumbnail, decoded from the file, to the returned upload URL.
            if (livePrepareConfig.isContinueRecord()) {
                livePrepareConfig.setLiveShareUrl(liveInfoEntity.getShare_url());
                livePrepareConfig.setLiveUrl(liveInfoEntity.getLive_url());
            } else if (thumbFile != null && thumbFile.exists()) {
                new UploadThumbTask().execute(liveInfoEntity.getUpload_thumb_url(), BitmapFactory.decodeFile(thumbFile.getAbsolutePath()));
            }
            // A live without a chat IM username stores its vid and audio mode under
            // last_live_interrupt_vid and last_live_is_audio_mode; a continued live removes those
            // keys instead.
            if (TextUtils.isEmpty(livePrepareConfig.getChatImUsername())) {
                if (livePrepareConfig.isContinueRecord()) {
                    preferenceStore.remove("last_live_interrupt_vid");
                    preferenceStore.remove("last_live_is_audio_mode");
                } else {
                    preferenceStore.putString("last_live_interrupt_vid", vid);
                    preferenceStore.putBoolean("last_live_is_audio_mode", livePrepareConfig.isAudioOnly());
                }
            }
            // Start and end sizes both take the current preview size, and the livestart event is
            // flushed at once.
            statsWidthStart = statsWidthEnd = streamer.getPreviewWidth();
            statsHeightStart = statsHeightEnd = streamer.getPreviewHeight();
            PlayStatsReporter.reportEvent(this, "livestart",
                    liveUrl, vid, statsWidthStart, statsHeightStart, statsWidthEnd, statsHeightEnd,
                    getStatsExtra());
            PlayStatsReporter.flush();
            LuckyGiftPoolEntity entity = liveInfoEntity.getLuck_pool_info();
            // With pool info, the lucky-gift view shows the pool's explosion flag and percentage;
            // without it, the view is called with true and a percentage of -1.
            if (entity != null) {
                showLuckyGift(false, entity.isExplosion(), entity.getPercentage(), null);
            } else {
                showLuckyGift(true, false, -1, null);
            }
        }
    }

    //分享视频
    private void shareLive(String thmubPath) {
        // Shows a loading dialog that cannot be cancelled. The share contents are all filled in by
        // this class's shareVideo override.
        showDialog(R.string.loading_sharing, false, true);
        shareVideo("", "", "", thmubPath);
    }

    private void shareOnStart() {
        // Does nothing when no share target was chosen (index 0 or below) and no followers need to
        // be notified.
        if (currentIndex <= 0 && !hasChatImUser) {
            return;
        }
        if (isFinishing()) {
            return;
        } else {
            // The custom thumbnail is preferred; otherwise the user's avatar URL is used as the
            // image.
            String bitmapPath = null;
            if (thumbFile != null && thumbFile.exists()) {
                bitmapPath = thumbFile.getAbsolutePath();
            } else {
                bitmapPath = YZBApplication.getCurrentUser().getLogourl();
            }
            if (currentIndex > 0) {
                orientation = 8;
                shareLive(bitmapPath);
            }
            if (hasChatImUser) {
                notifyFollowers(bitmapPath);
            }
        }
    }

    // 没有封面时先截图
    private void notifyFollowers(final String thmubPath) {
        if (TextUtils.isEmpty(livePrepareConfig.getChatImUsername())) {
            return;
        }
        // A thumbnail or an audio-only live is enough, so the flag is cleared and the dialog
        // closed. Otherwise a screenshot is captured to a timestamped tmp_screenshot_ file in the
        // image directory.
        if (!TextUtils.isEmpty(thmubPath) || livePrepareConfig.isAudioOnly()) {
            hasChatImUser = false;
            dismissDialog();
        } else {
            String path = FileUtils.IMAGE_DIR + File.separator + "tmp_screenshot_" + System.currentTimeMillis() + ".jpg";
            streamer.startImageCapture(path);
        }
    }

    @Override
    protected void shareVideo(String title, String topicDesc, String shareUrl, String thumbUrl) {
        shareUrl = livePrepareConfig.getLiveShareUrl();
        if (shareUrl == null) {
            shareUrl = "";
        }
        thumbUrl = thumbUrl == null ? "" : thumbUrl;
        shareInProgress = true;
        String[] titleDesc = ShareUtils.getShareContent(this, orientation,
                currentVideo.getNickname(), currentVideo.getTitle(), currentVideo.getName(), "");
        // With no thumbnail, a screenshot is captured as long as the streamer exists and the live
        // has video.
        if (TextUtils.isEmpty(thumbUrl)) {
            if (streamer != null && !audioOnly) {
                String path = FileUtils.IMAGE_DIR + File.separator + "tmp_screenshot_" + System.currentTimeMillis() + ".jpg";
                streamer.startImageCapture(path);
            }
        }
        super.shareVideo(titleDesc[0], titleDesc[1], shareUrl, thumbUrl);
    }

    @Override
    public void onStatusUpdate(int reason, int status) {
        // Does nothing while finishing or while an overlay is shown.
        if (isFinishing() || isOverlayShown()) {
            return;
        }
        // Either reason 0 or status 3 counts as the server ending the live. The task timer and the
        // push stop, status 4 is reported, and message 101 is cancelled.
        if (reason == 0 || status == 3) {
            LogUtils.d(TAG, "receive live end from server, stopAsync streamer");
            stopTaskTimer();
            if (streamer != null) {
                LogUtils.d(TAG, "stopStreamer() by live end from server");
                PlayStatsReporter.reportLiveStop(this, vid, getStatsExtra(), "serverstop");
                updateVideoStatus(4);
                streamer.stopStream();
            }
            handler.removeMessages(101);
            // After an accepted solo, the end signal is expected, so the no-network dialog is
            // skipped.
            if (!soloStarted) {
                showNoNetworkDialog();
            }
        }
    }

    //进入房间
    @Override
    public void onJoinOk(JoinOk joinOk) {
        super.onJoinOk(joinOk);
        if (isFinishing()) {
            return;
        }
        if (joinOk.getVideo_status() == null) {
            return;
        }
        // The live is ended when the server says it is not live, or reports status 3 for a live
        // that is not a continuation. A null video status leaves everything as it is.
        if (joinOk.getVideo_status().getLive() == 0
                || (joinOk.getVideo_status().getStatus() == 3 && !livePrepareConfig.isContinueRecord())) {
            dismissDialog();
            PlayStatsReporter.reportLiveStop(this, vid, getStatsExtra(), "serverstop");
            endLive();
            releaseWakeLock();
        }
    }

    // 开始推流
    private void startStream(boolean isNewStart) {
        // An empty push URL shows a toast and finishes the activity.
        if (PhoneUtils.isEmpty(liveUrl)) {
            ToastUtils.show(this, R.string.push_url_empty);
            finish();
        }
        if (streamer != null) {
            streamer.setUrl(liveUrl);
            streamer.startStream();
        }
        // Each start takes the wake lock and sends message 101 again at once, after removing any
        // pending copy. Only a new start goes on to share.
        acquireWakeLock();
        handler.removeMessages(101);
        handler.sendEmptyMessage(101);
        if (isNewStart) {
            shareOnStart();
        }
    }

    private void stopStreamForRestart() {
        if (streamer != null) {
            streamer.stopStream();
        }
        // Saves the elapsed time so a later end screen can show it, and cancels both 101 and 557
        // so no timer or stats message runs while the push is down.
        liveDuration = lastPlayTime;
        handler.removeMessages(101);
        handler.removeMessages(557);
    }

    public void onSoloAccepted(final AnchorAcceptSoloEntity solo) {
        // Accepting a solo counts as a normal stop. The interrupted-live keys are cleared, and
        // soloStarted is set so the server's end signal opens no dialog.
        PlayStatsReporter.reportLiveStop(this, vid, getStatsExtra(), "normal");
        preferenceStore.remove("last_live_interrupt_vid");
        preferenceStore.remove("last_live_is_audio_mode");
        resumePlayer();
        soloStarted = true;
        showDialog(R.string.is_start_live_end, false, true);
        endSoloLive(solo);
    }

    public void endSoloLive(final AnchorAcceptSoloEntity solo) {
        // The shared end path: endLive passes null, onSoloAccepted passes the solo payload.
        // Dialogs, wake lock, push and RTC are torn down before the server is asked for the final
        // counts.
        barrageController.release();
        if (soloWaitDialog != null && soloWaitDialog.isShowing()) {
            soloWaitDialog.dismiss();
        }
        if (soloEndDialog != null && soloEndDialog.isShowing()) {
            soloEndDialog.dismiss();
        }
        releaseWakeLock();
        soloActive = false;
        // liveEnded is set before stopEngine runs, so stopEngine returns before it would resume
        // the streamer.
        liveEnded = true;
        if (streamer != null) {
            liveDuration = lastPlayTime;
            streamer.stopStream();
        }
        if (pkEnabled) {
            stopEngine();
        }
        // Without a current video there is nothing to show, so the activity finishes.
        if (currentVideo == null) {
            finish();
            return;
        }
        currentVideo.setTitle(liveTitle);
        // Until the server replies, the locally held pendingStatus, lastRecordType and
        // commentCount stand in as the watch, like and comment counts.
        currentVideo.setWatch_count(pendingStatus);
        currentVideo.setLike_count(lastRecordType);
        currentVideo.setComment_count(commentCount);
        currentVideo.setSentTimeLength(liveDuration);

        if (audioOnly) {
            loadingAnimation.stop();
        }
        handler.removeMessages(101);
        handler.removeMessages(557);

        ApiHelper.getInstance(this).getVideoDetail(vid, new ResponseCallback<VideoEntity>() {
            @Override
            public void onSuccess(VideoEntity result) {
                disconnectSocket();
                if (isFinishing()) {
                    return;
                }
                // On success, status 3 is reported, the counts and play URL come from the server,
                // the end screen is shown, and the living count goes up only for a live that was
                // not continued.
                updateVideoStatus(3);
                currentVideo.setWatch_count(result.getWatch_count());
                currentVideo.setLike_count(result.getLike_count());
                currentVideo.setComment_count(result.getComment_count());
                currentVideo.setPlay_url(result.getPlay_url());
                showLiveEnd(currentVideo);
                YZBApplication.getInstance().setIsLiving(false);
                if (!livePrepareConfig.isContinueRecord()) {
                    YZBApplication.getCurrentUser().setLiving_count(YZBApplication.getCurrentUser().getLiving_count() + 1);
                }
                // With a solo payload, the screen is replaced by LiveSoloActivity with the payload
                // marked as anchor.
                if (solo != null) {
                    dismissDialog();
                    Intent intent = new Intent(RecorderActivity.this, LiveSoloActivity.class);
                    solo.setAnchor(true);
                    intent.putExtra("data", solo);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                if (isFinishing() || isOverlayShown()) {
                    return;
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                if (isFinishing()) {
                    return;
                }
                dismissDialog();
                if (solo != null) {
                    dismissDialog();
                    Intent intent = new Intent(RecorderActivity.this, LiveSoloActivity.class);
                    solo.setAnchor(true);
                    intent.putExtra("data", solo);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On network failure the end screen shows the locally held counts instead of
                // server values.
                RequestUtil.showNetworkError(msg);
                disconnectSocket();
                if (isFinishing()) {
                    return;
                }
                showLiveEnd(currentVideo);
                if (!livePrepareConfig.isContinueRecord()) {
                    YZBApplication.getCurrentUser().setLiving_count(YZBApplication.getCurrentUser().getLiving_count() + 1);
                }
            }
        });
    }

    public void endLive() {
        // A normal stop is endSoloLive without a solo payload.
        endSoloLive(null);
    }

    private void updateVideoStatus(int fStatusCode) {
        // Sends the status code for the current vid and does nothing with the response.
        ApiHelper.updateVideoStatus(this, vid, fStatusCode, new com.lzy.okgo.callback.BeanCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    private void initToolViews() {
        showLiveInfo(true);

        // The close button is wired before the user check, so it works even when no current user
        // is available.
        clickLayout.findViewById(R.id.live_close_iv).setOnClickListener(optionsClickListener);
        updateOptionsVisibility();

        User user = YZBApplication.getCurrentUser();
        if (user == null) {
            return;
        }

        if (!TextUtils.isEmpty(user.getLogourl())) {
            AvatarLoader.load(this, user.getLogourl(), userPhoto);
        }
        userPhoto.setIsVip(user.getVip());
        String showName = AvatarLoader.getDisplayName(getApplicationContext(), user.getName(), user.getNickname());
        nicknameText.setText(showName);
        locationText.setText(user.getLocation());

        updateWatchingCount(0, 0, 0);

        videoTitleText.setText(liveTitle);

        // This screen broadcasts, so the base class's player is paused.
        pausePlayer();
        // Audio-only lives hide the camera preview and its beauty overlay.
        if (audioOnly) {
            if (glSurfaceView != null) {
                glSurfaceView.setVisibility(View.GONE);
            }
            findViewById(R.id.camera_preview_beauty).setVisibility(View.GONE);
        }
    }

    private void showStopLiveDialog() {
        // In PK states 3 or 6, the PK stop dialog replaces the normal confirm; its button cancels
        // all PK work, reports a normal stop and ends the live.
        if (pkManager != null && (pkManager.getState() == 3 || pkManager.getState() == 6)) {
            if (pkStopDialog != null && pkStopDialog.isShowing()) {
                pkStopDialog.dismiss();
            }
            // The PK stop dialog is built only once, so it shows the punish time read when it was
            // first created.
            if (pkStopDialog == null) {
                pkStopDialog = new PkStopDialog(this, getPunishTime(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pkManager.cancelAll();
                        PlayStatsReporter.reportLiveStop(RecorderActivity.this, vid, getStatsExtra(), "normal");
                        endLive();
                        preferenceStore.remove("last_live_interrupt_vid");
                        preferenceStore.remove("last_live_is_audio_mode");
                        resumePlayer();
                    }
                });
            }
            pkStopDialog.show();
            return;
        }
        // The confirm dialog is built once and then reused. Confirming reports a normal stop, ends
        // the live, clears the interrupted-live keys and resumes the player.
        if (stopLiveDialog != null) {
            stopLiveDialog.show();
        } else {
            stopLiveDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.title_confirm_stop_live)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PlayStatsReporter.reportLiveStop(RecorderActivity.this, vid, getStatsExtra(), "normal");
                            endLive();
                            preferenceStore.remove("last_live_interrupt_vid");
                            preferenceStore.remove("last_live_is_audio_mode");
                            resumePlayer();
                        }
                    }).setNegativeButton(R.string.cancel, null)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                dialog.dismiss();
                                return true;
                            } else {
                                return false;
                            }
                        }
                    })
                    .setCancelable(false).create();
            stopLiveDialog.show();
        }
    }

    private void showRecorderError() {
        showErrorDialog("");
    }

    private void showErrorDialog(String msg) {
        // Built once and then reused, so a message passed on a later call is not shown. Confirming
        // finishes the activity and clears the share flag.
        if (isFinishing()) {
            return;
        }
        if (errorDialog != null) {
            errorDialog.show();
        } else {
            String defaultMsg = getString(R.string.title_recorder_error);
            errorDialog = DialogUtils.createConfirmDialog(RecorderActivity.this,
                    TextUtils.isEmpty(msg) ? defaultMsg : msg, false, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            shareInProgress = false;
                            dialog.dismiss();
                        }
                    });
            errorDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The accelerometer is started here and stopped in onPause.
        accelerometer.start();
        dismissDialog();
        // Coming back from a share after the push has started reports livestart again and clears
        // the share flag.
        if (shareInProgress && liveStarted) {
            PlayStatsReporter.reportEvent(this, "livestart", liveUrl, vid, statsWidthStart, statsHeightStart,
                    statsWidthEnd, statsHeightEnd, getStatsExtra());
            shareInProgress = false;
        }
        // Restarts the preview and the real audio capture that onPause replaced with dummy
        // capture.
        if (streamer != null) {
            // 准备就绪，打开preview
            streamer.startCameraPreview();
            streamer.onResume();
            streamer.setUseDummyAudioCapture(false);
            refreshStreamerSettings();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops and audio switches to dummy capture. Once the live has started, the
        // exit is reported as a share with status 2 or as background with status 1.
        accelerometer.stop();
        if (streamer != null) {
            streamer.hideWaterMarkLogo();
            streamer.onPause();
            streamer.setUseDummyAudioCapture(true);
            streamer.stopCameraPreview();

            if (!liveStarted || streamer == null) {
                return;
            }

            if (shareInProgress) {
                PlayStatsReporter.reportLiveExit(RecorderActivity.this, vid, getStatsExtra(), "share");
                updateVideoStatus(2);
            } else {
                PlayStatsReporter.reportLiveExit(RecorderActivity.this, vid, getStatsExtra(), "bkg");
                updateVideoStatus(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the receiver, PK views and countdown, both handlers, the living flag,
        // the beauty filter, then the streamer is stopped and released, then the dialogs and the
        // PK timer.
        super.onDestroy();

        try {
            unregisterReceiver(taskRedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (anchorPkViewManager != null) {
            anchorPkViewManager.release();
        }
        if (pkManager != null) {
            pkManager.cancelCountdown();
        }
        // Both handlers are cleared and set to null so that pending restarts and timed messages
        // cannot run after destruction; restartStream checks uiHandler for this.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (handler != null) {
            handler.removeMessages(101);
            handler.removeMessages(557);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        YZBApplication.getInstance().setIsLiving(false);

        if (stBeautyFilter != null) {
            stBeautyFilter.release();
            stBeautyFilter = null;
        }
        if (streamer != null) {
            streamer.stopStream();
        }
        if (streamer != null) {
            streamer.release();
        }
        if (giftDialog != null) {
            giftDialog.dismiss();
        }
        if (stopLiveDialog != null && stopLiveDialog.isShowing()) {
            stopLiveDialog.dismiss();
        }
        stopLiveDialog = null;
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = null;
        if (pkManager != null) {
            pkManager.stopTimer();
            pkManager = null;
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the activity closes the lottery view; audio-only lives skip the zoom
        // handling.
        lotteryDrawView.close();
        if (audioOnly) {
            return super.onTouchEvent(event);
        }
        // 双指缩放时显示变焦面板
        if (event.getPointerCount() == 2) {
            LogUtils.i(TAG, "detected zoom");
            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.VISIBLE);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // While the live is running, back asks for confirmation instead of leaving.
        if (!liveEnded) {
            showStopLiveDialog();
        } else {
            super.onBackPressed();
        }
    }

    public void updateOptionsVisibility() {
        // Live-room configs hide the options bar; every other config shows it.
        if (!roomConfig.isLiveRoom()) {
            optionsView.setVisibility(View.VISIBLE);
        } else {
            optionsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void hideVideoView() {
        // Hides the whole recorder overlay, preview included.
        if (recorderView != null) {
            recorderView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 with data replaces the config and runs initLive again.
        if (requestCode == 10 && data != null) {
            livePrepareConfig = (LivePrepareConfig) data.getSerializableExtra("extra_live_config_bean");
            audioOnly = livePrepareConfig.isAudioOnly();
            initLive();
        }
    }

    @Override
    protected void hideBottomBar() {
        // Hides the options bar but keeps its space in the layout.
        optionsView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void adjustForKeyboard(View pressedView) {
        super.adjustForKeyboard(pressedView);
    }

    @Override
    protected void restoreLayoutOnKeyboardHide() {
        super.restoreLayoutOnKeyboardHide();
    }

    @Override
    protected void resetGameMargin() {
        // 12 dp converted to pixels with 0.5 added before truncation. At density 3 this is 36.5,
        // which truncates to 36.
        optionsLayoutParams.bottomMargin = ((int) (12 * getResources().getDisplayMetrics().density + 0.5f));
        optionsView.setLayoutParams(optionsLayoutParams);
        optionsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void ensureNotFullScreen() {
        // Lifts the bar to the content height divided by 1.4, plus 4 dp. Example: a content height
        // of 1400 px gives 1000 px plus 4 dp.
        optionsLayoutParams.bottomMargin = (int) (DensityUtils.getContentHeight(this) / 1.4)
                + DensityUtils.dpToPx(this, 4);
        optionsView.setLayoutParams(optionsLayoutParams);
        optionsView.setVisibility(View.VISIBLE);
    }

    private void crossFadeViews(final View hideView, final View showView) {
        // showView is the view that disappears and hideView the one that appears. The first fades
        // from 1 to 0 over 500 ms; then the visibilities swap and the second fades from 0.5 to 1
        // over 500 ms, both with a linear interpolator.
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(showView,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0));
        fadeOutAnimator.setDuration(500);
        fadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showView.setVisibility(View.GONE);
                hideView.setVisibility(View.VISIBLE);
                hideView.setAlpha(0.5f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator fadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(hideView,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 1f));
        fadeInAnimator.setDuration(500);
        fadeInAnimator.setInterpolator(new LinearInterpolator());

        fadeOutAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeOutAnimator).before(fadeInAnimator);
        animatorSet.start();
    }

    private void showMoreDialog() {
        // Builds a new bottom dialog on every call, closing any open one first, so every flag is
        // read again at each open.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_arthor_more_layout, null);
        TextView redText;
        ImageView chatIcon;
        ImageView shareIcon;
        ImageView micIcon;
        ImageView flashLamp;
        ImageView taskIcon;
        TextView tvTaskRed;
        // moreDialogBeautyIcon is reassigned on every open. The beauty callbacks write to whichever icon
        // was built last.
        moreDialogBeautyIcon = contentView.findViewById(R.id.iv_beautiful);
        micIcon = contentView.findViewById(R.id.iv_mick);
        flashLamp = contentView.findViewById(R.id.iv_flash_lamp);
        chatIcon = contentView.findViewById(R.id.iv_chat);
        redText = contentView.findViewById(R.id.tv_private_chat_red);
        shareIcon = contentView.findViewById(R.id.iv_share);
        taskIcon = contentView.findViewById(R.id.iv_task);
        tvTaskRed = contentView.findViewById(R.id.tv_task_red);
        final View ll_gift = contentView.findViewById(R.id.ll_gift);
        final ImageView iv_gift = (ImageView) contentView.findViewById(R.id.iv_gift);
        final View ll_switch_camera = contentView.findViewById(R.id.ll_switch_camera);
        final View ll_convert = contentView.findViewById(R.id.ll_convert);
        View ll_mick = contentView.findViewById(R.id.ll_mick);
        ImageView iv_convert = (ImageView) contentView.findViewById(R.id.iv_convert);
        TextView tv_convert = (TextView) contentView.findViewById(R.id.tv_convert);
        View ll_my_package = contentView.findViewById(R.id.ll_my_package);
        View spaceView1 = contentView.findViewById(R.id.space_view1);
        final View spaceView2 = contentView.findViewById(R.id.space_view2);
        // The convert entry appears for limit type 0 when paid conversion is enabled, or for type
        // 7 when open conversion is enabled. limitChanged or the is_open_conver preference hide it
        // again.
        ll_convert.setVisibility(View.GONE);
        if (livePrepareConfig.getVideoLimitType() == 0 && YZBApplication.getInstance().isPayConvertEnabled()) {
            ll_convert.setVisibility(View.VISIBLE);
        }
        if (livePrepareConfig.getVideoLimitType() == 7 && YZBApplication.getInstance().isOpenConvertEnabled()) {
            ll_convert.setVisibility(View.VISIBLE);
        }
        // Any PK state of 1 or higher locks conversion and hides the mic entry for this and later
        // opens.
        if (pkManager != null && pkManager.getState() >= 1) {
            //防止在Pk时转换 公众
            limitChanged = true;
            pkActive = true;
        }
        if (isGiftEnabled) {
            iv_gift.setImageResource(R.drawable.ic_open_gift);
        } else {
            iv_gift.setImageResource(R.drawable.ic_close_gift);
        }
        if (limitChanged) {
            ll_convert.setVisibility(View.GONE);
        }
        if (preferenceStore.getBoolean("is_open_conver", false)) {
            ll_convert.setVisibility(View.GONE);
        }
        // Spacers keep the row balanced: spaceView1 fills the mic slot during PK, spaceView2 fills
        // the convert slot, and when both entries are gone neither spacer is shown.
        if (pkActive) {
            ll_mick.setVisibility(View.GONE);
            spaceView1.setVisibility(View.VISIBLE);
        } else {
            spaceView1.setVisibility(View.GONE);
        }
        if (ll_convert.getVisibility() == View.GONE) {
            spaceView2.setVisibility(View.VISIBLE);
        } else {
            spaceView2.setVisibility(View.GONE);
        }
        if (pkActive && ll_convert.getVisibility() == View.GONE) {
            spaceView2.setVisibility(View.GONE);
            spaceView1.setVisibility(View.GONE);
        }
        // Limit type 7 labels the entry as the open form; every other type labels it as the paid
        // form.
        if (livePrepareConfig.getVideoLimitType() == 7) {
            // 公众号开启
            iv_convert.setImageResource(R.drawable.ic_more_open);
            tv_convert.setText(R.string.convert_open);
        } else {
            //付费转公众号
            iv_convert.setImageResource(R.drawable.ic_more_pay);
            tv_convert.setText(R.string.convert_pay);
        }
        final ImageView iv_gift_window = iv_gift;
        // The beauty icon follows the saved preference, read with a default of false.
        boolean isBeauty = preferenceStore.getBoolean("key_is_live_beauty_enabled", false);
        moreDialog = DialogUtils.createDialog(this, contentView, true, true, R.style.Dialog_FullScreen_FullScreenWithAnimationTransparent);
        if (isBeauty) {
            moreDialogBeautyIcon.setImageResource(R.drawable.ic_beatiful);
        } else {
            moreDialogBeautyIcon.setImageResource(R.drawable.ic_beatiful_off);
        }
        if (micOn) {
            micIcon.setImageResource(R.drawable.ic_mick);
        } else {
            micIcon.setImageResource(R.drawable.ic_mick_off);
        }
        // States 0 and 1 both show the off icon; only state 2 shows the on icon.
        if (flashState == 0 || flashState == 1) {
            flashLamp.setImageResource(R.drawable.ic_more_flash_off);
        } else {
            flashLamp.setImageResource(R.drawable.ic_more_flash);
        }
        moreDialogBeautyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - lastBeautyClickTime < 500) {
                    return;
                }
                lastBeautyClickTime = System.currentTimeMillis();
                showBeautyDialog();
            }
        });
        flashLamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("flash", streamer + "    " + flashState);
                // With flashState 0 the button does nothing. Otherwise it toggles torchOn, and the
                // state alternates between 1 and 2 along with the off and on icons.
                if (flashState == 0) {
                    return;
                }
                AnalyticsUtils.onEvent("live_flash");
                if (streamer != null) {
                    torchOn = !torchOn;
                    streamer.toggleTorch(torchOn);
                }
                if (flashState == 1) {
                    flashState = 2;
                    flashLamp.setImageResource(R.drawable.ic_more_flash);
                } else {
                    flashState = 1;
                    flashLamp.setImageResource(R.drawable.ic_more_flash_off);
                }
            }
        });
        micIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent("live_mute");
                // The icon follows micOn, while the streamer's mute state is inverted from
                // whatever it currently reports.
                micOn = !micOn;
                if (micOn) {
                    micIcon.setImageResource(R.drawable.ic_mick);
                } else {
                    micIcon.setImageResource(R.drawable.ic_mick_off);
                }
                if (streamer != null) {
                    streamer.setMuteAudio(!streamer.isAudioMuted());
                }
            }
        });
        // The private-chat badge follows is_ignore_update, the same preference that picks the red
        // letter icon.
        if (preferenceStore.getBoolean("is_ignore_update", false)) {
            redText.setVisibility(View.VISIBLE);
        } else {
            redText.setVisibility(View.GONE);
        }
        chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                openPrivateChat(null, YZBApplication.getCurrentUser().getNew_imuser());
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent("live_share");
                BottomSheetUtils.createBuilder(activity)
                        .grid().title(R.string.share_to).listener(clickListener).build().show();
                moreDialog.dismiss();
            }
        });
        taskIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                playerController.show();
            }
        });
        //每日任务
        if (preferenceStore.getBoolean("IS_SHOW_TASK_RED", false)) {
            tvTaskRed.setVisibility(View.VISIBLE);
        } else {
            tvTaskRed.setVisibility(View.GONE);
        }
        // Uses the same 500 ms guard as the checkbox but tracks the facing in frontCamera. Flash
        // is disabled and flashState set to 0 when frontCamera is true before the switch.
        ll_switch_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.onEvent("live_switch");
                if (System.currentTimeMillis() - lastCameraSwitchTime < 500) {
                    return;
                }
                lastCameraSwitchTime = System.currentTimeMillis();
                CheckBox flashCheckBox = (CheckBox) findViewById(R.id.live_flash_cb);
                flashCheckBox.setEnabled(!frontCamera);
                if (frontCamera) {
                    flashState = 0;
                    flashCheckBox.setChecked(false);
                } else {
                    flashState = 1;
                }
                if (streamer != null) {
                    streamer.switchCamera();
                    // frontCamera flips only when the streamer exists and the switch has actually
                    // been requested.
                    frontCamera = !frontCamera;
                }
            }
        });
        //转换公众号
        ll_convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In paid mode, after confirmation, the live converts to public: limit type 0,
                // price "0", comments cleared, then switchLive. Otherwise the permission dialog
                // lets the anchor pick the new form.
                if (interruptPayEnabled) {
                    DialogUtils.showConvertPublicDialog(RecorderActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            livePrepareConfig.setVideoLimitType(0);
                            commentList.clear();
                            commentAdapter.getDataList().clear();
                            commentAdapter.notifyDataSetChanged();
                            livePrepareConfig.setPayMoney("0");
                            moreDialog.dismiss();
                            limitChanged = true;
                            switchLive();
                        }
                    });
                } else {
                    moreDialog.dismiss();
                    if (barrageController != null) {
                        barrageController.hidePanel();
                    }
                    if (permissionDialog == null) {
                        // The permission dialog is created once and reused on later taps.
                        permissionDialog = new ChangeLivePermissionDialog(activity, new ChangeLivePermissionDialog.PermissionCallback() {
                            @Override
                            public void onPermissionSelected(int permission, final String password, String price) {
                                commentList.clear();
                                commentAdapter.getDataList().clear();
                                commentAdapter.notifyDataSetChanged();
                                livePrepareConfig.setVideoLimitType(7);
                                livePrepareConfig.setPayMoney("" + price);
                                limitChanged = true;
                                KeyboardUtils.closeSoftKeyboard(RecorderActivity.this);
                                switch (permission) {
                                    case 0:
                                        switchLive();
                                        break;
                                    case 1:
                                        requestLivePermission(originalVid, 2, "");
                                        break;
                                    case 2:
                                        requestLivePermission(originalVid, 7, password);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                    permissionDialog.show();
                }
            }
        });
        //送礼
        ll_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //送礼物 取消 确定
                boolean isFisrtOpen_close = preferenceStore.getBoolean("is_first_close_gift_special", true);
                boolean isFisrtOpen = preferenceStore.getBoolean("is_first_open_gift_special", true);
                LogUtils.d("isFisrtOpen", isFisrtOpen + "   " + isFisrtOpen_close + "   " + isGiftEnabled);
                if (isGiftEnabled) {
                    if (isFisrtOpen_close) {
                        if (giftDialog == null) {
                            giftDialog = new CustomContentDialog(activity);
                        }
                        giftDialog.setContent(getResources().getString(R.string.gift_close), new CustomContentDialog.ContentCallback() {
                            @Override
                            public void onConfirm() {
                                toggleGift(iv_gift_window);
                                preferenceStore.putBoolean("is_first_close_gift_special", false);
                                moreDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        giftDialog.show();
                    } else {
                        toggleGift(iv_gift_window);
                    }
                } else {
                    if (isFisrtOpen) {
                        if (giftDialog == null) {
                            giftDialog = new CustomContentDialog(activity);
                        }
                        giftDialog.setContent(getResources().getString(R.string.gift_open), new CustomContentDialog.ContentCallback() {
                            @Override
                            public void onConfirm() {
                                toggleGift(iv_gift_window);
                                preferenceStore.putBoolean("is_first_open_gift_special", false);
                                moreDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        giftDialog.show();
                    } else {
                        toggleGift(iv_gift_window);
                    }
                }
            }
        });

        ll_my_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, refreshes the package assets and hides the options bar unless
                // the game panel is showing.
                moreDialog.dismiss();
                refreshAssets2();
                if (optionsView != null && gameView.getVisibility() != View.VISIBLE) {
                    optionsView.setVisibility(View.INVISIBLE);
                }
            }
        });

        getWindowManager().getDefaultDisplay();
        // The dialog window takes the full screen width, has no dimming and a transparent
        // background, and is anchored to the bottom.
        WindowManager.LayoutParams params = moreDialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;

        params.dimAmount = 0.0f;
        moreDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        moreDialog.getWindow().setAttributes(params);
        moreDialog.getWindow().setGravity(Gravity.BOTTOM);

        moreDialog.show();
    }

    @Override
    public void onHandleChatMessages(List<ChatMessageEntity> entities) {
        // Each message can carry any of three task payloads; only payloads addressed to this
        // user's name change the icons.
        super.onHandleChatMessages(entities);
        for (ChatMessageEntity entity :
                entities) {
            TaskMessageEntity taskMessageEntity = entity.getTask_complete();
            //改变任务红点状态
            if (taskMessageEntity != null && moreIcon != null) {
                // A finished daily task for this user saves IS_SHOW_TASK_RED and shows an anchored
                // panel on the more icon.
                if (preferenceStore.getName().equals(taskMessageEntity.getName())) {
                    preferenceStore.putBoolean("IS_SHOW_TASK_RED", true);
                    showAnchoredPanel(moreIcon, true, true);
                }
            }
            ChatMessageEntity.AnchorTaskEntity anchorTaskEntity = entity.getAnchor_task();
            if (anchorTaskEntity != null) {
                // A new anchor task for this user shows the unread dot; opening the task dialog
                // hides it again.
                if (preferenceStore.getName().equals(anchorTaskEntity.getName())) {
                    anchorTaskUnreadDot.setVisibility(View.VISIBLE);
                }
            }
            ChatMessageEntity.RefreshAnchorTaskEntity refreshTaskEntity = entity.getRefresh_anchor_task();
            // A balance refresh is applied only while the anchor task dialog is open.
            if (refreshTaskEntity != null) {
                if (anchorTaskDialog != null && anchorTaskDialog.isShowing()) {
                    anchorTaskDialog.setYuanbaoAssets(refreshTaskEntity.getBalance());
                }
            }
        }
    }

    private void refreshMoreIcon() {
        if (moreIcon == null) {
            return;
        }
        // Example: is_ignore_update false, IS_SHOW_TASK_RED true and a hidden awardGetView give
        // the red icon; with the award view visible, the plain icon is shown.
        if (!preferenceStore.getBoolean("is_ignore_update", false)
                && (!preferenceStore.getBoolean("IS_SHOW_TASK_RED", false) || awardGetView == null
                || awardGetView.getVisibility() == View.VISIBLE)) {
            moreIcon.setImageResource(R.drawable.living_icon_more);
        } else {
            moreIcon.setImageResource(R.drawable.living_icon_more_red);
        }
    }

    private void stopTaskTimer() {
        // Stops the daily-task timer if playerController has been created.
        if (playerController != null) {
            playerController.stopTimer();
        }
    }

    /**
     * 切换直播权限后重新获取推流地址
     */
    private void switchLive() {
        // Continue-record is cleared first, so onLiveStarted treats the restart as a fresh live
        // and keeps the liveUrl set below.
        livePrepareConfig.setIsContinueRecord(false);
        ApiHelper.getInstance(this).setLiveSwitch(true, new ResponseCallback<LiveInfoEntity>() {
            @Override
            public void onSuccess(LiveInfoEntity result) {
                LogUtils.i(TAG, "result : " + result);
                if (result == null)
                    return;
                if (isFinishing()) {
                    return;
                }
                // Stores the new push URL under key_latest_url_publish_publish, along with the
                // share URL, the get-live URL, the best-IP result, extra and vc_enabled, before
                // restarting with the new vid.
                String currentUrl = result.getLive_url();
                preferenceStore.putString("key_latest_url_publish_publish", currentUrl);
                livePrepareConfig.setLiveShareUrl(result.getShare_url());
                livePrepareConfig.setGetLiveUrl(result.getGetliveurl());
                BestIpResult bestIp = PrefsManager.getInstance(RecorderActivity.this).resolveBestIp(result.getVid(), currentUrl);
                livePrepareConfig.setIsUseBestIP(bestIp.isUseBestIp());
                livePrepareConfig.setBestIP(bestIp.getBestIp());
                if (result.getExtra() != null) {
                    livePrepareConfig.setExtra(result.getExtra());
                }
                livePrepareConfig.setVc_enabled(result.getVc_enabled());
                livePrepareConfig.setLiveUrl(currentUrl);
                liveUrl = currentUrl;
                restartLive(result.getVid());
            }

            @Override
            public void onError(String code) {
                super.onError(code);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // The real-name message finishes the activity. The phone-not-exists code, and the
                // real-name code with any other message, do nothing more. Every other error shows
                // a load-failed toast.
                if ("E_USER_PHONE_NOT_EXISTS".equals(code)) {
                    if (isFinishing()) {
                        return;
                    }
                } else if ("E_REAL_NAME_AUTHENTICATION".equals(code)
                        && !msg.equals(getString(R.string.real_name_certification))) {
                    if (isFinishing()) {
                        return;
                    }
                } else {
                    if (msg.equals(getString(R.string.real_name_certification))) {
                        finish();
                        return;
                    }
                    ToastUtils.show(RecorderActivity.this, R.string.live_prepare_load_failed);
                }
            }

            @Override
            public void onFailure(String msg) {
                RequestUtil.showNetworkError(msg);
                ToastUtils.show(RecorderActivity.this, R.string.live_prepare_load_failed);
            }
        });
    }

    private void restartLive(String vid) {
        // Reconnects through requestLiveStart with isReconnect true, whose success calls
        // switchVideoPermission, then rebuilds the tool views.
        audioOnly = livePrepareConfig.isAudioOnly();
        String soundType = PhoneUtils.buildAudioParams(streamer.getAudioChannels(), streamer.getAudioSampleRate(), audioOnly);
        requestLiveStart(soundType, true, vid);
        initToolViews();
    }

    private void switchVideoPermission() {
        // Links the original vid to the new one, sending type 1 while the live is paid and 2
        // otherwise. Success flips interruptPayEnabled, saves it, and sets is_open_conver, which
        // hides the convert entry from then on.
        int originalType = interruptPayEnabled ? 1 : 2;
        ApiHelper.getInstance(this).switchVideo(originalVid, vid, originalType, livePrepareConfig.getPayMoney(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String imuser) {
                resetChatState();
                interruptPayEnabled = !interruptPayEnabled;
                preferenceStore.putBoolean("last_live_interrupt_pay", interruptPayEnabled);
                preferenceStore.putBoolean("is_open_conver", true);
                if (interruptPayEnabled) {
                    ToastUtils.showWithIcon(RecorderActivity.this, R.drawable.icon_buy_question_success, R.string.already_convert_pay);
                } else {
                    ToastUtils.showWithIcon(RecorderActivity.this, R.drawable.icon_buy_question_success, R.string.already_convert_public);
                }
                updateStatusViews(interruptPayEnabled, true);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showWithIcon(RecorderActivity.this, R.drawable.icon_tool_operate_failed, msg, 1);
                // On failure conversion is allowed again by clearing limitChanged.
                limitChanged = false;
            }
        });
    }

    @Override
    protected void onFinishPlayback() {
        super.onFinishPlayback();
        // The PkManager is created on first need and bound to the PK view manager, which stays
        // null until startEngine first inflates the PK stub.
        if (pkManager == null) {
            pkManager = new PkManager(this);
        }
        pkManager.setViewManager(anchorPkViewManager);
    }

    public String getLiveVid() {
        // Prefers the current video's vid, then the config's vid, then "".
        if (currentVideo != null) {
            return currentVideo.getVid();
        }
        if (livePrepareConfig != null) {
            return livePrepareConfig.getVid();
        }
        return "";
    }

    public void pauseStreamer() {
        try {
            // Only a push that is recording is paused, with audio switched to dummy capture; any
            // exception is printed and swallowed.
            if (streamer.isRecording()) {
                streamer.onPause();
                streamer.stopStream();
                streamer.hideWaterMarkLogo();
                streamer.setUseDummyAudioCapture(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeStreamer() {
        try {
            // Re-applies settings, resumes the streamer and its real audio capture, and starts
            // pushing again; exceptions are printed and swallowed.
            refreshStreamerSettings();
            streamer.onResume();
            streamer.setUseDummyAudioCapture(false);
            streamer.startStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startEngine() {
        super.startEngine();
        Logger2.log("  PK ---- initUIAndEvent ");
        // The KSY push is paused first. Without a PkManager nothing else is set up and the push
        // stays paused.
        pauseStreamer();
        if (pkManager == null) {
            return;
        }
        getRtcStats().addListener(pkManager.getSoloListener());
        getRtcThread().setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
        // RTC video comes from a 540×960 NV21 texture source whose consumer is fed by
        // stBeautyFilter once the capturer opens.
        BeautyTextureSource textureSource = new BeautyTextureSource(null, 540, 960);
        textureSource.setPixelFormat(MediaIO.PixelFormat.NV21);
        getRtcThread().setVideoSource(textureSource);

        // The PK view is inflated from its stub only once and bound to pkManager in both
        // directions.
        if (pkViewContainer == null) {
            pkViewContainer = pkViewStub.inflate();
            anchorPkViewManager = (PkViewManager) pkViewContainer.findViewById(R.id.plyer_pk_view);
            pkManager.setViewManager(anchorPkViewManager);
            anchorPkViewManager.setmPkManager(pkManager);
        }
        pkViewContainer.setVisibility(View.VISIBLE);
        anchorPkViewManager.setVisibility(View.VISIBLE);

        localSurfaceView = RtcEngine.CreateRendererView(activity);
        remoteSurfaceView = RtcEngine.CreateRendererView(activity);

        anchorPkViewManager.setOurSurfaceView(localSurfaceView);
        anchorPkViewManager.setOtherSurfaceView(remoteSurfaceView);

        // Both render views are placed on top so they draw above the camera preview surface.
        localSurfaceView.setZOrderOnTop(true);
        localSurfaceView.setZOrderMediaOverlay(true);
        remoteSurfaceView.setZOrderOnTop(true);
        remoteSurfaceView.setZOrderMediaOverlay(true);

        getRtcEngine().setLocalVideoMirrorMode(2);
        // The local canvas uses localUid, which may still be 0 until onJoinChannelSuccess stores
        // the uid it receives.
        getRtcEngine().setupLocalVideo(new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, localUid));

        getRtcEngine().setEnableSpeakerphone(true);
        getRtcEngine().enableLocalVideo(true);
        getRtcEngine().enableLocalAudio(true);
        PkChannelEntity channelEntity = pkManager.getChannelEntity();
        // The channel is joined only when pkManager holds channel details, using its token and the
        // session uid.
        if (channelEntity != null) {
            getRtcThread().joinChannel(channelEntity.getAgoraToken(), channelEntity.getChannel(), getRtcSession().uid);
        }
    }

    @Override
    public void stopEngine() {
        Logger2.log(" PK -- deInitUIAndEvent --");
        // pkEnabled is cleared before anything else, so a second call during teardown does not
        // repeat the work in endSoloLive.
        pkEnabled = false;
        // If RTC never started, this returns without pausing or resuming the streamer.
        if (!isRtcStarted()) {
            return;
        }
        pauseStreamer();
        // Detaching the consumer stops stBeautyFilter from sending frames to RTC before the
        // channel is left.
        stBeautyFilter.setConsumer(null);
        if (isRtcStarted()) {
            getRtcEngine().disableVideo();
            getRtcEngine().disableAudio();
            getRtcEngine().enableLocalVideo(false);
            getRtcEngine().enableLocalAudio(false);
            getRtcEngine().removePublishStreamUrl(liveUrl);
            getRtcEngine().muteRemoteAudioStream(remoteUid, false);
            if (pkManager != null) {
                getRtcStats().removeListener(pkManager.getSoloListener());
            }
            getRtcThread().leaveChannel(getRtcSession().channelName);
        }
        super.stopEngine();
        // After the live has ended or the activity is destroyed, the PK views are left as they are
        // and the push is not resumed.
        if (destroyed || liveEnded) {
            return;
        }
        if (anchorPkViewManager != null) {
            anchorPkViewManager.stop();
            anchorPkViewManager.reset();
            anchorPkViewManager.setVisibility(View.GONE);
            pkViewContainer.setVisibility(View.GONE);
        }
        resumeStreamer();
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Stores the uid this client joined with in the session and in localUid; a repeat of the
        // same uid is ignored.
        Logger2.log(" onJoinChannelSuccess : " + channel);
        if (isFinishing()) {
            return;
        }
        if (localUid == uid) {
            return;
        }
        getRtcSession().uid = uid;
        localUid = uid;
    }

    public void onPkUserJoined(int uid, int elapsed) {
        // The remote uid is stored even while finishing. Setup continues only when a push URL
        // exists, because the transcoded mix is published to liveUrl.
        this.remoteUid = uid;
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(liveUrl)) {
            return;
        }
        // Shows the opponent in the remote view, sets the side-by-side layout, adds liveUrl as a
        // transcoded publish target and marks PK as active.
        getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        updateTranscoding(false);
        getRtcEngine().addPublishStreamUrl(liveUrl, true);
        pkEnabled = true;
    }

    private void updateTranscoding(boolean fullscreen) {
        // Both layouts sit on a 540×960 canvas whose background image comes from
        // ApiUrls.getBackgroundUrl.
        AgoraImage agoraImage = new AgoraImage();
        agoraImage.x = 0;
        agoraImage.y = 0;
        agoraImage.width = 540;
        agoraImage.height = 960;
        agoraImage.url = ApiUrls.getBackgroundUrl();

        LiveTranscoding foreground = new LiveTranscoding();
        foreground.width = 540;
        foreground.height = 960;
        foreground.backgroundImage = agoraImage;
        foreground.audioCodecProfile = LiveTranscoding.AudioCodecProfileType.HE_AAC;
        foreground.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.BASELINE;

        LiveTranscoding.TranscodingUser user;
        // Split layout: two 270×351 tiles at y 192, local at x 0 and remote at x 270, so 270 + 270
        // fills the 540 width and the tiles cover y 192 to 543. Fullscreen layout: only the local
        // user, over the whole canvas.
        if (!fullscreen) {
            user = new LiveTranscoding.TranscodingUser();
            user.uid = localUid;
            user.x = 0;
            user.y = 192;
            user.audioChannel = 0;
            user.width = 270;
            user.height = 351;
            user.alpha = 1;
            foreground.addUser(user);

            user = new LiveTranscoding.TranscodingUser();
            user.uid = remoteUid;
            user.x = 270;
            user.y = 192;
            user.width = 270;
            user.height = 351;
            user.audioChannel = 0;
            user.alpha = 1;
            foreground.addUser(user);
        } else {
            user = new LiveTranscoding.TranscodingUser();
            user.uid = localUid;
            user.x = 0;
            user.y = 0;
            user.audioChannel = 0;
            user.width = 540;
            user.height = 960;
            user.alpha = 1;
            foreground.addUser(user);
        }
        getRtcEngine().setLiveTranscoding(foreground);
    }

    @Override
    public void refreshRoomData() {
        // While the anchor is in live mode, refreshing room data shows a toast and stops.
        if (isAnchor && YZBApplication.getInstance().isLiveMode()) {
            ToastUtils.show(this, getResources().getString(R.string.mic_in_solo_prepare));
            return;
        }
        super.refreshRoomData();
    }

    @Override
    public void refreshPkEntry(boolean isMicEnabled) {
        // isGiftOpen is true only when mic is enabled in the application, chat is enabled for the
        // live, and the argument is false; it also decides whether micFrameView and isFullscreen
        // are on.
        isGiftOpen = YZBApplication.getInstance().isMicEnabled() && isChatEnabled && !isMicEnabled;
        if (isGiftOpen) {
            micFrameView.setVisibility(View.VISIBLE);
            isFullscreen = true;
        } else {
            micFrameView.setVisibility(View.GONE);
            isFullscreen = false;
        }
    }

    @Override
    public void initFeatures() {
        if (barrageController == null) {
            barrageController = new LiveEventHost(this);
        }
        barrageController.init(100, this);
        barrageController.setVid(vid);
        barrageController.setVideo(currentVideo);
    }

    @Override
    public void onStateChanged(int num, boolean isOpen) {
        // Does nothing unless isGiftOpen is set. A count above 99 shows "99+", so 150 becomes
        // "99+"; a count of 0 hides the badge.
        if (!isGiftOpen) return;
        //右下角小红点
        if (num != 0) {
            micWaitingCountText.setVisibility(View.VISIBLE);
            if (num > 99) {
                micWaitingCountText.setText("99+");
            } else {
                micWaitingCountText.setText(String.valueOf(num));
            }
        } else {
            micWaitingCountText.setVisibility(View.INVISIBLE);
        }
        if (isOpen) {
            micPromptView.setVisibility(View.VISIBLE);
            micApplyingView.setVisibility(View.VISIBLE);
            closeMicView.setVisibility(View.GONE);
            // When applying opens, the prompt shows, message 558 is queued for 3000 ms later and
            // the link-mic button shakes.
            handler.sendEmptyMessageDelayed(558, 3000);
            setPortrait();
        } else {
            micPromptView.setVisibility(View.GONE);
        }
    }

    private void setPortrait() {
        // Starts a shake only when the button has no running animation. 333 ms played once plus 9
        // repeats is about 3330 ms, after which the animation is cleared.
        if (linkMicButton != null) {
            if (linkMicButton.getAnimation() == null) {
                ShakeAnimation shakeAnim = new ShakeAnimation();
                shakeAnim.setDuration(333);
                shakeAnim.setRepeatCount(9);
                shakeAnim.setInterpolator(new LinearInterpolator());
                linkMicButton.startAnimation(shakeAnim);
                shakeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        linkMicButton.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    @Override
    public void updateMicLinking(boolean isOpen) {
        // initVideoView and startGame store isOpen into limitChanged and pkActive, so the more
        // dialog hides conversion and the mic entry while linking. The PK button is hidden while
        // linking is open.
        initVideoView(isOpen);
        startGame(isOpen);
        if (isOpen) {
            pkButton.setVisibility(View.GONE);
        } else {
            updatePkButton();
        }
        super.updateMicLinking(isOpen);
    }

    @Override
    public void joinChannel(String token, String channel) {
        // A running KSY push is stopped and audio switches to dummy capture before RTC takes over.
        Logger2.log(" joinChannel : " + token);
        if (streamer.isRecording()) {
            streamer.stopStream();
            streamer.setUseDummyAudioCapture(true);
        }
        if (barrageController != null) {
            // Needs barrageController: the RTC thread is started if needed, then set up like PK
            // with a 540×960 NV21 beauty source before joining with the given token.
            if (!isRtcStarted()) {
                startRtcThread();
            }
            getRtcStats().addListener(barrageController.getListener());
            getRtcThread().setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
            BeautyTextureSource textureSource = new BeautyTextureSource(null, 540, 960);
            textureSource.setPixelFormat(MediaIO.PixelFormat.NV21);
            getRtcThread().setVideoSource(textureSource);
            getRtcEngine().setEnableSpeakerphone(true);
            getRtcEngine().enableLocalAudio(true);
            getRtcEngine().enableLocalVideo(true);
            getRtcThread().joinChannel(token, channel, getRtcSession().uid);
        }
    }

    @Override
    public void onRemoteUidChanged(String channel, int uid, int elapsed) {
        // Stores the uid reported for the channel as the session uid.
        getRtcSession().uid = uid;
    }

    @Override
    public void leaveChannel() {
        // Detaches the beauty consumer, tears down RTC audio, video and publishing, leaves the
        // channel and stops the RTC thread, then resumes the push unless the live has ended or the
        // activity is destroyed.
        Logger2.log(" leaveChannel ----- ");
        stBeautyFilter.setConsumer(null);
        if (isRtcStarted()) {
            getRtcEngine().disableVideo();
            getRtcEngine().disableAudio();
            getRtcEngine().enableLocalVideo(false);
            getRtcEngine().enableLocalAudio(false);
            getRtcEngine().removePublishStreamUrl(liveUrl);
            getRtcEngine().muteRemoteAudioStream(remoteUid, false);
            if (barrageController != null) {
                getRtcStats().removeListener(barrageController.getListener());
            }
            getRtcThread().leaveChannel(getRtcSession().channelName);
            stopRtcThread();
        }
        if (!liveEnded && !destroyed) {
            resumeStreamer();
        }
    }

    @Override
    public void onMicUserJoined(int uid, int elapsed) {
        Logger2.log(" onMicUserJoined ---- " + uid);
        // Needs a push URL, because the mixed result is published to liveUrl.
        if (isFinishing() || TextUtils.isEmpty(liveUrl)) {
            return;
        }
        LiveTranscoding foreground = new LiveTranscoding();
        foreground.width = 540;
        foreground.height = 960;
        foreground.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.BASELINE;
        foreground.audioCodecProfile = LiveTranscoding.AudioCodecProfileType.HE_AAC;

        LiveTranscoding.TranscodingUser user;
        user = new LiveTranscoding.TranscodingUser();
        // The anchor fills the 540×960 canvas.
        user.uid = getRtcSession().uid;
        user.x = 0;
        user.audioChannel = 0;
        user.y = 0;
        user.width = 540;
        user.height = 960;
        foreground.addUser(user);

        user = new LiveTranscoding.TranscodingUser();
        user.uid = uid;
        user.x = 0;
        user.y = 0;
        // The linked guest gets a 1×1 tile at the origin, so their video takes almost no space in
        // the mix.
        user.width = 1;
        user.height = 1;
        user.audioChannel = 0;
        foreground.addUser(user);

        getRtcEngine().setLiveTranscoding(foreground);
        getRtcEngine().addPublishStreamUrl(liveUrl, true);
    }

    public void initVideoView(boolean isOpen) {
        // Called from updateMicLinking; while linking is open, the more dialog hides the convert
        // entry.
        this.limitChanged = isOpen;
    }

    public void startGame(boolean isCall) {
        // Called from updateMicLinking; while linking is open, the more dialog hides the mic
        // entry.
        this.pkActive = isCall;
    }

    public void setControllerVisible(boolean isVisible) {
        //处理pk时视频下mute和unmute
        if (pkEnabled && getRtcThread() != null && getRtcEngine() != null) {
            updateTranscoding(isVisible);
            getRtcEngine().muteRemoteAudioStream(remoteUid, isVisible);
        }
    }

    private void requestLivePermission(String vid, final int permission, String password) {
        // A GET request sent with one retry. A retval of "ok" switches the live to the new URL;
        // anything else shows the server's reterr text.
        OkGo.<BaseEntity>get(ApiUrls.LIVE_PERMISSION_URL)
                .tag(this)
                .params("vid", vid)
                .params("permission", permission)
                .params("price", password)
                .retryCount(1)
                .execute(new com.lzy.okgo.callback.BeanCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity entity = response.body();
                        if ("ok".equals(entity.getRetval())) {
                            switchLive();
                        } else {
                            ToastUtils.show(activity, entity.getReterr());
                        }
                    }
                });
    }

    private void toggleGift(ImageView imageView) {
        // Turning gifts off stops the gift animation; turning them on builds the gift view again.
        // The icon passed in is updated to match.
        if (isGiftEnabled) {
            isGiftEnabled = false;
            imageView.setImageResource(R.drawable.ic_close_gift);
            stopGiftAnimation();
        } else {
            isGiftEnabled = true;
            imageView.setImageResource(R.drawable.ic_open_gift);
            initGiftView();
        }
    }

    @Override
    protected void showChatList() {
        // After the chat list shows, the options bar returns unless the game panel is visible.
        super.showChatList();
        if (optionsView != null && gameView.getVisibility() != View.VISIBLE) {
            optionsView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshStreamerSettings() {
    }

    public void onSettingsChanged(boolean isAltMode) {
    }

    /**
     * RTC video source handed to the RTC thread by startEngine and joinChannel. Its open callback
     * passes the consumer to stBeautyFilter, and its start, stop and close callbacks write
     * capturerActive.
     */
    private class BeautyTextureSource extends TextureSource {

        public BeautyTextureSource(EglBase.Context eglContext, int width, int height) {
            super(eglContext, width, height);
        }

        @Override
        protected boolean onCapturerOpened() {
            // Keeps the consumer and hands it to stBeautyFilter if the filter still exists;
            // stopEngine and leaveChannel detach it again.
            frameConsumer = mConsumer.get();
            if (stBeautyFilter != null) {
                stBeautyFilter.setConsumer(frameConsumer);
            }
            return true;
        }

        @Override
        protected boolean onCapturerStarted() {
            // Sets capturerActive and returns its new value, true, as the start result.
            return capturerActive = true;
        }

        @Override
        protected void onCapturerStopped() {
            capturerActive = false;
        }

        @Override
        protected void onCapturerClosed() {
            capturerActive = false;
        }

        @Override
        public int getBufferType() {
            // Frames are delivered as byte arrays, which matches the NV21 pixel format set by the
            // callers.
            return MediaIO.BufferType.BYTE_ARRAY.intValue();
        }

        public void setPixelFormat(MediaIO.PixelFormat format) {
            mPixelFormat = format.intValue();
        }
    }

    /**
     * Any broadcast with the "RecorderActivity" action makes the more icon re-evaluate its red
     * state.
     */
    class TaskRedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMoreIcon();
        }
    }
}
