// Stand-in for the QQ open SDK (com.tencent.connect.share.QQShare), which no registry serves. Sharing goes
// through the QQ app, which is never installed here, so it fails as the SDK does without QQ.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShare {

    public QQShare(Context context, QQToken token) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        ThreadManager.getMainHandler().post(() ->
                listener.onError(new UiError(-6, "QQ not installed", "the QQ app is needed to share")));
    }
}
