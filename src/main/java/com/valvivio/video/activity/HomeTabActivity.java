/*
 * Runs the app's home screen: a bottom radio bar picks one of four tabs, and each pick goes
 * through onTabChecked to switchToTag, which adds the tab's fragment through TabManager on first
 * use and then shows it. Router intents, in-app broadcasts, sticky EventBus messages and the saved
 * state also choose tabs, each by checking a radio button or by calling switchToTag. A
 * SoloPresenter drives the live and call flow and supplies the WebSocketClient, whose
 * personal-channel messages IMMessageHandler turns into EventBus posts. onDestroy undoes the
 * receiver, bus and handler setup made in onCreate.
 */
package com.valvivio.video.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.miteto.R;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.activity.password.SetPasswordActivity;
import com.valvivio.video.activity_new.dialog.FirstRechargeDialog;
import com.valvivio.video.app.AppConstants;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.badger.XiaomiBadger;
import com.valvivio.video.callback.ConfirmCallback;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.base.TabManager;
import com.valvivio.video.bean.FirstRechargeEntity;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.bean.change_psd.CheckPsdEntity;
import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.live_new.SignInfoEntity;
import com.valvivio.video.solo.view.contract.SoloView;
import com.valvivio.video.chat.message.ChatPublishHandler;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.CommonAlertDialog;
import com.valvivio.video.fragment.MyCenterFragment;
import com.valvivio.video.fragment.version_new.FriendTabFragment;
import com.valvivio.video.fragment.version_new.RankingTabFragment;
import com.valvivio.video.fragment.version_new.TimelineTabFragment;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.FollowApi;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.push.PushManager;
import com.valvivio.video.solo.presenter.SoloPresenter;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.NetworkUtils;
import com.valvivio.video.utils.SessionManager;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UpdateChecker;
import com.valvivio.video.utils.dialog.SignInDialog;
import com.valvivio.video.utils.permission.PermissionRequester;
import com.valvivio.video.view.MyRadioButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * The presenter built in initLivePresenter receives this activity as its SoloView through a
 * WeakReference, and reports back through the overridden callbacks below.
 */
public class HomeTabActivity extends BaseActivity implements SoloView {

    private TabHost tabHost;
    private RadioButton tabMainPageRadio;
    private RadioButton tabDiscoveryRadio;
    private RadioButton tabFriendsRadio;
    private RadioButton tabMessageRadio;
    private RadioGroup tabRadioGroup;
    /**
     * liveTipIcon is the tip image managed by showLiveTipAnimation and hidden again by
     * onPermissionGranted.
     */
    private ImageView liveButton, mainPageIcon, discoveryIcon, messageIcon, friendsIcon, liveTipIcon;

    private FrameLayout liveStartLayout;
    private ImageView cancelWaitIcon;
    private RelativeLayout homeShadowLayout;
    /**
     * Owns the tab fragments added lazily in switchToTag; released in onDestroy.
     */
    private TabManager tabManager;
    /**
     * Holds the 20-second auto-hide timer of the live tip; disposed in onDestroy so it cannot
     * touch the view afterwards.
     */
    private Disposable liveTipDisposable;
    /**
     * Unread marker of the message tab, toggled by EventBus codes 33 and 49 and by the show and
     * hide message broadcasts.
     */
    private View messageUnreadDot;
    private View careUnreadDot;
    private ActivityHandler uiHandler;
    private AnimationDrawable loadingAnimation;
    /**
     * Cleared to an empty string by most tab and message events; its only read is in the
     * show-tab-bar broadcast, where a non-empty value keeps the bar from being shown.
     */
    private String pendingRoute;
    /**
     * Loaded from the show_home_live_tip_count preference in onCreate and written back to the same
     * key in onDestroy.
     */
    private int liveTipCount;
    private boolean liveTipShown;
    /**
     * When true, the live tip icon is not made visible and onResume leaves pendingRoute untouched.
     */
    private boolean liveTipSuppressed = false;
    private SoloPresenter livePresenter;
    /**
     * Set true in onSoloStart and false in onSoloStop, in step with the cancel-wait icon's
     * visibility.
     */
    public boolean soloStarted = false;

    private FirstRechargeDialog firstRechargeDialog;
    private WebSocketClient imConnection;
    /**
     * Preference store behind the live tip, update, password, sign-in and IM channel keys used
     * below.
     */
    private AppPrefs dataStore;
    private BottomSheetDialog liveChoiceDialog;
    /**
     * Time in milliseconds of the last back press on the main tab; a second press within 2000 ms
     * of it exits.
     */
    private long lastBackPressTime;
    private int savedTabId;

    /**
     * Static, so it outlives this activity across recreations in the same process; set only after
     * the sign-in dialog is shown, and read by checkSignIn to skip the request.
     */
    private static boolean signedInToday;
    private LinearLayout radioGroupContainer;

