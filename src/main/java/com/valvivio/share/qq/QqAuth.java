package com.valvivio.share.qq;

import android.app.Activity;

import com.valvivio.share.auth.AuthListener;
import com.valvivio.share.auth.LoginAuthCallback;

/**
 * QQ authorisation for the login screen, run by QqLoginHelper.
 */
public class QqAuth {

    private final Activity activity;

    public QqAuth(Activity activity) {
        this.activity = activity;
    }

    public void authorize(AuthListener listener) {
        new QqLoginHelper(activity).login(activity, new LoginAuthCallback(listener));
    }
}
