/*
 * Logs in with QQ through the Tencent SDK and hands the result to a LoginCallback as a Bundle.
 * login opens the SDK authorization. On completion, saveToken stores token, expiry and openid on
 * the Tencent instance, and fetchUserInfo then requests the profile with that token and maps it to
 * flat keys. releaseAuth frees the SDK's auth agent through reflection.
 */
package com.valvivio.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.AuthAgent;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valvivio.share.ShareConfig;
import com.valvivio.share.payload.LoginCallback;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginHelper {
    /**
     * Null when no QQ app ID is configured; login then reports onError at once.
     */
    private Tencent tencent;
    private Context context;
    /**
     * Set only when a new authorization starts. The listeners read this field when they fire, so a
     * later login replaces the callback that an earlier pending one reports to.
     */
    protected LoginCallback callback;

    public QqLoginHelper(Context context) {
        this.context = context;
        String appId = ShareConfig.getInstance().getQqAppId();
        if(!TextUtils.isEmpty(appId)){
            tencent  = Tencent.createInstance(appId, context);
        }
    }



    /**
     * 保存授权信息：accesstoken、openid、expires_in
     */
    private void saveToken(JSONObject bundle) {
        // A missing key makes getString throw, and the empty catch swallows it, so the stored
        // token stays unchanged and no callback hears of it.
        try {
            String token = bundle.getString("access_token");
            String expiresin = bundle.getString("expires_in");
            String openid = bundle.getString("openid");
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expiresin)
                    || TextUtils.isEmpty(openid)) {
                return;
            } else {
                tencent.setAccessToken(token, expiresin);
                tencent.setOpenId(openid);
            }
        } catch (Exception e) {
        }
    }


    /**
     * With no SDK instance it reports onError synchronously. With a session that is already valid
     * it logs out and calls no callback. Otherwise it starts the SDK login.
     */
    public void login(Activity activity, LoginCallback callback) {
        if (tencent == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        if (!tencent.isSessionValid()) {
            this.callback = callback;
            tencent.login(activity, "all", new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    // saveToken must run first, because fetchUserInfo builds its request from the
                    // token now stored on the Tencent instance.
                    JSONObject jsonResponse = (JSONObject) response;
                    saveToken(jsonResponse);
                    fetchUserInfo();
                }

                @Override
                public void onError(UiError uiError) {
                    if (QqLoginHelper.this.callback != null) {
                        QqLoginHelper.this.callback.onError();
                    }
                }

                @Override
                public void onCancel() {
                    if (QqLoginHelper.this.callback != null) {
                        QqLoginHelper.this.callback.onCancel();
                    }
                }
            });
        } else {
            tencent.logout(context);
        }
    }

    private void fetchUserInfo() {
        UserInfo userInfo = new UserInfo(context, tencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                try {
                    JSONObject userInfoJson = (JSONObject) o;
                    Bundle userInfo = new Bundle();
                    // A gender of 女 maps to female, and anything else to male. Any missing profile
                    // key throws JSONException, which reports onError instead of delivering a
                    // partial Bundle.
                    userInfo.putString("sex", userInfoJson.getString("gender").equals("女") ? "female" : "male");
                    userInfo.putString("headimgurl", userInfoJson.getString("figureurl_qq_2"));
                    // The openid, token and expiry come from the Tencent instance, not from the
                    // profile response.
                    userInfo.putString("openid", tencent.getOpenId());
                    userInfo.putString("accesstoken", tencent.getAccessToken());
                    userInfo.putLong("expiresin", tencent.getExpiresIn());
                    userInfo.putString("refreshtoken", "");
                    userInfo.putString("nickname", userInfoJson.getString("nickname"));
                    userInfo.putString("city", userInfoJson.getString("city"));
                    userInfo.putString("authtype", "qq");
                    if (callback != null) {
                        callback.onSuccess(userInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (QqLoginHelper.this.callback != null) {
                        QqLoginHelper.this.callback.onError();
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (QqLoginHelper.this.callback != null) {
                    QqLoginHelper.this.callback.onError();
                }
            }

            @Override
            public void onCancel() {
                if (QqLoginHelper.this.callback != null) {
                    QqLoginHelper.this.callback.onCancel();
                }
            }
        });
    }



    /**
     * 释放QQ授权相关的资源
     */
    public void releaseAuth() {
        // Reads the private field mQQAuth, then the field a of the QQAuth it holds. Any failure,
        // such as a missing field or a bad cast, is caught and printed, and a null tencent makes
        // this a no-op.
        try {
            // 通过反射取出Tencent内部QQAuth持有的AuthAgent
            if(tencent != null) {
                Field qqAuthField = tencent.getClass().getDeclaredField("mQQAuth");
                qqAuthField.setAccessible(true);
                QQAuth qqAuth = (QQAuth) qqAuthField.get(tencent);
                Field authAgentFiled = qqAuth.getClass().getDeclaredField("a");
                authAgentFiled.setAccessible(true);
                AuthAgent authAgent = (AuthAgent) authAgentFiled.get(qqAuth);
                if(authAgent != null) {
                    authAgent.releaseResource();  // 官方释放
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
