// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which no registry serves. The QQ app is
// never installed here and the web sign-in it falls back to can't be completed, so login ends as the
// user closing it (onCancel). The session set from saved values works as in the SDK. The app
// reaches the QQAuth by reflection under the field name "mQQAuth".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQAuth mQQAuth;

    private Tencent(QQAuth qqAuth) {
        mQQAuth = qqAuth;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(QQAuth.createInstance(appId));
    }

    public QQToken getQQToken() {
        return mQQAuth.getQQToken();
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        getQQToken().setAccessToken(accessToken, expiresInSeconds);
    }

    public void setOpenId(String openId) {
        getQQToken().setOpenId(openId);
    }

    public String getAccessToken() {
        return getQQToken().getAccessToken();
    }

    public String getOpenId() {
        return getQQToken().getOpenId();
    }

    /** When the session ends, in milliseconds since the epoch. */
    public long getExpiresIn() {
        return getQQToken().getExpireTimeInSecond() * 1000;
    }

    public boolean isSessionValid() {
        return getQQToken().isSessionValid();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
        return 0;
    }

    public void logout(Context context) {
        getQQToken().setAccessToken(null, "0");
        getQQToken().setOpenId(null);
    }
}
