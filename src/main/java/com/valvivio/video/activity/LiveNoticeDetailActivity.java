package com.valvivio.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

/**
 * Shows one scheduled live ("extra_live_notice_id"): its title, anchor and subscriber count, and
 * lets the user subscribe to it or drop the subscription.
 */
public class LiveNoticeDetailActivity extends BaseActivity {

    private String noticeId;
    private LiveNoticeEntity notice;
    private TextView titleText;
    private TextView infoText;
    private Button subscribeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_notice_detail);
        setTitle(R.string.my_video_schedule);
        noticeId = getIntent().getStringExtra("extra_live_notice_id");
        titleText = (TextView) findViewById(R.id.notice_title_tv);
        infoText = (TextView) findViewById(R.id.notice_info_tv);
        subscribeButton = (Button) findViewById(R.id.notice_subscribe_btn);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe();
            }
        });
        ApiHelper.getInstance(this).readNotice(noticeId, this, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null && !isFinishing()) {
                    notice = new Gson().fromJson(response.body(), LiveNoticeEntity.class);
                    showNotice();
                }
            }
        });
    }

    private void showNotice() {
        titleText.setText(notice.getTitle());
        infoText.setText(getString(R.string.live_notice_info, notice.getName(), notice.getSubscribe_count()));
        subscribeButton.setVisibility(View.VISIBLE);
        subscribeButton.setText(notice.getSubscribe() == 1 ? R.string.live_notice_unsubscribe : R.string.live_notice_subscribe);
    }

    private void subscribe() {
        final boolean subscribe = notice.getSubscribe() != 1;
        ApiHelper.getInstance(this).subscribeNotice(noticeId, subscribe, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                notice.setSubscribe(subscribe ? 1 : 0);
                notice.setSubscribe_count(notice.getSubscribe_count() + (subscribe ? 1 : -1));
                showNotice();
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
            }
        });
    }
}
