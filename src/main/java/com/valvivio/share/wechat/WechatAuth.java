package com.valvivio.share.wechat;

import android.app.Activity;

import com.valvivio.share.auth.AuthListener;
import com.valvivio.share.auth.LoginAuthCallback;

/**
 * WeChat authorisation for the login screen, run by WechatManager; the answer comes back through
 * WechatHandlerActivity.
 */
public class WechatAuth {

    private final Activity activity;

    public WechatAuth(Activity activity) {
        this.activity = activity;
    }

    public void authorize(AuthListener listener) {
        new WechatManager(activity.getApplicationContext()).login(new LoginAuthCallback(listener));
    }
}