    /**
     * Every change of the checked radio button, by the user or by code, ends up in onTabChecked;
     * checking a button that is already checked does not fire it.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onTabChecked(checkedId);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class setup already sees the flag.
        mIsActionBarColorStatusBar = true;
        super.onCreate(savedInstanceState);

        YZBApplication.getInstance().setHomeActivityCreated(true);
        setLightStatusBar();
        setContentView(R.layout.activity_home);

        uiHandler = new ActivityHandler(this);
        liveStartLayout = (FrameLayout) findViewById(R.id.live_start_ll);
        cancelWaitIcon = (ImageView) findViewById(R.id.iv_cancelWait);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabMainPageRadio = (RadioButton) findViewById(R.id.tab_main_page);
        tabDiscoveryRadio = (RadioButton) findViewById(R.id.tab_discovery);
        tabFriendsRadio = (RadioButton) findViewById(R.id.tab_friends);
        tabMessageRadio = (RadioButton) findViewById(R.id.tab_message);
        liveButton = (ImageView) findViewById(R.id.tab_live);
        homeShadowLayout = (RelativeLayout) findViewById(R.id.home_shadow_rl);
        mainPageIcon = (ImageView) findViewById(R.id.tab_main_page_iv);
        discoveryIcon = (ImageView) findViewById(R.id.tab_discovery_iv);
        messageIcon = (ImageView) findViewById(R.id.tab_message_iv);
        friendsIcon = (ImageView) findViewById(R.id.tab_friends_iv);
        liveTipIcon = (ImageView) findViewById(R.id.iv_liveTip);
        messageUnreadDot = findViewById(R.id.iv_tab_message_unread);
        careUnreadDot = findViewById(R.id.iv_tab_care_unread);
        // TabHost.setup() has to run before TabManager adds any tab, because a TabHost outside a
        // TabActivity cannot accept tab specs until it is set up.
        tabHost.setup();
        tabManager = new TabManager(this, tabHost, R.id.real_tab_content);
        tabRadioGroup = (RadioGroup) findViewById(R.id.tab_bar_radio_group);
        radioGroupContainer = (LinearLayout) findViewById(R.id.ll_bar_radio_group);
        tabRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        liveButton.setOnClickListener(v -> onLiveButtonClicked(v));
        dataStore = AppPrefs.getInstance(this);
        liveTipCount = dataStore.getInt("show_home_live_tip_count", 0);

        // notice 取消等待
        cancelWaitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hanging up requires confirming the dialog first; livePresenter is only created
                // later in onCreate, but a click can only arrive after onCreate has finished.
                DialogUtils.showDoubleClickDialog((Activity) HomeTabActivity.this, getString(R.string.are_you_cancel_ready_status), (ConfirmCallback) new ConfirmCallback.ConfirmAction() {
                    @Override
                    public void onConfirm() {
                        livePresenter.hangUp();
                    }
                });
            }
        });

        // The receiver handles tab commands and state toggles; note that "action_tab_discover"
        // leads to the main page while "action_tab_discovery" selects the discovery tab, and
        // "action_tab_massage" is the message tab's action spelled as used throughout this class.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("action_tab_discover");
        filter.addAction("action_tab_discovery");
        filter.addAction("action_tab_main_page");
        filter.addAction("action_tab_main_page_hot");
        filter.addAction("action_tab_massage");
        filter.addAction("action_go_tab_friends");
        filter.addAction("action_go_login_out");
        filter.addAction("action_show_new_message_icon");
        filter.addAction("action_show_notice_new_message_icon");
        filter.addAction("action_hide_new_message_icon");
        filter.addAction("action_show_home_tab_bar");
        filter.addAction("action_hide_home_tab_bar");
        filter.addAction("action_tab_main_page_hot_refresh_data");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(tabActionReceiver, filter);

        // Fires a one-off broadcast with this action every time the home screen is created.
        Intent mIin = new Intent();
        mIin.setAction("action_finish_userinfosecond");
        sendBroadcast(mIin);
        // On recreation the saved tab id is copied into the intent, so handleRouteIntent, run
        // further down, reselects the same tab instead of defaulting to the main page.
        if (savedInstanceState != null) {
            savedTabId = savedInstanceState.getInt("key_last_tab_id", R.id.tab_main_page);
            getIntent().putExtra("extra_tab_id", savedTabId);
            MyRadioButton child = (MyRadioButton) this.findViewById(savedTabId);
            if (child != null) {
                child.setChecked(true);
            }
        }
        UpdateChecker.getInstance().check();
        checkAppUpdate();
        DialogUtils.showPraiseDialog(this);
        // Starts the 5-second handler loop; ActivityHandler reschedules it only while
        // loadingAnimation is set.
        uiHandler.sendEmptyMessageDelayed(ActivityHandler.MSG_ANIMATION_LOOP, 5000);
        handleRouteIntent(getIntent());
        // The presenter must exist before imConnection is read from it below and before EventBus
        // registration replays sticky events into onMessageEvent, whose code 21 branch calls into
        // it.
        initLivePresenter();
        checkPasswordSetting();
        // The location permission is requested on each creation and the result is ignored by the
        // empty consumer.
        PermissionRequester requester = new PermissionRequester(this);
        requester.request("android.permission.ACCESS_FINE_LOCATION").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        });
        // Registering replays sticky EventBusMessage events synchronously on the main thread; a
        // sticky code 6 handled here finds imConnection still null, since it is assigned on the
        // next line, and so skips the IM subscription.
        EventBus.getDefault().register(this);
        imConnection = livePresenter.getWebSocketClient();
        checkSignIn();
    }

    /**
     * With no solo session active the button starts mode 1 at once; otherwise the bottom sheet
     * offers modes 1, 2 and 3.
     */
    private void onLiveButtonClicked(View v) {
        if (!YZBApplication.getInstance().isSoloActive()) {
            livePresenter.checkPermissionsThenStart(1);
        } else {
            showLiveChoiceDialog();
        }
    }

