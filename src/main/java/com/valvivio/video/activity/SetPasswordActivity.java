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
 * Asks for a video password. Opened for a video ("extra_video_id") whose password was wrong, it
 * plays that video again with the password typed; otherwise the password goes back to the caller
 * in "extra_key_password".
 */
public class SetPasswordActivity extends BaseActivity {

    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_video_value);
        setTitle(R.string.permission_password);
        passwordEdit = (EditText) findViewById(R.id.value_et);
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        findViewById(R.id.value_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            return;
        }
        String videoId = getIntent().getStringExtra("extra_video_id");
        if (!TextUtils.isEmpty(videoId)) {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("extra_video_id", videoId);
            intent.putExtra("extra_key_password", password);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("extra_key_password", password);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
