/*
 * Receives a third-party login's outcome: a success Bundle, an error, a cancellation or a finish.
 */
package com.valvivio.share.payload;

import android.os.Bundle;

/**
 * 第三方登录的回调
 */
public interface LoginCallback {
    void onSuccess(Bundle bundle);

    void onError();

    void onCancel();

    void onFinish();
}
