package com.valvivio.share.auth;

import android.os.Bundle;

import com.valvivio.share.payload.LoginCallback;

/**
 * Hands the result of a login helper (LoginCallback) on to an AuthListener: success, error,
 * cancel, and a login that ended without an answer (onFinish) as an interrupt.
 */
public class LoginAuthCallback implements LoginCallback {

    private final AuthListener listener;

    public LoginAuthCallback(AuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        listener.onAuthSuccess(bundle);
    }

    @Override
    public void onError() {
        listener.onAuthFailed();
    }

    @Override
    public void onCancel() {
        listener.onAuthCancel();
    }

    @Override
    public void onFinish() {
        listener.onAuthInterrupt();
    }
}