    /**
     * Sticky, so the last posted EventBusMessage is also delivered on registration. Each known
     * what code is tested in turn; for example code 30 stores from_hot_solo_sort and checks the
     * friends radio, whose listener then runs onTabChecked for the friends tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(EventBusMessage eventBusMessage) {
        if (isFinishing() || eventBusMessage == null) {
            return;
        }
        // Code 33 shows the message tab's unread dot and code 49 hides it; both clear
        // pendingRoute.
        if (33 != eventBusMessage.getWhat()) {
            if (49 == eventBusMessage.getWhat()) {
                pendingRoute = "";
                messageUnreadDot.setVisibility(View.INVISIBLE);
            }
        } else {
            pendingRoute = "";
            messageUnreadDot.setVisibility(View.VISIBLE);
        }

        if (30 == eventBusMessage.getWhat()) {
            dataStore.putBoolean("from_hot_solo_sort", true);
            tabRadioGroup.check(R.id.tab_friends);
        }

        if (21 == eventBusMessage.getWhat() && livePresenter !=
                null) {
            livePresenter.releaseSoloPlayer();
        }
        // The sticky event is removed first so the recharge dialog is not shown again the next
        // time a subscriber registers.
        if (eventBusMessage.getWhat() == 46) {
            EventBus.getDefault().removeStickyEvent(eventBusMessage);
            showFirstRechargeDialog();
        }
        // Code 6 subscribes to the personal channel stored under key_im_person_channel; without a
        // WebSocket client there is nothing to subscribe on, and the method just returns.
        if (eventBusMessage.getWhat() == 6) {
            if (imConnection == null) {
                return;
            }
            imConnection.subscribe(dataStore.getString("key_im_person_channel"), new IMMessageHandler(this));
        }
    }

    public void initLivePresenter() {
        // The view goes in as a WeakReference, so that reference does not keep the activity alive
        // inside the presenter.
        livePresenter = new SoloPresenter(this, new WeakReference<>(this));
    }

    @Override
    public void onSoloStart() {
        // Shows the cancel-wait icon, turns on the app-wide live mode flag and posts code 28;
        // onSoloStop reverses each step and posts 29.
        soloStarted = true;
        cancelWaitIcon.setVisibility(View.VISIBLE);
        YZBApplication.getInstance().setLiveMode(true);
        EventBus.getDefault().post(new EventBusMessage(28));
    }

    @Override
    public void onSoloStop() {
        soloStarted = false;
        cancelWaitIcon.setVisibility(View.GONE);
        YZBApplication.getInstance().setLiveMode(false);
        EventBus.getDefault().post(new EventBusMessage(29));
    }

    /**
     * Asks the server for update info; the request is tagged with this activity so OkGo can cancel
     * it by tag.
     */
    private void checkAppUpdate() {
        ((PostRequest) ((PostRequest) OkGo.post(ApiUrls.CHECK_UPDATE_URL)
                .tag(this))
                .params("versionCode", "180", new boolean[0]))
                .executeLotus(new com.lzy.okgo.callback.LotusCallback<UpdateInfoEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<UpdateInfoEntity> response) {
                        UpdateInfoEntity updateInfo = response.body();
                        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getUpdateVersion())) {
                            String versionCode = "5.7.0.0110";
                            // The local version is this string with its last five characters cut
                            // off: "5.7.0.0110" has length 10, so subSequence(0, 5) yields
                            // "5.7.0".
                            String oldVersion = versionCode.subSequence(0, versionCode.length() - 5).toString();

                            if (!oldVersion.equals(updateInfo.getUpdateVersion())) {
                                // The dialog appears only when the remote version also differs
                                // from the last remote version stored, so each new remote version
                                // prompts once; the stored value is refreshed whenever the remote
                                // differs from the local one.
                                if (!dataStore.getString("key_current_remote_version").equals(updateInfo.getUpdateVersion())) {
                                    DialogUtils.showUpdateTipDialog(HomeTabActivity.this, updateInfo);
                                }
                                dataStore.putString("key_current_remote_version", updateInfo.getUpdateVersion());
                            }
                        }
                    }

                    // Server-side error codes reach the user as a network error message through
                    // RequestUtil.
                    @Override
                    public void onLotusError(int code, String msg) {
                        super.onLotusError(code, msg);
                        RequestUtil.showNetworkError(msg);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<UpdateInfoEntity> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Runs only while user_show_set_password is true, which defaults to true and is cleared once
     * the server reports a password is set. When getInit is false the flag stays true, so the
     * check repeats on each creation, and SetPasswordActivity opens 2000 ms later through
     * MSG_SET_PASSWORD.
     */
    private void checkPasswordSetting() {
        if (AppPrefs.getInstance(getApplicationContext()).getBoolean("user_show_set_password", true)) {
            ((GetRequest) OkGo.get(ApiUrls.CHECK_PASSWORD_URL)
                    .tag(HomeTabActivity.this))
                    .execute(new JsonCallback<CheckPsdEntity>() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<CheckPsdEntity> response) {
                            CheckPsdEntity checkPsdEntity = response.body();
                            // Results arriving after the activity began finishing are dropped, as
                            // is an empty body.
                            if (checkPsdEntity == null || isFinishing())
                                return;
                            if (!checkPsdEntity.getInit()) {
                                uiHandler.sendEmptyMessageDelayed(ActivityHandler.MSG_SET_PASSWORD, 2000);
                                AppPrefs.getInstance(getApplicationContext()).putBoolean("user_set_password", false);
                            } else {
                                AppPrefs.getInstance(getApplicationContext()).putBoolean("user_set_password", true);
                                AppPrefs.getInstance(getApplicationContext()).putBoolean("user_show_set_password", false);
                            }
                        }

                        @Override
                        public void onErrorInfo(String errorCode, String message) {
                            super.onErrorInfo(errorCode, message);
                            if (isFinishing())
                                return;
                            try {
                                // The server message is URL-decoded as UTF-8 before the toast; a
                                // decode failure only prints the stack trace.
                                ToastUtils.show(getApplicationContext(), URLDecoder.decode(message, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<CheckPsdEntity> response) {
                            super.onError(response);
                            if (isFinishing())
                                return;
                            ToastUtils.show(HomeTabActivity.this, R.string.msg_network_bad_check_retry);
                        }
                    });
        }
    }

    /**
     * Reads the first-recharge offer cached as JSON under key_first_excharge; the dialog shows
     * only when state is 1 and new_url is non-empty, and the dialog object is created once and
     * reused.
     */
    private void showFirstRechargeDialog() {
        String firstChargeJson = dataStore.getString("key_first_excharge");
        if (!TextUtils.isEmpty(firstChargeJson)) {
            FirstRechargeEntity firstRechargeEntity = new Gson().fromJson(firstChargeJson,
                    FirstRechargeEntity.class);
            if (firstRechargeEntity != null && firstRechargeEntity.getState() == 1 && !TextUtils.isEmpty(firstRechargeEntity.getNew_url())) {
                if (firstRechargeDialog == null) {
                    firstRechargeDialog = new FirstRechargeDialog(mActivity);
                }
                firstRechargeDialog.showGifts(firstRechargeEntity.getNew_url(), firstRechargeEntity.getData());
                firstRechargeDialog.show();
            }
        }
    }

    // 直播提示动画
    private void showLiveTipAnimation() {
        // Called from every onStart; the visibility check keeps a second animation and timer from
        // starting while the tip is already up. The tip comes back on each start until
        // key_show_live_tip is true, set by a tap or when the 20-second timer fires. When
        // liveTipSuppressed keeps the icon hidden, the animation and timer still run.
        if (isFinishing() || liveTipIcon.getVisibility() == View.VISIBLE) {
            return;
        }
        liveTipShown = dataStore.getBoolean("key_show_live_tip", false);
        if (!liveTipShown) {
            // 第一次 展示一直
            if (!liveTipSuppressed)
                liveTipIcon.setVisibility(View.VISIBLE);
            liveTipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataStore.putBoolean("key_show_live_tip", true);
                    liveTipIcon.setVisibility(View.GONE);
                }
            });

            // Both axes scale from 0 up to 1.6 and back to 1 over 1000 ms, giving a pop-in effect.
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator aimOne = ObjectAnimator.ofFloat(liveTipIcon, "scaleX", 0, 1.6f, 1f);
            ObjectAnimator aimTwo = ObjectAnimator.ofFloat(liveTipIcon, "scaleY", 0, 1.6f, 1f);
            animSet.setDuration(1000);
            animSet.playTogether(aimOne, aimTwo);
            animSet.start();
            // The timer counts on the io scheduler, but the hide runs on the main thread through
            // observeOn, since views may only be changed there.
            liveTipDisposable = Observable.timer(20L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            dataStore.putBoolean("key_show_live_tip", true);
                            liveTipIcon.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate to restore the selected tab.
        outState.putInt("key_last_tab_id", tabRadioGroup.getCheckedRadioButtonId());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Follow data is reloaded and the live tip reconsidered on every start, not only the
        // first.
        FollowApi.load(this);
        showLiveTipAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // notice 角标
        if (ShareUtils.getManufacturer().contains("Xiaomi")) {
            // One manufacturer gets its own badger and every other device goes through
            // ShortcutBadger; both paths clear the launcher badge and reset PushManager.sPushState
            // to 0 on each resume.
            XiaomiBadger.removeBadge(this);
            PushManager.sPushState = 0;
        } else {
            me.leolin.shortcutbadger.ShortcutBadger.removeCount(this);
            PushManager.sPushState = 0;
        }
        // getIntent reflects the latest intent here because onNewIntent calls setIntent.
        if (null != getIntent() && getIntent().getIntExtra("extra_tab_id", 0) == R.id.tab_main_page) {
            if (!liveTipSuppressed) pendingRoute = "";
        }
        // Only clipboard text starting with CLIPBOARD_URI_PREFIX is handled, and the work is
        // posted so it runs after onResume returns.
        final String clipText = ClipboardUtil.getClipText(YZBApplication.getInstance()).toString();
        if (!TextUtils.isEmpty(clipText) && clipText.startsWith(AppConstants.CLIPBOARD_URI_PREFIX)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleClipboardUrl(clipText);
                }
            });
        }
    }

    /**
     * The clipboard is emptied first, so the same link is not offered again on the next resume
     * even if it is then rejected. Only links whose host equals the package name, on one of three
     * paths with its required parameter, get a dialog; for example path "/user/mainpage" with a
     * userNumber shows the formatted user guide text and, on confirm, opens UserCenterActivity
     * with extra_user_id set to that number.
     */
    private void handleClipboardUrl(final String url) {
        ClipboardUtil.copyText(YZBApplication.getInstance(), "");
        if (isFinishing())
            return;
        Uri parse = Uri.parse(url);
        final String host = parse.getHost();
        final String path = parse.getPath();
        final String vid = parse.getQueryParameter("vid");
        final String userNumber = parse.getQueryParameter("userNumber");
        final String url1 = parse.getQueryParameter("url");

        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(path)) {
            if (host != null && host.equals(getPackageName())) {
                String tips = null;
                if ("/live/watch".equals(path) && !TextUtils.isEmpty(vid)) {
                    tips = getString(R.string.page_guide_live);
                } else if ("/user/mainpage".equals(path) && !TextUtils.isEmpty(userNumber)) {
                    tips = String.format(getString(R.string.page_guide_userinfo), userNumber);
                } else if ("/webview".equals(path) && !TextUtils.isEmpty(url1)) {
                    tips = getString(R.string.page_guide_webview);
                } else {
                    return;
                }
                CommonAlertDialog alertDialog = new CommonAlertDialog(this, tips, new CommonAlertDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // The webview target is decoded as UTF-8; if decoding fails, webUrl stays
                        // empty and the webview branch below is skipped.
                        String webUrl = "";
                        try {
                            webUrl = URLDecoder.decode(url1, "UTF-8");
                        } catch (Throwable e) {
                        }

                        // The route is tested again with the conditions that chose the tip text,
                        // so the confirm action follows the message shown.
                        if ("/live/watch".equals(path) && !TextUtils.isEmpty(vid)) {
                            Intent intent = ShareUtils.buildWatchIntent(mActivity, vid);
                            startActivity(intent);
                        } else if ("/user/mainpage".equals(path) && !TextUtils.isEmpty(userNumber)) {
                            Intent intent = new Intent(mActivity, UserCenterActivity.class);
                            intent.putExtra("extra_user_id", userNumber);
                            startActivity(intent);
                        } else if ("/webview".equals(path) && !TextUtils.isEmpty(webUrl)) {
                            Intent intent = new Intent(mActivity, WebViewActivity.class);
                            intent.putExtra("extra_key_url", webUrl);
                            startActivity(intent);
                        }
                    }
                });
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume and later getIntent calls see this intent's
        // extras.
        setIntent(intent);
        handleRouteIntent(intent);
    }

    /**
     * Maps the router's raw URL to a tab by prefix, the first matching prefix winning; the hot
     * route also sets extra_tab_title_state to 2. Without a raw URL or a match, the existing
     * extra_tab_id is used, defaulting to the main page.
     */
    private void handleRouteIntent(Intent intent) {
        final String rawUrl = intent.getStringExtra(Routers.KEY_RAW_URL);
        if (!TextUtils.isEmpty(rawUrl)) {
            if (rawUrl.startsWith(AppConstants.ROUTE_TAB_MAIN_PAGE)) {
                intent.putExtra("extra_tab_id", R.id.tab_main_page);
            } else if (rawUrl.startsWith(AppConstants.ROUTE_TAB_DISCOVERY)) {
                intent.putExtra("extra_tab_id", R.id.tab_discovery);
            } else if (rawUrl.startsWith(AppConstants.ROUTE_TAB_MESSAGE)) {
                intent.putExtra("extra_tab_id", R.id.tab_message);
            } else if (rawUrl.startsWith(AppConstants.ROUTE_TAB_HOT)) {
                intent.putExtra("extra_tab_id", R.id.tab_main_page);
                intent.putExtra("extra_tab_title_state", 2);
            }
        }

        final int tabId = intent.getIntExtra("extra_tab_id", R.id.tab_main_page);
        // Checking an already checked radio button does not fire the change listener, so for the
        // current tab onTabChecked is called directly; for example a message-tab route while the
        // message tab is checked still runs switchToTag("action_tab_massage").
        if (tabId == tabRadioGroup.getCheckedRadioButtonId()) {
            onTabChecked(tabId);
        }
        ((MyRadioButton) findViewById(tabId)).setChecked(true);
    }

    @Override
    public void onBackPressed() {
        // TabHost tags are the action strings used in switchToTag, not the short names kept in the
        // currentTabTag field.
        String currentTabTag = tabHost.getCurrentTabTag();
        pendingRoute = "";

        // XXX 主页（首页）--> 退出应用 发现、消息、我的 --> 主页（首页）
        if (!"action_tab_main_page".equals(currentTabTag)) {
            setTabBarVisible(true);
            // If the main radio is already checked, setChecked(true) would not fire the listener,
            // so the tab content is switched directly.
            if (tabMainPageRadio.isChecked()) {
                switchToTag("action_tab_main_page");
            } else {
                tabMainPageRadio.setChecked(true);
            }
        } else {
            // Exits only when this press comes within 2000 ms of the last one: a press at 10000 ms
            // stores that time, a second press at 11500 exits since 12000 > 11500, while one at
            // 12500 only shows the toast again and restarts the window.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
                PushManager.sPushState = 0;
                SessionManager.getInstance().exitApp((Context) mActivity);
            } else {
                ToastUtils.show(this, R.string.msg_click_again_to_exit);
                lastBackPressTime = System.currentTimeMillis();
                setTabBarVisible(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: the receiver, live-tip timer, presenter bus, EventBus
        // subscription, queued handler messages and tabs are released, and the shared WebSocket
        // connection is closed.
        super.onDestroy();
        if (tabActionReceiver != null) {
            unregisterReceiver(tabActionReceiver);
        }
        if (liveTipDisposable != null && !liveTipDisposable.isDisposed()) {
            liveTipDisposable.dispose();
        }
        livePresenter.unregisterBus();
        EventBus.getDefault().unregister(this);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        // Persists liveTipCount under the key it was loaded from in onCreate.
        dataStore.putInt("show_home_live_tip_count", liveTipCount);
        if (tabManager != null) {
            tabManager.release();
        }
        WebSocketClient.closeConnect();
    }


    /**
     * Each known radio id logs its analytics event, marks only its own icon selected and clears
     * the other three, then shows the matching tab; any other id is ignored.
     */
    private void onTabChecked(int checkedId) {
        switch (checkedId) {
            case R.id.tab_discovery: //推荐
                AnalyticsUtils.onEvent("tab_activity");
                mainPageIcon.setSelected(false);
                friendsIcon.setSelected(false);
                discoveryIcon.setSelected(true);
                messageIcon.setSelected(false);
                switchToTag("action_tab_discovery");
                break;
            case R.id.tab_message: //消息
                AnalyticsUtils.onEvent("tab_message");
                mainPageIcon.setSelected(false);
                friendsIcon.setSelected(false);
                discoveryIcon.setSelected(false);
                messageIcon.setSelected(true);
                switchToTag("action_tab_massage");
                break;
            case R.id.tab_main_page: //主页
                AnalyticsUtils.onEvent("tab_timeline");
                mainPageIcon.setSelected(true);
                friendsIcon.setSelected(false);
                discoveryIcon.setSelected(false);
                messageIcon.setSelected(false);
                switchToTag("action_tab_main_page");
                break;
            case R.id.tab_friends: //关注
                AnalyticsUtils.onEvent("tab_friends");
                mainPageIcon.setSelected(false);
                friendsIcon.setSelected(true);
                discoveryIcon.setSelected(false);
                messageIcon.setSelected(false);
                switchToTag("action_go_tab_friends");
                break;
            default:
        }
    }

    /**
     * Short name of the visible tab, read by showNewMessageIcon and isCurrentFragmentAtTop; these
     * names differ from the TabHost tags.
     */
    private String currentTabTag = "TabTimelineMain";

    private void switchToTag(String action) {
        // Reset first so an action outside the four cases leaves the field empty. Discovery keeps
        // the current status bar color, while the other three cases set their own.
        currentTabTag = "";
        switch (action) {
            case "action_tab_main_page":
                currentTabTag = "TabTimelineMain";
                setStatusBarColor(R.color.white);
                // Each case posts its event before a first-time fragment is added below, so a
                // fragment created on this call does not yet exist when the event goes out.
                EventBus.getDefault().post(new EventBusMessage(39));
                break;
            case "action_go_tab_friends":
                currentTabTag = "TabPersonMain";
                setStatusBarColor(R.color.white);
                EventBus.getDefault().post(new EventBusMessage(41));
                break;
            case "action_tab_discovery":
                currentTabTag = "TabActivity";
                EventBus.getDefault().post(new EventBusMessage(40));
                break;
            case "action_tab_massage":
                currentTabTag = "TabMessage";
                setStatusBarColor(R.color.my_center_tab);
                EventBus.getDefault().post(new EventBusMessage(42));
                break;
        }

        // Fragments are created lazily: TabManager has no entry for a tag until its first
        // selection, when the tab is added with its fragment class and no arguments.
        if (tabManager.getTab(action) == null) {
            if ("action_tab_discovery".equals(action)) {
                tabManager.addTab(tabHost.newTabSpec("action_tab_discovery").setIndicator(""),
                        RankingTabFragment.class, null);
                currentTabTag = "TabActivity";
                pendingRoute = "";
            } else if ("action_tab_main_page".equals(action)) {
                tabManager.addTab(tabHost.newTabSpec("action_tab_main_page").setIndicator(""),
                        TimelineTabFragment.class, null);
                currentTabTag = "TabTimelineMain";
                pendingRoute = "";
            } else if ("action_tab_massage".equals(action)) {
                tabManager.addTab(tabHost.newTabSpec("action_tab_massage").setIndicator(""),
                        MyCenterFragment.class, null);
                currentTabTag = "TabMessage";
                pendingRoute = "";
            } else if ("action_go_tab_friends".equals(action)) {
                tabManager.addTab(tabHost.newTabSpec("action_go_tab_friends").setIndicator(""),
                        FriendTabFragment.class, null);
                currentTabTag = "TabPersonMain";
                pendingRoute = "";
            }
        }
        // Runs on every call, so a tab that already exists is simply brought to the front.
        tabHost.setCurrentTabByTag(action);
    }

    /**
     * INVISIBLE rather than GONE, so the tip keeps its layout space.
     */
    @Override
    public void onPermissionGranted() {
        if (liveTipIcon != null)
            liveTipIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * The bottom sheet object is reused, but its content view is set anew on each call, so the
     * listeners below are bound to fresh views every time.
     */
    private void showLiveChoiceDialog() {
        if (liveChoiceDialog == null) {
            liveChoiceDialog = new BottomSheetDialog(this);
        }
        liveChoiceDialog.setContentView(R.layout.live_live_chat_view);
        TextView liveVideoButton = (TextView) liveChoiceDialog.findViewById(R.id.tv_live);
        if (liveVideoButton != null) {
            liveVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (liveChoiceDialog.isShowing())
                        liveChoiceDialog.dismiss();
                    livePresenter.checkPermissionsThenStart(1);
                }
            });
        }
        TextView liveChatButton = (TextView) liveChoiceDialog.findViewById(R.id.tv_chat);
        liveChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveChoiceDialog.isShowing())
                    liveChoiceDialog.dismiss();
                // Mode 2 is refused while live mode is on or while waiting with the cancel-wait
                // icon visible, and needs config info loaded, as mode 3 does.
                if (YZBApplication.getInstance().isLiveMode()) {
                    ToastUtils.show(mActivity, R.string.cant_prepare_solo_again);
                    return;
                }
                if (cancelWaitIcon.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (null != YZBApplication.getConfigInfo()) {
                    livePresenter.checkPermissionsThenStart(2);
                } else {
                    ToastUtils.show(mActivity, R.string.data_loading_and_waiting);
                }
            }
        });
        TextView trendButton = (TextView) liveChoiceDialog.findViewById(R.id.tv_trend);
        trendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveChoiceDialog.isShowing())
                    liveChoiceDialog.dismiss();
                if (null != YZBApplication.getConfigInfo()) {
                    livePresenter.checkPermissionsThenStart(3);
                } else {
                    ToastUtils.show(mActivity, R.string.data_loading_and_waiting);
                }
            }
        });
        if (null != liveChoiceDialog && !liveChoiceDialog.isShowing()) {
            liveChoiceDialog.show();
        }
    }

    /**
     * Skipped when the message tab is showing; otherwise the broadcast also reaches this
     * activity's own receiver, which makes the unread dot visible.
     */
    private void showNewMessageIcon() {
        if ("TabMessage".equals(currentTabTag)) {
            return;
        }
        AppPrefs.getInstance(this).putBoolean("is_ignore_update", true);
        sendBroadcast(new Intent("action_show_new_message_icon"));
    }

    /**
     * Only the friends and main tabs answer, by asking their fragment whether private chat is
     * selected; any other tab, or a tab whose fragment is not yet created, gives false.
     */
    public boolean isCurrentFragmentAtTop() {
        if ("TabPersonMain".equals(currentTabTag)) {
            TabManager.TabInfo b = tabManager.getTab("action_go_tab_friends");
            if (b != null) {
                Fragment tabFragment = b.getFragment();
                if (tabFragment instanceof FriendTabFragment) {
                    return ((FriendTabFragment) tabFragment).isPrivateChatSelected();
                }
            }
        } else if ("TabTimelineMain".equals(currentTabTag)) {
            TabManager.TabInfo b = tabManager.getTab("action_tab_main_page");
            if (b != null) {
                Fragment tabFragment = b.getFragment();
                if (tabFragment instanceof TimelineTabFragment) {
                    return ((TimelineTabFragment) tabFragment).isPrivateChatSelected();
                }
            }
        }
        return false;
    }

    /**
     * Toggles the loading dialog as the presenter asks.
     */
    @Override
    public void setSoloEnabled(boolean doShow) {
        if (doShow) {
            showLoadingDialog(R.string.loading_data, false, true);
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * Static with a SoftReference, so queued messages hold no implicit reference to the activity;
     * each message is dropped once the activity has been collected.
     */
    protected static class ActivityHandler extends Handler {
        private static final int MSG_ANIMATION_LOOP = 110;
        private static final int MSG_SET_PASSWORD = 120;

        private SoftReference<HomeTabActivity> activityRef;

        public ActivityHandler(HomeTabActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeTabActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ANIMATION_LOOP:
                    // The 5-second loop keeps itself going only while loadingAnimation and
                    // uiHandler are set; once either is null the loop stops and is not restarted
                    // here.
                    if (null != activity.loadingAnimation && null != activity.uiHandler) {
                        activity.loadingAnimation.run();
                        activity.uiHandler.sendEmptyMessageDelayed(MSG_ANIMATION_LOOP, 5000);
                    }
                    break;
                case MSG_SET_PASSWORD:
                    // Reached from checkPasswordSetting's 2000 ms delay; the activity opens with
                    // IS_FROM_SETTING false.
                    activity.startActivity(new Intent(activity, SetPasswordActivity.class)
                            .putExtra("IS_FROM_SETTING", false));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Registered in onCreate for the filter built there and unregistered in onDestroy.
     */
    private BroadcastReceiver tabActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Four actions land on the main page. Setting the radio fires the listener, and
            // switchToTag is then called explicitly, so the content switches even when the main
            // radio was already checked. The hot action also posts code 32, and the refresh action
            // posts 32 and then 44.
            if ("action_tab_discover".equals(action)
                    || "action_tab_main_page".equals(action)
                    || "action_tab_main_page_hot".equals(action)
                    || "action_tab_main_page_hot_refresh_data".equals(action)) {
                pendingRoute = "";
                ((RadioButton) findViewById(R.id.tab_main_page)).setChecked(true);
                mainPageIcon.setSelected(true);
                friendsIcon.setSelected(false);
                discoveryIcon.setSelected(false);
                messageIcon.setSelected(false);
                switchToTag("action_tab_main_page");
                if ("action_tab_main_page_hot".equals(action)) {
                    EventBus.getDefault().post(new EventBusMessage(32));
                }
                if ("action_tab_main_page_hot_refresh_data".equals(action)) {
                    EventBus.getDefault().post(new EventBusMessage(32));
                    EventBus.getDefault().post(new EventBusMessage(44));
                }
            } else if ("action_tab_discovery".equals(action)) {
                // For this and the next two tabs only the radio and icons are set here; the
                // content switch comes from the radio listener, so it does not happen if that
                // radio was already checked.
                pendingRoute = "";
                ((RadioButton) findViewById(R.id.tab_discovery)).setChecked(true);
                mainPageIcon.setSelected(false);
                friendsIcon.setSelected(false);
                discoveryIcon.setSelected(true);
                messageIcon.setSelected(false);
            } else if ("action_tab_massage".equals(action)) {
                pendingRoute = "";
                ((RadioButton) findViewById(R.id.tab_message)).setChecked(true);
                mainPageIcon.setSelected(false);
                friendsIcon.setSelected(false);
                discoveryIcon.setSelected(false);
                messageIcon.setSelected(true);
            } else if ("action_go_tab_friends".equals(action)) {
                pendingRoute = "";
                ((RadioButton) findViewById(R.id.tab_friends)).setChecked(true);
                mainPageIcon.setSelected(false);
                friendsIcon.setSelected(true);
                discoveryIcon.setSelected(false);
                messageIcon.setSelected(false);
            } else if ("action_show_new_message_icon".equals(action)) {
                pendingRoute = "";
                messageUnreadDot.setVisibility(View.VISIBLE);
            } else if ("action_show_notice_new_message_icon".equals(action)) {
                pendingRoute = "";
                messageUnreadDot.setVisibility(View.VISIBLE);
            } else if ("action_hide_new_message_icon".equals(action)) {
                pendingRoute = "";
                messageUnreadDot.setVisibility(View.INVISIBLE);
            } else if ("action_show_home_tab_bar".equals(action)) {
                // The bar is shown only when no route is pending and tabBarVisible is true.
                if (TextUtils.isEmpty(pendingRoute) && tabBarVisible) {
                    setTabBarVisible(true);
                }
            } else if ("action_hide_home_tab_bar".equals(action)) {
                setTabBarVisible(false);
            } else if ("action_go_login_out".equals(action)) {
                pendingRoute = "";
                finish();
            }else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                // Code 37 is posted only when the network is connected, not when it is lost.
                if (NetworkUtils.isNetworkConnected(context)) {
                    EventBus.getDefault().post(new EventBusMessage(37));
                }
            }
        }
    };
    private boolean tabBarVisible = true;

    public void setTabBarVisible(boolean visible) {
    }
    /**
     * Dispatches messages from the personal IM channel; holds the activity softly and drops a
     * message once the activity is gone or the message is null.
     */
    private static class IMMessageHandler extends ChatPublishHandler {
        private SoftReference<HomeTabActivity> activityRef;

        public IMMessageHandler(HomeTabActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void onReceive(IMReceiveEntity imModuleEntity) {
            HomeTabActivity activity = activityRef.get();
            if (activity == null || imModuleEntity == null) {
                return;
            }
            // A private letter is saved into its room, created on first use, then the unread icon
            // is shown and code 7 carries the letter to subscribers.
            if ("privateletter".equals(imModuleEntity.getModule())) {
                PrivateLetter pl_message = imModuleEntity.getPl_message();
                ChatUtil.savePrivateLetter(pl_message, ChatRoomUtil.createOrQueryRoom(pl_message));
                EventBusMessage eventBusMessage = new EventBusMessage(7);
                eventBusMessage.setObject(imModuleEntity.getPl_message());
                activity.showNewMessageIcon();
                EventBus.getDefault().post(eventBusMessage);
            } else if ("solo".equals(imModuleEntity.getModule())) {
                // For solo messages the first non-null payload in this order wins: user_call,
                // anchor_accept (12), anchor_refuse (19), anchor_cancel (11), user_run_out (17),
                // push_stop (18). An incoming call is posted as 13 while already in a solo room;
                // otherwise the presenter handles it.
                if (null != imModuleEntity.getUser_call()) {
                    if (YZBApplication.getInstance().isInSoloRoom()) {
                        EventBusMessage eventBusMessage =
                                new EventBusMessage(13);
                        eventBusMessage.setObject(imModuleEntity.getUser_call());
                        EventBus.getDefault().post(eventBusMessage);
                    } else {
                        activity.livePresenter.onUserCall(imModuleEntity.getUser_call());
                    }
                } else if (null != imModuleEntity.getAnchor_accept()) {
                    EventBusMessage eventBusMessage =
                            new EventBusMessage(12);
                    eventBusMessage.setObject(imModuleEntity.getAnchor_accept());
                    EventBus.getDefault().post(eventBusMessage);
                } else if (null != imModuleEntity.getAnchor_refuse()) {
                    EventBusMessage eventBusMessage =
                            new EventBusMessage(19);
                    eventBusMessage.setObject(imModuleEntity.getAnchor_refuse());
                    EventBus.getDefault().post(eventBusMessage);
                } else if (null != imModuleEntity.getAnchor_cancel()) {
                    EventBusMessage eventBusMessage =
                            new EventBusMessage(11);
                    eventBusMessage.setObject(imModuleEntity.getAnchor_cancel());
                    EventBus.getDefault().post(eventBusMessage);
                } else if (null != imModuleEntity.getUser_run_out()) {
                    EventBusMessage eventBusMessage =
                            new EventBusMessage(17);
                    EventBus.getDefault().post(eventBusMessage);
                } else if(null != imModuleEntity.getPush_stop()){
                    EventBusMessage eventBusMessage =
                            new EventBusMessage(18);
                    EventBus.getDefault().post(eventBusMessage);
                }
            } else {
                // Any other module ends the solo state only when its cancel status is "cancel".
                if ("cancel".equals(imModuleEntity.getCancel_status())) {
                    activity.onSoloStop();
                }
            }
        }
    }

    /**
     * The request is skipped only when today's cached sign info exists and the static flag was set
     * in this process, so a fresh process always asks once. The response is cached with today's
     * date; the dialog appears, and the flag is set, only when the user has not checked in.
     * Failures are ignored.
     */
    private void checkSignIn() {
        final String today = ShareUtils.getTodayDate();
        SignInfoEntity todaySign = dataStore.getObject("TODAY_SIGN_INFO",
                SignInfoEntity.class);
        LogUtils.d("showSignDialog", "" + todaySign);
        if (todaySign != null && today.equals(todaySign.getTime()) && signedInToday) return;
        ApiHelper.getInstance(this).getSignInfo(new ResponseCallback<SignInfoEntity>() {
            @Override
            public void onSuccess(SignInfoEntity data) {
                if (data != null) {
                    data.setTime(today);
                    dataStore.putObject("TODAY_SIGN_INFO", data);
                }
                if (data != null && !data.getUser().getCheck_in()) {
                    signedInToday = true;
                    new SignInDialog(HomeTabActivity.this).show();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
