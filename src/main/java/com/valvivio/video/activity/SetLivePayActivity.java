package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;

/**
 * Asks for the price (in e-coins) of a paid video or live; it goes back in "extra_key_pay_money".
 */
public class SetLivePayActivity extends BaseActivity {

    private EditText moneyEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_video_value);
        setTitle(R.string.permission_pay);
        moneyEdit = (EditText) findViewById(R.id.value_et);
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        findViewById(R.id.value_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = moneyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(money) || Integer.parseInt(money) <= 0) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("extra_key_pay_money", money);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
