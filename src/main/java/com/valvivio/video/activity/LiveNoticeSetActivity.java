package com.valvivio.video.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

import java.util.Calendar;

/**
 * Schedules a live: title (prefilled from "extra_video_schedule_title"), description and start
 * time. A created notice is announced with the "action_add_live_notice" broadcast.
 */
public class LiveNoticeSetActivity extends BaseActivity {

    private final Calendar startTime = Calendar.getInstance();
    private EditText titleEdit;
    private EditText descEdit;
    private TextView timeText;
    private boolean timeSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_notice_set);
        setTitle(R.string.my_video_schedule);
        titleEdit = (EditText) findViewById(R.id.notice_title_et);
        descEdit = (EditText) findViewById(R.id.notice_desc_et);
        timeText = (TextView) findViewById(R.id.notice_time_tv);
        titleEdit.setText(getIntent().getStringExtra("extra_video_schedule_title"));
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime();
            }
        });
        findViewById(R.id.notice_publish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void pickTime() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                startTime.set(year, month, day);
                new TimePickerDialog(LiveNoticeSetActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        startTime.set(Calendar.HOUR_OF_DAY, hour);
                        startTime.set(Calendar.MINUTE, minute);
                        timeSet = true;
                        timeText.setText(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", startTime));
                    }
                }, startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), true).show();
            }
        }, startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void publish() {
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title) || !timeSet) {
            return;
        }
        showLoadingDialog(R.string.loading_data, false, true);
        // Start time in seconds; no cover picture, public, no allow list.
        ApiHelper.getInstance(this).createLiveRoom("" + startTime.getTimeInMillis() / 1000, title,
                descEdit.getText().toString().trim(), false, null, 0, "", new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        sendBroadcast(new Intent("action_add_live_notice"));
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
