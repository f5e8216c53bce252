package com.valvivio.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

/**
 * Exchanges earnings for e-coins, up to the amount that could be cashed out
 * ("extra_cash_out_limit"). The new balances are cached like MyProfitActivity caches them.
 */
public class ExchangeCoinsActivity extends BaseActivity {

    private EditText amountEdit;
    private long limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_amount);
        setTitle(R.string.exchange_coins);
        limit = getIntent().getLongExtra("extra_cash_out_limit", 0);
        ((TextView) findViewById(R.id.cash_info_tv)).setText(getString(R.string.exchange_coins_limit, limit));
        amountEdit = (EditText) findViewById(R.id.cash_amount_et);
        findViewById(R.id.cash_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange(amountEdit.getText().toString().trim());
            }
        });
    }

    private void exchange(String amount) {
        if (TextUtils.isEmpty(amount) || Long.parseLong(amount) <= 0 || Long.parseLong(amount) > limit) {
            ToastUtils.show(getApplicationContext(), R.string.empty_no_amount);
            return;
        }
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(this).exchangeCoins(amount, new ResponseCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(MyAssetEntity asset) {
                if (asset != null) {
                    AppPrefs prefs = AppPrefs.getInstance(getApplicationContext());
                    prefs.putLong("key_param_asset_barley_account", asset.getBarley());
                    prefs.putLong("key_param_asset_e_coin_account", asset.getEcoin());
                }
                ToastUtils.show(getApplicationContext(), R.string.exchange_success);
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
