/*
 * Runs the second step of filling in a new user's profile and then registers the account. It takes
 * the nickname, birthday and gender from the starting Intent, together with auth and account
 * values from its extras. The user can pick and crop an avatar, and everything is then posted as a
 * registration request. initData must run first, because it sets the picker sheet, the extras
 * bundle and the profile strings that onViewClick and registerWithAuth read. Photo picking returns
 * through onActivityResult, which stores the chosen file in imageFile. After a successful
 * registration that file is uploaded with the new session id, and the app moves on to the home
 * tabs.
 */
package com.valvivio.video.activity_new.activity.password;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.UploadThumbTask;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function:完善用户信息(二)
 */

public class NewUserInfoSecondActivity extends BaseInjectActivity {
    /**
     * This is the title-bar action. It is shown and relabelled in initData, and clicking it
     * registers exactly as the finish button does.
     */
    @BindView(R.id.tv_title_fun)
    AppCompatTextView tvSkip;
    @BindView(R.id.btn_finish)
    AppCompatButton finishBtn;
    @BindView(R.id.tv_upload)
    AppCompatTextView tvUpload;
    @BindView(R.id.tv_modify)
    AppCompatTextView tv_modify;
    @BindView(R.id.upload_layout)
    RelativeLayout headLayout;
    @BindView(R.id.v_status_space)
    View vStatusSpace;
    /**
     * Built once in initData and shown from both the upload text and the modify text.
     */
    private BottomSheet imageChooserSheet;
    /**
     * Holds the cropped avatar chosen in onActivityResult. It stays null until a crop is accepted,
     * and it is reset to null when a crop is rejected as too narrow.
     */
    private File imageFile;

