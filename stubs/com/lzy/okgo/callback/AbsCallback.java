// Stand-in for the callback base of the app's OkGo fork (com.lzy.okgo.callback): turns a response
// body into the subclass's type argument with Gson and reports it on the main thread (the body
// kinds are described in com/lzy/okgo/OkGo.java).
package com.lzy.okgo.callback;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public abstract class AbsCallback<T> {

    private static final Gson GSON = new Gson();

    public void onStart(Request<T, ? extends Request> request) {
    }

    public void onSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        if (exception != null && enableErrorToast()) {
            toast(exception.getMessage());
        }
    }

    public void onFinish() {
    }

    /** A plain body whose retval is not "ok": its retval and reterr. */
    public void onErrorInfo(String retval, String reterr) {
        if (enableErrorToast()) {
            toast(reterr);
        }
    }

    /** A Lotus envelope whose code is not 0: its code and msg. */
    public void onLotusError(int code, String msg) {
        if (enableErrorToast()) {
            toast(msg);
        }
    }

    /** Whether errors are shown to the user as a toast; off unless a subclass turns it on. */
    protected boolean enableErrorToast() {
        return false;
    }

    /** Whether a plain body with a retval other than "ok" goes to onErrorInfo instead of onSuccess. */
    protected boolean reportsErrorInfo() {
        return true;
    }

    /** Reads a body on the network thread; the task returned reports it on the main thread. */
    public Runnable parse(String body, boolean lotus, Call call, okhttp3.Response raw) {
        JsonElement json = body.isEmpty() ? null : parseJson(body);
        JsonObject envelope = json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
        if (lotus) {
            if (envelope == null) {
                return failure(new IllegalStateException("not a Lotus envelope: " + body), call, raw);
            }
            int code = envelope.has("code") ? envelope.get("code").getAsInt() : 0;
            if (code != 0) {
                String msg = string(envelope, "msg");
                return () -> {
                    onLotusError(code, msg);
                    onFinish();
                };
            }
            JsonElement data = envelope.get("data");
            return success(data == null || data.isJsonNull() ? null : convert(data, data.isJsonPrimitive() ? data.getAsString() : data.toString()), call, raw);
        }
        if (reportsErrorInfo() && envelope != null && envelope.has("retval")
                && !"ok".equals(string(envelope, "retval"))) {
            String retval = string(envelope, "retval");
            String reterr = string(envelope, "reterr");
            return () -> {
                onErrorInfo(retval, reterr);
                onFinish();
            };
        }
        return success(convert(json, body), call, raw);
    }

    public Runnable failure(Throwable exception, Call call, okhttp3.Response raw) {
        Response<T> response = Response.error(exception, call, raw);
        return () -> {
            onError(response);
            onFinish();
        };
    }

    private Runnable success(T body, Call call, okhttp3.Response raw) {
        Response<T> response = Response.success(body, call, raw);
        return () -> {
            onSuccess(response);
            onFinish();
        };
    }

    @SuppressWarnings("unchecked")
    private T convert(JsonElement json, String text) {
        Type type = bodyType();
        if (type == String.class || type == Object.class) {
            return (T) text;
        }
        // the app's envelope: a type that reads it whole declares retval; any other type is its retinfo
        if (json != null && json.isJsonObject() && json.getAsJsonObject().has("retinfo") && !readsEnvelope(type)) {
            json = json.getAsJsonObject().get("retinfo");
        }
        return json == null || json.isJsonNull() ? null : GSON.fromJson(json, type);
    }

    /** Whether the callback's type reads the whole envelope (declares retval) rather than its retinfo. */
    protected boolean bodyReadsEnvelope() {
        return readsEnvelope(bodyType());
    }

    private static boolean readsEnvelope(Type type) {
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        for (Class<?> c = raw instanceof Class ? (Class<?>) raw : null; c != null; c = c.getSuperclass()) {
            try {
                c.getDeclaredField("retval");
                return true;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return false;
    }

    /** The type argument given to the first generic callback class above the caller's class. */
    private Type bodyType() {
        Class<?> cls = getClass();
        while (cls != null && cls != AbsCallback.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return argument instanceof Class || argument instanceof ParameterizedType ? argument : Object.class;
            }
            cls = cls.getSuperclass();
        }
        return Object.class;
    }

    private static JsonElement parseJson(String body) {
        try {
            return new JsonParser().parse(body);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null
                : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static void toast(String message) {
        Context context = OkGo.getInstance().getContext();
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
