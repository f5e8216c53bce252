package com.valvivio.video.net;

/**
 * The answer to one app-server request, delivered on the main thread. A reply whose retval is
 * "ok" gives onSuccess with its retinfo; any other retval gives onError(retval) and then
 * onError(retval, reterr), with reterr shown as a toast unless showSystemErrorToast says no; a
 * request that got no reply gives onFailure. onFinish comes last.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T result);

    public void onError(String errorCode) {
    }

    public void onError(String errorCode, String errorMsg) {
    }

    public void onFailure(String errorMsg) {
    }

    public void onFinish() {
    }

    public boolean showSystemErrorToast() {
        return true;
    }
}
