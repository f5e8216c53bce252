/*
 * Shows the user's three asset balances and sends taps on each row to its detail screen. onCreate
 * builds an empty entity and shows zeros. Every onStart then requests the asset data; a non-null
 * answer replaces the entity, caches two of the balances in preferences and refreshes the labels.
 * The profit row passes fields of whichever entity is current, so a tap before any answer forwards
 * whatever a new MyAssetEntity holds.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.Logger;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.utils.AnalyticsUtils;

public class MyAssetActivity extends BaseActivity implements View.OnClickListener {
    private TextView barleyCountTv, eCoinCountTv, profitCountTv;
    private AppPrefs prefs;
    private MyAssetEntity assetEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_asset);
        setContentView(R.layout.activity_my_asset);
        // Created before any response so that a tap on the profit row always has an object to
        // read.
        assetEntity = new MyAssetEntity();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requested in onStart rather than onCreate, so the balances refresh each time the screen
        // comes back to the front, for example after returning from the cash-in or profit screens.
        loadAssetData();
    }

    private void initViews() {
        findViewById(R.id.my_barley_count_rl).setOnClickListener(this);
        findViewById(R.id.my_e_coin_count_rl).setOnClickListener(this);
        findViewById(R.id.my_profit_count_rl).setOnClickListener(this);
        findViewById(R.id.assert_faq_tv).setOnClickListener(this);
        barleyCountTv = (TextView) findViewById(R.id.my_barley_count_tv);
        eCoinCountTv = (TextView) findViewById(R.id.my_e_coin_count_tv);
        profitCountTv = (TextView) findViewById(R.id.my_profit_count_tv);
        prefs = AppPrefs.getInstance(this);
        // Zeros stay on screen until the asset request answers.
        showCounts(0, 0, 0);
    }

    /**
     * Each count is passed as the format argument of its own string resource, so the resource
     * decides the wording around the number.
     */
    private void showCounts(long myBarleyCount, long myECoinCount, long myProfitCount) {
        barleyCountTv.setText(getString(R.string.points_count_rear, myBarleyCount));
        eCoinCountTv.setText(getString(R.string.e_coin_count_rear, myECoinCount));
        profitCountTv.setText(getString(R.string.rice_roll_count_rear, myProfitCount));
    }

    private void loadAssetData() {
        showLoadingDialog(R.string.loading_data, false, true);
        LiveApi.getInstance(this).requestMyAsset(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleAssetResult((MyAssetEntity) data);
            }

            // A null result leaves the previous entity and labels as they were, but the loading
            // dialog is still dismissed.
            public void handleAssetResult(MyAssetEntity assetEntity) {
                if (assetEntity != null) {
                    MyAssetActivity.this.assetEntity = assetEntity;
                    // Only the barley and e-coin balances are cached; the riceroll count is shown
                    // but not stored.
                    prefs.putLong("key_param_asset_barley_account", assetEntity.getBarley());
                    prefs.putLong("key_param_asset_e_coin_account", assetEntity.getEcoin());
                    showCounts(assetEntity.getBarley(), assetEntity.getEcoin(), assetEntity.getRiceroll());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String error) {
                // A failure only closes the dialog and logs, so the labels keep their last values.
                dismissLoadingDialog();
                Logger.log(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_barley_count_rl:
                AnalyticsUtils.onEvent("mine_points");

                // When no URL is stored, the tap is still recorded by analytics, but nothing
                // opens.
                String pointsUrl = prefs.getString("user_score_url");
                if (TextUtils.isEmpty(pointsUrl)) {
                    return;
                }
                Intent intent = new Intent(MyAssetActivity.this, WebViewActivity.class);
                intent.putExtra("extra_key_url", pointsUrl);
                intent.putExtra("extra_title", getString(R.string.my_barley));
                intent.putExtra("extra_key_type", 13);
                startActivity(intent);
                break;
            case R.id.my_e_coin_count_rl:
                startActivity(new Intent(MyAssetActivity.this, CashInActivityEx.class));
                break;
            case R.id.my_profit_count_rl:
                Intent profitIntent = new Intent(MyAssetActivity.this, MyProfitActivity.class);
                // All five extras come from the latest entity, so they are only as fresh as the
                // last successful asset request.
                profitIntent.putExtra("extra_rice_count", assetEntity.getRiceroll());
                profitIntent.putExtra("extra_rise_cash", assetEntity.getCash());
                profitIntent.putExtra("extra_cash_out_limit", assetEntity.getLimitcash());
                profitIntent.putExtra("extra_cash_out_fee_rate", assetEntity.getFeerate());
                // Only a cashstatus of exactly 1 enables cash-out on the next screen; any other
                // value sends false.
                profitIntent.putExtra("extra_cash_out_enable", assetEntity.getCashstatus() == 1);
                startActivity(profitIntent);
                break;
            case R.id.assert_faq_tv:
                String assertFaqUrl = prefs.getString("key_param_asset_faq_url");
                Intent assertFaqIntent = new Intent(MyAssetActivity.this, WebViewActivity.class);
                assertFaqIntent.putExtra("extra_key_url", assertFaqUrl);
                assertFaqIntent.putExtra("extra_title", getString(R.string.faq_assert));
                startActivity(assertFaqIntent);
                break;
            default:
                break;
        }
    }
}
