// Stand-in for the app's OkGo fork callback (obfuscated b.c), optionally made with the calling
// Activity: every plain body reaches onSuccess, its retval is checked by the caller.
package com.lzy.okgo.callback;

import android.app.Activity;

public abstract class DialogCallback<T> extends AbsCallback<T> {

    protected Activity activity;

    public DialogCallback() {
    }

    public DialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean reportsErrorInfo() {
        return false;
    }
}
