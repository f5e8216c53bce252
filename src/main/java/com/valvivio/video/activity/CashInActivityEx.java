package com.valvivio.video.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miteto.R;
import com.valvivio.share.payload.LoginCallback;
import com.valvivio.share.wechat.WechatPayHelper;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.pay.AlipayOrderEntity;
import com.valvivio.video.bean.pay.CashInOptionEntity;
import com.valvivio.video.bean.pay.CashInOptionEntityArray;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.pay.AlipayPayHelper;
import com.valvivio.video.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Recharges e-coins: shows the balance and the recharge options from the server; the option
 * picked is paid with Alipay or WeChat Pay on an order the server makes (PAY_ORDER). The balance
 * is fetched again after a payment the pay app reports as done.
 */
public class CashInActivityEx extends BaseActivity {

    private TextView balanceText;
    private final List<CashInOptionEntity> options = new ArrayList<>();
    private int selectedPosition = -1;
    private PayHandler payHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_in_ex);
        setTitle(R.string.cash_in);
        payHandler = new PayHandler(this);
        balanceText = (TextView) findViewById(R.id.cash_in_balance_tv);
        final ListView optionList = (ListView) findViewById(R.id.cash_in_option_list);
        optionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
            }
        });
        ((TextView) findViewById(R.id.cash_in_alipay_btn)).setText(R.string.alipay);
        findViewById(R.id.cash_in_alipay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder(true);
            }
        });
        findViewById(R.id.cash_in_wechat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder(false);
            }
        });
        ApiHelper.getInstance(this).getCashInOptions(new ResponseCallback<CashInOptionEntityArray>() {
            @Override
            public void onSuccess(CashInOptionEntityArray result) {
                if (result == null || isFinishing()) {
                    return;
                }
                options.clear();
                options.addAll(result.getOptions());
                List<String> titles = new ArrayList<>();
                for (CashInOptionEntity option : options) {
                    titles.add(getString(R.string.cash_in_option, option.getRmb(), option.getEcoin()));
                }
                optionList.setAdapter(new ArrayAdapter<>(CashInActivityEx.this,
                        android.R.layout.simple_list_item_single_choice, titles));
            }
        });
        loadBalance();
    }

    private void loadBalance() {
        LiveApi.getInstance(this).requestMyAsset(new ResponseCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(MyAssetEntity result) {
                if (result != null && !isFinishing()) {
                    balanceText.setText(getString(R.string.e_coin_count_rear, result.getEcoin()));
                }
            }
        });
    }

    private void createOrder(final boolean alipay) {
        if (selectedPosition < 0) {
            ToastUtils.show(getApplicationContext(), R.string.cash_in_select_option);
            return;
        }
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(this).createPayOrder(options.get(selectedPosition).getRmb(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String order) {
                if (alipay) {
                    new AlipayPayHelper(CashInActivityEx.this, payHandler)
                            .pay2(new Gson().fromJson(order, AlipayOrderEntity.class));
                } else {
                    payWithWechat(order);
                }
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

    private void payWithWechat(String order) {
        try {
            JSONObject json = new JSONObject(order);
            new WechatPayHelper(this, null).pay(json.getString("appid"), json.getString("partnerid"),
                    json.getString("prepayid"), json.getString("package"), json.getString("noncestr"),
                    json.getString("timestamp"), json.getString("sign"), new LoginCallback() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            onPaid();
                        }

                        @Override
                        public void onError() {
                            ToastUtils.show(getApplicationContext(), R.string.pay_failed);
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        } catch (JSONException e) {
            ToastUtils.show(getApplicationContext(), R.string.pay_failed);
        }
    }

    private void onPaid() {
        ToastUtils.show(getApplicationContext(), R.string.pay_success);
        loadBalance();
    }

    /**
     * Gets the Alipay result (what 100, the result string in obj): status 9000 is paid, 6001 is
     * cancelled by the user, anything else failed.
     */
    public static class PayHandler extends Handler {

        private final WeakReference<CashInActivityEx> activityRef;

        PayHandler(CashInActivityEx activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CashInActivityEx activity = activityRef.get();
            if (msg.what != 100 || activity == null || activity.isFinishing()) {
                return;
            }
            String result = String.valueOf(msg.obj);
            if (result.contains("resultStatus={9000}")) {
                activity.onPaid();
            } else if (!result.contains("resultStatus={6001}")) {
                ToastUtils.show(activity.getApplicationContext(), R.string.pay_failed);
            }
        }
    }
}
