package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ToastUtils;

/**
 * Edits the remark shown for the user "extra_user_id" in place of the nickname. The phone contact
 * name ("extra_contact_name"), when there is one, can be taken over with a tap. The saved remark
 * goes back in "extra_key_user_remarks".
 */
public class RemarkActivity extends BaseActivity {

    private EditText remarkEdit;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        userId = getIntent().getStringExtra("extra_user_id");
        remarkEdit = (EditText) findViewById(R.id.remark_et);
        remarkEdit.setHint(getIntent().getStringExtra("extra_key_user_nickname"));
        String remarks = getIntent().getStringExtra("extra_key_user_remarks");
        if (!TextUtils.isEmpty(remarks)) {
            remarkEdit.setText(remarks);
            remarkEdit.setSelection(remarks.length());
        }
        final String contactName = getIntent().getStringExtra("extra_contact_name");
        TextView contactText = (TextView) findViewById(R.id.remark_contact_name_tv);
        if (!TextUtils.isEmpty(contactName)) {
            contactText.setVisibility(View.VISIBLE);
            contactText.setText(contactName);
            contactText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remarkEdit.setText(contactName);
                    remarkEdit.setSelection(contactName.length());
                }
            });
        }
        findViewById(R.id.remark_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRemark(remarkEdit.getText().toString().trim());
            }
        });
    }

    private void saveRemark(final String remarks) {
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(this).updateRemarks(userId, remarks, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AvatarLoader.setRemarks(getApplicationContext(), userId, remarks);
                Intent data = new Intent();
                data.putExtra("extra_key_user_remarks", remarks);
                setResult(RESULT_OK, data);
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
