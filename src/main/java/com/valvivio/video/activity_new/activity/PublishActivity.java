/*
 * Lets the user schedule a live notice by picking a start date and time on wheels, adding an
 * optional cover image, and posting the notice to the server. The wheels cover up to the next
 * month. Tapping the cover first fetches the OSS config, and the picker opens only after that.
 * uploadThumb needs the config to build the OSS client and the object key. Picker results arrive
 * in onActivityResult, which compresses the image and uploads it, and the upload callback stores
 * the server's file name in noticeImageUrl for publish. If publishing is refused because no phone
 * is bound, a bind dialog runs publish again once it returns a phone.
 */
package com.valvivio.video.activity_new.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.Space;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.bumptech.glide.Glide;
import com.miteto.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.OssConfigEntity;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.chat_new.object.entity.ChatUploadFileResult;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.Md5Utils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.log.Logger2;
import com.valvivio.video.view.cirleprogressbar.CircleProgressBar;
import com.valvivio.video.view.wheelview.WheelView;
import com.valvivio.video.view.wheelview.OnWheelChangedListener;
import com.valvivio.video.view.wheelview.adapters.NumericWheelAdapter;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PublishActivity extends BaseInjectActivity {
    @BindView(R.id.iv_cover) RoundedImageView ivCover;
    @BindView(R.id.tv_change) TextView tvChange;
    @BindView(R.id.et_title) EditText etTitle;
    @BindView(R.id.et_content) EditText etContent;

    @BindView(R.id.tv_common_title) AppCompatTextView tvCommonTitle;
    @BindView(R.id.tv_title_fun) AppCompatTextView tvTitleFun;
    @BindView(R.id.v_status_space) Space vStatusSpace;

    @BindView(R.id.year) WheelView yearView;
    @BindView(R.id.month) WheelView monthView;
    @BindView(R.id.day) WheelView dayView;
    @BindView(R.id.hour) WheelView hourView;
    @BindView(R.id.min) WheelView minView;
    @BindView(R.id.sec) WheelView secView;

    private BottomSheet bottomSheet;
    /**
     * Compressed cover image from onActivityResult; it is uploaded in the request-code-2 step and
     * shown in the cover view once the upload is accepted.
     */
    private File thumbFile;
    /**
     * Created on the first upload from ossConfig, then reused for later uploads.
     */
    private OSS oss;
    /**
     * Filled by loadOssConfig and null until that request succeeds; tapping the cover fetches it
     * before opening the picker.
     */
    private OssConfigEntity ossConfig;
    private Dialog uploadDialog;
    /**
     * Kept so onDestroy can cancel a running upload.
     */
    private OSSAsyncTask uploadTask;
    private Dialog bindDialog;
    /**
     * Start time as year-month-day hour:minute:00 text, sent as liveStartTime; only
     * updateLiveStartTime builds it.
     */
    private String liveStartTime;
    /**
     * Server file name of the uploaded cover; when non-empty, publish sends it as noticeImage with
     * thumb set to 1.
     */
    private String noticeImageUrl;
    /**
     * Milliseconds from now to liveStartTime, negative for a past time. It stays 0 until a wheel
     * scroll finishes, so publish refuses until the user moves a wheel.
     */
    private long timeToStartMillis;
    /**
     * Year and 1-12 month at the time the wheels were built; the year and month wheel indices are
     * offsets from these two values.
     */
    private int startYear;
    private int startMonth;
    /**
     * Set before the publish request and cleared by each of its error callbacks; onFinish reads it
     * to tell success from failure.
     */
    private boolean publishing;

    /**
     * Shared by the year, month, hour and minute wheels; when scrolling stops it recomputes the
     * day range and then the start time.
     */
    private OnWheelChangedListener dateListener = new OnWheelChangedListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The month index (0 or 1) is added to startMonth. For example, startMonth 12 with
            // index 1 gives 13, so (13-1)/12 adds one year and (13-1)%12+1 gives month 1.
            int year = yearView.getCurrentItem() + startYear + (monthView.getCurrentItem() + startMonth - 1) / 12;
            int month = (monthView.getCurrentItem() + startMonth - 1) % 12 + 1;
            // The day wheel is rebuilt for the new month before the time string is built from its
            // index.
            updateDayWheel(year, month);
            updateLiveStartTime();
        }
    };

    /**
     * Used only by the day wheel: changing the day cannot change the month length, so only the
     * start time is rebuilt.
     */
    private OnWheelChangedListener dayListener = new OnWheelChangedListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            updateLiveStartTime();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);

        tvCommonTitle.setText(R.string.title_set_video_schedule);
        tvTitleFun.setText(R.string.publish);
        tvTitleFun.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        bottomSheet = ShareUtils.createPhotoPickerSheet(this, "video_thumb", 1, 0);

        initWheels();
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds liveStartTime from the wheel indices with zero padding, rolling a thirteenth month
     * into January of the next year as the date listener does. Day index 0 is day 1, hour and
     * minute indices equal their values, and seconds are always 00.
     */
    private void updateLiveStartTime() {
        int month = monthView.getCurrentItem() + startMonth;
        int year = yearView.getCurrentItem() + startYear + (month - 1) / 12;
        month = (month - 1) % 12 + 1;
        liveStartTime = new StringBuilder()
                .append(year).append("-")
                .append(month < 10 ? "0" + month : month)
                .append("-")
                .append((dayView.getCurrentItem() + 1) < 10 ?
                        "0" + (dayView.getCurrentItem() + 1) : (dayView.getCurrentItem() + 1))
                .append(" ")
                .append(hourView.getCurrentItem() < 10 ?
                        "0" + hourView.getCurrentItem() : hourView.getCurrentItem())
                .append(":")
                .append(minView.getCurrentItem() < 10 ?
                        "0" + minView.getCurrentItem() : minView.getCurrentItem())
                .append(":")
                .append("00").toString();

        // The difference from the current clock is what publish checks against its zero and
        // thirty-day limits.
        timeToStartMillis = TimeUtils.parseTime(liveStartTime) - System.currentTimeMillis();
    }

    /**
     * Back closes the screen. The cover opens the picker only once ossConfig is loaded; otherwise
     * it loads the config, whose success opens the picker. The publish button validates and posts.
     */
    @OnClick({R.id.iv_common_back, R.id.tv_title_fun, R.id.iv_cover})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back: {
                finish();
            }
            break;
            case R.id.iv_cover: {
                AnalyticsUtils.onEvent("live_notice_thumb");
                if (ossConfig == null) {
                    loadOssConfig();
                } else {
                    bottomSheet.show();
                }
            }
            break;
            case R.id.tv_title_fun: {
                AnalyticsUtils.onEvent("live_notice_commit");
                publish();
            }
            break;
        }
    }

    /**
     * Replaces the day adapter with 1 to days for the given month and passes days - 1, the last
     * valid index, to the wheel; that is 29 for a 30-day month.
     */
    private void updateDayWheel(int year, int month) {
        int days = getDaysInMonth(year, month);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this, 1, days, "%02d");
        dayAdapter.setLabel(getString(R.string.day));
        dayView.setViewAdapter(dayAdapter);
        dayView.limitCurrentItem(days - 1);
    }

    /**
     * Returns the day count for months 1-12. February gets 29 whenever the year divides by 4, and
     * every month not listed, such as 4, 6, 9 and 11, gets 30.
     */
    private int getDaysInMonth(int year, int month) {
        boolean isLeap = year % 4 == 0;
        int days;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                days = isLeap ? 29 : 28;
                break;
            default:
                days = 30;
                break;
        }
        return days;
    }

    /**
     * Builds the wheels from the current clock. The year wheel holds only this year, the month
     * wheel this month and the next, the day wheel this month's days, and the hour and minute
     * wheels 0-23 and 0-59. Year and month do not wrap, so their offsets stay in range, while
     * days, hours and minutes wrap.
     */
    @SuppressLint("DefaultLocale")
    private void initWheels() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        startYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added to match the 1-12 months used everywhere
        // else.
        startMonth = calendar.get(Calendar.MONTH) + 1;

        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(this, startYear, startYear);
        yearAdapter.setLabel(getString(R.string.year));
        yearView.setViewAdapter(yearAdapter);
        yearView.setCyclic(false);
        yearView.addScrollingListener(dateListener);

        // Two entries, startMonth and startMonth + 1. In December the second is 13, which the date
        // listener and updateLiveStartTime turn into January of the next year.
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(this, startMonth, startMonth + 1, "%02d");
        monthAdapter.setLabel(getString(R.string.month));
        monthView.setViewAdapter(monthAdapter);
        monthView.setCyclic(false);
        monthView.addScrollingListener(dateListener);

        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this, 1,
                getDaysInMonth(startYear, startMonth), "%02d");
        dayAdapter.setLabel(getString(R.string.day));
        dayView.setViewAdapter(dayAdapter);
        dayView.setCyclic(true);
        dayView.addScrollingListener(dayListener);

        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        hourAdapter.setLabel(getString(R.string.hour));
        hourView.setViewAdapter(hourAdapter);
        hourView.setCyclic(true);
        hourView.addScrollingListener(dateListener);

        NumericWheelAdapter minAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        minAdapter.setLabel(getString(R.string.minute));
        minView.setViewAdapter(minAdapter);
        minView.setCyclic(true);
        minView.addScrollingListener(dateListener);

        // Preselects the present moment: year index 0, month index 0, day index as day of month
        // minus 1, and hour and minute as their own values.
        yearView.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
        monthView.setCurrentItem(0);
        dayView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        hourView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minView.setCurrentItem(calendar.get(Calendar.MINUTE));

        monthView.setWheelForeground(R.color.background_white);
    }

    /**
     * Request codes 0 and 1 store a compressed cover in thumbFile, 2 uploads it, and 3 returns
     * from phone binding. A cancelled bind reopens the bind dialog, so publishing stays blocked
     * until a phone is bound.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            // binding the phone was cancelled
            if (requestCode == 3) {
                showBindDialog();
            }
            return;
        }
        switch (requestCode) {
            case 0: // picked from the gallery
                // The compressed file is only stored here; uploadThumb runs when request code 2
                // comes back.
                thumbFile = ShareUtils.compressImage(this, data.getData(), 960, 960, 2);
                break;
            case 1: // taken with the camera
                // The camera result is read from the video_thumb file on external storage, the
                // same name given to the picker sheet, and only while storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    thumbFile = ShareUtils.compressImage(this, Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), "video_thumb")),
                            960, 960, 2);
                } else {
                    ToastUtils.show(this, getResources().getString(R.string.msg_alert_no_sd_card));
                }
                break;
            case 2: // thumbnail is ready
                if (thumbFile != null && thumbFile.exists()) {
                    uploadThumb(thumbFile);
                }
                break;
            case 3: // phone bound
                // Only a non-empty phone retries publish; an empty extra leaves the screen as it
                // is.
                String phone = data.getStringExtra("extra_user_phone");
                if (!TextUtils.isEmpty(phone)) {
                    publish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the bind dialog once with request code 3 and reuses it, so its result lands in the
     * case 3 branch of onActivityResult.
     */
    private void showBindDialog() {
        if(bindDialog == null) {
            bindDialog = DialogUtils.showBindPhoneDialog(this, 3);
        }
        bindDialog.show();
    }

    /**
     * Rejects an empty title, a start time not in the future, or one more than thirty days away,
     * each with its own toast, before any request is sent.
     */
    private void publish() {
        String title = etTitle.getText().toString();
        if(TextUtils.isEmpty(title)) {
            ToastUtils.show(this, R.string.msg_live_notice_title_empty);
            return;
        }
        if(timeToStartMillis <= 0) {
            ToastUtils.show(this, R.string.msg_need_select_coming_time);
            return;
        }
        // Thirty days is 2,592,000,000 milliseconds, beyond the int range, so the long literal
        // 3600L keeps the product from overflowing.
        if(timeToStartMillis > 3600L * 24 * 30 * 1000) {
            ToastUtils.show(this, R.string.msg_need_notice_in_a_month);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("desc", etContent.getText().toString());
        params.put("liveStartTime", liveStartTime);
        params.put("title", title);

        // Without an uploaded cover, thumb is 0 and noticeImage is left out.
        if(!TextUtils.isEmpty(noticeImageUrl)) {
            params.put("noticeImage", noticeImageUrl);
            params.put("thumb", "1");
        } else {
            params.put("thumb", "0");
        }

        // onSuccess is empty; onFinish treats the request as successful when this flag is still
        // true, meaning no error callback cleared it.
        publishing = true;
        PostRequest<String> request = OkGo.<String>post(ApiUrls.PUBLISH_NOTICE).tag(this);
        request.params(params);
        request.executeLotus(new LotusCallback<String>() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog(R.string.loading_data, false, false);
            }

            @Override
            public void onLotusError(int errorCode, String errorInfo) {
                super.onLotusError(errorCode, errorInfo);
                publishing = false;
                // the account has to bind a phone first
                if(errorCode == 19301) {
                    showBindDialog();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                publishing = false;
            }

            @Override
            public void onErrorInfo(String errorInfo, String errorMsg) {
                super.onErrorInfo(errorInfo, errorMsg);
                publishing = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
                // Only a request that no error callback flagged shows the success toast, posts
                // event 36 on the bus and closes the screen, and only while the screen is not
                // finishing.
                if(!isFinishing() && publishing) {
                    ToastUtils.show(mActivity, R.string.txt_notice_publish_success);
                    EventBus.getDefault().post(new EventBusMessage(36));
                    finish();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {

            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    /**
     * Uploads the cover to the OSS bucket named in ossConfig under a hashed key, behind a progress
     * dialog that cannot be cancelled. It asks OSS to call ossConfig's callback URL with the file
     * details, and that callback's reply decides whether the cover is accepted. ossConfig must
     * already be loaded, which the cover tap ensures.
     */
    private void uploadThumb(File file) {
        if (oss == null) {
            oss = createOssClient(ossConfig);
        }

        @SuppressLint("InflateParams")
        View contentView = getLayoutInflater().inflate(R.layout.dialog_upload_file, null);
        final CircleProgressBar progressBar = (CircleProgressBar) contentView.findViewById(R.id.progress_view);
        progressBar.setProgress(0);

        showUploadDialog(contentView);

        final String userName = AppPrefs.getInstance(mActivity).getName();
        // Version stays empty if the package lookup fails, and the upload goes ahead anyway.
        String version = "";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            Logger2.log(e.toString());
        }
        // User name, then current millis, then .jpg; buildObjectKey hashes this name to choose the
        // folder path.
        final String uploadFileName = AppPrefs.getInstance(mActivity).getName() + System.currentTimeMillis() + ".jpg";
        PutObjectRequest request = new PutObjectRequest(ossConfig.getBucketName(),
                buildObjectKey(ossConfig, uploadFileName),
                file.getAbsolutePath());
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                updateProgress(request, currentSize, totalSize);
            }

            public void updateProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                // The progress bar is touched only through runOnUiThread because the OSS callback
                // can arrive on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Percent of bytes sent; 512 of 2048 bytes gives 25.
                        int progress = (int) (currentSize * 100.0f / totalSize);
                        progressBar.setProgress(progress);
                    }
                });
            }
        });
        // OSS fills the ${...} placeholders, taking the x: ones from the callback variables set
        // below, and sends the result to callbackUrl as the callback body.
        Map<String, String> callbackParam = new HashMap<String, String>() {{
            put("callbackUrl", ossConfig.getCallbackUrl());
            put("callbackBody", "mimeType=${mimeType}&size=${size}&name=${x:name}&system=${x:system}" +
                    "&version=${x:version}&filename=${x:filename}&moduleName=${x:moduleName}");
        }};
        request.setCallbackParam(callbackParam);
        final String finalVersion = version;
        Map<String, String> callbackVars = new HashMap<String, String>() {{
            put("x:filename", uploadFileName);
            put("x:name", userName);
            put("x:system", "android");
            put("x:version", finalVersion);
            put("x:moduleName", "noticethumb");
        }};
        request.setCallbackVars(callbackVars);

        uploadTask = oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handleSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure(request, clientException, serviceException);
            }

            public void handleSuccess(PutObjectRequest request, final PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissUploadDialog();
                        // The callback server's reply either wraps the file as retinfo with retval
                        // ok, or is the file entity itself. A wrapper with another retval shows
                        // its reterr, and an empty or unmatched reply gets the generic upload
                        // error.
                        String serverCallbackReturnBody = result.getServerCallbackReturnBody();
                        boolean needCheck = true;
                        try {
                            if (!TextUtils.isEmpty(serverCallbackReturnBody)) {
                                JSONObject jsonObject = new JSONObject(serverCallbackReturnBody);
                                ChatMediaEntity mediaEntity = null;
                                ChatUploadFileResult fileResult = null;
                                if (jsonObject.has("retinfo")) {
                                    fileResult = JsonUtils.fromJson(serverCallbackReturnBody, ChatUploadFileResult.class);
                                    if (fileResult != null && "ok".equals(fileResult.getRetval())) {
                                        mediaEntity = fileResult.getRetinfo();
                                    }
                                } else {
                                    mediaEntity = JsonUtils.fromJson(serverCallbackReturnBody, ChatMediaEntity.class);
                                }
                                if(mediaEntity != null) {
                                    // Shows the local compressed file rather than the uploaded
                                    // one, reveals the change hint, and keeps the server file name
                                    // for publish.
                                    Glide.with((Activity) mActivity).load(thumbFile.getAbsolutePath()).into(ivCover);
                                    tvChange.setVisibility(View.VISIBLE);
                                    noticeImageUrl = mediaEntity.getFilename();
                                    needCheck = false;
                                } else if(fileResult != null) {
                                    ToastUtils.show(mActivity, fileResult.getReterr());
                                    needCheck = false;
                                }
                            }
                        } catch (Exception e) {
                            // an unreadable body ends in the error toast below
                        }
                        if (needCheck) {
                            ToastUtils.show(mActivity, getString(R.string.upload_error));
                        }
                    }
                });
            }

            // Any client or service failure closes the dialog and shows the generic upload error;
            // the details go only to the log.
            public void handleFailure(PutObjectRequest request, final ClientException clientException,
                                      final ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissUploadDialog();
                        ToastUtils.show(mActivity, getString(R.string.upload_error));
                        // 请求异常
                        if (clientException != null) {
                            // 本地异常如网络异常等
                            Logger2.log(clientException.getMessage());
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Logger2.log(serviceException.getRawMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the OSS settings behind a loading dialog. On success, unless the screen is
     * finishing, it stores them and opens the picker; a failed fetch leaves ossConfig null, so the
     * next cover tap tries again.
     */
    private void loadOssConfig() {
        PostRequest<OssConfigEntity> request = OkGo.<OssConfigEntity>post(ApiUrls.OSS_CONFIG).tag(this);
        request.executeLotus(new LotusCallback<OssConfigEntity>() {
            @Override
            public void onStart(Request<OssConfigEntity, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog(R.string.loading_data, false, false);
            }

            @Override
            public void onSuccess(Response<OssConfigEntity> response) {
                OssConfigEntity ossConfig = response.body();
                if (!isFinishing() && ossConfig != null) {
                    PublishActivity.this.ossConfig = ossConfig;
                    if(bottomSheet != null) {
                        bottomSheet.show();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    private OSS createOssClient(OssConfigEntity ossConfig) {
        // The OSS client asks this provider for credentials. It fetches a temporary STS key set
        // from the server in a blocking call and returns null if the request or JSON parsing
        // fails.
        OSSFederationCredentialProvider cp = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    okhttp3.Response response = OkGo.<String>post(ApiUrls.OSS_STS_TOKEN).executeLotus();
                    if (response != null && response.body() != null) {
                        String result = response.body().string();
                        JSONObject json = new JSONObject(result);
                        String AccessKeyId = json.getString("accessKeyId");
                        String AccessKeySecret = json.getString("accessKeySecret");
                        String SecurityToken = json.getString("securityToken");
                        String Expiration = json.getString("expiration");

                        return new OSSFederationToken(AccessKeyId, AccessKeySecret, SecurityToken, Expiration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        ClientConfiguration conf = ClientConfiguration.getDefaultConf();
        // Zero retries, so a failed upload goes straight to onFailure.
        conf.setMaxErrorRetry(0);
        String endPoint = ossConfig.getOssEndPoint();
        if (!endPoint.startsWith("http")) {
            endPoint = "http://" + endPoint;
        }
        return new OSSClient(mActivity, endPoint, cp, conf);
    }

    /**
     * Builds uploadDir, then the first two hash characters, a slash, the next two and a slash,
     * then fileName; a hash starting 3fa9 gives uploadDir + 3f/a9/ + fileName. A hash shorter than
     * 5 characters uses the fixed a1/b1/ folders instead.
     */
    private String buildObjectKey(OssConfigEntity ossConfig, String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(ossConfig.getUploadDir());
        String uploadHash = Md5Utils.md5(fileName).toLowerCase();
        if (uploadHash != null && uploadHash.length() >= 5) {
            sb.append(uploadHash, 0, 2);
            sb.append("/");
            sb.append(uploadHash, 2, 4);
            sb.append("/");
        } else {
            sb.append("a1/b1/");
        }
        sb.append(fileName);
        return sb.toString();
    }

    /**
     * Neither back nor an outside touch can cancel the dialog, so only dismissUploadDialog, called
     * from both upload outcomes, closes it.
     */
    private void showUploadDialog(View contentView) {
        uploadDialog = new Dialog(mActivity, R.style.NoTitle_Dialog);
        uploadDialog.setContentView(contentView);
        Window window = uploadDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setCancelable(false);
        uploadDialog.show();
    }

    /**
     * Clears the reference once the dialog is dismissed; the next upload creates a new dialog in
     * showUploadDialog.
     */
    private void dismissUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the upload task if one was started, so an unfinished upload does not go on after
        // the screen is destroyed.
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }
}
