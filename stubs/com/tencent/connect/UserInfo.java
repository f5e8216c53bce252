// Stand-in for the QQ open SDK (com.tencent.connect.UserInfo): the signed-in user's profile. QQ's
// servers can't be reached here, so the request fails with a network error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(-2, "network unavailable", "QQ user info service unreachable")));
    }
}
