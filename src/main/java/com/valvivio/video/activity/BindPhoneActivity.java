package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

/**
 * Binds a phone number to the account after an SMS code check. The number goes back in
 * "extra_user_phone". Started for a certification ("extra_is_certification_url"), it then opens
 * the certification page.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private String smsId;
    private String smsPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setTitle(R.string.dialog_title_bind_phone);
        phoneEdit = (EditText) findViewById(R.id.bind_phone_et);
        codeEdit = (EditText) findViewById(R.id.bind_code_et);
        ((TextView) findViewById(R.id.bind_send_code_btn)).setText(R.string.send_verify_code);
        findViewById(R.id.bind_send_code_btn).setOnClickListener(this);
        findViewById(R.id.bind_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getApplicationContext(), R.string.msg_phone_empty);
            return;
        }
        if (v.getId() == R.id.bind_send_code_btn) {
            // SMS type 3 is a phone binding.
            ApiHelper.getInstance(this).sendSmsCode(phone, 3, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    smsId = result;
                    smsPhone = phone;
                }
            });
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(smsId) || TextUtils.isEmpty(code) || !phone.equals(smsPhone)) {
            return;
        }
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(this).loginWithSmsCode(smsId, code, "phone", new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bindPhone(phone);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.show(getApplicationContext(), errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
            }
        });
    }

    private void bindPhone(final String phone) {
        ApiHelper.getInstance(this).bindPhone(phone, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String url = getIntent().getStringExtra("extra_is_certification_url");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(BindPhoneActivity.this, WebViewActivity.class);
                    intent.putExtra("extra_key_url", url);
                    intent.putExtra("extra_key_type", 14);
                    intent.putExtra("extra_title", getString(R.string.attestation_name));
                    startActivity(intent);
                }
                Intent data = new Intent();
                data.putExtra("extra_user_phone", phone);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtils.show(getApplicationContext(), errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }
}
