/*
 * Shows the profit balances: the riceroll count, the withdrawable cash and the pending cash. It
 * gates the withdrawal, Alipay withdrawal and exchange buttons on that data. onCreate leaves at
 * once if the app reports living; otherwise it fills the screen from intent extras, starts the
 * Alipay info request, and asks the server for asset data when all three extras are zero. onStart
 * asks for asset data again. showCashInfo is the single place that sets cashBalance and
 * pendingCash and enables the buttons. The click handler checks cashBalance, and for Alipay also
 * aliPayInfoLoaded, before it opens any withdrawal screen.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.miteto.R;
import com.valvivio.video.activity_new.activity.PayRecordActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.pay.AliPayPrepareEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.Logger;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.utils.ToastUtils;

import java.text.DecimalFormat;

public class MyProfitActivity extends BaseActivity {

    private TextView riceCountTv, riseCashTv, todayRiseCashTv;

    private long riseCash;
    private int cashOutLimit;
    private int pendingCash;
    private long cashBalance;
    private String aliAccount;
    private String realName;
    private String alipaySwitch;
    /**
     * Stays false until requestAliPayPrepare reports success; it is the only signal that
     * aliAccount holds a real answer.
     */
    private boolean aliPayInfoLoaded;
    private Button aliCashBtn;


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rise_cash_btn://点击开始提现
                    // cashBalance is in hundredths, since showCashInfo divides it by 100 for
                    // display, so 200 is the 2.00 minimum; 199 shows the too-little toast.
                    if (cashBalance < 200) {
                        ToastUtils.show(getApplicationContext(), R.string.msg_cash_out_too_little);
                    } else {
                        // The withdrawal page URL is read at tap time; if it is missing, the tap
                        // does nothing after passing the balance check.
                        String cashUrl = AppPrefs.getInstance(MyProfitActivity.this).getString("key_param_user_cashout_info");
                        if (!TextUtils.isEmpty(cashUrl)) {
                            Intent intent = new Intent(MyProfitActivity.this, WebViewActivity.class);
                            intent.putExtra("extra_title", getString(R.string.rise_cash));
                            intent.putExtra("extra_key_url", cashUrl);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.rise_ali_cash_btn:
                    if (cashBalance < 200) {
                        ToastUtils.show(getApplicationContext(), R.string.msg_cash_out_too_little);
                    } else if (!aliPayInfoLoaded) {
                        // Alipay info has not arrived yet, so it is requested again.
                        ToastUtils.show(getApplicationContext(), R.string.loading_data);
                        loadAliPayInfo();
                    } else {
                        // 如果存在支付宝账号
                        if (!TextUtils.isEmpty(aliAccount)) {
                            Intent intent = new Intent(MyProfitActivity.this, AliPayCashOutActivity.class);
                            intent.putExtra("extra_key_account_typE","2");
                            startActivity(intent);
                        } else {
                            // loadAliPayInfo has answered, and no Alipay account is bound.
                            Intent intent = new Intent(MyProfitActivity.this, CashOutBindPhoneActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.money_exchange_btn:
                    Intent i = new Intent(getApplicationContext(), ExchangeCoinsActivity.class);
                    // The withdrawable cash riseCash is sent under the key extra_cash_out_limit.
                    i.putExtra("extra_cash_out_limit", riseCash);
                    startActivity(i);
                    break;
                case R.id.cash_faq_tv:
                    AppPrefs accountDao = AppPrefs.getInstance(getApplicationContext());
                    final Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    // The FAQ URL is read from preferences at tap time, so a value stored after
                    // the screen opened is still used.
                    intent.putExtra("extra_key_url", accountDao.getString("key_param_pay_faq_url"));
                    intent.putExtra("extra_title", getString(R.string.faq));
                    intent.putExtra("extra_key_type", 15);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profit);
        setTitle(R.string.my_profit);
        // The return keeps the rest of setup from running. Android also skips onStart for an
        // activity finished inside onCreate, so no asset request is made either.
        if (YZBApplication.getInstance().isLiving()) {
            Toast.makeText(MyProfitActivity.this, R.string.push_not_living_massage_advise, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        riceCountTv = (TextView) findViewById(R.id.rice_count_tv);
        riseCashTv = (TextView) findViewById(R.id.rise_cash_tv);
        todayRiseCashTv = (TextView) findViewById(R.id.today_rise_crash_tv);
        findViewById(R.id.cash_faq_tv).setOnClickListener(clickListener);
        Button button = (Button) findViewById(R.id.rise_cash_btn);
        aliCashBtn = (Button) findViewById(R.id.rise_ali_cash_btn);

        // Must run after aliCashBtn is assigned on the line above, since it sets that button's
        // visibility.
        updateAliPayButton();
        button.setOnClickListener(clickListener);
        aliCashBtn.setOnClickListener(clickListener);
        button.setSelected(true);
        aliCashBtn.setSelected(true);
        Button exchangeButton = (Button) findViewById(R.id.money_exchange_btn);
        exchangeButton.setOnClickListener(clickListener);
        // Defaults to false, so without the extra the withdraw button stays disabled until an
        // asset response says otherwise.
        boolean enable = getIntent().getBooleanExtra("extra_cash_out_enable", false);
        button.setClickable(enable);
        button.setEnabled(enable);

        // Fire-and-forget. A result only fills aliAccount and realName; after a failure, an Alipay
        // tap requests it again.
        loadAliPayInfo();
        // These extras match the ones MyAssetActivity puts for its profit row.
        long riceCount = getIntent().getLongExtra("extra_rice_count", 0);
        riseCash = getIntent().getIntExtra("extra_rise_cash", 0);
        cashOutLimit = getIntent().getIntExtra("extra_cash_out_limit", 0);
        // showCashInfo also applies enable to the Alipay and exchange buttons, overriding nothing
        // but repeating the state set just above for the withdraw button.
        showCashInfo(riceCount, riseCash, cashOutLimit, enable);

        // All three values being zero is taken to mean the screen was opened without data.
        // Together with the call in onStart, this issues two asset requests on such a start.
        if (riceCount == 0 && riseCash == 0 && cashOutLimit == 0) {
            loadAssetInfo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the balances each time the screen becomes visible, for example after returning
        // from a withdrawal or exchange.
        loadAssetInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.complete, menu);
        menu.findItem(R.id.menu_complete).setTitle(R.string.cash_out_record);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_complete) {
            Intent intent = new Intent(this, PayRecordActivity.class);
            intent.putExtra("extra_activity_type", "cash_out_record");
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadAssetInfo() {
        showLoadingDialog(R.string.loading_data, false, true);
        LiveApi.getInstance(this).requestMyAsset(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleAssetResult((MyAssetEntity) data);
            }

            public void handleAssetResult(MyAssetEntity assetEntity) {
                if (assetEntity != null) {
                    AppPrefs accountDao = AppPrefs.getInstance(getApplicationContext());
                    accountDao.putLong("key_param_asset_barley_account", assetEntity.getBarley());
                    accountDao.putLong("key_param_asset_e_coin_account", assetEntity.getEcoin());
                    // Only a cashstatus of exactly 1 enables the buttons; any other value disables
                    // all three.
                    boolean cashEnable = assetEntity.getCashstatus() == 1;
                    // Updates the fields as well as the labels, so a later exchange tap sends the
                    // server's cash value rather than the intent's.
                    cashOutLimit = assetEntity.getLimitcash();
                    riseCash = assetEntity.getCash();
                    showCashInfo(assetEntity.getRiceroll(), assetEntity.getCash(), assetEntity.getLimitcash(), cashEnable);
                }
                // Dismissed whether or not data arrived, so a null result never leaves the dialog
                // open.
                dismissLoadingDialog();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                // The screen keeps whatever values it already showed.
                Logger.log(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so the flag already holds false when the base class's
        // teardown runs.
        mIsCancelRequestAfterDestroy = false;
        super.onDestroy();
    }

    /**
     * checked and pending are in hundredths and are shown with two decimals after a currency sign.
     * For example, checked 1234 gives 12.34 and pending 5 gives 0.05. count is shown as a plain
     * integer.
     */
    private void showCashInfo(long count, long checked, int pending, boolean enable) {
        cashBalance=checked;
        pendingCash=pending;
        DecimalFormat df = new DecimalFormat("#0.00");
        String balance = "" + count;
        String checkedCoin = "\uffe5" + df.format(checked / 100f);
        String pendingCoin = "\uffe5" + df.format(pending / 100f);
        riceCountTv.setText(balance);
        riseCashTv.setText(checkedCoin);
        todayRiseCashTv.setText(pendingCoin);
        // The three buttons are looked up again on every call. One enable flag drives all three,
        // so the withdraw, Alipay and exchange buttons are always switched on or off together.
        Button button = (Button) findViewById(R.id.rise_cash_btn);
        button.setClickable(enable);
        button.setEnabled(enable);
        Button ali_button = (Button) findViewById(R.id.rise_ali_cash_btn);
        ali_button.setClickable(enable);
        ali_button.setEnabled(enable);
        Button exchange_Button = (Button) findViewById(R.id.money_exchange_btn);
        exchange_Button.setClickable(enable);
        exchange_Button.setEnabled(enable);

    }

    private void loadAliPayInfo() {
        LiveApi.getInstance(this).requestAliPayPrepare(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleAliPayResult((AliPayPrepareEntity) data);
            }

            public void handleAliPayResult(AliPayPrepareEntity entity) {
                // Set even when the entity is null; the next Alipay tap then treats the account as
                // unbound and opens the bind-phone screen.
                aliPayInfoLoaded = true;
                if (entity != null) {
                    aliAccount = entity.getAli_user();
                    realName = entity.getReal_name();
                }
            }

            @Override
            public void onFailure(String error) {
                Logger.log(error);
            }
        });

    }
    private void updateAliPayButton() {
        alipaySwitch = AppPrefs.getInstance(this).getString("key_param_alipay_switch");

        // Only the exact value "1" shows the Alipay button; a missing, empty or any other value
        // hides it.
        if (TextUtils.isEmpty(alipaySwitch) || !alipaySwitch.equals("1")) {
            aliCashBtn.setVisibility(View.GONE);
            return;
        }
        aliCashBtn.setVisibility(View.VISIBLE);
    }

}
