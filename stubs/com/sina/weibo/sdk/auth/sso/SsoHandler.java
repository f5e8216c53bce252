// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (not in the served SDK):
// sign-in through the Weibo app. The Weibo app is never installed here, and the web sign-in it falls
// back to can't be completed, so sign-in ends as the user closing it: the listener's cancel().
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.cancel();
                this.listener = null;
            }
        });
    }

    /** Results of the Weibo app's sign-in screen; with no such screen there is none to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
