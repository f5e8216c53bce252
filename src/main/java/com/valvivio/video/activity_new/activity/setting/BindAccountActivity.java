/*
 * Shows which sign-in accounts (phone, "sina", "weixin", "qq") are linked to the current user and
 * lets the user bind or unbind them. onStart reads the user's auth entries into per-platform bound
 * flags and button labels through updateBindState, and a click then picks between unbinding and
 * binding from those flags. Binding a social account runs that platform's login helper, then
 * bindOpenAccount sends a check request and, if it succeeds, postBindAccount posts the bind and
 * appends a new auth entry to the application's current user. Phone binding goes through other
 * screens, and onActivityResult brings the phone result back. The login helpers live in fields and
 * are released in onDestroy.
 */
package com.valvivio.video.activity_new.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.Space;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.valvivio.share.payload.LoginCallback;
import com.valvivio.share.qq.QqLoginHelper;
import com.valvivio.share.wechat.WechatManager;
import com.valvivio.share.weibo.WeiboLoginHelper;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity.BindPhoneActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that binds and unbinds the user's accounts. The injected views come from getLayoutId's
 * layout, and the base class drives initViews and initListeners.
 */
public class BindAccountActivity extends BaseInjectActivity {

    /**
     * Spacer whose height setStatusHeight matches to the status bar, so the title row sits below
     * it.
     */
    @BindView(R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.bind_weixin_tv)
    TextView bindWX;
    @BindView(R.id.bind_weibo_tv)
    TextView bindWB;
    @BindView(R.id.bind_qq_tv)
    TextView bindQQ;
    @BindView(R.id.bind_phone_number_tv)
    TextView phoneBind;
    @BindView(R.id.bind_phone_tv)
    TextView bindPhone;
    @BindView(R.id.tv_common_title)
    AppCompatTextView commonTitle;

    /**
     * Row containers and divider lines that the switch in initViews can hide per entry
     * configuration.
     */
    @BindView(R.id.rl_view_weibo)
    View mViewWeibo;
    @BindView(R.id.rl_view_wechat)
    View mViewWechat;
    @BindView(R.id.rl_view_qq)
    View mViewQQ;
    @BindView(R.id.view_line_qq)
    View mViewQQLine;
    @BindView(R.id.view_line_wechat)
    View mViewWechatLine;
    /**
     * Hidden only by case 8 of the entry-configuration switch.
     */
    @BindView(R.id.tvBind)
    View tvBind;


    /**
     * Number taken from the phone auth token, using the second piece when
     * PhoneUtils.splitPhoneNumber returns more than one. It is passed to VerifyPhoneActivity when
     * changing the phone.
     */
    private String phoneNumber;
    /**
     * Bound flags that updateBindState sets to true and a successful unbindAccount sets back to
     * false. onViewClick reads them to choose unbind or bind, and each social row reads the other
     * three to decide whether its unbind button is shown.
     */
    private boolean weixinBound;
    private boolean qqBound;
    private boolean weiboBound;
    /**
     * Set only when the phone token yields an 11-character number, and never cleared in this
     * class. It routes the phone button to VerifyPhoneActivity instead of BindPhoneActivity.
     */
    private boolean phoneBound;
    /**
     * Read from the launching intent. When true, a successful "weixin" bind closes this screen.
     */
    private boolean isBindWeixinCash;
    /**
     * Captured once in initViews and reread by every onStart, so it must be set before the first
     * onStart runs.
     */
    private User currentUser;

    /**
     * Created on the first click of an unbound platform and released in onDestroy. They stay null
     * if the user never starts that login.
     */
    private QqLoginHelper qqLoginHelper;
    private WechatManager weixinLoginHelper;
    private WeiboLoginHelper weiboLoginHelper;
    /**
     * Weibo SSO handler, fetched after the Weibo login starts. onActivityResult forwards every
     * result whose request code is not requestCodeBindPhone to it.
     */
    private SsoHandler ssoHandler;
    /**
     * Request code that marks the result coming back from BindPhoneActivity in onActivityResult.
     */
    private static int requestCodeBindPhone = 0x110;

