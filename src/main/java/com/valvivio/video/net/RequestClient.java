package com.valvivio.video.net;

import android.graphics.Bitmap;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends requests to the app server and hands the parsed envelope to a ResponseCallback.
 */
public interface RequestClient {

    void getString(String url, ResponseCallback<String> callback);

    void getObject(String url, Class cl, ResponseCallback<?> callback);

    void postString(String url, Map<String, String> params, ResponseCallback<String> callback);

    void postObject(String url, Map<String, String> params, Class cl, ResponseCallback<?> callback);

    void postJson(String url, Map<String, String> headers, JSONObject body, ResponseCallback<String> callback);

    void putJson(String url, Map<String, String> headers, JSONObject body, ResponseCallback<String> callback);

    void uploadImage(String url, Map<String, String> params, Bitmap bitmap, String fileName,
                     ResponseCallback<String> callback);

    /** Cancels the requests with this tag; an empty tag cancels all of them. */
    void cancelRequests(String tag);
}
