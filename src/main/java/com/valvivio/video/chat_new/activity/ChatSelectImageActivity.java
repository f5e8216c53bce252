/*
 * Lists every image the media store reports, in a three-column grid the user can pick one image
 * from, then uploads that image to an OSS bucket and returns the server's description of it as the
 * activity result. onCreate calls loadData, and the CursorLoader callbacks fill mDataList and hand
 * it to the adapter; pull-to-refresh repeats that path. A send click goes to uploadVideo directly
 * when mOssConfigEntity is already cached, or first through reuqestOssConfig, which caches the
 * config. uploadVideo builds mOSSClient once through getOssClient, names the object with
 * getFiletSuffix and getSaveImagePath, and shows a progress dialog until the put succeeds or
 * fails. onDestroy cancels a running load and the in-flight upload task.
 */
package com.valvivio.video.chat_new.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.miteto.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BeanCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.solo.OssConfigEntity;
import com.valvivio.video.bean.solo.OssConfigResult;
import com.valvivio.video.chat_new.adapter.ChatSelectMediaRvAdapter;
import com.valvivio.video.chat_new.object.ChatLocalData;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.chat_new.object.entity.ChatUploadFileResult;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.log.Logger2;
import com.valvivio.video.utils.Md5Utils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.cirleprogressbar.CircleProgressBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChatSelectImageActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Same id is used to create, reuse and cancel the loader in loadData and onDestroy, so all
     * three must agree.
     */
    public static final int LOADER_ID = 1638;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Rebuilt from scratch on every finished load, then passed to the adapter.
     */
    private List<ChatLocalData> mDataList;

    private ChatSelectMediaRvAdapter mAdapter;

    /**
     * Upload progress dialog; created by showUploadDialog and set back to null by closeDialog.
     */
    private Dialog mDialog;

    /**
     * 关于阿里云 需要用到的
     */
    private OSS mOSSClient;
    /**
     * The in-flight put, kept so onDestroy can cancel it.
     */
    private OSSAsyncTask mTask;
    /**
     * Cached after the first accepted config response, so later sends in this activity skip the
     * config request.
     */
    private OssConfigEntity mOssConfigEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_activity_select_media_layout);

        mTvTitle.setText(getString(R.string.txt_image));

        mIsCancelRequestAfterDestroy = false;

        mRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(mActivity, R.color.header_tab_color));
        // Pull-to-refresh reruns loadData, which re-queries the existing loader instead of
        // creating a new one.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mDataList = new ArrayList<>();

        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAdapter = new ChatSelectMediaRvAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        // A tap only moves the adapter's selected position and redraws when the position changes;
        // tapping the selected item again does nothing.
        mAdapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener<ChatLocalData>() {
            @Override
            public void onItemClick(BaseViewHolder holder, ChatLocalData data, int position) {
                if (mAdapter.getSelectedPos() != position) {
                    mAdapter.setSelectedPos(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        loadData();
    }

    private void loadData() {
        // The loading dialog shown here is dismissed in onLoadFinished once the cursor has been
        // read.
        showLoadingDialog("", false, false);
        LoaderManager loaderManager = getSupportLoaderManager();
        Loader loader = loaderManager.getLoader(LOADER_ID);
        // The first call creates the loader through initLoader, which leads to onCreateLoader and
        // then onLoadFinished; later calls forceLoad the existing loader to run the query again.
        if (loader != null) {
            loader.forceLoad();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("key", "value");
            loaderManager.initLoader(LOADER_ID, bundle, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the file path and display name are queried; the null selection and sort order mean
        // all external images in the provider's default order.
        String[] mediaColumns = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME
        };
        return new CursorLoader(
                mActivity,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                mediaColumns,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor leaves the list and the refresh state unchanged.
        if (cursor != null) {
            mDataList.clear();
            try {
                // Rewinds to before the first row so the loop reads every row even if this cursor
                // was read earlier.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    // 读取图片路径并加入列表
                    String logoData = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Rows without a path are skipped; the path is stored as both logo and path,
                    // and uploadVideo reads the logo as the upload source and the path for the
                    // suffix and the result.
                    if (!TextUtils.isEmpty(logoData)) {
                        ChatLocalData entity = new ChatLocalData();
                        entity.setLogo(logoData);
                        entity.setPath(logoData);
                        entity.setType(1);
                        mDataList.add(entity);
                    }
                }
            } catch (Exception e) {
                // An exception stops the loop early, but the rows read so far are still shown, and
                // the finally block dismisses the loading dialog either way.
                e.printStackTrace();
            } finally {
                dismissLoadingDialog();
            }

            // Updates the adapter and stops the refresh spinner on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setList(mDataList);
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //cancel the loader when destroy
        Loader loader = getSupportLoaderManager().getLoader(LOADER_ID);
        if (loader != null && loader.isStarted()) {
            loader.cancelLoad();
        }
        mOSSClient = null;
        if (mTask != null) {
            mTask.cancel();
        }
    }

    /**
     * @return true  Activity 使用 ButterKnife
     */
    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @OnClick({R.id.iv_back, R.id.tv_send})
    @Override
    public void onViewClick(View view) {
        // Both ids reach this method through the click bindings in the binding class.
        if (view.getId() == R.id.iv_back) {
            finish();
        }

        // With nothing selected only a toast is shown; with a cached config the upload starts at
        // once, otherwise the config is fetched first and the upload follows from its success
        // callback.
        if (view.getId() == R.id.tv_send) {
            // 如果OSS 信息此时是空的，需要请求
            ChatLocalData entity = mAdapter.getSelectedItem();
            if (entity != null) {
                if (mOssConfigEntity != null) {
                    uploadVideo(mOssConfigEntity, entity);
                } else {
                    reuqestOssConfig(entity);
                }
            } else {
                ToastUtils.show(mActivity, R.string.txt_please_select);
            }
        }
    }

    /**
     * GETs the OSS config, tagged with this activity; the loading dialog spans onStart to
     * onFinish.
     */
    private void reuqestOssConfig(final ChatLocalData entity) {
        OkGo.<OssConfigResult>get(ApiUrls.OSS_CONFIG)
                .tag(this)
                .execute(new BeanCallback<OssConfigResult>() {
                    @Override
                    public void onStart(Request<OssConfigResult, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog("", false, true);
                    }

                    @Override
                    public void onSuccess(Response<OssConfigResult> response) {
                        OssConfigResult result = response.body();
                        // A finishing activity or empty body ends here with no upload and no
                        // message.
                        if (isFinishing() || result == null) {
                            return;
                        }

                        OssConfigEntity retinfo = result.getRetinfo();
                        // The config is accepted only when checkConfigNull returns true; it is
                        // then cached and the upload starts for the entity selected at click time.
                        if (retinfo != null && retinfo.checkConfigNull()) {
                            mOssConfigEntity = retinfo;
                            uploadVideo(retinfo, entity);
                        } else {
                            ToastUtils.show(mActivity, getString(R.string.oss_config_lack));
                        }
                    }

                    @Override
                    public void onError(Response<OssConfigResult> response) {
                        super.onError(response);
                        ToastUtils.show(mActivity, getString(R.string.oss_config_error));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The dialog is dismissed only while the activity is still alive.
                        if (!isFinishing()) {
                            dismissLoadingDialog();
                        }
                    }
                });
    }


    private void uploadVideo(final OssConfigEntity retinfo, final ChatLocalData Entity) {
        // Returns silently when there is no file to upload.
        if (Entity == null || TextUtils.isEmpty(Entity.getLogo())) {
            return;
        }
        // The client is built once from the first config and reused for every later upload in this
        // activity.
        if (mOSSClient == null) {
            mOSSClient = getOssClient(retinfo);
        }

        // The progress dialog is shown before the put starts and closed by closeDialog in both
        // completion callbacks.
        View view = getLayoutInflater().inflate(R.layout.dialog_upload_file, null);
        final CircleProgressBar progressBar = (CircleProgressBar) view.findViewById(R.id.progress_view);
        progressBar.setProgress(0);
        showUploadDialog(view);

        // 文件名 = 用户名 + 时间戳 + 后缀
        final String valvivioName = AppPrefs.getInstance(mActivity).getName();
        // Object name is user name, millisecond time and suffix; for example name "amy", time 123
        // and path "/x/a.jpg" give "amy123.jpg".
        final String internalCloudUrl = valvivioName + System.currentTimeMillis()
                + getFiletSuffix(Entity.getPath());
        // Falls back to an empty string if the package lookup fails; the value is only sent as the
        // x:version callback variable.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger2.log(e.toString());
        }
        // Object key inside the images bucket; the local file read is the entity's logo path.
        final String saveImagePath = getSaveImagePath(retinfo, internalCloudUrl);
        PutObjectRequest put = new PutObjectRequest(retinfo.getImages_bucket(), saveImagePath, Entity.getLogo());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, final long currentSize, final long totalSize) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Percent of bytes sent, for example 512 of 2048 gives 25; it runs on the
                        // UI thread because it updates a view.
                        int curr = (int) (currentSize * 100f / totalSize);
                        progressBar.setProgress(curr);
                    }
                });
            }
        });
        // 上传成功后 OSS 回调服务器的地址和内容
        put.setCallbackParam(new HashMap<String, String>() {
            {
                // After the upload, OSS posts callbackBody to callbackUrl, filling the x:
                // placeholders from the callback vars below and mimeType and size itself; the
                // server's reply becomes the callback return body read in onSuccess.
                put("callbackUrl", retinfo.getImserver_callback_url());/**app自己的服务器地址*/
                put("callbackBody", "filename=${x:filename}&mimeType=${mimeType}&size=${size}&name=${x:name}&system=${x:system}&version=${x:version}");
            }

        });
        // Copy needed because versionName is reassigned inside the try block, and the anonymous
        // class below may only capture effectively final locals.
        final String finalVersionName = versionName;
        put.setCallbackVars(new HashMap<String, String>() {
            {
                put("x:filename", internalCloudUrl);
                put("x:name", valvivioName);
                put("x:system", "android");
                put("x:version", finalVersionName);
            }
        });

        // Stored in mTask so onDestroy can cancel an upload still in progress.
        mTask = mOSSClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, final PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                        // The server's callback reply is parsed as a ChatUploadFileResult; a parse
                        // error leaves uploadResult null, which takes the error branch.
                        String callbackBody = result.getServerCallbackReturnBody();
                        ChatUploadFileResult uploadResult = null;
                        try {
                            uploadResult = new Gson().fromJson(callbackBody, ChatUploadFileResult.class);
                        } catch (JsonParseException e) {
                            Logger2.log(e.toString());
                        }
                        // Success needs both retval "ok" and a non-null retinfo; the local path is
                        // then attached and the entity returned under "ChatMediaEntity" with
                        // RESULT_OK before the activity finishes.
                        if (uploadResult != null
                                && uploadResult.getRetinfo() != null
                                && "ok".equals(uploadResult.getRetval())) {

                            ChatMediaEntity medieEntity = uploadResult.getRetinfo();
                            medieEntity.setFilePath(Entity.getPath());

                            Intent intent = new Intent();
                            intent.putExtra("ChatMediaEntity", medieEntity);
                            setResult(RESULT_OK, intent);

                            finish();
                        } else {

                            // On failure the activity stays open so the user can send again; the
                            // server's reterr is shown when a reply was parsed, otherwise a
                            // generic upload error.
                            if (uploadResult != null) {
                                ToastUtils.show(mActivity, uploadResult.getReterr());
                            } else {
                                ToastUtils.show(mActivity, getString(R.string.upload_error));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Client and service failures are handled alike: the dialog closes and the generic
                // upload error is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                        ToastUtils.show(mActivity, getString(R.string.upload_error));
                    }
                });
            }
        });
    }


    /**
     * The SDK asks the credential provider for a token when it needs one; the provider GETs the
     * session URL, reads AccessKeyId, AccessKeySecret, SecurityToken and Expiration from the JSON
     * reply and returns them as a federation token, or null after any exception.
     */
    private OSS getOssClient(OssConfigEntity retinfo) {
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                HttpURLConnection conn = null;
                InputStream input = null;
                try {
                    ApiHelper apiHelper = ApiHelper.getInstance(mActivity);
                    String sessionUrl = apiHelper.getSessionUrl();
                    URL stsServer = new URL(sessionUrl);
                    conn = (HttpURLConnection) stsServer.openConnection();
                    input = conn.getInputStream();
                    String jsonText = IOUtils.readStreamAsString(input, "utf-8");
                    JSONObject jsonObjs = new JSONObject(jsonText);
                    String ak = jsonObjs.getString("AccessKeyId");
                    String sk = jsonObjs.getString("AccessKeySecret");
                    String token = jsonObjs.getString("SecurityToken");
                    String expiration = jsonObjs.getString("Expiration");
                    return new OSSFederationToken(ak, sk, token, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream and the connection are closed on every path, including the
                    // success return.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return null;
            }
        };

        ClientConfiguration conf = ClientConfiguration.getDefaultConf();
        // Zero means a failed request is not retried by the SDK, so one failure goes straight to
        // onFailure.
        conf.setMaxErrorRetry(0); // retry

        String ossEndPoint = retinfo.getAliyun_endpoint();
        if (!ossEndPoint.startsWith("http")) {
            ossEndPoint = "http://" + retinfo.getAliyun_endpoint();
        }

        return new OSSClient(mActivity, ossEndPoint, credentialProvider, conf);
    }

    /**
     * Builds directory + first two hex chars of the name's MD5 + "/" + next two + "/" + name; for
     * example directory "img/" and an MD5 starting "3fa9" give "img/3f/a9/amy123.jpg".
     */
    private String getSaveImagePath(OssConfigEntity entity, String name) {

        StringBuilder result = new StringBuilder();
        result.append(entity.getImserver_picture_dir());

        String md5logoName = Md5Utils.md5(name).toLowerCase();
        // The fixed "a1/b1/" subpath is used when the digest is null or shorter than five
        // characters.
        if (md5logoName != null && md5logoName.length() >= 5) {
            result.append(md5logoName, 0, 2);
            result.append("/");
            result.append(md5logoName, 2, 4);
            result.append("/");
        } else {
            result.append("a1/b1/");
        }
        result.append(name);
        return result.toString();
    }

    /**
     * Returns the text from the last dot on, for example "/x/a.jpeg" gives ".jpeg"; an empty path,
     * no dot or a dot at index 0 gives ".png".
     */
    private String getFiletSuffix(String fileUrl) {
        String defaultSuffix = ".png";
        if (!TextUtils.isEmpty(fileUrl)) {
            int lastIndex = fileUrl.lastIndexOf(".");
            if (lastIndex > 0) {
                return fileUrl.substring(lastIndex);
            } else {
                return defaultSuffix;
            }
        }
        return defaultSuffix;
    }


    /**
     * Centred and wrap-sized, and neither back nor an outside touch cancels it, so only
     * closeDialog removes it.
     */
    private void showUploadDialog(View view) {
        mDialog = new Dialog(mActivity, R.style.NoTitle_Dialog);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void closeDialog() {
        // Only a showing dialog is dismissed; the field is cleared so the next upload creates a
        // new dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }


}
