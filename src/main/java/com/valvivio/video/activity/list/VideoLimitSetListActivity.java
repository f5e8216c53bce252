package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.miteto.R;
import com.valvivio.video.activity.SetLivePayActivity;
import com.valvivio.video.activity.SetPasswordActivity;
import com.valvivio.video.base.BaseActivity;

import java.util.ArrayList;

/**
 * Picks who may watch a live: one of the types the server offers ("extra_video_limit_types_id"):
 * 0 public, 2 private, 3 friends, 4 some friends, 6 password, 7 paid. Password and price are asked
 * on their own screens. The choice goes back with the type, password, price and allow list.
 */
public class VideoLimitSetListActivity extends BaseActivity {

    private static final int REQUEST_PASSWORD = 1;
    private static final int REQUEST_PAY = 2;

    private int limitType;
    private String password;
    private String payMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_limit_set);
        limitType = getIntent().getIntExtra("extra_video_limit_type", 0);
        password = getIntent().getStringExtra("extra_key_password");
        payMoney = getIntent().getStringExtra("extra_key_pay_money");
        ArrayList<Integer> types = getIntent().getIntegerArrayListExtra("extra_video_limit_types_id");
        RadioGroup group = (RadioGroup) findViewById(R.id.limit_group);
        for (Integer type : types) {
            RadioButton button = new RadioButton(this);
            button.setId(type + 1);
            button.setText(getTypeName(type));
            group.addView(button);
        }
        group.check(limitType + 1);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                limitType = checkedId - 1;
                if (limitType == 6) {
                    startActivityForResult(new Intent(VideoLimitSetListActivity.this, SetPasswordActivity.class), REQUEST_PASSWORD);
                } else if (limitType == 7) {
                    startActivityForResult(new Intent(VideoLimitSetListActivity.this, SetLivePayActivity.class), REQUEST_PAY);
                }
            }
        });
        findViewById(R.id.limit_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("extra_video_limit_type", limitType);
                data.putExtra("extra_key_password", password);
                data.putExtra("extra_key_pay_money", payMoney);
                data.putExtra("extra_video_limit_allow_list", getIntent().getStringExtra("extra_video_limit_allow_list"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private int getTypeName(int type) {
        switch (type) {
            case 2:
                return R.string.permission_private;
            case 3:
                return R.string.permission_friends;
            case 4:
                return R.string.permission_part_friends_tip;
            case 6:
                return R.string.permission_password;
            case 7:
                return R.string.permission_pay;
            default:
                return R.string.permission_public;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            // Without a password or price the live stays public.
            ((RadioGroup) findViewById(R.id.limit_group)).check(1);
            return;
        }
        if (requestCode == REQUEST_PASSWORD) {
            password = data.getStringExtra("extra_key_password");
        } else if (requestCode == REQUEST_PAY) {
            payMoney = data.getStringExtra("extra_key_pay_money");
        }
    }
}
