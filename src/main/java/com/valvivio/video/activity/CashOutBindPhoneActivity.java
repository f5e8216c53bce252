package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

/**
 * Binds the Alipay account that earnings are cashed out to: the account, the owner's real name and
 * a phone proved by an SMS code. Once bound, the Alipay cash-out screen opens.
 */
public class CashOutBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText accountEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private String smsId;
    private String smsPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_bind);
        setTitle(R.string.alipay_account);
        accountEdit = (EditText) findViewById(R.id.alipay_account_et);
        nameEdit = (EditText) findViewById(R.id.alipay_name_et);
        phoneEdit = (EditText) findViewById(R.id.bind_phone_et);
        codeEdit = (EditText) findViewById(R.id.bind_code_et);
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
            ApiHelper.getInstance(this).sendSmsCode(phone, 3, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    smsId = result;
                    smsPhone = phone;
                }
            });
            return;
        }
        final String account = accountEdit.getText().toString().trim();
        final String realName = nameEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(realName) || TextUtils.isEmpty(smsId)
                || TextUtils.isEmpty(code) || !phone.equals(smsPhone)) {
            return;
        }
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(this).loginWithSmsCode(smsId, code, "phone", new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bindAlipay(account, realName, phone);
            }

            @Override
            public void onError(String errorCode) {
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
            }
        });
    }

    private void bindAlipay(String account, String realName, String phone) {
        // Account type 2 is Alipay, as MyProfitActivity passes it.
        ApiHelper.getInstance(this).withdrawToAlipay("2", account, realName, phone, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(getApplicationContext(), R.string.msg_account_bind_success);
                Intent intent = new Intent(CashOutBindPhoneActivity.this, AliPayCashOutActivity.class);
                intent.putExtra("extra_key_account_typE", "2");
                startActivity(intent);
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