    /**
     * Receives bus events on the main thread. The bus is registered in initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {
        // Drops events that arrive while the activity is finishing, and drops null messages.
        if (isFinishing() || message == null) {
            return;
        }

        switch (message.getWhat()) {
            default:
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    /**
     * Registers the event bus and sets up the status bar before the user is captured and the title
     * is set.
     */
    @Override
    protected void initViews() {
        registerEventBus();
        setStatusHeight(vStatusSpace);
        initStatusBar();
        currentUser = YZBApplication.getCurrentUser();

        // Defaults to false when the launching screen did not supply the extra.
        isBindWeixinCash = getIntent().getBooleanExtra("extra_key_is_bind_weixin_cash", false);
        commonTitle.setText(R.string.bind_account);

        // 平台入口配置固定为 0，不隐藏任何入口
        int type = 0;
        switch (type) {
            case 0:
                break;
            case 1:
                mViewQQ.setVisibility(View.GONE);
                mViewWeibo.setVisibility(View.GONE);
                mViewQQLine.setVisibility(View.GONE);
                break;
            case 2:
                mViewQQ.setVisibility(View.GONE);
                mViewWeibo.setVisibility(View.GONE);
                mViewQQLine.setVisibility(View.GONE);
                break;
            case 3:
                mViewWeibo.setVisibility(View.GONE);
                break;
            case 4:
                mViewWeibo.setVisibility(View.GONE);
                break;
            case 5:
                mViewQQ.setVisibility(View.GONE);
                mViewWeibo.setVisibility(View.GONE);
                mViewQQLine.setVisibility(View.GONE);
                mViewWechatLine.setVisibility(View.GONE);
                mViewWechat.setVisibility(View.GONE);
                break;
            case 6:
                mViewQQ.setVisibility(View.GONE);
                mViewWeibo.setVisibility(View.GONE);
                mViewQQLine.setVisibility(View.GONE);
                mViewWechatLine.setVisibility(View.GONE);
                mViewWechat.setVisibility(View.GONE);
                break;
            case 7:
                mViewQQ.setVisibility(View.GONE);
                mViewWeibo.setVisibility(View.GONE);
                mViewQQLine.setVisibility(View.GONE);
                break;
            case 8:
                mViewQQ.setVisibility(View.GONE);
                mViewWeibo.setVisibility(View.GONE);
                mViewQQLine.setVisibility(View.GONE);
                mViewWechatLine.setVisibility(View.GONE);
                mViewWechat.setVisibility(View.GONE);
                tvBind.setVisibility(View.GONE);
                break;
            case 10:
                mViewWeibo.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void initListeners() {
    }

    /**
     * Rebuilds the flags and labels each time the screen becomes visible, including on return from
     * VerifyPhoneActivity or BindPhoneActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        restoreAuthState(currentUser);
    }

    /**
     * A null user leaves every button in its layout default. Example of the entry order: with
     * entries [sina, phone], the first pass reaches "sina" while phoneBound is still false and
     * hides its button. The second pass finds phoneBound true and shows "unbind".
     */
    private void restoreAuthState(User user) {
        if (user != null) {
            // Two passes: the second one sees every bound flag, whatever the entry order.
            for (int pass = 0; pass < 2; pass++) {
                for (User.AuthEntity authEntity : user.getAuth()) {
                    String type = authEntity.getType();
                    updateBindState(type, authEntity.getToken());
                }
            }
        }
    }

    /**
     * Updates one platform row from an auth entry. For "phone" the token is parsed into a number.
     * For the social types the token is ignored: the flag is set, and the unbind button appears
     * only when at least one other account is bound, otherwise it is hidden. Unmatched platform
     * strings do nothing, and a null platform would throw in the string switch.
     */
    private void updateBindState(String platform, String token) {
        switch (platform) {
            case "phone": {
                if (!TextUtils.isEmpty(token)) {
                    String[] strings = PhoneUtils.splitPhoneNumber(token);
                    if (strings.length > 1) {
                        phoneNumber = strings[1];
                    } else {
                        phoneNumber = token;
                    }
                    // Any length other than 11 leaves the row showing the bind label and does not
                    // touch phoneBound.
                    if (phoneNumber.length() == 11) {
                        // The label joins the bound text, a space, ApiUrls.PHONE_PREFIX and the
                        // 11-character number.
                        phoneBind.setText(getResources().getString(R.string.bound) + " " + ApiUrls.PHONE_PREFIX + phoneNumber);
                        bindPhone.setText(getResources().getString(R.string.change_phone));
                        phoneBound = true;
                    } else {
                        bindPhone.setText(getResources().getString(R.string.binding));
                    }
                } else {
                    bindPhone.setText(getResources().getString(R.string.binding));
                }
                break;
            }
            case "sina": {
                weiboBound = true;
                // The gray unbind style is applied only here. unbindAccount later switches the row
                // back to the red bind style.
                if (phoneBound || qqBound || weixinBound) {
                    bindWB.setVisibility(View.VISIBLE);
                    bindWB.setText(R.string.unbind);
                    bindWB.setBackgroundResource(R.drawable.shape_btn_gray_round_15);
                    bindWB.setTextColor(getResources().getColor(R.color.color_9));
                } else {
                    bindWB.setVisibility(View.GONE);
                }
                break;
            }
            case "weixin": {
                weixinBound = true;
                if (phoneBound || weiboBound || qqBound) {
                    bindWX.setVisibility(View.VISIBLE);
                    bindWX.setText(R.string.unbind);
                    bindWX.setBackgroundResource(R.drawable.shape_btn_gray_round_15);
                    bindWX.setTextColor(getResources().getColor(R.color.color_9));
                } else {
                    bindWX.setVisibility(View.GONE);
                }
                break;
            }
            case "qq": {
                qqBound = true;
                if (phoneBound || weixinBound || weiboBound) {
                    bindQQ.setVisibility(View.VISIBLE);
                    bindQQ.setText(R.string.unbind);
                    bindQQ.setBackgroundResource(R.drawable.shape_btn_gray_round_15);
                    bindQQ.setTextColor(getResources().getColor(R.color.color_9));
                } else {
                    bindQQ.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Posts the bind to the server. The parameter names cross over: the value passed as
     * accessToken goes out as "token" and is stored as the entry's token, while the value passed
     * as token goes out as "access_token". bindOpenAccount passes the platform openid first and
     * the SDK access token later.
     */
    private void postBindAccount(final String type, final String accessToken, String unionId,
                                 String refreshToken, String token, final long expiresIn, String password) {
        HttpParams params = new HttpParams();
        params.put("type", type, true);
        params.put("token", accessToken, true);
        params.put("unionid", unionId, true);
        params.put("access_token", token, true);
        params.put("refresh_token", refreshToken, true);
        // A zero or negative expiry, such as the 0 from a missing bundle key, leaves expires_in
        // out of the request.
        if (expiresIn > 0) {
            params.put("expires_in", "" + expiresIn, true);
        }
        // The password is sent as its MD5 digest. If MD5 is unavailable, the failure is logged and
        // the request goes out without a password parameter.
        try {
            password = ShareUtils.getMD5(password);
            params.put("password", password, true);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("BindAccountActivity", "getMD5 string failed !", e);
        }

        PostRequest request = OkGo.post(ApiUrls.BIND_ACCOUNT);
        // Tagging with this activity groups the request under it for tag-based cancellation in
        // OkGo.
        request.tag(this)
                .params(params)
                .execute(new com.lzy.okgo.callback.JsonCallback<BaseEntity>() {
                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        // A null body changes nothing and shows no toast, though onFinish still
                        // dismisses the dialog.
                        BaseEntity baseEntity = response.body();
                        if (baseEntity != null) {
                            if (isFinishing()) return;

                            User.AuthEntity entity = new User.AuthEntity();
                            // expiresIn is added as-is to the current epoch milliseconds before
                            // formatting. For example, 7200 gives a time 7200 ms after now.
                            String expireTime = TimeUtils.formatDate(expiresIn + System.currentTimeMillis());
                            entity.setExpire_time(expireTime);
                            entity.setToken(accessToken);
                            entity.setLogin(0);
                            entity.setType(type);
                            // Added to the application's current user, the same list that
                            // unbindAccount searches when it removes an entry.
                            YZBApplication.getCurrentUser().getAuth().add(entity);
                            if ("phone".equals(type)) {
                                // Same preference key that onActivityResult writes after
                                // BindPhoneActivity returns.
                                AppPrefs.getInstance(getApplicationContext()).putString("login_phone_number", accessToken);
                            }
                            ToastUtils.show(getApplicationContext(), R.string.msg_account_bind_success);
                            // Passes an empty token because, for the social types, only the type
                            // changes the row.
                            updateBindState(type, "");

                            if ("weixin".equals(type) && isBindWeixinCash) {
                                // 当是从提现流程跳转过来的，绑定微信成功后finish
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        if (isFinishing()) return;
                        ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        if (isFinishing()) return;
                        // Only the merge-conflict code gets a local message. Any other code shows
                        // the server's info text unchanged.
                        if ("E_AUTH_MERGE_CONFLICTS".equals(code)) {
                            ToastUtils.show(getApplicationContext(), R.string.msg_error_auth_conflicts);
                        } else {
                            ToastUtils.show(getApplicationContext(), info);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isFinishing()) return;
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Sends a GET that unbinds one social type. A success resets that row to the red bind style,
     * clears its flag and removes the matching auth entry. The other rows keep their visibility
     * until the next onStart.
     */
    private void unbindAccount(final String type) {
        HttpParams params = new HttpParams();
        params.put("type", type, true);

        GetRequest request = OkGo.get(ApiUrls.UNBIND_ACCOUNT);
        request.tag(this)
                .params(params)
                .execute(new com.lzy.okgo.callback.JsonCallback<BaseEntity>() {
                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity baseEntity = response.body();
                        if (baseEntity != null) {
                            if (isFinishing()) return;

                            ToastUtils.show(getApplicationContext(), R.string.msg_unbind_success);
                            // Only the three social types are handled. onViewClick never unbinds
                            // "phone".
                            switch (type) {
                                case "sina":
                                    bindWB.setText(R.string.binding);
                                    bindWB.setBackgroundResource(R.drawable.shape_btn_red_round_15);
                                    weiboBound = false;
                                    bindWB.setTextColor(getResources().getColor(R.color.red1));
                                    break;
                                case "weixin":
                                    bindWX.setText(R.string.binding);
                                    bindWX.setBackgroundResource(R.drawable.shape_btn_red_round_15);
                                    weixinBound = false;
                                    bindWX.setTextColor(getResources().getColor(R.color.red1));
                                    break;
                                case "qq":
                                    bindQQ.setText(R.string.binding);
                                    bindQQ.setBackgroundResource(R.drawable.shape_btn_red_round_15);
                                    qqBound = false;
                                    bindQQ.setTextColor(getResources().getColor(R.color.red1));
                                    break;
                            }
                            List<User.AuthEntity> auth = YZBApplication.getCurrentUser().getAuth();
                            // Stops after the first match, so the size cached in l never goes
                            // stale after the removal. When several entries share the type, the
                            // later ones remain.
                            for (int i = 0, l = auth.size(); i < l; i++) {
                                if (type.equals(auth.get(i).getType())) {
                                    auth.remove(auth.get(i));
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        if (isFinishing()) return;
                        ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        // Only the base class handles server error codes here, so no toast is
                        // added by this method.
                        super.onErrorInfo(code, info);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isFinishing()) return;
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Reads the SDK login bundle and asks CHECK_BIND_ACCOUNT whether the account may be bound,
     * then calls postBindAccount with the same values. The unionid is read only for "weixin" and
     * is empty for the other platforms.
     */
    private void bindOpenAccount(final String type, Bundle values, String platform) {
        final String uid = values.getString("openid");
        final String unionid;
        // platform must be non-null. Each caller passes a string literal.
        if (platform.equals("weixin")) {
            unionid = values.getString("unionid");
        }else {
            unionid = "";
        }
        final String refreshToken = values.getString("refreshtoken");
        final String accessToken = values.getString("accesstoken");
        // Bundle.getLong returns 0 for a missing key, which leaves expires_in out of both
        // requests.
        final long expiresIn = values.getLong("expiresin");

        HttpParams params = new HttpParams();
        params.put("type", type, true);
        params.put("token", uid, true);
        params.put("unionid", unionid, true);
        params.put("access_token", accessToken, true);
        params.put("refresh_token", refreshToken, true);
        if (expiresIn > 0) {
            params.put("expires_in", "" + expiresIn, true);
        }

        GetRequest request = OkGo.get(ApiUrls.CHECK_BIND_ACCOUNT);
        request.tag(this)
                .params(params)
                .execute(new com.lzy.okgo.callback.JsonCallback<BaseEntity>() {
                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity baseEntity = response.body();
                        if (baseEntity != null) {
                            if (isFinishing()) return;

                            // An empty password is passed, so postBindAccount sends the digest of
                            // the empty string.
                            postBindAccount(type, uid, unionid, refreshToken, accessToken, expiresIn, "");
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        // Network failure of the check shows the retry toast and skips the bind
                        // request.
                        ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        if (isFinishing()) return;
                        if ("E_AUTH_MERGE_CONFLICTS".equals(code)) {
                            ToastUtils.show(getApplicationContext(), R.string.msg_error_auth_conflicts);
                        } else {
                            ToastUtils.show(getApplicationContext(), info);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isFinishing()) return;
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * The phone request code handles BindPhoneActivity's result. Every other code goes to the
     * Weibo SSO handler, which finishes the Weibo authorization, but only after a Weibo login has
     * been started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestCodeBindPhone) {
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK reads the extra, and the number is passed to updateBindState as a
                // phone token.
                String phoneNumber = data.getStringExtra("extra_user_phone");
                AppPrefs.getInstance(getApplicationContext()).putString("login_phone_number", phoneNumber);
                updateBindState("phone", phoneNumber);
            }
        } else {
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Routes the back button and the four bind buttons. Each social button unbinds immediately
     * when its flag is set, otherwise it starts that platform's login.
     */
    @Override
    @OnClick({R.id.iv_common_back, R.id.bind_weixin_tv, R.id.bind_weibo_tv, R.id.bind_qq_tv, R.id.bind_phone_tv})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;

            case R.id.bind_phone_tv: {
                // A bound phone opens VerifyPhoneActivity with the current number and no result is
                // awaited. An unbound phone opens BindPhoneActivity for a result.
                if (phoneBound) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), VerifyPhoneActivity.class);
                    intent.putExtra("extra_phone_number", phoneNumber);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), BindPhoneActivity.class);
                    startActivityForResult(intent, requestCodeBindPhone);
                }
                break;
            }
            case R.id.bind_qq_tv: {
                AnalyticsUtils.onEvent("mine_bind_account_bind_qq_button");
                LogUtils.i("BindAccountActivity", qqBound + "解绑");
                if (qqBound) {
                    unbindAccount("qq");
                } else {
                    // The dialog covers the login. Its callbacks dismiss it on error, cancel and
                    // finish, and bindOpenAccount then opens its own dialog for the network
                    // requests.
                    showLoadingDialog(R.string.loading_data, false, true);
                    qqLoginHelper = new QqLoginHelper(YZBApplication.getInstance());
                    qqLoginHelper.login(mActivity, new LoginCallback() {
                        @Override
                        public void onError() {
                            dismissLoadingDialog();
                            ToastUtils.show(getApplicationContext(), getString(R.string.msg_sns_auth_failed,
                                    getString(R.string.qq)));
                        }

                        @Override
                        public void onSuccess(Bundle values) {
                            LogUtils.i("BindAccountActivity", "Login by QQ complete");
                            // Passes "qq" as both the bind type and the platform key, so no
                            // unionid is read.
                            bindOpenAccount("qq", values, "qq");
                        }

                        @Override
                        public void onCancel() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onFinish() {
                            dismissLoadingDialog();
                        }
                    });
                }
                break;
            }
            case R.id.bind_weibo_tv: {
                AnalyticsUtils.onEvent("mine_bind_account_bind_weibo_button");
                if (weiboBound) {
                    unbindAccount("sina");
                } else {
                    showLoadingDialog(R.string.loading_data, false, true);
                    // Built with this activity, unlike the QQ and WeChat helpers, which take the
                    // application instance.
                    weiboLoginHelper = new WeiboLoginHelper(this);
                    weiboLoginHelper.login(new LoginCallback() {
                        @Override
                        public void onError() {
                            dismissLoadingDialog();
                            ToastUtils.show(getApplicationContext(), getString(R.string.msg_sns_auth_failed,
                                    getString(R.string.weibo)));
                        }

                        @Override
                        public void onSuccess(Bundle values) {
                            LogUtils.i("BindAccountActivity", "Login by WeiBo complete");
                            bindOpenAccount("sina", values, "sina");
                        }

                        @Override
                        public void onCancel() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onFinish() {
                            dismissLoadingDialog();
                        }
                    });
                    // Saved after login() is called so onActivityResult can forward the Weibo
                    // authorization result.
                    ssoHandler = WeiboLoginHelper.getSsoHandler();
                }
                break;
            }
            case R.id.bind_weixin_tv: {
                AnalyticsUtils.onEvent("mine_bind_account_bind_weixin_button");
                if (weixinBound) {
                    unbindAccount("weixin");
                } else {
                    showLoadingDialog(R.string.loading_data, false, true);
                    weixinLoginHelper = new WechatManager(YZBApplication.getInstance());
                    weixinLoginHelper.login(new LoginCallback() {
                        @Override
                        public void onError() {
                            dismissLoadingDialog();
                            ToastUtils.show(getApplicationContext(), getString(R.string.msg_sns_auth_failed,
                                    getString(R.string.weixin)));
                        }

                        @Override
                        public void onSuccess(Bundle values) {
                            LogUtils.i("BindAccountActivity", "Login by weixin complete");
                            // The "weixin" platform key makes bindOpenAccount read the unionid
                            // from the bundle.
                            bindOpenAccount("weixin", values, "weixin");
                        }

                        @Override
                        public void onCancel() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onFinish() {
                            dismissLoadingDialog();
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Releases each helper created by a click and clears the reference. The null checks skip the
     * platforms whose login was never started.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (qqLoginHelper != null) {
            qqLoginHelper.releaseAuth();
            qqLoginHelper = null;
        }

        if (weixinLoginHelper != null) {
            weixinLoginHelper.detach();
            weixinLoginHelper = null;
        }

        if (weiboLoginHelper != null) {
            weiboLoginHelper.release();
            weiboLoginHelper = null;
        }
    }
}