    private String nickName;
    private String birthday;
    private String sex;
    /**
     * The whole Intent extras bundle, read again by registerWithAuth for the auth tokens, the
     * phone and the password.
     */
    private Bundle extras;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {
        if (!isFinishing()) {
            if (message != null) {
                message.getWhat();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_info_second;
    }

    @Override
    protected void initData() {
        // Registering here is what lets onEventBusMessage receive messages posted to the bus.
        registerEventBus();
        setStatusHeight(vStatusSpace);
        tvSkip.setVisibility(View.VISIBLE);
        tvSkip.setText(R.string.splash_next_step);
        tvSkip.setTextColor(Color.parseColor("#fc6b57"));
        // The file name here is the same one that case 1 of onActivityResult reads back from
        // external storage, so the two must stay in step.
        imageChooserSheet = ShareUtils.createPhotoPickerSheet(this, "faceImage.jpg", 1, 0);
        extras = getIntent().getExtras();
        // These three keys hold values collected on the first profile step. A missing key leaves
        // its field null, and that null is then put into the request map.
        nickName = getIntent().getStringExtra("userInfoNickName");
        birthday = getIntent().getStringExtra("userInfoBirthday");
        sex = getIntent().getStringExtra("userInfoSex");
    }

    @Override
    protected void initListeners() {

    }


    @Override
    @OnClick({R.id.tv_title_fun, R.id.tv_upload, R.id.tv_modify, R.id.iv_common_back, R.id.btn_finish})
    public void onViewClick(View view) {
        // The title action and the finish button both lead to the same registration call, and the
        // upload and modify texts share the picker sheet.
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_title_fun:
                registerWithAuth(extras);
                break;
            case R.id.tv_upload:
            case R.id.tv_modify:
                imageChooserSheet.show();
                break;
            case R.id.btn_finish:
                registerWithAuth(extras);
                break;
        }
    }

    /**
     * 第三方授权直接注册
     */
    private void registerWithAuth(Bundle extras) {

        // extras here is the parameter, and both callers pass the extras field, so these reads and
        // the later this.extras reads come from the same bundle.
        String openId = extras.getString("openid");
        String refreshToken = extras.getString("refreshtoken");
        String accessToken = extras.getString("accesstoken");
        long expiresIn = extras.getLong("expiresin");
        String authType = extras.getString("authtype");
        String logoUrl = extras.getString("headimgurl");

        Map<String, String> map = new HashMap<String, String>();
        map.put("nickname", nickName);
        map.put("authtype", authType);
        map.put("token", openId);
        // Only the weixin auth type adds a unionid entry.
        if ("weixin".equals(authType)) {
            String unionId = extras.getString("unionid");
            map.put("unionid", unionId);
        }
        map.put("birthday", birthday);
        map.put("gender", sex);
        map.put("access_token", accessToken);
        map.put("refresh_token", refreshToken);
        map.put("expires_in", (System.currentTimeMillis() - (expiresIn / 1000)) + "");
        // trace_id is taken from the value kept in AppPrefs under key_new_devices_trace.
        map.put("trace_id", AppPrefs.getInstance(this).getString("key_new_devices_trace"));
        if (!TextUtils.isEmpty(logoUrl))
            map.put("logourl", logoUrl);

        // The "token" extra is read here as the phone number.
        String phone = this.extras.getString("token");
        String password = this.extras.getString("password");

        // This put replaces the openId stored under "token" earlier, so the request carries the
        // phone value under both token and phone.
        map.put("token", phone);
        map.put("phone", phone);
        map.put("password", password);

        String invite_code = extras.getString("invite_code");
        // The invite code is sent only when it is non-empty.
        if (!TextUtils.isEmpty(invite_code)) {
            map.put("invite_code", invite_code);
        }

        // only the parameter names are logged, the values include the password and tokens
        LogUtils.d("registerUserInfo", map.keySet().toString());
        // params(map) sends each map entry as a POST parameter, and the callback receives the
        // parsed response body as a User.
        PostRequest<User> request = OkGo.<User>post(ApiUrls.REGISTER_URL)
                .params(map);
        request.execute(new JsonCallback<User>() {
            @Override
            public void onStart(Request<User, ? extends Request> request) {
                super.onStart(request);
                // The loading dialog shown here is closed in onFinish, which OkGo calls after
                // either success or error.
                showLoadingDialog(R.string.submit_data, false, false);
            }

            @Override
            public void onSuccess(Response<User> response) {
                User user = response.body();
                // Does nothing when the body is empty or the activity is already closing.
                if (user != null && !isFinishing()) {
                    if (imageFile != null && imageFile.exists()) {
                        // The new user's session id is appended to the upload URL, and the cropped
                        // file is decoded and uploaded; the user's logo url is then set to the
                        // local path.
                        new UploadThumbTask(null).execute(ApiUrls.UPLOAD_THUMB_URL + "sessionid=" + user.getSessionid(), BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                        user.setLogourl(imageFile.getAbsolutePath());
                    }
                    ToastUtils.show(mActivity, R.string.msg_registered_success);
                    Intent intent = new Intent(mActivity, HomeTabActivity.class);
                    startActivity(intent);
                    // Closes this step after starting the home screen, and only then calls
                    // AvatarLoader.onLogin with the "RegisterByAuth" tag.
                    finish();
                    AvatarLoader.onLogin(user, "RegisterByAuth");
                }
            }

            @Override
            public void onErrorInfo(String code, String msg) {
                super.onErrorInfo(code, msg);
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
        // Any result other than a cancel is handled, whichever request code it carries.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Case 0 crops the image whose Uri comes back in data, while case 1 crops the
                // faceImage.jpg file on external storage. The 2 passed to cropImage is the request
                // code handled by case 2.
                case 0:
                    imageFile = ShareUtils.cropImage(mActivity, data.getData(), 320, 320, 2);
                    break;
                case 1:
                    String status = Environment.getExternalStorageState();
                    if (status.equals(Environment.MEDIA_MOUNTED)) {
                        // Only runs when external storage is mounted. The cropped path is also
                        // saved under user_Image so that case 2 can fall back to it.
                        File tempFile = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
                        imageFile = ShareUtils.cropImage(mActivity, Uri.fromFile(tempFile), 320, 320, 2);
                        // 保存路径
                        AppPrefs.getInstance(mActivity).putString("user_Image", imageFile.getAbsolutePath());
                    } else {
                        ToastUtils.show(this, getResources().getString(R.string.msg_alert_no_sd_card));
                    }
                    break;
                case 2:
                    if (imageFile != null && imageFile.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                        // A crop that fails to decode, or is narrower than 320 pixels, is
                        // rejected. For example, a 200-pixel-wide result shows a toast and clears
                        // imageFile, so no avatar is uploaded on registration.
                        if (bitmap != null && bitmap.getWidth() >= 320) {
                            tvUpload.setVisibility(View.GONE);
                            tv_modify.setVisibility(View.VISIBLE);
                            BitmapDrawable drawable1 = new BitmapDrawable(bitmap);
                            headLayout.setBackgroundDrawable(drawable1);
                        } else {
                            Toast.makeText(mActivity, getString(R.string.live_cover_blur), Toast.LENGTH_SHORT).show();
                            imageFile = null;
                        }
                    } else {
                        // With no usable imageFile, the preview is rebuilt from the path that case
                        // 1 saved under user_Image.
                        tvUpload.setVisibility(View.GONE);
                        tv_modify.setVisibility(View.VISIBLE);
                        BitmapDrawable drawable1 = new BitmapDrawable(BitmapFactory.decodeFile(AppPrefs.getInstance(mActivity).getString("user_Image")));
                        headLayout.setBackgroundDrawable(drawable1);
                    }
                    // The finish button is enabled after every crop result, including a rejected
                    // one.
                    finishBtn.setEnabled(true);
                    break;
            }
        }
    }

}
