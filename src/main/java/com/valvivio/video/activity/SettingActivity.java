/*
 * Runs the settings screen. initViews binds the rows and shows or hides some of them for the
 * build. It writes each notification check box to local preferences as soon as it changes, then
 * starts two async jobs: the cache-size read and the server settings fetch. loadUserSettings fills
 * isLivePush, the two stealth boxes and isSettingsLoaded. The push-message screen can later
 * replace isLivePush through onActivityResult. saveSettings sends the combined state back, from
 * onDestroy or at the start of logout. Row taps go through one onClick switch to other screens,
 * web pages, cache clearing, the update check or the logout confirmation.
 */
package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity.account.LoginActivity;
import com.valvivio.video.activity.list.BlackListActivity;
import com.valvivio.video.activity.list.LiveMessageSetListActivity;
import com.valvivio.video.activity_new.LanguageActivity;
import com.valvivio.video.activity.list.SearchUserListActivity;
import com.valvivio.video.activity_new.activity.password.ManagePasswordActivity;
import com.valvivio.video.activity_new.activity.password.SetPasswordActivity;
import com.valvivio.video.activity_new.activity.setting.BindAccountActivity;
import com.valvivio.video.activity.AboutActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.bean.change_psd.CheckPsdEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserSettingEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.dialog.PrivacyProtocolDialog;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.DeviceUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.SessionManager;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UpdateChecker;
import com.youzan.sdk.YouzanSDK;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the click listener of every row, and onClick dispatches on the view id. A
 * new row needs both a setOnClickListener(this) call in initViews and a matching case in onClick.
 */
public class SettingActivity extends BaseInjectActivity implements View.OnClickListener {

    public static final String TAG = "SettingActivity";

    private LinearLayout liveStealthLayout;
    private TextView mTitleText;
    private CheckBox liveStealthCheckBox;
    private LinearLayout listStealthLayout;
    private CheckBox listStealthCheckBox;
    private View weiboBindView;
    private View qqBindView;
    private View weixinBindView;
    private View phoneBindView;
    private View contactUsLayout;
    private View aboutUsLayout;
    private View inviteFriendView;
    private View inviteFriendsLine;
    private View contactUsLine;
    private View userAgreementLayout;
    private View privateNoticeLayout;
    private View userAgreementLine;
    private View privateNoticeLine;
    private RelativeLayout followMeNoticeLayout;
    private RelativeLayout myGradeLayout;
    private Button logoutButton;
    /**
     * Live-push flag sent as the first argument of updatePrivacySettings. It starts false, is set
     * from the server's live field, and can be overwritten by the extra returned from the
     * push-message settings screen.
     */
    private boolean isLivePush;
    /**
     * This is true once the server settings have been received and applied to the views.
     */
    private boolean isSettingsLoaded;
    private CheckBox allNoticeCheckBox;
    private CheckBox chatNoticeCheckBox;
    private CheckBox followNoticeCheckBox;
    private ImageView mBackButton;
    /**
     * Built on the first logout tap and reused for later taps; dismissed in onDestroy so it is not
     * left showing after the activity is gone.
     */
    private Dialog confirmExitDialog;
    private TextView cacheSizeText;
    private RelativeLayout checkUpdateLayout;
    private RelativeLayout newFollowNoticeLayout;
    private ImageView inviteFriendsDivider;
    private ImageView checkUpdateDivider;
    private ImageView updateDivider;
    private View languageSettingView;
    Space statusBarSpace;
    /**
     * Request code passed to startActivityForResult for the push-message screen and matched in
     * onActivityResult to read the live-push flag back.
     */
    private final int requestCodePushMessageSet = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        setFullLightStatusBar();
        setStatusBarColor(R.color.white);
        statusBarSpace = findViewById(R.id.v_status_space);
        setStatusHeight(statusBarSpace);
        liveStealthLayout = findViewById(R.id.ll_live_stealth);
        mTitleText = findViewById(R.id.tv_common_title);
        liveStealthCheckBox = findViewById(R.id.live_stealth_cb);
        listStealthLayout = findViewById(R.id.ll_list_stealth);
        listStealthCheckBox = findViewById(R.id.list_stealth_cb);
        weiboBindView = findViewById(R.id.account_bind_weibo_iv);
        qqBindView = findViewById(R.id.account_bind_qq_iv);
        weixinBindView = findViewById(R.id.account_bind_wexin_iv);
        phoneBindView = findViewById(R.id.account_bind_phone_iv);
        mBackButton = findViewById(R.id.iv_common_back);
        mTitleText.setText(R.string.settings);
        contactUsLayout = findViewById(R.id.contact_us_rl);
        aboutUsLayout = findViewById(R.id.item_about_us_rl);
        inviteFriendView = findViewById(R.id.invite_friend);
        inviteFriendsLine = findViewById(R.id.line_invite_friends);
        contactUsLine = findViewById(R.id.line_contact_us);
        followMeNoticeLayout = findViewById(R.id.notice_follow_me_layout);
        myGradeLayout = findViewById(R.id.my_grade);
        inviteFriendsDivider = findViewById(R.id.line_under_invite_friends);
        checkUpdateLayout = findViewById(R.id.manual_check_update_rl);
        checkUpdateDivider = findViewById(R.id.line_under_check_update);
        newFollowNoticeLayout = findViewById(R.id.new_follow_notice_rl);
        updateDivider = findViewById(R.id.divider_above_update);
        userAgreementLayout = findViewById(R.id.item_user_agreement_lr);
        privateNoticeLayout = findViewById(R.id.item_private_notice_rl);
        userAgreementLine = findViewById(R.id.line_user_agreement);
        privateNoticeLine = findViewById(R.id.line_private_notice);
        languageSettingView = findViewById(R.id.language_setting);

