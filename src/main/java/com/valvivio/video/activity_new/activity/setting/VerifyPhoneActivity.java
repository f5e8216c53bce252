package com.valvivio.video.activity_new.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.activity.BindPhoneActivity;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

/**
 * Changing the bound phone: an SMS code sent to the bound number ("extra_phone_number") proves the
 * user owns it, then the new number is bound in BindPhoneActivity.
 */
public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeEdit;
    private String phone;
    private String smsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setTitle(R.string.change_phone);
        phone = getIntent().getStringExtra("extra_phone_number");
        EditText phoneEdit = (EditText) findViewById(R.id.bind_phone_et);
        phoneEdit.setText(phone);
        phoneEdit.setEnabled(false);
        codeEdit = (EditText) findViewById(R.id.bind_code_et);
        ((TextView) findViewById(R.id.bind_send_code_btn)).setText(R.string.send_verify_code);
        findViewById(R.id.bind_send_code_btn).setOnClickListener(this);
        findViewById(R.id.bind_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getApplicationContext(), R.string.msg_phone_empty);
            return;
        }
        if (v.getId() == R.id.bind_send_code_btn) {
            // SMS type 3, as for a phone binding.
            ApiHelper.getInstance(this).sendSmsCode(phone, 3, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    smsId = result;
                }
            });
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(smsId) || TextUtils.isEmpty(code)) {
            return;
        }
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(this).loginWithSmsCode(smsId, code, "phone", new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                startActivity(new Intent(VerifyPhoneActivity.this, BindPhoneActivity.class));
                finish();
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
