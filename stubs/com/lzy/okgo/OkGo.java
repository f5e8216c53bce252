// Stand-in for OkGo 3.x (com.lzy.okgo, the app's fork), which no registry serves: only the members
// the app calls. Requests run on OkHttp 3; callbacks are delivered on the Android main thread.
//
// Bodies as the callbacks read them:
//  - execute(callback): the body JSON becomes the callback's type (a String gets the raw body). When
//    the body is a JSON object whose "retval" is present and not "ok", JsonCallback, and BeanCallback
//    unless its type declares retval, get onErrorInfo(retval, reterr) instead of onSuccess;
//    DialogCallback always gets onSuccess.
//  - executeLotus(callback): the body is {"code": int, "msg": String, "data": ...}; code 0 gives
//    onSuccess with "data" as the callback's type, any other code gives onLotusError(code, msg).
//  - executeLotus(): runs the request on the calling thread and returns the raw okhttp3.Response.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final HttpParams commonParams = new HttpParams();
    private Application context;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application application) {
        context = application;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    /** Common parameters go with every request; a key put again replaces the older value. */
    public OkGo addCommonParams(HttpParams params) {
        commonParams.putAll(params);
        return this;
    }

    /** Cancels the queued and running requests that were made with this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
