/*
 * Warns that the balance is too low. The Leave button closes it, and the Recharge button opens
 * CashInActivityEx and then closes it. The message line is filled by showFailTips, which does not
 * show the dialog itself.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.miteto.R;
import com.valvivio.video.activity.CashInActivityEx;
import com.valvivio.video.utils.ShareUtils;

/**
 * 余额不足弹窗
 */
public class BalanceNotEnoughDialog extends Dialog {

    private Context context;
    /**
     * Holds the formatted failure message set by showFailTips.
     */
    private AppCompatTextView rechargeAmountText;//充值金额
    private AppCompatTextView leaveText;//离开
    private AppCompatTextView rechargeText;//充值

    public BalanceNotEnoughDialog(@NonNull Context context) {
        super(context, R.style.NoTitle_Dialog);
        this.context = context;
        setContentView(R.layout.dialog_balance_is_not_enough);
        initView();
    }

    /**
     * Formats the price into the spike_fail_tips string and passes the result to
     * ShareUtils.setHighlightText with color_3, pk_color and -1. Call it after construction,
     * because it needs rechargeAmountText from initView.
     */
    public void showFailTips(long vipPrice){
        String tips= String.format(context.getString(R.string.spike_fail_tips),vipPrice);
        ShareUtils.setHighlightText(context,rechargeAmountText,tips, R.color.color_3, R.color.pk_color,-1);
    }

    private void initView() {

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Full width and wrapped height, centred on screen.
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }

        rechargeAmountText=(AppCompatTextView)findViewById(R.id.recharge_amount_tv);
        leaveText=(AppCompatTextView) findViewById(R.id.tv_leave);
        rechargeText=(AppCompatTextView) findViewById(R.id.tv_recharge);
        leaveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rechargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the stored context and then closes the dialog.
                Intent intent=new Intent(context, CashInActivityEx.class);
                context.startActivity(intent);
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

}
