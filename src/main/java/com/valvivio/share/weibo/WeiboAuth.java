package com.valvivio.share.weibo;

import android.app.Activity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.valvivio.share.auth.AuthListener;
import com.valvivio.share.auth.LoginAuthCallback;

/**
 * Weibo authorisation for the login and contact screens, run by WeiboLoginHelper. The screen hands
 * its onActivityResult to getSsoHandler().authorizeCallBack.
 */
public class WeiboAuth {

    private final Activity activity;

    public WeiboAuth(Activity activity) {
        this.activity = activity;
    }

    public void authorize(AuthListener listener) {
        new WeiboLoginHelper(activity).login(new LoginAuthCallback(listener));
    }

    public static SsoHandler getSsoHandler() {
        return WeiboLoginHelper.getSsoHandler();
    }
}
