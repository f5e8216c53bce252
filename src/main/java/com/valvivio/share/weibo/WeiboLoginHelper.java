package com.valvivio.share.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.valvivio.share.ShareConfig;
import com.valvivio.share.payload.LoginCallback;

/**
 * Weibo login through the Weibo SDK's SSO. The screen that starts it hands its onActivityResult
 * to getInstance().authorizeCallBack (or getSsoHandler()). On success the callback gets a bundle
 * with openid (the Weibo uid), accesstoken, refreshtoken, expiresin and authtype "sina".
 */
public class WeiboLoginHelper {

    private static WeiboLoginHelper instance;
    private static SsoHandler ssoHandler;

    private final Activity activity;

    public WeiboLoginHelper(Activity activity) {
        this.activity = activity;
        instance = this;
    }

    public static WeiboLoginHelper getInstance() {
        return instance;
    }

    public static SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    public void login(final LoginCallback callback) {
        if (TextUtils.isEmpty(ShareConfig.getInstance().getWeiboAppKey())) {
            callback.onError();
            return;
        }
        ssoHandler = new SsoHandler(activity);
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                Bundle bundle = new Bundle();
                bundle.putString("openid", token.getUid());
                bundle.putString("accesstoken", token.getToken());
                bundle.putString("refreshtoken", token.getRefreshToken());
                bundle.putLong("expiresin", token.getExpiresTime());
                bundle.putString("authtype", "sina");
                callback.onSuccess(bundle);
            }

            @Override
            public void cancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                callback.onError();
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void release() {
        ssoHandler = null;
        instance = null;
    }
}
