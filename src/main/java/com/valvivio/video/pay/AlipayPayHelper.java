/*
 * Runs an Alipay payment off the UI thread and hands the raw result string to the handler supplied
 * by the cash-in screen, in a message whose what is 100.
 */
package com.valvivio.video.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.valvivio.video.activity.CashInActivityEx;
import com.valvivio.video.bean.pay.AlipayOrderEntity;
import com.valvivio.video.utils.BackgroundExecutor;

public class AlipayPayHelper {

    public String payMessage = "";
    public String payStatus = "";
    public String payOrderId = "";

    private Handler mHandler;
    private Activity mActivity;

    public AlipayPayHelper(Activity activity, CashInActivityEx.PayHandler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on BackgroundExecutor. The result
     * reaches the UI only through mHandler. The public payMessage, payStatus and payOrderId fields
     * are not set here.
     */
    public void pay2(final AlipayOrderEntity orderEntity) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                //调用支付接口，获取支付结果
                String result = alipay.pay(orderEntity.getOrder(), true);
                Message msg = new Message();
                // The receiving handler must check for code 100 and read the result string from
                // obj.
                msg.what = 100;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在后台线程执行
        BackgroundExecutor.getInstance().execute(payRunnable);
    }
}
