/*
 * Lists device videos lasting between 5 and 15 seconds in a four-column grid, lets the user pick
 * one, and uploads it to OSS with a server callback. A CursorLoader queries the media store, and
 * fillVideoList builds entities on a background executor and swaps them into the adapter's list on
 * the UI thread; swipe-to-refresh reruns the same loader. Pressing complete fetches the OSS config
 * once over OkGo and caches it in ossConfig. It then lazily builds ossClient with STS federation
 * credentials and starts an async put whose progress and result are passed back to the UI thread.
 * onDestroy cancels the loader and any running upload task.
 */
package com.valvivio.video.activity.list;

import android.app.Dialog;
import android.content.pm.PackageInfo;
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
import android.widget.LinearLayout;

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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BeanCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.adapter.LocalVideoAdapter;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.LocalVideoEntity;
import com.valvivio.video.bean.solo.OssConfigEntity;
import com.valvivio.video.bean.solo.OssConfigResult;
import com.valvivio.video.bean.solo.UploadResultEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.Md5Utils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.BackgroundExecutor;
import com.valvivio.video.utils.log.Logger2;
import com.valvivio.video.view.cirleprogressbar.CircleProgressBar;
import com.valvivio.video.view_new.EmptyLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 选择个人图片
 */
public class SelectPersonalImageActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private LocalVideoAdapter adapter;
    /**
     * Never reassigned after onCreate; every change goes through clear and addAll, so the
     * adapter's reference stays valid.
     */
    private List<LocalVideoEntity> videoList;

    private Dialog uploadDialog;
    /**
     * Set by the first successful requestOssConfig call; once set, later complete clicks upload
     * without another config request.
     */
    private OssConfigEntity ossConfig;
    /**
     * Built lazily from whichever config first reaches uploadVideo, reused for every later upload,
     * and nulled in onDestroy.
     */
    private OSS ossClient;// OSS上传对象
    /**
     * Overwritten by each new upload and kept so onDestroy can cancel one still in flight.
     */
    private OSSAsyncTask uploadTask;// 上传任务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_personal_iamge);
        mIsCancelRequestAfterDestroy = false;

        //刷新
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.header_tab_color));
        // Pull-to-refresh reruns the same loader, and fillVideoList stops the spinner when it
        // finishes.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        // Four columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        videoList = new ArrayList<>();
        adapter = new LocalVideoAdapter(mActivity, videoList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the item that is already selected does nothing; any other tap moves the
                // single selection and redraws the whole grid.
                if (adapter.getSelectedPosition() != position) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        loadVideos();

    }

    /**
     * Shows the loading dialog, then reuses the loader registered under this id with forceLoad, or
     * registers it with initLoader, which calls onCreateLoader. Both paths end in onLoadFinished,
     * and fillVideoList dismisses the dialog after reading a non-null cursor.
     */
    private void loadVideos() {
        showLoadingDialog("", false, false);
        LoaderManager LoaderManager;
        Loader loader;
        LoaderManager = getSupportLoaderManager();
        loader = LoaderManager.getLoader(1638);
        if (loader != null) {
            loader.forceLoad();
        } else {
            // The bundle is passed to onCreateLoader, which does not read it.
            Bundle bundle = new Bundle();
            bundle.putString("key", "value");
            LoaderManager.initLoader(1638, bundle, SelectPersonalImageActivity.this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle b) {
        // These are the columns fillVideoList reads back; _ID is also the key for the per-video
        // thumbnail lookup.
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
        };
        // Bounds are in milliseconds and both comparisons are strict. A 5000 ms or a 15000 ms clip
        // is excluded, while a 9000 ms clip matches. Results come sorted shortest first.
        String[] durationFilterArgs = new String[]{String.valueOf(5 * 1000), String.valueOf(15 * 1000)};
        return new CursorLoader(mActivity,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.DURATION + ">? and " + MediaStore.Video.Media.DURATION + "<? ", durationFilterArgs, MediaStore.Video.Media.DURATION + " asc");
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        // The cursor belongs to the CursorLoader, which is why the background task reads it but
        // never closes it.
        fillVideoList(loader, (Cursor) o);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Runs on the background executor and builds a new list, which refills videoList in place on
     * the UI thread, because the adapter holds this same list. The adapter is notified only afterwards, on the UI thread. Each row costs
     * one extra thumbnail query. The logo stays null when no thumbnail row exists, and rows with
     * an empty file path are dropped. An exception ends the loop but keeps the rows already added.
     */
    public void fillVideoList(final Loader<Cursor> loader, final Cursor cursor) {
        Runnable dataSearchTask = new Runnable() {
            @Override
            public void run() {
                final List<LocalVideoEntity> loadedList = new ArrayList<>();
                if (cursor != null) {
                    try {
                        // Rewinds to before the first row so every row is read, even if this
                        // cursor was iterated before.
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            // Images._ID and Video._ID both name the same _id column, so this
                            // reads the video's id.
                            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                            int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                            String displayName = cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                            String filePath = cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            String logoPath = null;
                            String[] projection = new String[]{
                                    MediaStore.Video.Thumbnails.DATA
                            };
                            // One extra query per video, keyed by VIDEO_ID; only the first
                            // matching thumbnail row is used.
                            Cursor thumbnailsCursor = mActivity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=? ", new String[]{id + ""}, null);
                            if (thumbnailsCursor != null) {
                                if (thumbnailsCursor.moveToNext()) {
                                    logoPath = thumbnailsCursor.getString(thumbnailsCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                                }
                                thumbnailsCursor.close();
                            }
                            // A row with an empty path is skipped, but its thumbnail query has
                            // already run.
                            if (!TextUtils.isEmpty(filePath)) {
                                LocalVideoEntity video = new LocalVideoEntity();
                                video.set_id(id);
                                video.setDisplayName(displayName);
                                video.setFilePath(filePath);
                                video.setLogo(logoPath);
                                video.setDuration(duration);
                                loadedList.add(video);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Placed in finally so the loading dialog closes even when an exception
                        // ends the loop early.
                        dismissLoadingDialog();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a null cursor the previous list stays as it was, but the adapter is
                        // still notified and the refresh spinner is stopped.
                        if (cursor != null) {
                            videoList.clear();
                            videoList.addAll(loadedList);
                        }
                        adapter.notifyDataSetChanged();
                        mRefreshLayout.setRefreshing(false);
                        // When nothing matched, the grid is hidden and the empty layout shows the
                        // duration-limit message.
                        if (videoList.size() > 0) {
                            mEmptyLayout.hide();
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyLayout.showEmpty(R.drawable.icon_user_center_empty, getString(R.string.add_image_video_limit));
                        }
                    }
                });
            }
        };
        // Runs the cursor walk and thumbnail queries off the UI thread.
        BackgroundExecutor.getInstance().execute(dataSearchTask);
    }

    @OnClick({R.id.iv_back, R.id.button_complete,})
    @Override
    public void onViewClick(View v) {
        // Both ids are checked independently; the back view only closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        if (v.getId() == R.id.button_complete) {
            int position = adapter.getSelectedPosition();
            // Only a position inside the adapter's range starts an upload; any other value is
            // ignored without a message.
            if (position >= 0 && position < adapter.getItemCount()) {
                LocalVideoEntity video = adapter.getDataList().get(position);
                // With a cached config the upload starts at once; otherwise the config is fetched
                // first and the upload starts from its success callback.
                if (ossConfig != null) {
                    uploadVideo(ossConfig, video);
                } else {
                    requestOssConfig(video);
                }
            }
        }
    }

    /**
     * On success this caches the config and uploads the video chosen at click time. A null body,
     * or an activity that is finishing, stops here silently. A config for which checkConfigNull
     * returns false, or a network error, shows a toast instead.
     */
    private void requestOssConfig(LocalVideoEntity video) {
        GetRequest<OssConfigResult> request = OkGo.<OssConfigResult>get(ApiUrls.OSS_CONFIG).tag(this);
        request.execute(new BeanCallback<OssConfigResult>() {
            @Override
            public void onSuccess(Response<OssConfigResult> response) {
                OssConfigResult configResult = response.body();
                if (isFinishing() || configResult == null) {
                    return;
                }
                OssConfigEntity entity = configResult.getRetinfo();
                if (entity != null && entity.checkConfigNull()) {
                    ossConfig = entity;
                    uploadVideo(entity, video);
                } else {
                    ToastUtils.show(mActivity, getString(R.string.oss_config_lack));
                }
            }

            @Override
            public void onError(Response<OssConfigResult> response) {
                super.onError(response);
                ToastUtils.show(mActivity, getString(R.string.oss_config_error));
            }
        });

    }

    /**
     * 上传视频
     */
    private void uploadVideo(OssConfigEntity ossConfig, LocalVideoEntity localVideoEntity) {
        // A missing video or empty file path returns before any dialog is shown or the client is
        // built.
        if (localVideoEntity == null || TextUtils.isEmpty(localVideoEntity.getFilePath())) {
            return;
        }
        // Once built, the client is kept even if a later call passes a different config.
        if (ossClient == null) {
            ossClient = createOssClient(ossConfig);
        }
        View contentView = getLayoutInflater().inflate(R.layout.dialog_upload_file, null);
        final CircleProgressBar progressBar = (CircleProgressBar) contentView.findViewById(R.id.progress_view);
        progressBar.setProgress(0);

        // The dialog cannot be closed by the user; only the success or failure handler dismisses
        // it.
        showUploadDialog(contentView);

        final String name = AppPrefs.getInstance(mActivity).getName();
        // The object name is the stored user name followed by the current time in milliseconds and
        // ".mp4"; it is also sent as x:filename.
        final String videoName = name + System.currentTimeMillis() + ".mp4";
        String versionName = "";
        // If the version lookup fails, versionName stays empty, so x:version is sent as an empty
        // string.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            Logger2.log(e.toString());
        }
        // Stored in the images bucket under the key from buildObjectKey, with the content read
        // from the local file path.
        PutObjectRequest put = new PutObjectRequest(ossConfig.getImages_bucket(), buildObjectKey(ossConfig, videoName), localVideoEntity.getFilePath());
        /** 进度回调 */
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                // Posted to the UI thread because the progress bar is a view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Worked example: 2,500,000 of 10,000,000 bytes gives 2,500,000 × 100 /
                        // 10,000,000 = 25.
                        int progress = (int) (currentSize * 100.0f / totalSize);
                        progressBar.setProgress(progress);
                    }
                });
            }
        });

        // After the upload, OSS calls callbackUrl with this body. It fills each ${x:...}
        // placeholder from the vars set below and ${mimeType} and ${size} from the stored object.
        // The server's reply comes back as the callback return body read in handleSuccess.
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", ossConfig.getImages_callback_url());
                //callbackBody可以自定义传入的信息
                String format = "filename=${x:filename}&mimeType=${mimeType}&size=${size}&name=${x:name}&system=${x:system}&version=${x:version}";
                put("callbackBody", format);
            }
        });
        final String finalVersionName = versionName;

        // Keys must match the x: placeholders in callbackBody above, or those fields reach the
        // callback server unfilled.
        put.setCallbackVars(new HashMap<String, String>() {
            {
                put("x:filename", videoName);
                put("x:name", name);
                put("x:system", "android");
                put("x:version", finalVersionName);
            }
        });
        // The task is kept in uploadTask so onDestroy can cancel it.
        uploadTask = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handleSuccess(request, result);
            }

            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure(request, clientException, serviceException);
            }

            private void handleSuccess(final PutObjectRequest request, final PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissUploadDialog();
                        String serverCallbackReturnBody = result.getServerCallbackReturnBody();
                        Gson gson = new Gson();
                        UploadResultEntity uploadResultEntity = null;
                        try {
                            uploadResultEntity = gson.fromJson(serverCallbackReturnBody, UploadResultEntity.class);
                        } catch (Exception e) {
                            Logger2.log(e.toString());
                        }
                        // Success requires retval "ok" and a non-null retinfo; it then posts
                        // EventBusMessage(5), shows the server's message and closes the screen. A
                        // body that parses but fails that test shows reterr, and a body that
                        // cannot be parsed shows the generic upload error.
                        if (uploadResultEntity != null && uploadResultEntity.getRetinfo() != null && "ok".equals(uploadResultEntity.getRetval())) {
                            EventBus.getDefault().post(new EventBusMessage(5));
                            ToastUtils.show(mActivity, uploadResultEntity.getRetinfo().getMsg());
                            finish();
                        } else if (uploadResultEntity != null) {
                            ToastUtils.show(mActivity, uploadResultEntity.getReterr());
                        } else {
                            ToastUtils.show(mActivity, getString(R.string.upload_error));
                        }
                    }
                });
            }

            // Client and service failures get the same generic message; neither exception is shown
            // or logged. With maxErrorRetry set to 0, this runs after the first failed attempt.
            private void handleFailure(final PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissUploadDialog();
                        ToastUtils.show(mActivity, getString(R.string.upload_error));
                    }
                });
            }
        });
    }

    private OSS createOssClient(final OssConfigEntity ossConfig) {
        OSSFederationCredentialProvider federationCredentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                HttpURLConnection conn = null;
                InputStream input = null;
                try {
                    URL stsUrl = new URL(ApiHelper.getInstance(mActivity).getSessionUrl());
                    conn = (HttpURLConnection) stsUrl.openConnection();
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
        // Failed requests are not retried by the SDK.
        conf.setMaxErrorRetry(0);
        String endpoint = ossConfig.getAliyun_endpoint();
        if (!endpoint.startsWith("http")) {
            endpoint = "http://" + endpoint;
        }
        return new OSSClient(mActivity, endpoint, federationCredentialProvider, conf);
    }

    /**
     * Builds the key from the video dir, then two folder levels taken from the first four
     * characters of the lowercased MD5 of the file name, then the file name. For example, an MD5
     * starting "3fa9" gives dir + "3f/a9/" + fileName. An MD5 shorter than five characters falls
     * back to "a1/b1/".
     */
    private String buildObjectKey(OssConfigEntity ossConfig, String fileName) {
        StringBuilder builder = new StringBuilder();
        builder.append(ossConfig.getImages_video_dir());
        String md5 = Md5Utils.md5(fileName);
        md5 = md5.toLowerCase();
        if (md5 == null || md5.length() < 5) {
            builder.append("a1/b1/");
        } else {
            builder.append(md5, 0, 2).append("/");
            builder.append(md5, 2, 4).append("/");
        }
        builder.append(fileName);
        return builder.toString();
    }

    /**
     * Each call creates a new dialog and replaces uploadDialog. The dialog wraps its content, is
     * centered, and ignores the back key and outside touches.
     */
    private void showUploadDialog(View contentView) {
        uploadDialog = new Dialog(mActivity, R.style.NoTitle_Dialog);
        uploadDialog.setContentView(contentView);
        Window window = uploadDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setCancelable(false);
        uploadDialog.show();
    }

    /**
     * The reference is cleared only when the dialog was showing, so a repeat call does nothing.
     */
    private void dismissUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }


    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderManager LoaderManager;
        Loader loader;
        LoaderManager = getSupportLoaderManager();
        loader = LoaderManager.getLoader(1638);
        // Only a started loader is cancelled, which stops a query still running when the screen
        // closes.
        if (loader != null && loader.isStarted()) {
            loader.cancelLoad();
        }
        if (ossClient != null) {
            ossClient = null;
        }
        // Cancels an upload still in flight, along with its pending progress and result callbacks.
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }
}
