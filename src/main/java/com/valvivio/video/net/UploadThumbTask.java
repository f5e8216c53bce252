/*
 * Runs an image upload from an AsyncTask whose params are a URL string followed by a Bitmap. The
 * background step names the file with a UUID and the current time and hands it to
 * ApiHelper.uploadImage. It returns 1 once that call returns and 0 when fewer than two params are
 * given. The response callback updates the current user's logo URL or shows a toast. onPostExecute
 * passes the 1/0 result to the optional listener.
 */
package com.valvivio.video.net;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.miteto.R;
import com.google.gson.Gson;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.BitmapUrlEntity;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;

import java.util.UUID;

/**
 * 上传图片的异步任务
 */
public class UploadThumbTask extends AsyncTask<Object, Integer, Integer> {

    /**
     * Optional; null when the no-argument constructor is used, in which case onResult does
     * nothing.
     */
    private UploadCallback listener;

    public UploadThumbTask() {
    }

    public UploadThumbTask(UploadCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return upload(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onResult(result);
    }

    protected Integer upload(Object... params) {
        // The UUID and millisecond timestamp make each call's file name different.
        String fileName = UUID.randomUUID() + "_"
                + System.currentTimeMillis() + ".jpg";

        // params[0] must be a String and params[1] a Bitmap, or the casts throw
        // ClassCastException.
        if (params != null && params.length > 1) {
            String url = (String) params[0];
            Bitmap bitmap = (Bitmap) params[1];

            // A raw ResponseCallback is used, so onSuccess receives Object and handleResult
            // assumes a String.
            ApiHelper.getInstance(YZBApplication.getInstance()).uploadImage(url, null, bitmap, fileName, new ResponseCallback() {

                @Override
                public void onSuccess(Object result) {
                    handleResult((String) result);
                }

                public void handleResult(String result) {

                    try {
                        // For the logo upload URL, a non-empty logourl is stored on the current
                        // user. Otherwise the server's msg is shown when both url and msg are
                        // present.
                        if (url.startsWith(ApiUrls.UPLOAD_LOGO_URL) && !TextUtils.isEmpty(result)) {
                            BitmapUrlEntity urlEntity = new Gson().fromJson(result, BitmapUrlEntity.class);
                            if (!TextUtils.isEmpty(urlEntity.getLogourl())) {
                                YZBApplication.getCurrentUser().setLogourl(urlEntity.getLogourl());
                                ToastUtils.show(YZBApplication.getInstance(), YZBApplication.getInstance().getString(R.string.post_header_success));
                            } else if (!TextUtils.isEmpty(urlEntity.getUrl()) && !TextUtils.isEmpty(urlEntity.getMsg())) {
                                ToastUtils.show(YZBApplication.getInstance(), urlEntity.getMsg());
                            }
                        } else if (!TextUtils.isEmpty(result)){
                            ToastUtils.show(YZBApplication.getInstance(), YZBApplication.getInstance().getString(R.string.post_main_success));
                        }
                    } catch (Exception e) {
                        LogUtils.d("UploadThumbAsyncTask", "JsonException");
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                }

                @Override
                public void onFailure(String errorMsg) {
                    // A transport failure shows the generic network toast; the task result is
                    // unaffected.
                    RequestUtil.showNetworkError(errorMsg);
                }
            });

            // 1 means the request was handed to ApiHelper, not that the server accepted the image,
            // so the listener may report success before the callback fires.
            return 1;
        }

        return 0;
    }

    protected void onResult(Integer result) {
        // AsyncTask's own onPostExecute does nothing, so the listener dispatch below is the only
        // effect.
        super.onPostExecute(result);
        if (listener == null) {
            return;
        }
        // result comes from upload and is always 1 or 0, so unboxing cannot hit null.
        if (result == 1) {
            listener.onUploaded();
        } else {
            listener.onUploadFailed();
        }
    }

    public interface UploadCallback {
        void onUploaded();

        void onUploadFailed();
    }
}