        userAgreementLayout.setOnClickListener(this);
        privateNoticeLayout.setOnClickListener(this);
        languageSettingView.setOnClickListener(this);
        // The agreement and privacy rows and their divider lines start hidden; in the switch below
        // only cases 2 and 10 make them visible again.
        userAgreementLayout.setVisibility(View.GONE);
        privateNoticeLayout.setVisibility(View.GONE);
        userAgreementLine.setVisibility(View.GONE);
        privateNoticeLine.setVisibility(View.GONE);
        // Per-build visibility of items; the build mode here is 0.
        switch (0) {
            case 0:

                languageSettingView.setVisibility(View.VISIBLE);
                break;
            case 1:
                weiboBindView.setVisibility(View.GONE);
                qqBindView.setVisibility(View.GONE);
                break;
            case 2:
                qqBindView.setVisibility(View.GONE);
                weiboBindView.setVisibility(View.GONE);
                userAgreementLayout.setVisibility(View.VISIBLE);
                privateNoticeLayout.setVisibility(View.VISIBLE);
                userAgreementLine.setVisibility(View.VISIBLE);
                privateNoticeLine.setVisibility(View.VISIBLE);
                break;
            case 3:
                weiboBindView.setVisibility(View.GONE);
                break;
            case 4:
                weiboBindView.setVisibility(View.GONE);
                break;
            case 5:
                weiboBindView.setVisibility(View.GONE);
                qqBindView.setVisibility(View.GONE);
                weixinBindView.setVisibility(View.GONE);
                break;
            case 6:
                weiboBindView.setVisibility(View.GONE);
                qqBindView.setVisibility(View.GONE);
                weixinBindView.setVisibility(View.GONE);
                contactUsLayout.setVisibility(View.GONE);
                break;
            case 7:
                weiboBindView.setVisibility(View.GONE);
                qqBindView.setVisibility(View.GONE);
                contactUsLayout.setVisibility(View.GONE);
                contactUsLine.setVisibility(View.GONE);
                inviteFriendView.setVisibility(View.GONE);
                inviteFriendsLine.setVisibility(View.GONE);
                break;
            case 8:
                weixinBindView.setVisibility(View.GONE);
                qqBindView.setVisibility(View.GONE);
                weiboBindView.setVisibility(View.GONE);
                inviteFriendView.setVisibility(View.GONE);
                followMeNoticeLayout.setVisibility(View.GONE);
                myGradeLayout.setVisibility(View.GONE);
                inviteFriendsLine.setVisibility(View.GONE);
                inviteFriendView.setVisibility(View.GONE);
                inviteFriendsDivider.setVisibility(View.GONE);
                checkUpdateLayout.setVisibility(View.GONE);
                checkUpdateDivider.setVisibility(View.GONE);
                newFollowNoticeLayout.setVisibility(View.GONE);
                contactUsLayout.setVisibility(View.GONE);
                updateDivider.setVisibility(View.GONE);
                break;
            case 10:
                weiboBindView.setVisibility(View.GONE);
                contactUsLayout.setVisibility(View.GONE);
                inviteFriendView.setVisibility(View.GONE);
                inviteFriendsLine.setVisibility(View.GONE);
                userAgreementLayout.setVisibility(View.VISIBLE);
                privateNoticeLayout.setVisibility(View.VISIBLE);
                userAgreementLine.setVisibility(View.VISIBLE);
                privateNoticeLine.setVisibility(View.VISIBLE);
                break;
            case 11:
                contactUsLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        followNoticeCheckBox = findViewById(R.id.notice_follow_event_cb);
        // Each notification listener is attached before the stored values are applied further
        // down. If a stored value differs from the box's current state, that setChecked call fires
        // the listener, which writes the same value back and logs the analytics event.
        followNoticeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                AppPrefs.getInstance(getApplicationContext()).putBoolean("key_notice_me_advise", isChecked);
                AnalyticsUtils.onEvent("mine_setting_notification_followed");
            }
        });
        chatNoticeCheckBox = (CheckBox) findViewById(R.id.notice_chat_event_cb);
        chatNoticeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                // Both chat keys always get the same value from this box. At startup the box is
                // set twice, first from the push key and then from the private-chat key, so the
                // private-chat key decides the final state.
                AppPrefs.getInstance(getApplicationContext()).putBoolean("key_private_chat_me_advise", isChecked);
                AppPrefs.getInstance(getApplicationContext()).putBoolean("key_notice_push_new_chat", isChecked);
                AnalyticsUtils.onEvent("mine_setting_notification_new_chat");
            }
        });
        chatNoticeCheckBox.setChecked(AppPrefs.getInstance(getApplicationContext()).getBoolean("key_notice_push_new_chat", true));
        allNoticeCheckBox = (CheckBox) findViewById(R.id.notice_all_cb);
        allNoticeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                // The do-not-disturb state is kept locally here, and its checked state is also
                // sent to the server as the third argument in saveSettings.
                AppPrefs.getInstance(getApplicationContext()).putBoolean("key_not_notice", isChecked);
                AnalyticsUtils.onEvent("mine_setting_not_disturb");
            }
        });
        findViewById(R.id.notice_push_message_setting_rl).setOnClickListener(this);
        findViewById(R.id.item_account_bind_rl).setOnClickListener(this);
        findViewById(R.id.item_clean_cached).setOnClickListener(this);
        findViewById(R.id.item_blacklist_rl).setOnClickListener(this);
        findViewById(R.id.item_about_us_rl).setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        logoutButton = (Button) findViewById(R.id.logout_btn);
        logoutButton.setOnClickListener(this);
        findViewById(R.id.invite_friend).setOnClickListener(this);
        findViewById(R.id.my_grade).setOnClickListener(this);
        findViewById(R.id.item_wifi).setOnClickListener(this);
        findViewById(R.id.password_manager_setting_rl).setOnClickListener(this);

        // Each read defaults to true, so a preference that was never written shows its box
        // checked.
        followNoticeCheckBox.setChecked(AppPrefs.getInstance(getApplicationContext()).getBoolean("key_notice_me_advise", true));
        chatNoticeCheckBox.setChecked(AppPrefs.getInstance(getApplicationContext()).getBoolean("key_private_chat_me_advise", true));
        allNoticeCheckBox.setChecked(AppPrefs.getInstance(getApplicationContext()).getBoolean("key_not_notice", true));

        findViewById(R.id.manual_check_update_rl).setOnClickListener(this);
        // The click listener above stays registered; hiding the row only stops it from being
        // reached.
        if (DeviceUtils.shouldHideUpdateCheck(this)) {
            findViewById(R.id.manual_check_update_rl).setVisibility(View.GONE);
        }
        cacheSizeText = (TextView) findViewById(R.id.cached_size_tv);
        // Both calls only start asynchronous work. The size text and the stealth rows are filled
        // in later on the main thread, when their results arrive.
        refreshCacheSize();
        loadUserSettings();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again, for example after returning from
        // another screen. This keeps the bind icons and the update badge in line with the current
        // user and UpdateChecker state.
        refreshBindState();
        if (UpdateChecker.getInstance().hasNewVersion()) {
            findViewById(R.id.manual_check_update_remind_tv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.manual_check_update_remind_tv).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves isLivePush unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == requestCodePushMessageSet) {
            // If the extra is absent, the flag becomes true.
            isLivePush = data.getBooleanExtra("extra_key_is_live_push", true);
        }
    }

    @Override
    protected void onDestroy() {
        mIsCancelRequestAfterDestroy = false;
        super.onDestroy();
        if (confirmExitDialog != null) {
            confirmExitDialog.dismiss();
        }
        // Privacy and notification choices are sent to the server once, when the screen is
        // destroyed, and only while a user is logged in and the server settings were loaded.
        // Toggling a box only writes local prefs or changes view state.
        if (AppPrefs.getInstance(this).isLoggedIn() && isSettingsLoaded) {
            saveSettings();
        }
    }

    /**
     * Sends five values in this order: live push, follow notice, do-not-disturb, list stealth,
     * live stealth. The stealth values are read from the boxes even when their rows were hidden. A
     * success result is ignored, and only a network failure shows a message.
     */
    private void saveSettings() {
        ApiHelper.getInstance(this).updatePrivacySettings(isLivePush, followNoticeCheckBox.isChecked(), allNoticeCheckBox.isChecked(), listStealthCheckBox.isChecked(), liveStealthCheckBox.isChecked(), new ResponseCallback<String>() {

            @Override
            public void onSuccess(String data) {
                onResult(data);
            }

            protected void onResult(String data) {
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }

            // Transport failures go to the shared network error display; server errors fall
            // through to the base callback.
            @Override
            public void onFailure(String msg) {
                RequestUtil.showNetworkError(msg);
            }
        });
    }

    /**
     * Called once from initViews. On success the callback applies the entity to the views and sets
     * isSettingsLoaded, which is one of the two conditions onDestroy checks before uploading. A
     * null entity changes nothing and leaves isSettingsLoaded false.
     */
    private void loadUserSettings() {
        ApiHelper.getInstance(this).getUserSettings(new ResponseCallback<UserSettingEntity>() {
            @Override
            public void onSuccess(UserSettingEntity data) {
                applySettings(data);
            }

            protected void applySettings(UserSettingEntity settingEntity) {
                if (settingEntity != null) {
                    // Only a live value of exactly 1 turns push on; 0, 2 or any other value give
                    // false.
                    isLivePush = settingEntity.getLive() == 1;
                    isSettingsLoaded = true;
                    // Each stealth value maps the same way: -1 hides the row, 0 shows it
                    // unchecked, and any other value shows it checked. Example: live_stealth 2
                    // makes the row visible with the box checked.
                    if (settingEntity.getLive_stealth() == -1) {
                        liveStealthLayout.setVisibility(View.GONE);
                    } else {
                        liveStealthLayout.setVisibility(View.VISIBLE);
                        if (settingEntity.getLive_stealth() == 0) {
                            liveStealthCheckBox.setChecked(false);
                        } else {
                            liveStealthCheckBox.setChecked(true);
                        }
                    }
                    if (settingEntity.getList_stealth() == -1) {
                        listStealthLayout.setVisibility(View.GONE);
                    } else {
                        listStealthLayout.setVisibility(View.VISIBLE);
                        if (settingEntity.getList_stealth() == 0) {
                            listStealthCheckBox.setChecked(false);
                        } else {
                            listStealthCheckBox.setChecked(true);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }

            @Override
            public void onFailure(String msg) {
                RequestUtil.showNetworkError(msg);
            }
        });
    }

    /**
     * Asks the server whether a password was already initialised. If init is true, the manage
     * screen opens; if false, the set-password screen opens with IS_FROM_SETTING true. A null body
     * or a finishing activity stops navigation, and the request is tagged with this activity.
     */
    private void openPasswordManager() {
        ((GetRequest) OkGo.get(ApiUrls.CHECK_PASSWORD_INIT_URL).tag(this)).execute(
                new JsonCallback<CheckPsdEntity>() {
                    @Override
                    public void onSuccess(Response<CheckPsdEntity> response) {
                        CheckPsdEntity checkPsdEntity = response.body();
                        if (checkPsdEntity == null || isFinishing()) {
                            return;
                        }
                        if (checkPsdEntity.getInit()) {
                            startActivity(new Intent(SettingActivity.this, ManagePasswordActivity.class));
                        } else {
                            startActivity(new Intent(SettingActivity.this, SetPasswordActivity.class)
                                    .putExtra("IS_FROM_SETTING", true));
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                        if (!isFinishing()) {
                            try {
                                // The message is URL-decoded as UTF-8 before it is shown, so
                                // percent-encoded server text reads normally. UTF-8 is a charset
                                // every Java platform must support, so the catch is not expected
                                // to run.
                                ToastUtils.show(getApplicationContext(), URLDecoder.decode(msg, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<CheckPsdEntity> response) {
                        super.onError(response);
                        if (!isFinishing()) {
                            // Network-level errors show a fixed retry message instead of the
                            // server text.
                            ToastUtils.show(SettingActivity.this, R.string.msg_network_bad_check_retry);
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.logout_btn:
                AnalyticsUtils.onEvent("mine_logout");
                showExitConfirm();
                break;
            case R.id.invite_friend:
                AnalyticsUtils.onEvent("mine_search_friend");
                startActivity(new Intent(this, SearchUserListActivity.class));
                break;
            case R.id.contact_us_rl:
                Intent contactUs = new Intent(this, WebViewActivity.class);
                contactUs.putExtra("extra_title", getString(R.string.contact_us));
                contactUs.putExtra("extra_key_url", AppPrefs.getInstance(this).getString("key_param_contact_info_url"));
                startActivity(contactUs);
                break;
            case R.id.my_grade:
                String userLevelInfoUrl = AppPrefs.getInstance(this).getString("key_param_user_level_info_url");
                // The level page opens only when its stored URL is non-empty; otherwise the tap
                // does nothing.
                if (!TextUtils.isEmpty(userLevelInfoUrl)) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("extra_title", getString(R.string.my_level));
                    intent.putExtra("extra_key_url", userLevelInfoUrl);
                    startActivity(intent);
                }
                break;
            case R.id.notice_push_message_setting_rl:
                AnalyticsUtils.onEvent("mine_setting_notification_live");

                Intent intent = new Intent(getApplicationContext(), LiveMessageSetListActivity.class);
                intent.putExtra("extra_key_is_live_push", isLivePush);
                // Started for a result so onActivityResult can pick up a changed live-push flag;
                // the current value is passed in as the screen's starting state.
                startActivityForResult(intent, requestCodePushMessageSet);
                break;
            case R.id.item_blacklist_rl:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.item_clean_cached:
                // clearCache deletes the cache and log folders asynchronously. Glide's memory
                // cache is cleared next, and only when this code is running on the main thread.
                clearCache();
                try {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        Glide.get(getApplicationContext()).clearMemory();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Glide's disk cache must be cleared off the main thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        new Thread() {
                            public void run() {
                                Glide.get(getApplicationContext()).clearDiskCache();
                            }
                        }.start();
                    } else {
                        Glide.get(getApplicationContext()).clearDiskCache();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.password_manager_setting_rl:
                openPasswordManager();
                break;
            case R.id.manual_check_update_rl:
                AnalyticsUtils.onEvent("about_check_update");
                // The loading dialog is closed in the result callback. A null entity ends
                // silently, an update value of 1 only logs an analytics event here, and any other
                // value shows the already-latest toast.
                showLoadingDialog(R.string.loading_data, false, true);
                UpdateChecker.getInstance().check(new UpdateChecker.OnUpdateCheckListener() {
                    @Override
                    public void onResult(UpdateInfoEntity entity) {
                        dismissLoadingDialog();
                        if (entity == null) {
                            return;
                        }
                        if (entity.getUpdate() == 1) {
                            AnalyticsUtils.onEvent("update_show");
                        } else {
                            ToastUtils.show(getApplicationContext(), R.string.msg_version_is_the_latest);
                        }
                    }
                }, null);
                break;
            case R.id.item_about_us_rl:
                AnalyticsUtils.onEvent("mine_about_yzb");
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.item_user_agreement_lr:
                Intent intent2 = new Intent(getApplicationContext(), TextActivity.class);
                intent2.putExtra("extra_type", 0);
                intent2.putExtra("extra_title", getString(R.string.msg_login_user_agreement));
                startActivity(intent2);
                break;
            case R.id.item_private_notice_rl:
                PrivacyProtocolDialog.showProtocol(mActivity, false);
                break;
            case R.id.item_account_bind_rl:
                AnalyticsUtils.onEvent("mine_bind_account");
                startActivity(new Intent(this, BindAccountActivity.class));
                break;
            case R.id.language_setting:
                startActivity(LanguageActivity.class);
                break;
        }
    }

    private void showExitConfirm() {
        // Created only when no dialog exists yet, so repeated logout taps show the same instance.
        if (confirmExitDialog == null) {
            confirmExitDialog = DialogUtils.createConfirmDialog(this, getString(R.string.content_confirm_exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The playback prefs are removed first, clearAll runs next, and the
                    // set-password flag is written after it, before logout().
                    AppPrefs.getInstance(getApplicationContext()).remove("last_watch_playback_vid");
                    AppPrefs.getInstance(getApplicationContext()).remove("last_watch_playback_position");
                    AppPrefs.getInstance(getApplicationContext()).clearAll();
                    // Writing this flag after clearAll keeps that call from removing it.
                    AppPrefs.getInstance(getApplicationContext()).putBoolean("user_show_set_password", true);
                    logout();
                    YouzanSDK.userLogout(SettingActivity.this);
                }
            });
        }
        confirmExitDialog.show();
    }

    /**
     * Starts the settings upload and a getUserStatus request whose result is ignored. Without
     * waiting for either, it clears local login state and the session, opens the login screen, and
     * announces the logout through two broadcasts and an EventBus message built with 21.
     */
    public void logout() {
        saveSettings();
        ApiHelper.getInstance(this).getUserStatus(new ResponseCallback<String>() {

            @Override
            public void onSuccess(String data) {
                onResult(data);
            }

            protected void onResult(String data) {
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }

            @Override
            public void onFailure(String msg) {
                RequestUtil.showNetworkError(msg);
            }
        });
        // The calls are made on the application instance, not this activity, so this runs even
        // while the screen is closing.
        AppPrefs.getInstance(YZBApplication.getInstance()).logout(true);
        SessionManager.getInstance().clear();
        startActivity(new Intent(this, LoginActivity.class));
        sendBroadcast(new Intent("action_go_login_home"));
        sendBroadcast(new Intent("action_go_login_out"));
        EventBus.getDefault().post(new EventBusMessage(21));
    }

    /**
     * Every bind icon is first disabled, then each auth entry enables the icon that matches its
     * type string. Unknown types are skipped, duplicate entries just enable the same icon again,
     * and a null user or auth list leaves every icon disabled.
     */
    private void refreshBindState() {
        phoneBindView.setEnabled(false);
        qqBindView.setEnabled(false);
        weixinBindView.setEnabled(false);
        weiboBindView.setEnabled(false);
        User user = YZBApplication.getCurrentUser();
        if (user != null && user.getAuth() != null) {
            for (User.AuthEntity auth : user.getAuth()) {
                if ("phone".equals(auth.getType())) {
                    phoneBindView.setEnabled(true);
                } else if ("qq".equals(auth.getType())) {
                    qqBindView.setEnabled(true);
                } else if ("weixin".equals(auth.getType())) {
                    weixinBindView.setEnabled(true);
                } else if ("sina".equals(auth.getType())) {
                    weiboBindView.setEnabled(true);
                }
            }
        }
    }

    /**
     * Deletes both folders and recreates them empty on an IO thread. On completion it shows a
     * toast on the main thread and sets the size text to 0 KB. onError is empty, so a failure
     * shows nothing and leaves the old size in place.
     */
    private void clearCache() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                File f = new File(FileUtils.CACHE_DIR);
                File log = new File(FileUtils.LOG_DIR);
                FileUtils.deleteFile(f);
                FileUtils.deleteFile(log);
                f.mkdirs();
                log.mkdirs();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean status) {
            }

            @Override
            public void onCompleted() {
                LogUtils.d(TAG, "cleanCache  onCompleted");
                ToastUtils.show(getApplicationContext(), R.string.clean_success);
                cacheSizeText.setText("0 KB");
            }
        });
    }

    /**
     * Computes the combined size of the cache and log folders on an IO thread. The formatted
     * string from FileUtils is written to cacheSizeText in onNext on the main thread.
     */
    private void refreshCacheSize() {

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Emits exactly one value and then completes, so onNext runs once per call.
                subscriber.onNext(FileUtils.getCacheSize(FileUtils.CACHE_DIR, FileUtils.LOG_DIR));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String status) {
                cacheSizeText.setText(status);
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
