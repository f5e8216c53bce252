/*
 * Lists the device's videos from the media store in a three-column grid, lets the user pick one,
 * uploads it to an OSS bucket, and returns the server's description of the uploaded file as the
 * activity result. A cursor loader queries each video's id, path and duration. onLoadFinished
 * walks that cursor on a background executor, looks up a thumbnail for each video, and passes the
 * list to the adapter on the UI thread. The send button checks the one-minute limit, then uploads
 * with the cached OSS config or first fetches that config over HTTP. The OSS client and the
 * current upload task are kept in fields; onDestroy drops the client and cancels the task.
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
import android.view.ViewGroup;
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
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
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
import com.lzy.okgo.request.GetRequest;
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
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.Md5Utils;
import com.valvivio.video.utils.BackgroundExecutor;
import com.valvivio.video.utils.log.Logger2;
import com.valvivio.video.view.cirleprogressbar.CircleProgressBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChatSelectVideoActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    @BindView(R.id.tv_common_title)
    TextView mTvTitle;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    /**
     * Holds the single selected position; the send button reads the chosen entry back through
     * getSelectedItem.
     */
    private ChatSelectMediaRvAdapter mAdapter;
    /**
     * Rebuilt on every load by the background task and then handed to the adapter. It is cleared
     * first, so a pull-to-refresh does not duplicate entries.
     */
    private List<ChatLocalData> mDataList;
    /**
     * Null until the first config response that passes checkConfigNull; after that, each send
     * skips the config request and reuses it.
     */
    private OssConfigEntity mOssConfigEntity;
    /**
     * The modal upload-progress dialog, created by showUploadDialog and cleared by closeDialog.
     */
    private Dialog mDialog;
    /**
     * The same id creates the loader, finds it again to refresh it, and finds it to cancel it in
     * onDestroy.
     */
    public static final int LOADER_ID = 0x666;
    public static final int MAX_VIDEO_DURATION = 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_select_media_layout);
        mTvTitle.setText(getString(R.string.txt_video));
        mIsCancelRequestAfterDestroy = false;

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.header_tab_color));

        // Pull-to-refresh reruns the query through loadData; the spinner is stopped in the
        // UI-thread step at the end of onLoadFinished.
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
        // Tapping a different cell moves the single selection and redraws the grid; tapping the
        // cell that is already selected does nothing.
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

    /**
     * Shows the loading dialog, then forces a reload if a loader with LOADER_ID already exists, or
     * creates one with this activity as its callbacks. Both paths end in onLoadFinished, which
     * dismisses the dialog.
     */
    private void loadData() {
        showLoadingDialog("", false, false);

        LoaderManager loaderManager = getSupportLoaderManager();
        Loader<Cursor> loader = loaderManager.getLoader(LOADER_ID);
        if (loader != null) {
            loader.forceLoad();
        } else {
            Bundle bundle = new Bundle();
            // onCreateLoader never reads its bundle argument, so this entry has no effect on the
            // query.
            bundle.putString("key", "value");
            loaderManager.initLoader(LOADER_ID, bundle, this);
        }
    }

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Only these three columns are read; the id is used to look up the video's thumbnail row.
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION
        };

        // With no selection and no sort order, every video on external storage is returned, in the
        // provider's default order.
        CursorLoader cursorLoader = new CursorLoader(
                mActivity,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null
        );
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        // Each row triggers its own content-resolver query for a thumbnail, so the whole walk runs
        // on the background executor instead of the main thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    mDataList.clear();
                    String path = null;
                    String logo = null;
                    int duration = 0;
                    try {
                        // Rewinds to before the first row so the loop visits every row, wherever
                        // the cursor was left.
                        data.moveToPosition(-1);
                        while (data.moveToNext()) {
                            int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                            duration = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                            path = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            // Reset for each row so that a video without a thumbnail does not
                            // inherit the previous row's logo.
                            logo = null;
                            String[] thumbColumns = new String[]{
                                    MediaStore.Video.Thumbnails.DATA
                            };
                            // Matches thumbnail rows by video id, bound as an argument; only the
                            // first matching row is used.
                            String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=? ";
                            String[] selectionArgs = new String[]{
                                    id + ""
                            };
                            Cursor cursor = mActivity.getContentResolver().
                                    query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, selection, selectionArgs, null);
                            if (cursor != null) {
                                if (cursor.moveToNext()) {
                                    logo = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                                }
                                cursor.close();
                            }
                            // Rows with an empty path are dropped, after their thumbnail lookup.
                            // Rows that are kept may still have a null logo.
                            if (TextUtils.isEmpty(path)) {
                                continue;
                            }
                            ChatLocalData content = new ChatLocalData();
                            // Every entry built here gets type 2, the duration from the store in
                            // milliseconds, and the thumbnail path as its logo.
                            content.setType(2);
                            content.setLogo(logo);
                            content.setDuration(duration);
                            content.setPath(path);
                            mDataList.add(content);
                        }

                    } catch (Exception e) {
                        // If an exception stops the walk, the rows added so far stay in the list
                        // and are still shown.
                        e.printStackTrace();
                    } finally {
                        // Runs whether or not the walk threw, so the loading dialog always goes
                        // away once rows have been processed.
                        dismissLoadingDialog();
                    }
                    // The adapter and the refresh spinner are touched only on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setList(mDataList);
                            mRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        };
        BackgroundExecutor.getInstance().execute(runnable);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderManager loaderManager = getSupportLoaderManager();
        Loader<Cursor> loader = loaderManager.getLoader(LOADER_ID);
        if (loader != null && loader.isStarted()) {
            loader.cancelLoad();
        }
        mOSSClient = null;
        if (mTask != null) mTask.cancel();
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_send})
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        if (view.getId() == R.id.tv_send) {
            ChatLocalData content = mAdapter.getSelectedItem();
            if (content != null) {
                // Duration is in milliseconds, so a clip of 60000 ms is accepted and one of 60001
                // ms is refused with a toast.
                if(content.getDuration() <= 60 * 1000) {
                    // The config is fetched at most once per successful response; after that,
                    // every send goes straight to uploadVideo.
                    if (mOssConfigEntity != null) {
                        uploadVideo(mOssConfigEntity, content);
                    } else {
                        reuqestOssConfig(content);
                    }
                } else {
                    ToastUtils.show(mActivity, R.string.chat_video_length);
                }
            } else {
                ToastUtils.show(mActivity, R.string.txt_please_select);
            }
        }
    }

    /**
     * Fetches the upload config, tagged with this activity. When the response holds a config that
     * passes checkConfigNull, it caches that config and uploads the same selection that triggered
     * the request.
     */
    private void reuqestOssConfig(final ChatLocalData content) {
        ((GetRequest) (OkGo.get(ApiUrls.OSS_CONFIG_URL)
                .tag(this))).execute(new BeanCallback<OssConfigResult>() {

            @Override
            public void onStart(Request<OssConfigResult, ? extends Request> request) {
                super.onStart(request);
                // The loading dialog stays up for the whole request and is dismissed in onFinish,
                // unless the activity is finishing.
                showLoadingDialog("", false, true);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<OssConfigResult> response) {
                OssConfigResult baseResult = response.body();
                // A response that arrives while the activity is finishing is ignored.
                if (!isFinishing() && baseResult != null) {
                    OssConfigEntity config = baseResult.getRetinfo();
                    // The upload starts only when checkConfigNull returns true; otherwise a
                    // missing-config toast is shown and nothing is cached.
                    if (config != null && config.checkConfigNull()) {
                        mOssConfigEntity = config;
                        uploadVideo(config, content);
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.oss_config_lack));
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<OssConfigResult> response) {
                super.onError(response);
                ToastUtils.show(mActivity, getString(R.string.oss_config_error));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
            }
        });
    }

    private OSS mOSSClient;
    private OSSAsyncTask mTask;

    /**
     * Builds a put request for the selected file, shows the progress dialog, and starts an async
     * upload whose callbacks all switch to the UI thread. It returns without doing anything when
     * the entry or its path is missing.
     */
    private void uploadVideo(OssConfigEntity config, ChatLocalData entity) {
        if (entity == null || TextUtils.isEmpty(entity.getPath())) {
            return;
        }
        // The client is built from the first config it receives and reused on later calls, even if
        // a different config is passed.
        if (mOSSClient == null) {
            mOSSClient = getOssClient(config);
        }

        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_upload_file, null);
        final CircleProgressBar progressBar = (CircleProgressBar) dialogView.findViewById(R.id.progress_view);
        progressBar.setProgress(0);
        showUploadDialog(dialogView);

        final String name = AppPrefs.getInstance(mActivity).getName();
        // The object name is the user name, then the current millis, then the file suffix. For
        // example, name "user", millis 123 and path "/v/a.mov" give "user123.mov".
        final String videoName = name + System.currentTimeMillis() + getFiletSuffix(entity.getPath());

        // Falls back to an empty string if the package lookup fails; the version is only sent as a
        // callback variable.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger2.log(e.toString());
        }
        String pathName = getSaveImagePath(config, videoName);

        final String finalVersion = version;
        PutObjectRequest put = new PutObjectRequest(config.getImages_bucket(), pathName, entity.getPath());

        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Scales progress to 0–100, e.g. 2500 of 10000 bytes gives 25.
                        int progress = (int) (currentSize * 100.0f / totalSize);
                        progressBar.setProgress(progress);
                    }
                });
            }
        });

        // After storing the object, OSS posts callbackBody to callbackUrl, filling in the ${x:...}
        // variables below and the built-in mimeType and size. The callback server's reply comes
        // back as getServerCallbackReturnBody in onSuccess.
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", config.getImserver_callback_url());
                put("callbackBody", "filename=${x:filename}&mimeType=${mimeType}&size=${size}&name=${x:name}&system=${x:system}&version=${x:version}");
            }
        });
        // These keys must match the ${x:...} placeholders in callbackBody.
        put.setCallbackVars(new HashMap<String, String>() {
            {
                put("x:filename", videoName);
                put("x:name", name);
                put("x:system", "android");
                put("x:version", finalVersion);
            }
        });

        // The task is kept so that onDestroy can cancel it.
        mTask = mOSSClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, final PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before parsing, so it goes away whatever the
                        // outcome.
                        closeDialog();
                        String json = result.getServerCallbackReturnBody();
                        ChatUploadFileResult callbackResult = null;
                        try {
                            callbackResult = new Gson().fromJson(json, ChatUploadFileResult.class);
                        } catch (JsonParseException e) {
                            Logger2.log(e.toString());
                        }
                        // Success needs a parsed body, a non-null retinfo and a retval of "ok". A
                        // parsed body with any other retval shows its reterr text. An unparsable
                        // or null body shows the generic upload error.
                        if (callbackResult != null && callbackResult.getRetinfo() != null && "ok".equals(callbackResult.getRetval())) {
                            ChatMediaEntity data = callbackResult.getRetinfo();
                            // The returned entity's file path is set to the local thumbnail path,
                            // not the video path, and is null when no thumbnail was found.
                            data.setFilePath(entity.getLogo());
                            Intent intent = new Intent();
                            // The caller reads the result under the key "ChatMediaEntity".
                            intent.putExtra("ChatMediaEntity", data);
                            setResult(RESULT_OK, intent);

                            finish();
                        } else if (callbackResult != null) {
                            ToastUtils.show(mActivity, callbackResult.getReterr());
                        } else {
                            ToastUtils.show(mActivity, getString(R.string.upload_error));
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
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
     * Builds a client whose credential provider downloads a temporary token from the session URL
     * when the SDK asks for one, with retries turned off.
     */
    private OSS getOssClient(OssConfigEntity config) {
        OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                // The JSON must contain AccessKeyId, AccessKeySecret, SecurityToken and
                // Expiration. A missing key or a network error is caught, and null is returned
                // instead of a token.
                try {
                    String url = ApiHelper.getInstance(mActivity).getSessionUrl();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream input = conn.getInputStream();
                    String jsonText = IOUtils.readStreamAsString(input, "utf-8");
                    JSONObject jsonObjs = new JSONObject(jsonText);
                    String ak = jsonObjs.getString("AccessKeyId");
                    String sk = jsonObjs.getString("AccessKeySecret");
                    String token = jsonObjs.getString("SecurityToken");
                    String expiration = jsonObjs.getString("Expiration");
                    return new OSSFederationToken(ak, sk, token, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        ClientConfiguration conf = ClientConfiguration.getDefaultConf();
        // With zero retries, a failed upload is reported at once; the user has to press send
        // again.
        conf.setMaxErrorRetry(0);    // 失败后最大重试次数
        String endpoint = config.getAliyun_endpoint();
        if (!config.getAliyun_endpoint().startsWith("http")) {
            endpoint = "http://" + config.getAliyun_endpoint();
        }
        return new OSSClient(mActivity, endpoint, credentialProvider, conf);
    }

    /**
     * 获取oss服务器中存储 图片存储路径
     *
     * @param filename 文件名
     * @return 返回路径串
     */
    private String getSaveImagePath(OssConfigEntity config, String filename) {
        // Adds two directory levels taken from the lower-case MD5 of the name. A hash starting
        // "3fa2" gives the video dir + "3f/a2/" + filename; a hash shorter than five characters
        // falls back to "a1/b1/".
        StringBuilder sb = new StringBuilder();
        sb.append(config.getImserver_video_dir());
        String md5Hex = Md5Utils.md5(filename).toLowerCase();
        if (md5Hex == null || md5Hex.length() < 5) {
            sb.append("a1/b1/");
        } else {
            sb.append(md5Hex.substring(0, 2));
            sb.append("/");
            sb.append(md5Hex.substring(2, 4));
            sb.append("/");
        }
        sb.append(filename);
        return sb.toString();
    }

    /**
     * Returns everything from the last dot onward, e.g. "/v/clip.mkv" gives ".mkv". It defaults to
     * ".mp4" when the path is empty or has no dot after its first character.
     */
    private String getFiletSuffix(String path) {
        if (!TextUtils.isEmpty(path) && path.lastIndexOf(".") > 0) {
            return path.substring(path.lastIndexOf("."));
        }
        return ".mp4";
    }

    /**
     * Shows the view in a centred, wrap-content dialog that back and outside touches cannot
     * dismiss, so only closeDialog, called from the upload callbacks, removes it.
     */
    private void showUploadDialog(View view) {
        mDialog = new Dialog(mActivity, R.style.NoTitle_Dialog);
        mDialog.setContentView(view);

        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Does nothing if no dialog is showing; after dismissing, it clears the field.
     */
    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
