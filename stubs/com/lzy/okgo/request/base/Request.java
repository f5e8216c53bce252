// Stand-in for OkGo's com.lzy.okgo.request.base.Request (see com/lzy/okgo/OkGo.java for how bodies
// reach the callbacks): parameters, tag and retries of one call, run on OkHttp 3.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class Request<T, R extends Request> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;
    protected int retryCount;

    public Request(String url) {
        this.url = url;
    }

    /** Builds the OkHttp request from the common parameters followed by this call's own. */
    protected abstract okhttp3.Request generateRequest(HttpParams allParams);

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        params.putAll(httpParams);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, ?> map, boolean... isReplace) {
        params.put(map);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    private okhttp3.Request build() {
        HttpParams all = new HttpParams();
        all.putAll(OkGo.getInstance().getCommonParams());
        all.putAll(params);
        return generateRequest(all);
    }

    /**
     * Runs the call asynchronously; the body is read as the plain (retval/reterr) kind. The
     * callback's own type argument decides the body's type, whatever this request was typed as.
     */
    public <C> void execute(AbsCallback<C> callback) {
        enqueue(callback, false);
    }

    /** Runs the call asynchronously; the body is read as a Lotus {code, msg, data} envelope. */
    public <C> void executeLotus(AbsCallback<C> callback) {
        enqueue(callback, true);
    }

    /** As executeLotus(callback); the flag is the fork's cache switch, and this stand-in keeps no cache. */
    public <C> void executeLotus(boolean useCache, AbsCallback<C> callback) {
        enqueue(callback, true);
    }

    /** Runs the call on the calling thread and returns the raw response. */
    public Response executeLotus() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(build()).execute();
    }

    @SuppressWarnings("unchecked")
    private void enqueue(final AbsCallback callback, final boolean lotus) {
        MAIN.post(() -> callback.onStart(this));
        send(callback, lotus, retryCount);
    }

    private void send(final AbsCallback<?> callback, final boolean lotus, final int retriesLeft) {
        okhttp3.Request request;
        try {
            request = build();
        } catch (RuntimeException e) {
            MAIN.post(callback.failure(e, null, null));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (retriesLeft > 0) {
                    send(callback, lotus, retriesLeft - 1);
                    return;
                }
                MAIN.post(callback.failure(e, call, null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Runnable report;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    String body = response.body() == null ? "" : response.body().string();
                    report = callback.parse(body, lotus, call, response);
                } catch (Exception e) {
                    report = callback.failure(e, call, response);
                } finally {
                    response.close();
                }
                if (!call.isCanceled()) {
                    MAIN.post(report);
                }
            }
        });
    }
}
