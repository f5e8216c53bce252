/*
 * Final step of a sign-up flow: it collects an avatar picture, then posts the registration and
 * opens the home screen. initData reads the nickname, birthday, gender and the whole extras bundle
 * from the launching intent, and it prepares a photo-picker sheet. Tapping upload or modify opens
 * that sheet, and onActivityResult crops the chosen picture to 320x320, shows it and enables the
 * finish button. The finish button calls registerByAuth with the stored extras. On success, the
 * cropped file (if there is one) is uploaded under the new session id, then the user is logged in
 * and the activity closes. headImageFile is the state shared between the picker results and
 * registration.
 */
package com.valvivio.video.activity_new.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.UploadThumbTask;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SisterUserInfoThirdActivity extends BaseInjectActivity {

    @BindView(R.id.btn_finish)
    AppCompatButton finishBtn;
    @BindView(R.id.upload_layout)
    RelativeLayout headLayout;
    @BindView(R.id.tv_upload)
    AppCompatTextView tvUpload;
    @BindView(R.id.v_status_space)
    View vStatusSpace;
    @BindView(R.id.tv_modify)
    AppCompatTextView tv_modify;
    /**
     * Filled once in initData from the intent extras "userInfoNickName", "userInfoBirthday" and
     * "userInfoSex", and sent unchanged as nickname, birthday and gender.
     */
    private String sex,birthday,nickName;
    /**
     * The launching intent's full extras. registerByAuth reads the auth values, token, password
     * and invite code from it, so initData must have run before the finish button is used.
     */
    private Bundle extras;
    private BottomSheet imageChooser;
    /**
     * The cropped avatar file. Crop results set it, and it is cleared when the picture is narrower
     * than 320 pixels. It is uploaded after registration only if it is non-null and exists on
     * disk.
     */
    private File headImageFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sister_user_info_third;
    }

    /**
     * Receives main-thread event bus messages once initData has called registerEventBus. It
     * returns early while the activity is finishing or for a null message, and otherwise only
     * reads the message's what value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage msg) {
        if (isFinishing()) {
            return;
        }
        if (msg == null) {
            return;
        }
        msg.getWhat();
    }
    @Override
    protected void initData() {
        registerEventBus();
        mIsCancelRequestAfterDestroy = false;
        setStatusHeight(vStatusSpace);
         extras = getIntent().getExtras();
        nickName = getIntent().getStringExtra("userInfoNickName");
         birthday = getIntent().getStringExtra("userInfoBirthday");
         sex = getIntent().getStringExtra("userInfoSex");
        // The sheet is given the file name faceImage.jpg, which is the same name case 1 of
        // onActivityResult reads from external storage.
        imageChooser = ShareUtils.createPhotoPickerSheet(this, "faceImage.jpg", 1,0);
    }
    @OnClick({R.id.btn_finish, R.id.iv_common_back,R.id.tv_upload,R.id.tv_modify})
    @Override
    public void onViewClick(View v) {
        // Upload and modify share one branch, so picking a new picture always reopens the same
        // sheet. Finish submits using the extras captured in initData.
        switch (v.getId()){
            case R.id.btn_finish:
                registerByAuth(extras);
                break;
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_upload:
            case R.id.tv_modify:
                imageChooser.show();
                break;
            default:
                break;
        }
    }
    @Override
    protected void loadData() {

    }
    /**
     * Builds the form map for REGISTER_URL from the auth values in the bundle plus the profile
     * fields from initData. Optional keys are added only when present: unionid only for authtype
     * "weixin", logourl only for a non-empty headimgurl, and invite_code only when it is
     * non-empty. Bundle.getLong returns 0 when "expiresin" is absent.
     */
    private void registerByAuth(Bundle bundle) {
        String openId = bundle.getString("openid");
        String refreshToken = bundle.getString("refreshtoken");
        String accessToken = bundle.getString("accesstoken");
        long expiresIn = bundle.getLong("expiresin");
        String authType = bundle.getString("authtype");
        String headImgUrl = bundle.getString("headimgurl");

        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("nickname", nickName);
        jsonMap.put("authtype", authType);
        jsonMap.put("token", openId);
        if ("weixin".equals(authType)) {
            jsonMap.put("unionid", bundle.getString("unionid"));
        }

        jsonMap.put("birthday",birthday);
        jsonMap.put("gender",sex);
        jsonMap.put("access_token", accessToken);
        jsonMap.put("refresh_token", refreshToken);
        jsonMap.put("expires_in", (System.currentTimeMillis() - expiresIn / 1000) + "");
        jsonMap.put("trace_id", AppPrefs.getInstance(this).getString("key_new_devices_trace"));
        if (!TextUtils.isEmpty(headImgUrl)) {
            jsonMap.put("logourl", headImgUrl);
        }
        // The token and password come from the extras field, not from the parameter. The same
        // token string is sent as both "token" and "phone".
        String token=extras.getString("token");
        String password=extras.getString("password");
        jsonMap.put("token",token);
        jsonMap.put("phone",token);
        jsonMap.put("password",password);
        String invite_code = bundle.getString("invite_code");
        if (!TextUtils.isEmpty(invite_code)) {
            jsonMap.put("invite_code", invite_code);
        }
        // 只记录参数名，不记录密码和令牌
        LogUtils.d("registerUserInfo", jsonMap.keySet().toString());
        // The callbacks run in this order: onStart, then the result callback, then onFinish.
        // Because onFinish always runs, the loading dialog opened in onStart is dismissed after
        // both success and error.
        OkGo.<User>post(ApiUrls.REGISTER_URL).params(jsonMap)
                .execute(new JsonCallback<User>() {

                    @Override
                    public void onStart(Request<User, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.submit_data, false, false);
                    }

                    @Override
                    public void onSuccess(Response<User> response) {
                        User user = response.body();
                        // A null body or a finishing activity ends here with no toast and no
                        // navigation, which leaves the user on this screen.
                        if (user == null) {
                            return;
                        }
                        if (isFinishing()) {
                            return;
                        }
                        //上传图片
                        if (headImageFile!=null&&headImageFile.exists()) {
                            {
                                // For example, a session id of abc gives UPLOAD_LOGO_URL followed
                                // by sessionid=abc. That URL and the bitmap decoded from the file
                                // are handed to UploadThumbTask.
                                String thumUrl = ApiUrls.UPLOAD_LOGO_URL + "sessionid="
                                        + user.getSessionid();
                                new UploadThumbTask(null).execute(thumUrl,
                                        BitmapFactory.decodeFile(headImageFile.getAbsolutePath()));
                          // The user's logourl is set to the local file path before
                          // AvatarLoader.onLogin receives the user object.
                          user.setLogourl(headImageFile.getAbsolutePath());
                            }
                        }
                        ToastUtils.show(mActivity, R.string.msg_registered_success);
                        AvatarLoader.onLogin(user, "RegisterByAuth");
                        startActivity(new Intent(mActivity, HomeTabActivity.class));
                        finish();
                    }

                    @Override
                    public void onErrorInfo(String status, String message) {
                        super.onErrorInfo(status, message);
                        ToastUtils.show(mActivity, R.string.msg_registered_error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    // cropImage is asked for a 320x320 output with request code 2, so its result
                    // comes back through case 2.
                    headImageFile = ShareUtils.cropImage(mActivity, data
                            .getData(), 320, 320, 2);
                    break;
                case 1:
                    // Without mounted external storage the camera file cannot be reached, so only
                    // a toast is shown and headImageFile keeps its previous value.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File file = new File(Environment.getExternalStorageDirectory(),
                                "faceImage.jpg");
                        headImageFile = ShareUtils.cropImage(mActivity, Uri.fromFile(file), 320, 320, 2);
                        // The path is saved so that case 2 can fall back to it when headImageFile
                        // is missing.
                        AppPrefs.getInstance(mActivity).putString("user_Image", headImageFile.getAbsolutePath());
                    } else {
                        ToastUtils.show(this, getResources().getString(R.string.msg_alert_no_sd_card));
                    }
                    break;
                //显示图片
                case 2:
                    // For example, a decoded width of 320 or more becomes the layout background
                    // and swaps the upload label for modify. A width of 200 shows a toast and
                    // clears headImageFile, so no avatar is uploaded at registration.
                    if (headImageFile!=null&& headImageFile.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(
                                headImageFile.getAbsolutePath());
                        if(bitmap != null && bitmap.getWidth()>=320) {
                            tvUpload.setVisibility(View.GONE);
                            tv_modify.setVisibility(View.VISIBLE);
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            headLayout.setBackgroundDrawable(drawable);
                        }else{
                            Toast.makeText(mActivity,getString(R.string.live_cover_blur),Toast.LENGTH_SHORT).show();
                            headImageFile = null;
                        }
                    } else {
                        // The fallback decodes whatever path is stored under "user_Image" by the
                        // camera branch.
                        tvUpload.setVisibility(View.GONE);
                        tv_modify.setVisibility(View.VISIBLE);
                        Bitmap bitmap=BitmapFactory.decodeFile(AppPrefs.getInstance(mActivity)
                                .getString("user_Image"));
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        headLayout.setBackgroundDrawable(drawable);
                    }
                    // The finish button is enabled after every request-2 result, including the
                    // too-small case.
                    finishBtn.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    }
}
