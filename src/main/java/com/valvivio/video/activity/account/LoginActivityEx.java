/*
 * Drives the login screen, which offers three ways in: a one-key login that trades a carrier
 * gateway token for a session, a phone-and-password login, and QQ, Weibo or WeChat authorization
 * that falls back to registration when the server reports no such user. The loginMode field
 * chooses whether the main button starts the one-key flow (1) or the password flow (2), and
 * toggleLoginMode switches between them and keeps the button's selected state in step with the
 * inputs. Every login path shows a loading dialog before its network call and dismisses it in each
 * callback. Each success path opens HomeTabActivity, finishes this screen and reports the user to
 * AvatarLoader. A cached background video and the PhoneNumberAuthHelper are tied to the activity
 * lifecycle and released in onStop and onDestroy.
 */
package com.valvivio.video.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.miteto.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.valvivio.share.auth.AuthListener;
import com.valvivio.share.qq.QqAuth;
import com.valvivio.share.wechat.WechatAuth;
import com.valvivio.share.weibo.WeiboAuth;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.activity.TextActivity;
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.TagEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.Logger;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.PhoneValidator;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.media.sample.widget.media.IjkVideoView;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements View.OnClickListener so that one onClick switch, keyed by view id, handles every
 * button and icon wired up at the end of initViews.
 */
public class LoginActivityEx extends BaseActivity implements View.OnClickListener {

    private Button loginButton;

    private TextView countryCodeText;

    private EditText phoneInput;

    private ImageView clearPhoneButton;

    private EditText passwordInput;

    private ImageView passwordToggleIcon;

    private TextView passwordToggleText;

    /**
     * Tracks whether the password is shown as plain text; onClick flips it together with the
     * toggle icon and the field's transformation method.
     */
    private boolean passwordVisible = false;

    private RelativeLayout countryCodeLayout;

    private TextView registerText;

    private ImageView qqIcon;

    private ImageView weiboIcon;

    private ImageView weixinIcon;

    private TextView loginModeText;

    private IjkVideoView videoView;

    private TextView agreementView;

    private TextView agreementText;

    private Spinner serverSpinner;

    private RelativeLayout passwordLoginLayout;

    /**
     * Comma-joined tag ids and names, rebuilt from the social bundle on every registerBySocial
     * call; only tagIds is sent to the server.
     */
    private String tagIds = "", tagNames = "";

    /**
     * Current login mode: 1 sends the main button to startOneKeyLogin and 2 sends it to
     * loginWithPassword. The text watchers read it to decide whether the password field counts
     * toward enabling the button.
     */
    private int loginMode = 1;

    /**
     * Created in initAuth with tokenListener as its callback and released in onDestroy;
     * getAuthToken results arrive through tokenListener.
     */
    private PhoneNumberAuthHelper authHelper;

    // 用来获取token结果的回调
    private TokenResultListener tokenListener;

    /**
     * Result of checkAuthEnvEnable, taken once in initAuth. startOneKeyLogin falls back to
     * password mode when it is null or reports that 4G auth is not possible.
     */
    private InitResult authInitResult;

    // 临时保存手机号
    private String pendingPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These two settings come before super.onCreate, so the base class already sees them while
        // its own onCreate runs.
        setStatusBar(false);
        mIsCancelRequestAfterDestroy = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        setupVideoBackground();
        // Views must be bound before this point because the agreement, video and spinner setup all
        // use fields filled by initViews.
        setAgreementText(agreementText);
        setupServerSpinner();

        // Runs after initViews, so a SIM number found here overwrites any phone number restored
        // from preferences. Because the text watchers are already attached by then, the clear icon
        // and the button state update as well.
        initAuth();

