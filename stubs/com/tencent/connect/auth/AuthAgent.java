// Stand-in for the QQ open SDK (com.tencent.connect.auth.AuthAgent): the sign-in flow's holder of
// the listener waiting for QQ, released by the app.
package com.tencent.connect.auth;

import com.tencent.tauth.IUiListener;

public class AuthAgent {

    IUiListener listener;

    public void releaseResource() {
        listener = null;
    }
}
