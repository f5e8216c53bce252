package com.valvivio.video.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * RequestClient on OkHttp. Replies are the envelope {"retval": "ok" | "E_...", "reterr": msg,
 * "retinfo": payload}; the payload goes to the callback as the asked class, or as JSON text when
 * no class is given. Callbacks run on the main thread; cancelled requests get none. The server's
 * error text is shown as a toast unless the callback turns that off.
 */
public class RequestClientImpl implements RequestClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final Context appContext;

    public RequestClientImpl(Context context) {
        appContext = context.getApplicationContext();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    @Override
    public void getString(String url, ResponseCallback<String> callback) {
        send(new Request.Builder().url(url), null, callback);
    }

    @Override
    public void getObject(String url, Class cl, ResponseCallback<?> callback) {
        send(new Request.Builder().url(url), cl, callback);
    }

    @Override
    public void postString(String url, Map<String, String> params, ResponseCallback<String> callback) {
        send(new Request.Builder().url(url).post(form(params)), null, callback);
    }

    @Override
    public void postObject(String url, Map<String, String> params, Class cl, ResponseCallback<?> callback) {
        send(new Request.Builder().url(url).post(form(params)), cl, callback);
    }

    @Override
    public void postJson(String url, Map<String, String> headers, JSONObject body, ResponseCallback<String> callback) {
        send(jsonRequest(url, headers).post(RequestBody.create(JSON, String.valueOf(body))), null, callback);
    }

    @Override
    public void putJson(String url, Map<String, String> headers, JSONObject body, ResponseCallback<String> callback) {
        send(jsonRequest(url, headers).put(RequestBody.create(JSON, String.valueOf(body))), null, callback);
    }

    @Override
    public void uploadImage(String url, Map<String, String> params, Bitmap bitmap, String fileName,
                            ResponseCallback<String> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        body.addFormDataPart("file", fileName, RequestBody.create(JPEG, jpeg.toByteArray()));
        send(new Request.Builder().url(url).post(body.build()), null, callback);
    }

    @Override
    public void cancelRequests(String tag) {
        if (tag == null || tag.isEmpty()) {
            client.dispatcher().cancelAll();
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

    private static RequestBody form(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return form.build();
    }

    private static Request.Builder jsonRequest(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            builder.headers(Headers.of(headers));
        }
        return builder;
    }

    private void send(Request.Builder builder, final Class cl, final ResponseCallback callback) {
        builder.header("User-Agent", RequestUtil.getUserAgent());
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (!call.isCanceled()) {
                    deliver(null, e.toString(), cl, callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                response.close();
                if (!call.isCanceled()) {
                    deliver(response.isSuccessful() ? text : null, "HTTP " + response.code(), cl, callback);
                }
            }
        });
    }

    private void deliver(final String text, final String failure, final Class cl, final ResponseCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (text == null) {
                        callback.onFailure(failure);
                        return;
                    }
                    JsonObject envelope;
                    Object result = null;
                    try {
                        envelope = gson.fromJson(text, JsonObject.class);
                        JsonElement info = envelope.get("retinfo");
                        if (cl != null) {
                            result = gson.fromJson(info, cl);
                        } else if (info != null && !info.isJsonNull()) {
                            result = info.isJsonPrimitive() ? info.getAsString() : info.toString();
                        } else {
                            result = "";
                        }
                    } catch (RuntimeException e) {
                        callback.onFailure("Bad reply: " + e.getMessage());
                        return;
                    }
                    String retval = text(envelope.get("retval"));
                    if ("ok".equals(retval)) {
                        callback.onSuccess(result);
                    } else {
                        String reterr = text(envelope.get("reterr"));
                        if (callback.showSystemErrorToast() && !TextUtils.isEmpty(reterr)) {
                            Toast.makeText(appContext, reterr, Toast.LENGTH_SHORT).show();
                        }
                        callback.onError(retval);
                        callback.onError(retval, reterr);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
