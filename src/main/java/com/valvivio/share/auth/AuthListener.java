package com.valvivio.share.auth;

import android.os.Bundle;

/**
 * Result of a platform authorisation (QqAuth, WechatAuth, WeiboAuth). On success the bundle
 * carries openid, unionid, accesstoken, refreshtoken, expiresin, nickname, headimgurl, sex.
 */
public interface AuthListener {

    void onAuthSuccess(Bundle args);

    void onAuthFailed();

    void onAuthCancel();

    void onAuthInterrupt();
}
