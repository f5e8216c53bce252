package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.pay.ChatRedPackEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

/**
 * Makes a red envelope for a chat: e-coins, number of shares and a greeting. In a private chat
 * ("chatType" 1) there is one share. The envelope the server made goes back as "redBean".
 */
public class ChatCreateRedPackActivity extends BaseActivity {

    private EditText ecoinEdit;
    private EditText countEdit;
    private EditText titleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_create_red_pack);
        ecoinEdit = (EditText) findViewById(R.id.red_pack_ecoin_et);
        countEdit = (EditText) findViewById(R.id.red_pack_count_et);
        titleEdit = (EditText) findViewById(R.id.red_pack_title_et);
        if (getIntent().getIntExtra("chatType", 1) == 1) {
            countEdit.setText("1");
            countEdit.setVisibility(View.GONE);
        }
        findViewById(R.id.red_pack_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRedPack();
            }
        });
    }

    private void sendRedPack() {
        String ecoin = ecoinEdit.getText().toString().trim();
        String count = countEdit.getText().toString().trim();
        if (TextUtils.isEmpty(ecoin) || TextUtils.isEmpty(count)) {
            return;
        }
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(this).sendChatRedPack(ecoin, count, titleEdit.getText().toString().trim(),
                new ResponseCallback<ChatRedPackEntity>() {
                    @Override
                    public void onSuccess(ChatRedPackEntity result) {
                        Intent data = new Intent();
                        data.putExtra("redBean", result);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ToastUtils.show(getApplicationContext(), errorMsg);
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
