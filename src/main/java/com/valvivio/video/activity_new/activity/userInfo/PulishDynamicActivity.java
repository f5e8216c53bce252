/*
 * Lets the user write a text post and attach media picked from the gallery or captured with the
 * camera, then sends it with ApiHelper.postFeedback. Each picked file is uploaded to Alibaba OSS
 * straight away, behind a progress dialog. onActivityResult stores the file in mediaFile and
 * pendingMedia and calls uploadFile, first fetching the OSS config through requestUploadConfig if
 * that media type has none yet, because uploadFile reads the config's bucket, endpoint and
 * callback URL. A successful upload copies the server-returned filename onto the pending item and
 * moves it into selectedMedia. The grid adapter, its item decoration and publish all read
 * selectedMedia.
 */
package com.valvivio.video.activity_new.activity.userInfo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Space;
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
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.miteto.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter_new.ImageSelectAdapter;
import com.valvivio.video.bean.LocalMedia;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.OssConfigEntity;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.chat_new.object.entity.ChatUploadFileResult;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.ImageLoaderEngine;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.Md5Utils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.cirleprogressbar.CircleProgressBar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.bzcoder.mediapicker.SmartMediaPicker;
import me.bzcoder.mediapicker.config.MediaPickerEnum;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class PulishDynamicActivity extends BaseInjectActivity {
    @BindView(R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.btn_publish)
    Button btnPublish;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_text_number)
    TextView tvTextNumber;
    @BindView(R.id.ll_image)
    View mLlImage;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    /**
     * Media type codes stored on each LocalMedia; they also go to createOssClient as the token
     * request's uploadType, where image 1 and video 2 match the "1" and "2" sent by
     * requestUploadConfig.
     */
    private static int TYPE_IMAGE = 1;
    private static int TYPE_VIDEO = 2;
    private ImageSelectAdapter imageAdapter;
    /**
     * Items whose upload succeeded and which carry a network path; the same list is handed to the
     * adapter through setData, and the item decoration and publish read it.
     */
    private List<LocalMedia> selectedMedia;
    /**
     * Holds the single item picked most recently (it is cleared before each add) until its upload
     * succeeds; on success handleSuccess appends it to selectedMedia.
     */
    private List<LocalMedia> pendingMedia;
    /**
     * Upload configs fetched per media type; null means requestUploadConfig must run before
     * uploadFile for that type.
     */
    private OssConfigEntity imageOssConfig;
    private OssConfigEntity videoOssConfig;
    /**
     * OSS clients built lazily on the first upload of each type and reused by later uploads of
     * that type.
     */
    private OSS imageOss;
    private OSS videoOss;
    /**
     * Handle of the latest upload, kept so onDestroy can cancel it.
     */
    private OSSAsyncTask uploadTask;
    private Dialog uploadDialog;
    /**
     * File of the latest pick; the config success callback reads it, so whatever was picked last
     * when the config arrives is what gets uploaded.
     */
    private File mediaFile;

    private static int ACTION_TAKE_PHOTO = 2;
    private static int ACTION_SELECT_IMAGE = 1;
    /**
     * Remembers which entry point the user used last, so the grid's add tile repeats the same
     * action (camera or gallery).
     */
    private int pickMode = ACTION_SELECT_IMAGE;
    private ImageSelectAdapter.OnAddClickListener selectListener = new ImageSelectAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            hideKeyboard();
            if (pickMode == ACTION_TAKE_PHOTO) {
                openCamera();
            } else {
                openImagePicker();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pulish_dynamic;
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        // Publish starts disabled at half alpha until there is text or uploaded media.
        btnPublish.setAlpha(0.5f);
        btnPublish.setEnabled(false);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the whole text, so "hello" shows "5/200". Clearing the text leaves
                // publish enabled if media is already selected, and disables it only when
                // selectedMedia is empty.
                int length = etContent.getText().toString().length();
                tvTextNumber.setText(length + "/200");
                if (length > 0) {
                    btnPublish.setAlpha(1f);
                    btnPublish.setEnabled(true);
                } else if (selectedMedia == null || selectedMedia.size() == 0) {
                    btnPublish.setAlpha(0.5f);
                    btnPublish.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        selectedMedia = new ArrayList<>();
        pendingMedia = new ArrayList<>();
        // When the adapter reports its list empty, the grid is swapped back for the add-media row,
        // and publish is gated on the text alone.
        imageAdapter = new ImageSelectAdapter(mActivity, selectListener, new ImageSelectAdapter.OnImageListChangedListener() {
            @Override
            public void onImageListEmpty() {
                rvImage.setVisibility(View.GONE);
                mLlImage.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    btnPublish.setAlpha(0.5f);
                    btnPublish.setEnabled(false);
                } else {
                    btnPublish.setAlpha(1f);
                    btnPublish.setEnabled(true);
                }
            }


        });
        imageAdapter.setData(selectedMedia);
        // Three-column grid; the decoration below assumes the same span of 3.
        rvImage.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rvImage.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((position, view) -> onImageItemClick(position,view));
        rvImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every cell gets half of the 10dp gap on each side, whichever column it is in, so
                // neighbouring cells end up a full gap apart.
                int space = DensityUtils.dpToPx(mActivity, 10);
                int position = parent.getChildAdapterPosition(view);
                //每个格子左右各留一半间距，除最后一行外都留底部间距
                if (position % 3 == 0) {
                    outRect.right = outRect.left = space / 2;
                } else if (position % 3 == 1) {
                    outRect.right = outRect.left = space / 2;
                } else if (position % 3 == 2) {
                    outRect.right = outRect.left = space / 2;
                }

                // The adapter shows one more cell than there are media (the add tile). With 4
                // media itemCount is 5 and the remainder is 2, so positions below 3 get a bottom
                // gap. With 5 media, 6 % 3 is 0, so the last 3 cells are the final row. With 3
                // cells or fewer there is one row and no bottom gap.
                int itemCount = selectedMedia.size() + 1;
                int spanCount = 3;
                if (itemCount > spanCount) {
                    int remainder = itemCount % 3;
                    if (position < (itemCount - (remainder == 0 ? spanCount : remainder))) {
                        outRect.bottom = space;
                        return;
                    }
                }
                outRect.bottom = 0;
            }
        });
    }

    private void onImageItemClick(int position,View view) {
        if (selectedMedia.size() > 0) {
            LocalMedia localMedia = selectedMedia.get(position);
        }
    }

    protected void hideKeyboard() {
        // peekDecorView returns null before the window's decor exists, in which case there is no
        // token to hide the keyboard from.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getWindow().peekDecorView();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_publish, R.id.ll_take_photo, R.id.ll_select_iamge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_take_photo:
                hideKeyboard();
                // The camera opens before pickMode is updated; the field only matters for the next
                // tap on the grid's add tile.
                openCamera();
                pickMode = ACTION_TAKE_PHOTO;
                break;
            case R.id.ll_select_iamge:
                hideKeyboard();
                pickMode = ACTION_SELECT_IMAGE;
                openImagePicker();
                break;
            case R.id.btn_publish:
                publish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned path is used. The path is URL-encoded only to detect its type,
        // and the raw path is what gets stored and uploaded.
        if (resultCode == RESULT_OK) {
            List<String> resultList = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (resultList != null && resultList.size() > 0) {
                String path = resultList.get(0);
                if (!TextUtils.isEmpty(path)) {
                    String encodePath = "";
                    try {
                        encodePath = URLEncoder.encode(path, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String mimeType = SmartMediaPicker.getFileType(encodePath);
                    if (!TextUtils.isEmpty(mimeType)) {
                        LocalMedia mediaItem = new LocalMedia();
                        mediaItem.setPath(path);

                        // An image replaces any pending item. The upload starts at once if the
                        // image config is cached; otherwise it starts from the config request's
                        // success callback.
                        if (mimeType.startsWith("image")) {
                            mediaItem.setMediaType(TYPE_IMAGE);
                            mediaFile = new File(path);
                            pendingMedia.clear();
                            pendingMedia.add(mediaItem);

                            if (imageOssConfig == null) {
                                requestUploadConfig(false);
                            } else {
                                uploadFile(mediaFile, false);
                            }
                        } else if (mimeType.startsWith("video")) {
                            long duration = SmartMediaPicker.getVideoDuration(path);
                            // Videos shorter than 5 × 1000 are rejected, so one of 4200 shows the
                            // invalid-video toast and is neither stored nor uploaded.
                            if (duration < 5 * 1000) {
                                ToastUtils.show(mActivity, R.string.invalid_video);
                            } else {
                                mediaItem.setMediaType(TYPE_VIDEO);
                                mediaItem.setPath(path);

                                mediaItem.setVideoPhoto(SmartMediaPicker.getVideoPhoto(path));

                                mediaFile = new File(path);
                                pendingMedia.clear();
                                pendingMedia.add(mediaItem);

                                if (videoOssConfig == null) {
                                    requestUploadConfig(true);
                                } else {
                                    uploadFile(mediaFile, true);
                                }
                            }
                        } else {
                            ToastUtils.show(mActivity, R.string.file_error);
                        }
                    } else {
                        ToastUtils.show(mActivity, R.string.file_error);
                    }
                }
            }
        }
    }

    private void openImagePicker() {
        // Once an image is the first selected item, the video quota drops to 0 so videos cannot be
        // mixed with images; otherwise one video is allowed.
        int maxVideoSelectable = selectedMedia.size() > 0 && selectedMedia.get(0).getMediaType() == TYPE_IMAGE ? 0 : 1;
        WeakReference<PulishDynamicActivity> activity = new WeakReference<>(this);
        // Gallery limits: one image, images of at most 50 and videos of at most 100 by the
        // picker's size unit, sides up to 30000, and videos up to 15 × 1000, the same scale as the
        // 5 × 1000 minimum checked in onActivityResult.
        SmartMediaPicker
                .builder(activity.get())
                .withMaxImageSelectable(1)//最多可以选择几张图片
                .withMaxVideoSelectable(maxVideoSelectable)//最多可以选择几个视频
                .withCountable(true)//是否显示已经选择第标记
                .withMaxVideoLength(1000 * 15)//视频最大时长
                .withMaxVideoSize(100)//最大视频文件选择M
                .withMaxHeight(1000 * 30)//最大高度
                .withMaxWidth(1000 * 30)//最大宽度
                .withMaxImageSize(50)//最大图片文件选择M
                .withImageEngine(new ImageLoaderEngine())
                .withIsMirror(false)
                .withMediaPickerType(MediaPickerEnum.PHOTO_PICKER)
                .build()
                .show();
    }

    private void openCamera() {
        int maxVideoSelectable = selectedMedia.size() > 0 && selectedMedia.get(0).getMediaType() == TYPE_IMAGE ? 0 : 1;
        WeakReference<PulishDynamicActivity> activity = new WeakReference<>(this);
        // Same quotas as the gallery picker, but captured images are capped at 3000 per side and 5
        // by the picker's size unit.
        SmartMediaPicker
                .builder(activity.get())
                .withMaxImageSelectable(1)//最多可以选择几张图片
                .withMaxVideoSelectable(maxVideoSelectable)//最多可以选择几个视频
                .withCountable(true)//是否显示已经选择第标记
                .withMaxVideoLength(1000 * 15)//视频最大时长
                .withMaxVideoSize(100)//最大视频文件选择M
                .withMaxHeight(3000)//最大高度
                .withMaxWidth(3000)//最大宽度
                .withMaxImageSize(5)//最大图片文件选择M
                .withImageEngine(new ImageLoaderEngine())
                .withIsMirror(false)
                .withMediaPickerType(MediaPickerEnum.CAMERA)
                .build()
                .show();
    }

    /**
     * Images ask for module "trends" with type "1" and videos for "onelivetrends" with type "2".
     * On success the config is cached for that type and mediaFile is uploaded. Nothing happens if
     * the activity is finishing or the body is null, and errors are shown as a toast because
     * enableErrorToast returns true.
     */
    private void requestUploadConfig(boolean isVideo) {
        String api = ApiUrls.OSS_UPLOAD_CONFIG;
        String appModule = "trends";
        String uploadType = "1";
        if (isVideo) {
            appModule = "onelivetrends";
            uploadType = "2";
        }
        PostRequest<OssConfigEntity> request = com.lzy.okgo.OkGo.<OssConfigEntity>post(api).tag(this);
        request.params("appModule", appModule);
        request.params("uploadType", uploadType);
        request.executeLotus(new LotusCallback<OssConfigEntity>() {
            @Override
            public void onStart(Request<OssConfigEntity, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<OssConfigEntity> response) {
                OssConfigEntity config = response.body();
                if (!isFinishing() && config != null) {
                    if (isVideo) {
                        videoOssConfig = config;
                        uploadFile(mediaFile,true);
                    } else {
                        imageOssConfig = config;
                        uploadFile(mediaFile, false);
                    }
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    /**
     * Expects the config for the requested type to be set already. Callers reach this only after
     * it is stored, because config supplies the bucket, the upload dir and the callback URL.
     */
    private void uploadFile(File file, boolean isVideo) {
        OssConfigEntity config = null;
        OSS client = null;
        if (isVideo) {
            if (videoOss == null) {
                videoOss = createOssClient(videoOssConfig, TYPE_VIDEO);
            }
            client = videoOss;
            config = videoOssConfig;
        } else {
            if (imageOss == null) {
                imageOss = createOssClient(imageOssConfig, TYPE_IMAGE);
            }
            client = imageOss;
            config = imageOssConfig;
        }

        // A fresh dialog with progress at 0 is shown for each upload, and the progress callback
        // fills it in.
        View view = getLayoutInflater().inflate(R.layout.dialog_upload_file, null);
        final CircleProgressBar progressBar = view.findViewById(R.id.progress_view);
        progressBar.setProgress(0);
        showUploadDialog(view);

        String name = AppPrefs.getInstance(mActivity).getName();
        // The version stays empty if the package lookup throws, and the callback then sends an
        // empty x:version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        // The object name is the user's name plus the current millis plus the original extension.
        // "clip.final.mp4" keeps ".mp4" because lastIndexOf takes the last dot. A name without a
        // dot gets ".mp4" for video or ".jpeg" for an image.
        String uploadFileName = name + System.currentTimeMillis();
        String fileName = file.getName();
        if (fileName.contains(".")) {
            String suffix = fileName.substring(fileName.lastIndexOf("."));
            uploadFileName = uploadFileName + suffix;
        } else {
            if (isVideo) {
                uploadFileName = uploadFileName + ".mp4";
            } else {
                uploadFileName = uploadFileName + ".jpeg";
            }
        }

        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(config.getBucketName(),
                buildObjectKey(config, uploadFileName), file.getAbsolutePath());

        // 上传进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                reportProgress(request, currentSize, totalSize);
            }

            public void reportProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The percentage is computed in float, so 512 of 2048 bytes gives 25. It
                        // is posted to the UI thread because the progress bar is a view.
                        int value = (int) (currentSize * 100.0f / totalSize);
                        progressBar.setProgress(value);
                    }
                });
            }
        });

        // OSS calls callbackUrl after storing the object and fills ${mimeType} and ${size} itself.
        // The ${x:...} placeholders are taken from the callback vars below, so their keys must
        // match. The video body additionally carries appName.
        String callback = config.getCallbackUrl();
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", callback);
                if (isVideo) {
                    put("callbackBody", "mimeType=${mimeType}&size=${size}&name=${x:name}&system=${x:system}&version=${x:version}&filename=${x:filename}&moduleName=${x:moduleName}&appName=eggplant");
                } else {
                    put("callbackBody", "mimeType=${mimeType}&size=${size}&name=${x:name}&system=${x:system}&version=${x:version}&filename=${x:filename}&moduleName=${x:moduleName}");
                }
            }
        });

        // Final copies are needed because version and uploadFileName are reassigned above, and the
        // anonymous map initializer can only capture effectively final locals.
        String version1 = version;
        String uploadFileName1 = uploadFileName;
        put.setCallbackVars(new HashMap<String, String>() {
            {
                put("x:filename", uploadFileName1);
                put("x:name", AppPrefs.getInstance(mActivity).getName());
                put("x:system", "android");
                put("x:version", version1);
                if (isVideo) {
                    put("x:moduleName", "onelivetrends");
                } else {
                    put("x:moduleName", "trends");
                }
            }
        });

        uploadTask = client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handleSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                handleFailure(request, clientExcepion, serviceException);
            }

            // The callback server's reply comes in one of two shapes. One is wrapped in "retinfo"
            // and is accepted only when retval is "ok"; the other is a bare media entity. Its
            // filename becomes the pending item's network path.
            public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                //服务端收到请求，并回调回
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissUploadDialog();
                        boolean isError = true;
                        try {
                            String response = result.getServerCallbackReturnBody();
                            if (!TextUtils.isEmpty(response)) {
                                ChatUploadFileResult retval = null;
                                ChatMediaEntity entity = null;
                                if (new JSONObject(response).has("retinfo")) {
                                    retval = JsonUtils.fromJson(response, ChatUploadFileResult.class);
                                    if (retval != null && "ok".equals(retval.getRetval())) {
                                        entity = retval.getRetinfo();
                                    }
                                } else {
                                    entity = JsonUtils.fromJson(response, ChatMediaEntity.class);
                                }
                                if (entity != null) {
                                    if (pendingMedia != null && pendingMedia.size() > 0) {
                                        pendingMedia.get(0).setNetworkPath(entity.getFilename());
                                        selectedMedia.addAll(pendingMedia);
                                        if (selectedMedia != null && selectedMedia.size() > 0) {
                                            // A video as the first item limits the grid to 1 item;
                                            // otherwise up to 6 are allowed.
                                            if (selectedMedia.get(0).getMediaType() == TYPE_VIDEO) {
                                                imageAdapter.setMaxCount(1);
                                            } else {
                                                imageAdapter.setMaxCount(6);
                                            }
                                        }
                                        imageAdapter.setData(selectedMedia);
                                        imageAdapter.notifyDataSetChanged();
                                        if (selectedMedia.size() > 0) {
                                            rvImage.setVisibility(View.VISIBLE);
                                            mLlImage.setVisibility(View.GONE);
                                            btnPublish.setAlpha(1f);
                                            btnPublish.setEnabled(true);
                                        }
                                    }
                                    isError = false;
                                } else {
                                    // A wrapped reply that is not "ok" shows the server's reterr
                                    // instead of the generic message, so isError is cleared.
                                    if (retval != null) {
                                        ToastUtils.show(mActivity, retval.getReterr());
                                        isError = false;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // The generic upload error appears for an empty reply, an unparsable
                        // reply, or one that yields neither an entity nor a wrapper.
                        if (isError) {
                            ToastUtils.show(mActivity, getString(R.string.upload_error));
                        }
                    }
                });
            }

            public void handleFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // On failure the dialog closes and a toast is shown; the client or service message
                // goes only to the debug log, and nothing is added to the lists.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissUploadDialog();
                        ToastUtils.show(mActivity, getString(R.string.upload_error));
                        if (clientExcepion != null) {
                            LogUtils.d(mActivity.getLocalClassName(), clientExcepion.getMessage());
                        }
                        if (serviceException != null) {
                            LogUtils.d(mActivity.getLocalClassName(), serviceException.getRawMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * The SDK asks this provider for credentials when it needs them. The provider makes a blocking
     * POST to the federation-token endpoint with the media type and builds the token from
     * accessKeyId, accessKeySecret, securityToken and expiration. A missing body, a missing field
     * or any exception returns null instead.
     */
    private OSS createOssClient(OssConfigEntity config, int uploadType) {
        OSSFederationCredentialProvider federationCredentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    Response response = com.lzy.okgo.OkGo.post(ApiUrls.OSS_FEDERATION_TOKEN).tag(this)
                            .params("uploadType", uploadType)
                            .executeLotus();
                    if (response != null && response.body() != null) {
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        String accessKeyId = jsonObject.getString("accessKeyId");
                        String accessKeySecret = jsonObject.getString("accessKeySecret");
                        String securityToken = jsonObject.getString("securityToken");
                        String expiration = jsonObject.getString("expiration");
                        return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        ClientConfiguration conf = ClientConfiguration.getDefaultConf();
        // Retries are set to 0, so a failed put goes straight to onFailure.
        conf.setMaxErrorRetry(0); // 重试次数
        String ossEndpoint = config.getOssEndPoint();
        if (!ossEndpoint.startsWith("http")) {
            ossEndpoint = "https://" + ossEndpoint;
        }
        return new OSSClient(mActivity, ossEndpoint, federationCredentialProvider, conf);
    }

    /**
     * The key is uploadDir, then two directory levels taken from the first four hex characters of
     * the lowercase MD5 of the name, then the name itself. A hash starting "3fa9" gives uploadDir
     * + "3f/a9/" + name, and a hash shorter than 5 characters falls back to "a1/b1/".
     */
    private String buildObjectKey(OssConfigEntity config, String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(config.getUploadDir());
        String md5Name = Md5Utils.md5(fileName).toLowerCase();
        if (md5Name == null || md5Name.length() < 5) {
            sb.append("a1/b1/");
        } else {
            sb.append(md5Name.substring(0, 2)).append("/").append(md5Name.substring(2, 4)).append("/");
        }
        sb.append(fileName);
        return sb.toString();
    }

    /**
     * Shows a centred, content-sized dialog that back or an outside touch can cancel. Cancelling
     * only hides it and does not cancel uploadTask, so the upload's callbacks still run.
     */
    private void showUploadDialog(View view) {
        uploadDialog = new Dialog(mActivity, R.style.NoTitle_Dialog);
        uploadDialog.setContentView(view);
        Window dialogWindow = uploadDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
        uploadDialog.setCanceledOnTouchOutside(true);
        uploadDialog.setCancelable(true);
        uploadDialog.show();
    }

    private void dismissUploadDialog() {
        // The field is cleared only while the dialog is showing, so a dialog the user already
        // cancelled stays referenced until the next upload replaces it.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the most recent upload, the only task that is stored.
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }

    private void publish() {
        // Text or at least one uploaded item is required; when both are missing, the upload-image
        // prompt is shown.
        if (TextUtils.isEmpty(etContent.getText()) && (selectedMedia == null || selectedMedia.size() == 0)) {
            ToastUtils.show(mActivity, R.string.upload_image);
            return;
        }
        String imageResults = "";
        JSONArray jsonArray = new JSONArray();
        String videoResults = "";
        // Image network paths are collected into a JSON array, so two images give
        // ["a.jpg","b.jpg"]. The video path is a plain string, and the last video wins if there
        // were several. Both stay empty strings when there is nothing of that type.
        for (int i = 0; i < selectedMedia.size(); i++) {
            LocalMedia localMedia = selectedMedia.get(i);
            if (localMedia.getMediaType() == TYPE_VIDEO) {
                videoResults = localMedia.getNetworkPath();
            } else {
                jsonArray.put(localMedia.getNetworkPath());
            }
        }
        if (jsonArray.length() > 0) {
            imageResults = jsonArray.toString();
        }
        ApiHelper.getInstance(mActivity).postFeedback(etContent.getText().toString(), imageResults, videoResults, this, new JsonCallback<String>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                showLoadingDialog(R.string.loading_data, false, false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            // On success the activity posts an EventBus message with code 50 and closes. A loading
            // dialog covers the request from onStart to onFinish.
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                ToastUtils.show(mActivity, R.string.publish_success);
                EventBus.getDefault().post(new EventBusMessage(50));
                finish();
            }

            @Override
            public void onErrorInfo(String errMsg, String reterr) {
                super.onErrorInfo(errMsg, reterr);
                // On error only the server's reterr is shown, and the screen stays open so the
                // user can retry.
                ToastUtils.show(mActivity, reterr);
            }
        });
    }


}
