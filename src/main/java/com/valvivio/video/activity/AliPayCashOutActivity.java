package com.valvivio.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.pay.AliPayPrepareEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

/**
 * Cashes earnings out to the bound Alipay account (account type "extra_key_account_typE", "2" for
 * Alipay): shows the account, takes the amount and asks the server to withdraw it.
 */
public class AliPayCashOutActivity extends BaseActivity {

    private TextView infoText;
    private EditText amountEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_amount);
        setTitle(R.string.rise_cash);
        infoText = (TextView) findViewById(R.id.cash_info_tv);
        amountEdit = (EditText) findViewById(R.id.cash_amount_et);
        findViewById(R.id.cash_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw(amountEdit.getText().toString().trim());
            }
        });
        ApiHelper.getInstance(this).getAliPayPrepare(new ResponseCallback<AliPayPrepareEntity>() {
            @Override
            public void onSuccess(AliPayPrepareEntity entity) {
                if (entity != null && !isFinishing()) {
                    infoText.setText(getString(R.string.alipay) + ": " + entity.getAli_user() + " (" + entity.getReal_name() + ")");
                }
            }
        });
    }

    private void withdraw(String amount) {
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.show(getApplicationContext(), R.string.empty_no_amount);
            return;
        }
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(this).requestWithdraw(amount, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(getApplicationContext(), R.string.cash_out_success);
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
