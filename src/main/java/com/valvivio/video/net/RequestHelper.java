/*
 * Wraps one shared RequestClientImpl behind a lazily created singleton and forwards GET, POST, PUT
 * and image-upload calls to it. The GET helpers first turn the parameter map into a query string
 * through RequestUtil. POST, PUT and upload pass the map, JSON body or bitmap through unchanged.
 * Most entry points run checkUrl first, which reports an empty URL as an error or logs the last
 * path segment before the query as an analytics event; the request is sent either way.
 */
package com.valvivio.video.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.log.Logger2;

import java.util.Map;

import org.json.JSONObject;

/**
 * 通用请求工具类，不负责数据处理功能
 */
public class RequestHelper {
    private static final String TAG = RequestHelper.class.getSimpleName();

    /**
     * Static, so the constructor sets it and every instance method reads it; getInstance makes the
     * constructor run once per process.
     */
    public static RequestClient httpClient;

    private volatile static RequestHelper instance = null;

    private RequestHelper(Context context) {
        httpClient = new RequestClientImpl(context);
    }

    /**
     * Double-checked locking on the volatile field: only the first caller's context reaches the
     * constructor, and later contexts are ignored.
     */
    public static RequestHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestHelper.class) {
                if (instance == null) {
                    instance = new RequestHelper(context);
                }
            }
        }
        return instance;
    }

    public RequestClientImpl getClient(){
        // The constructor stores a RequestClientImpl, but the field is public and static, so this
        // cast throws ClassCastException if other code puts a different RequestClient there.
        return (RequestClientImpl)httpClient;
    }

    /**
     * 取消所有的请求
     */
    public void cancelAll(){
        LogUtils.d(TAG, "cancelRequest(), cancel all request");
        // Passes an empty string as the tag; what that selects is decided by the RequestClient
        // implementation.
        httpClient.cancelRequests("");
    }

    public void getRequest(String url, Map<String, String> map, ResponseCallback<String> callback) {
        checkUrl(url);
        // buildUrlWithAll keeps empty and "null" values, whereas getRequestObject uses buildUrl,
        // which drops them and reports each dropped key.
        String destUrl = RequestUtil.buildUrlWithAll(url, map);
        httpClient.getString(destUrl, callback);
    }

    public void getRequestObject(String url, Map<String, String> map, Class cl, ResponseCallback<?> callback) {
        checkUrl(url);
        String destUrl = RequestUtil.buildUrl(url, map);
        Logger2.logMap(destUrl, map);
        httpClient.getObject(destUrl, cl, callback);
    }

    public void postObject(String url, Map<String, String> map, Class cl, ResponseCallback<?> callback) {
        // postObject and postString skip checkUrl, so they send no analytics event and no
        // empty-URL report.
        Logger2.logMap(url, map);
        httpClient.postObject(url, map, cl, callback);
    }

    public void postString(String url, Map<String, String> map, ResponseCallback<String> callback) {
        httpClient.postString(url, map, callback);
    }

    public void postJson(String url, JSONObject body, Map<String, String> headers, ResponseCallback<String> callback) {
        checkUrl(url);
        httpClient.postJson(url, headers, body, callback);
    }

    public void putJson(String url, JSONObject body, Map<String, String> headers, ResponseCallback<String> callback) {
        checkUrl(url);
        httpClient.putJson(url, headers, body, callback);
    }


    /**
     * 上传图片
     */
    public void uploadImage(String url, Map<String,String> map, Bitmap bitmap,
                            String fileName, ResponseCallback<String> callback) {
        checkUrl(url);
        httpClient.uploadImage(url, map, bitmap, fileName, callback);
    }

    private void checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            AnalyticsUtils.reportError("RequestHelper", "Url is null, " + url);
        }
        else if (url.contains("?")) {
            AnalyticsUtils.onEvent(url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1, url.indexOf("?")));
        }
    }
}
