package com.valvivio.video.activity_new.activity.password;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.TimeButton;

import java.security.NoSuchAlgorithmException;

/**
 * Registers with a phone number (action "action_go_register") or resets its password (any other
 * start). The phone gets an SMS code; once the code is verified, a registration goes on to the
 * profile steps (NewUserInfoFirstActivity) with the phone, the MD5 of the password and the
 * invite code, and a reset sets the new password.
 */
public class RegisterOrRestPasswordActivity extends BaseInjectActivity {

    @BindView(R.id.v_status_space)
    View vStatusSpace;
    @BindView(R.id.tv_country_code)
    AppCompatTextView tv_countryCode;
    @BindView(R.id.et_register_phone_or_email)
    AppCompatEditText et_registerPhone;
    @BindView(R.id.iv_clear_input_phone)
    AppCompatImageView iv_clearNumber;
    @BindView(R.id.et_verify_code)
    AppCompatEditText et_verify_code;
    @BindView(R.id.btn_next)
    AppCompatButton btn_next;
    @BindView(R.id.iv_show_password)
    AppCompatImageView ic_show_psd;
    @BindView(R.id.et_register_password)
    AppCompatEditText et_password;
    @BindView(R.id.sendCode)
    TimeButton sendSms;
    @BindView(R.id.leftTitle)
    AppCompatTextView tv_title;
    @BindView(R.id.invite_layout)
    RelativeLayout inviteLayout;
    @BindView(R.id.et_invite_code)
    AppCompatEditText et_invite_code;
    @BindView(R.id.iv_invite_tag)
    AppCompatImageView iv_inviteTag;

    private boolean isRegister;
    private boolean isPasswordVisible;
    private String smsId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_or_reset_password;
    }

    @Override
    protected void handleIntent(Intent intent) {
        isRegister = "action_go_register".equals(intent.getAction());
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        initStatusBar();
        tv_title.setText(isRegister ? R.string.register : R.string.reset_password);
        inviteLayout.setVisibility(isRegister ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tv_country_code, R.id.iv_clear_input_phone, R.id.btn_next, R.id.iv_show_password,
            R.id.sendCode, R.id.iv_common_back})
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_country_code:
                startActivity(new Intent(this, CountryCodeListActivity.class));
                break;
            case R.id.iv_clear_input_phone:
                et_registerPhone.setText("");
                break;
            case R.id.iv_show_password:
                isPasswordVisible = !isPasswordVisible;
                et_password.setTransformationMethod(isPasswordVisible
                        ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            case R.id.sendCode:
                sendSmsCode();
                break;
            case R.id.btn_next:
                verifySmsCode();
                break;
            default:
                break;
        }
    }

    private String getPhone() {
        return et_registerPhone.getText().toString().trim();
    }

    private void sendSmsCode() {
        if (TextUtils.isEmpty(getPhone())) {
            ToastUtils.show(mActivity, R.string.msg_phone_empty);
            return;
        }
        // SMS type 1 is a registration, 2 a password reset.
        ApiHelper.getInstance(this).sendSmsCode(getPhone(), isRegister ? 1 : 2, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                smsId = result;
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.show(mActivity, R.string.msg_network_bad_check_retry);
            }
        });
    }

    private void verifySmsCode() {
        final String password = et_password.getText().toString().trim();
        String code = et_verify_code.getText().toString().trim();
        if (TextUtils.isEmpty(smsId) || TextUtils.isEmpty(code) || password.length() < 6) {
            ToastUtils.show(mActivity, R.string.msg_password_invalid);
            return;
        }
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(this).loginWithSmsCode(smsId, code, "phone", new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isRegister) {
                    dismissLoadingDialog();
                    goOnRegister(password);
                } else {
                    resetPassword(password);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.show(mActivity, errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.show(mActivity, R.string.msg_network_bad_check_retry);
            }
        });
    }

    private void goOnRegister(String password) {
        String md5Password;
        try {
            md5Password = ShareUtils.getMD5(password);
        } catch (NoSuchAlgorithmException e) {
            return;
        }
        Intent intent = new Intent(this, NewUserInfoFirstActivity.class);
        intent.putExtra("authtype", "phone");
        intent.putExtra("token", ApiUrls.PHONE_PREFIX + getPhone());
        intent.putExtra("password", md5Password);
        intent.putExtra("invite_code", et_invite_code.getText().toString().trim());
        startActivity(intent);
        finish();
    }

    private void resetPassword(String password) {
        ApiHelper.getInstance(this).resetPassword(getPhone(), password, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(mActivity, R.string.msg_reset_password_success);
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.show(mActivity, R.string.msg_network_bad_check_retry);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }
}