        // The flag is written before the dialog is shown, so the push prompt appears only on the
        // first creation, even if the user leaves without answering it.
        if (!AppPrefs.getInstance(this).getBoolean("key_have_show_push_tip", false)) {
            AppPrefs.getInstance(this).putBoolean("key_have_show_push_tip", true);
            showPushTipDialog();
        }
        // The six in-app tip flags are reset to false on every creation of the login screen.
        AppPrefs.getInstance(this).putBoolean("key_show_live_tip", false);
        AppPrefs.getInstance(this).putBoolean("key_show_head_tip", false);
        AppPrefs.getInstance(this).putBoolean("key_show_guard_tip", false);
        AppPrefs.getInstance(this).putBoolean("key_show_focus_tip", false);
        AppPrefs.getInstance(this).putBoolean("key_show_share_tip", false);
        AppPrefs.getInstance(this).putBoolean("key_show_gift_tip", false);
    }

    private void initAuth() {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String token) {
                // Both callbacks post to the UI thread before they dismiss the dialog or show a
                // toast, because those view operations must run on the main thread whichever
                // thread the helper calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // An empty token counts as a failure and only shows a toast; a non-empty
                        // token goes on to the server exchange in loginByToken.
                        if (!TextUtils.isEmpty(token)) {
                            loginByToken(token);
                        } else {
                            ToastUtils.showLong(mActivity, R.string.aliauth_failed);
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        ToastUtils.showLong(mActivity, R.string.aliauth_error);
                    }
                });
            }
        };

        authHelper = PhoneNumberAuthHelper.getInstance(mActivity, tokenListener);
        // Debug mode is on only when the two compared strings are equal.
        boolean isDev = "fywl11".equals("dev");
        // 是否调试模式
        authHelper.setDebugMode(isDev);
        authInitResult = authHelper.checkAuthEnvEnable();
        // A non-empty SIM number from the environment check is put straight into the phone field.
        if (authInitResult != null && !TextUtils.isEmpty(authInitResult.getSimPhoneNumber())) {
            fillPhoneNumber(authInitResult.getSimPhoneNumber());
        }
    }

    private void initViews() {
        loginButton = findViewById(R.id.login_btn);
        countryCodeText = findViewById(R.id.country_code);

        phoneInput = findViewById(R.id.phone_number);
        clearPhoneButton = findViewById(R.id.clear_sign);

        passwordInput = findViewById(R.id.password);
        countryCodeLayout = findViewById(R.id.country_code_layout);
        registerText = findViewById(R.id.register_now);
        passwordToggleText = findViewById(R.id.display_password);
        passwordToggleIcon = findViewById(R.id.display_password_pic);
        qqIcon = findViewById(R.id.live_login_qq);
        weiboIcon = findViewById(R.id.live_login_weibo);
        weixinIcon = findViewById(R.id.live_login_weixin);
        loginModeText = findViewById(R.id.login_type_name);
        videoView = findViewById(R.id.login_video);
        agreementView = findViewById(R.id.login_text);
        agreementText = findViewById(R.id.login_desc);
        serverSpinner = findViewById(R.id.serverSpinner);
        passwordLoginLayout = findViewById(R.id.passwordLoginLayout);

        loginButton.setSelected(true);

        // Restores the last saved login number, stored as one string in login_phone_number. It is
        // applied only when the split yields exactly two parts, the country code and the local
        // number; an empty or unsplittable value leaves the fields as they are.
        String[] phones = PhoneUtils.splitPhoneNumber(
                AppPrefs.getInstance(this).getString("login_phone_number", ""));
        if (phones.length == 2) {
            countryCodeText.setText("+" + phones[0]);
            phoneInput.setText(phones[1]);
        }
        // The watchers are attached further down, so this prefill does not trigger them; the clear
        // icon has to be shown by hand here.
        if (!phoneInput.getText().toString().isEmpty()) {
            clearPhoneButton.setImageResource(R.drawable.home_icon_lise_close);
            clearPhoneButton.setVisibility(View.VISIBLE);
        }

        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_NEXT == actionId) {
                    passwordInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The GO action submits a password login whatever the current mode, since it calls
                // loginWithPassword directly.
                if (EditorInfo.IME_ACTION_GO == actionId) {
                    loginWithPassword();
                    return true;
                }
                return false;
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows whether the phone field has text. In mode 2 the button is
                // selected only when both fields are non-empty; for example, phone "138…" with an
                // empty password leaves it unselected. In mode 1 the phone alone decides.
                boolean phoneVisible = (s != null && s.length() > 0);
                if (phoneVisible) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
                if (loginMode == 2) {
                    // The name is inverted: the value is true when either field is empty, so
                    // negating it yields "both fields filled".
                    boolean pwdVisible = TextUtils.isEmpty(passwordInput.getText().toString()) || !phoneVisible;
                    loginButton.setSelected(!pwdVisible);
                } else {
                    loginButton.setSelected(phoneVisible);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean pwdVisible = (s != null && s.length() > 0);
                if (loginMode == 2) {
                    // The same two-field rule as in the phone watcher, computed from the other
                    // side: true when the phone is empty or the password is empty.
                    boolean phoneVisible = TextUtils.isEmpty(phoneInput.getText().toString()) || !pwdVisible;
                    loginButton.setSelected(!phoneVisible);

                    // Emoji filtering runs only in password mode. The inserted slice [start,
                    // start+count) is checked, and if it holds an emoji, every occurrence of that
                    // slice is removed from the text and the cursor is put back at start. For
                    // example, typing an emoji after "ab" gives start=2, so the text returns to
                    // "ab" with the cursor at 2. The setText call re-enters this watcher with the
                    // cleaned text, which no longer matches.
                    if (s != null) {
                        String ss = s.toString();
                        String te = ss.substring(start, start + count);
                        if (ShareUtils.containsEmoji(te)) {
                            String result = ss.replace(te, "");
                            passwordInput.setText(result);
                            passwordInput.setSelection(start);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneInput.requestFocus();

        countryCodeLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        passwordToggleText.setOnClickListener(this);
        passwordToggleIcon.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        loginModeText.setOnClickListener(this);
    }

    /**
     * Checks run in order: empty phone, then phone format through PhoneValidator, then empty
     * password, and the first failure shows a toast and stops. The analytics event and loading
     * dialog happen only once all three pass.
     */
    private void loginWithPassword() {
        String phone = phoneInput.getText().toString();
        String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, getString(R.string.msg_phone_number_empty));
            return;
        }
        if (!PhoneValidator.isValidPhoneNumber(phone)) {
            ToastUtils.show(this, getString(R.string.msg_phone_number_invalid));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(this, R.string.msg_password_empty);
            return;
        }
        AnalyticsUtils.onEvent("login_finish");
        showLoadingDialog(R.string.loading_data, false, true);
        loginWithPhone(phone, pwd);
    }

    private void loginWithPhone(String phone, String pwd) {
        // Sends the credentials to the server. Every outcome dismisses the loading dialog: success
        // goes through onLoginSuccess, a server error lets the base callback handle it first, and
        // a failure logs the message and shows a generic toast.
        LiveApi.getInstance(this).loginByPhone(phone, pwd, new ResponseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                onLoginSuccess(user);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                dismissLoadingDialog();
            }

            /**
             * 登录成功
             */
            public void onLoginSuccess(User user) {
                dismissLoadingDialog();
                // HomeTabActivity is started before this screen finishes, so back navigation from
                // home does not return to login.
                startActivity(new Intent(LoginActivityEx.this, HomeTabActivity.class));
                finish();
                AvatarLoader.onLogin(user, "LoginByPhone");
            }

            @Override
            public void onFailure(String msg) {
                Logger.log(msg);
                ToastUtils.show(LoginActivityEx.this, R.string.msg_login_failed);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 首页视频背景
     */
    private void setupVideoBackground() {
        // Plays the background only when output.mp4 exists in the cache directory; otherwise the
        // video view is hidden. Restarting through resume() on completion makes the clip loop.
        String path = FileUtils.CACHE_DIR + File.separator + "output.mp4";
        if (FileUtils.exists(path)) {
            videoView.initVideoView(this, false);
            videoView.setVideoPath(path, false);
            videoView.requestFocus();
            videoView.start();
            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if (videoView != null) {
                        videoView.resume();
                    }
                }
            });
        } else {
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置协议点击
     */
    private void setAgreementText(TextView textView) {
        // Colors the last four characters of the agreement string and makes them clickable. For a
        // 20-character string the span covers indices 16 to 20. The string must be at least four
        // characters long, since a negative span start makes setSpan throw.
        String agreement = getString(R.string.msg_login_agreement);
        SpannableString ss = new SpannableString(agreement);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_btn_color)),
                agreement.length() - 4, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens TextActivity with type 0 and the user-agreement title.
                Intent intent = new Intent(mActivity, TextActivity.class);
                intent.putExtra("extra_type", 0);
                intent.putExtra("extra_title", getString(R.string.msg_login_user_agreement));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.hot_subject_praise_text_color));
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, agreement.length() - 4, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight keeps the tap from flashing a background. LinkMovementMethod is
        // what lets the ClickableSpan receive clicks at all.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ss);
    }

    private void setupServerSpinner() {
        // The server picker appears only when the two compared strings are equal; otherwise the
        // else branch deletes any saved server_type.
        if ("dev".equals("fywl11")) {
            final String[] servers = getResources().getStringArray(R.array.server_array);
            serverSpinner.setVisibility(View.VISIBLE);
            serverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The item index is used to look up the host in the same array the spinner
                    // displays, and the choice is stored as server_type.
                    String host = servers[i];
                    AppPrefs.getInstance(mActivity).putString("server_type", host);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // Preselects the saved host by exact string match. With no match, or with nothing
            // saved, the spinner stays at its default position.
            String curServer = AppPrefs.getInstance(this).getString("server_type");
            if (!TextUtils.isEmpty(curServer)) {
                int length = servers.length;
                for (int i = 0; i < length; i++) {
                    if (curServer.equals(servers[i])) {
                        serverSpinner.setSelection(i);
                        break;
                    }
                }
            }
        } else {
            AppPrefs.getInstance(this).remove("server_type");
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, including a return from CountryCodeListActivity opened through
        // country_code_layout, so the country code label is refreshed each time.
        ShareUtils.setupCountrySelector(this, null, countryCodeText);
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog still open from a flow that left this screen, such as a social
        // authorization.
        dismissLoadingDialog();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.stopBackgroundPlay();
            videoView.release(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (authHelper != null) {
            authHelper.onDestroy();
        }

        if (videoView != null) {
            videoView.stopPlayback();
            videoView.stopBackgroundPlay();
            videoView.release(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity result is passed to the Weibo SSO handler only when the returned intent
        // carries is_weibo_login; all other results are left to the base class.
        if (data != null && data.getBooleanExtra("is_weibo_login", false)) {
            WeiboAuth.getSsoHandler().authorizeCallBack(
                    requestCode, // 传递回调
                    resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.country_code_layout:
                startActivity(new Intent(this, CountryCodeListActivity.class));
                break;
            case R.id.clear_sign: {
                phoneInput.setText("");
                phoneInput.requestFocus();
                break;
            }
            case R.id.display_password: {
                // Switching the transformation method would move the cursor, so setSelection puts
                // it back at the end of the text in both branches.
                if (!passwordVisible) {
                    passwordToggleIcon.setImageResource(R.drawable.login_show);
                    passwordVisible = true;
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                } else {
                    passwordToggleIcon.setImageResource(R.drawable.login_display);
                    passwordVisible = false;
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                }
                passwordInput.requestFocus();
                break;
            }
            case R.id.login_btn:
                // Mode 1 starts one-key login using whatever number is in the phone field, even if
                // it is empty; mode 2 runs the validated password flow.
                if (loginMode == 1) {
                    String phone = phoneInput.getText().toString();
                    startOneKeyLogin(phone);
                } else {
                    loginWithPassword();
                }
                break;
            case R.id.register_now: {
                Intent intent = new Intent(this, com.valvivio.video.activity_new.activity.password.RegisterOrRestPasswordActivity.class);
                intent.setAction("action_go_register");
                this.startActivity(intent);
                break;
            }
            case R.id.live_login_qq:
                AnalyticsUtils.onEvent("login_qq");
                // The loading dialog opens before authorization. Every failure, cancel and
                // interrupt path closes it, while success keeps it open for the server login in
                // loginWithSocial.
                showLoadingDialog(R.string.loading_data, false, true);
                // Only the QQ path catches exceptions thrown by authorize, and it turns them into
                // a QQ-specific error toast.
                try {
                    new QqAuth(this)
                            .authorize(new AuthListener() {
                                @Override
                                public void onAuthSuccess(Bundle args) {
                                    loginWithSocial("qq", args);
                                }

                                @Override
                                public void onAuthFailed() {
                                    dismissLoadingDialog();
                                    ToastUtils.show(mActivity
                                            , getString(R.string.msg_sns_auth_failed, getString(
                                                    R.string.qq)));
                                }

                                @Override
                                public void onAuthCancel() {
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onAuthInterrupt() {
                                    dismissLoadingDialog();
                                }
                            });
                } catch (Exception e) {
                    dismissLoadingDialog();
                    ToastUtils.show(mActivity, R.string.qq_login_error);
                }
                break;
            case R.id.live_login_weibo:
                AnalyticsUtils.onEvent("login_weibo");
                showLoadingDialog(R.string.loading_data, false, true);
                // Marks the activity's own intent before Weibo authorization starts.
                getIntent().putExtra("is_weibo_login", true);
                new WeiboAuth(this)
                        .authorize(new AuthListener() {
                            @Override
                            public void onAuthSuccess(Bundle args) {
                                loginWithSocial("sina", args);
                            }

                            @Override
                            public void onAuthFailed() {
                                dismissLoadingDialog();
                                ToastUtils.show(mActivity, getString(R.string.msg_sns_auth_failed, getString(
                                        R.string.weibo)));
                            }

                            @Override
                            public void onAuthCancel() {
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onAuthInterrupt() {
                                dismissLoadingDialog();
                            }
                        });
                break;
            case R.id.live_login_weixin:
                AnalyticsUtils.onEvent("login_weixin");
                showLoadingDialog(R.string.loading_data, false, true);
                new WechatAuth(this)
                        .authorize(new AuthListener() {
                            @Override
                            public void onAuthSuccess(Bundle args) {
                                loginWithSocial("weixin", args);
                            }

                            @Override
                            public void onAuthFailed() {
                                dismissLoadingDialog();
                                ToastUtils.show(mActivity, getString(R.string.msg_sns_auth_failed, getString(
                                        R.string.weixin)));
                            }

                            @Override
                            public void onAuthCancel() {
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onAuthInterrupt() {
                                dismissLoadingDialog();
                            }
                        });
                break;
            case R.id.login_type_name:
                toggleLoginMode();
                break;
            default:
                break;
        }
    }

    /**
     * Without a usable gateway result this switches to password mode instead of requesting a
     * token. An empty number only shows a toast; otherwise the loading dialog opens and the
     * outcome arrives later through tokenListener.
     */
    private void startOneKeyLogin(String phone) {
        if (authInitResult == null || !authInitResult.isCan4GAuth()) {
            toggleLoginMode();
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(mActivity, R.string.input_correct_phone);
            return;
        }
        showLoading();
        // The phone is saved under "key" because loginByToken reads it back from AppPrefs rather
        // than taking it as a parameter. 5000 is the token request timeout passed to the auth
        // helper.
        pendingPhone = phone;
        AppPrefs.getInstance(mActivity).putString("key", phone);
        authHelper.getAuthToken(5000);
    }

    /**
     * Reads back the number stored under key by startOneKeyLogin and sends it with the gateway
     * token.
     */
    private void loginByToken(String token) {
        String key = AppPrefs.getInstance(mActivity).getString("key");
        LiveApi.getInstance(mActivity).oneKeyLogin(key, token, new ResponseCallback<User>() {
            @Override
            public void onFailure(String s) {
                dismissLoadingDialog();
                ToastUtils.showLong(mActivity, R.string.aliauth_failed);
            }

            @Override
            public void onSuccess(User user) {
                onLoginSuccess(user);
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                dismissLoadingDialog();
                // Two error codes are handled here. E_USER_NOT_EXISTS opens the register screen,
                // and E_AUTH_TOKEN shows a toast and switches to password mode. Any other code
                // only closes the dialog.
                if (!TextUtils.isEmpty(s)) {
                    if ("E_USER_NOT_EXISTS".equals(s)) {
                        Intent intent = new Intent(mActivity
                                , com.valvivio.video.activity_new.activity.password.RegisterOrRestPasswordActivity.class);
                        intent.setAction("action_go_register");
                        mActivity.startActivity(intent);
                    } else if ("E_AUTH_TOKEN".equals(s)) {
                        ToastUtils.showLong(mActivity, R.string.aliauth_failed_change_password);
                        toggleLoginMode();
                    }
                }
            }

            public void onLoginSuccess(User user) {
                dismissLoadingDialog();
                startActivity(new Intent(mActivity, HomeTabActivity.class));
                finish();
                AvatarLoader.onLogin(user, "LoginByPhone");
            }
        });
    }

    /**
     * Missing openid, unionid, refresh token and access token become empty strings, while
     * nickname, avatar and sex may stay null. getLong returns 0 when expiresin is absent. The
     * openid is passed on as the token argument.
     */
    private void loginWithSocial(final String socialType, final Bundle bundle) {
        String nickname = bundle.getString("nickname");
        String headimg = bundle.getString("headimgurl");
        String sex = bundle.getString("sex");
        String openid = bundle.getString("openid");
        String unionid = bundle.getString("unionid");
        String refreshToken = bundle.getString("refreshtoken");
        String accessToken = bundle.getString("accesstoken");
        Long expiresin = bundle.getLong("expiresin");
        if (openid == null)
            openid = "";
        if (unionid == null)
            unionid = "";
        if (refreshToken == null)
            refreshToken = "";
        if (accessToken == null)
            accessToken = "";
        loginBySocialAccount(socialType, nickname, headimg, sex,
                openid, unionid, refreshToken, accessToken, expiresin,
                bundle);
    }

    private void loginBySocialAccount(String authType,
                                      String name, String logourl, String gender, String token,
                                      String unionid, String refreshToken, String accessToken,
                                      Long expiresIn, final Bundle user) {
        // Uses the application instance for LiveApi. Note that authLogin receives accessToken
        // before refreshToken, the reverse of this method's own parameter order.
        LiveApi.getInstance(YZBApplication.getInstance()).authLogin(
                authType, name, logourl, gender, token, unionid, accessToken,
                refreshToken, expiresIn, new ResponseCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        onLoginSuccess(user);
                    }

                    @Override
                    public void onFailure(String msg) {
                        Logger.log(msg);
                        ToastUtils.show(mActivity,
                                getString(R.string.request_failed));
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        dismissLoadingDialog();
                        // When the server does not know this social account, the original
                        // authorization bundle is passed to registerBySocial. E_AUTH shows the raw
                        // code, and a merge conflict shows its own message. Any other code only
                        // closes the dialog.
                        if ("E_USER_NOT_EXISTS".equals(msg)) {
                            registerBySocial(user);
                        } else if ("E_AUTH".equals(msg)) {
                            ToastUtils.show(mActivity, msg);
                        } else if ("E_AUTH_MERGE_CONFLICTS".equals(msg)) {
                            ToastUtils.show(mActivity, R.string.msg_error_auth_conflicts);
                        }
                    }

                    public void onLoginSuccess(User user) {
                        dismissLoadingDialog();
                        startActivity(new Intent(mActivity, HomeTabActivity.class));
                        finish();
                        AvatarLoader.onLogin(user, "LoginByAuth");
                    }
                });
    }

    /**
     * Builds the registration form from the social bundle. The auth type is read from the bundle's
     * authtype entry, not from the socialType used for login. It picks the analytics event and
     * decides whether unionid is sent, which happens only for weixin.
     */
    private void registerBySocial(Bundle mUser) {
        String authType;
        String token, city, logourl, desc, gender;
        String acess_Token, refreshToken, expiresIn;
        token = mUser.getString("openid");
        acess_Token = mUser.getString("accesstoken");
        Long expires = mUser.getLong("expiresin");
        expiresIn = expires + "";
        authType = mUser.getString("authtype");
        logourl = mUser.getString("headimgurl");
        gender = mUser.getString("sex");
        Map<String, String> params = new HashMap<>();
        city = mUser.getString("city");
        String nickname = mUser.getString("nickname");
        desc = mUser.getString("description");
        String birthday = mUser.getString("birthday");
        refreshToken = mUser.getString("refreshtoken");

        // Replaces the Unicode line separator U+2028 with a space and then trims, so a nickname
        // such as "Tom" followed by U+2028 becomes "Tom".
        if (!TextUtils.isEmpty(nickname))
            nickname = nickname.replace((char) 0x2028, ' ').trim();
        if ("weixin".equals(authType)) {
            params.put("unionid", mUser.getString("unionid"));
            AnalyticsUtils.onEvent("register_weixin");
        } else if ("sina".equals(authType)) {
            AnalyticsUtils.onEvent("register_weibo");
        } else if ("qq".equals(authType)) {
            AnalyticsUtils.onEvent("register_qq");
        }
        // Optional fields are added only when non-empty, while token, gender, access_token,
        // authtype, nickname and taglist are always put, even when null.
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        params.put("token", token);
        params.put("gender", gender);
        params.put("access_token", acess_Token);
        if (!TextUtils.isEmpty(refreshToken))
            params.put("refresh_token", refreshToken);
        params.put("expires_in", (System.currentTimeMillis() - Long.parseLong(expiresIn) / 1000) + "");
        if (!TextUtils.isEmpty(city))
            params.put("location", city);
        if (!TextUtils.isEmpty(desc))
            params.put("signature", desc);

        params.put("authtype", authType);
        params.put("nickname", nickname);
        if (!TextUtils.isEmpty(logourl))
            params.put("logourl", logourl);
        tagNames = "";
        tagIds = "";
        Serializable serializableExtra = mUser
                .getSerializable("extra_users_tags");
        // The tag list is read only when the bundle holds one; an absent list leaves tagIds empty,
        // so taglist is sent as an empty string.
        if (serializableExtra != null) {
            List<TagEntity> mSelectedTags = ((List<TagEntity>) serializableExtra);
            if (mSelectedTags.size() > 0) {
                // Names and ids are joined with commas and the trailing comma is then cut off.
                // Tags with ids 3 and 7 give tagIds "3,7". The fields are cleared above, so only
                // this registration's tags are sent.
                for (TagEntity tag : mSelectedTags) {
                    tagNames += tag.getTagname() + ",";
                    tagIds += tag.getTagid() + ",";
                }
                if (tagNames.lastIndexOf(",") != -1)
                    tagNames = tagNames.substring(0, tagNames.length() - 1);
                if (tagIds.lastIndexOf(",") != -1)
                    tagIds = tagIds.substring(0, tagIds.length() - 1);
            } else {
                tagNames = "";
            }
        }
        params.put("taglist", tagIds);
        showLoadingDialog(R.string.submit_data, false, true);
        LiveApi.getInstance(this).authRegister(params,
                new ResponseCallback<User>() {

                    public void onRegisterSuccess(User user) {
                        // The dialog is dismissed and home is opened only for a non-null user.
                        if (user != null) {
                            dismissLoadingDialog();
                            ToastUtils.show(mActivity, R.string.msg_registered_success);
                            startActivity(new Intent(mActivity, HomeTabActivity.class));
                            finish();
                            AvatarLoader.onLogin(user, "RegisterByAuth");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissLoadingDialog();
                        Logger.log(msg);
                        ToastUtils.show(mActivity, R.string.msg_registered_error);
                    }

                    @Override
                    public void onSuccess(User user) {
                        onRegisterSuccess(user);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        // E_USER_EXISTS gets its own toast; every error closes the dialog after
                        // the base callback has run.
                        if ("E_USER_EXISTS".equals(msg)) {
                            ToastUtils.show(mActivity, R.string.msg_phone_registered);
                        }
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * 显示loading
     */
    private void showLoading() {
        showLoadingDialog(R.string.loading_data, false, true);
    }

    /**
     * 改变登录方式
     */
    private void toggleLoginMode() {
        // Going from mode 1 to mode 2 shows the password layout, and the mode label then offers
        // one-key login. The button is selected only when both fields are filled.
        if (loginMode == 1) {
            loginMode = 2;
            loginModeText.setText(getString(R.string.one_key_login));
            passwordLoginLayout.setVisibility(View.VISIBLE);
            loginButton.setText(getString(R.string.login));

            boolean invalid = TextUtils.isEmpty(phoneInput.getText().toString()) || TextUtils.isEmpty(passwordInput.getText().toString());
            loginButton.setSelected(!invalid);
        } else {
            // Going back to mode 1 hides the password layout, and the button is selected whenever
            // the phone field is non-empty; the variable named invalid actually holds "phone
            // present". This method is also reached from startOneKeyLogin and from the
            // E_AUTH_TOKEN error.
            loginMode = 1;
            loginModeText.setText(getString(R.string.password_login));
            passwordLoginLayout.setVisibility(View.GONE);
            loginButton.setText(getString(R.string.local_phone_login));
            boolean invalid = !TextUtils.isEmpty(phoneInput.getText().toString());
            loginButton.setSelected(invalid);
        }
    }

    private void fillPhoneNumber(String phone) {
        phoneInput.setText(phone);
    }

    /**
     * 确认允许推送的对话框
     */
    private void showPushTipDialog() {
        // Both ids are looked up in the dialog's layout, which must contain them; otherwise
        // findViewById returns null and setting the listeners fails.
        final Dialog pushTipDialog = DialogUtils.showPushTipsDialog(this);
        TextView continueTv = pushTipDialog.findViewById(R.id.dialog_continue_tv);
        TextView cancelTv = pushTipDialog.findViewById(R.id.dialog_cancel_tv);
        continueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushTipDialog.dismiss();
                // Continue closes this dialog and opens the notification settings dialog.
                DialogUtils.showNotificationSettingsDialog((Context) mActivity);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushTipDialog.dismiss();
                // Cancel closes the dialog and stops JPush delivery for this app.
                JPushInterface.stopPush(mActivity);
            }
        });
    }

}
