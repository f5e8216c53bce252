package com.valvivio.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.TagEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

import java.util.List;

/**
 * Edits the own profile: nickname, gender, birthday, city and signature, started with the current
 * values (nickname, sex, birthday, city, description, aclocation, extra_users_tags). Saving sends
 * them with the user's tag ids and returns RESULT_OK so the caller reloads the profile.
 */
public class CenterUserInfoActivity extends BaseActivity {

    private EditText nicknameEdit;
    private EditText birthdayEdit;
    private EditText cityEdit;
    private EditText signatureEdit;
    private RadioGroup sexGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_user_info);
        setTitle(R.string.edit_user_info);
        nicknameEdit = (EditText) findViewById(R.id.user_info_nickname_et);
        birthdayEdit = (EditText) findViewById(R.id.user_info_birthday_et);
        cityEdit = (EditText) findViewById(R.id.user_info_city_et);
        signatureEdit = (EditText) findViewById(R.id.user_info_signature_et);
        sexGroup = (RadioGroup) findViewById(R.id.user_info_sex_group);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            nicknameEdit.setText(args.getString("nickname"));
            birthdayEdit.setText(args.getString("birthday"));
            cityEdit.setText(args.getString("city"));
            signatureEdit.setText(args.getString("description"));
            sexGroup.check("female".equals(args.getString("sex")) ? R.id.user_info_female_rb : R.id.user_info_male_rb);
        }
        findViewById(R.id.user_info_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
    }

    private String getTagIds() {
        List<TagEntity> tags = (List<TagEntity>) getIntent().getSerializableExtra("extra_users_tags");
        StringBuilder tagIds = new StringBuilder();
        if (tags != null) {
            for (TagEntity tag : tags) {
                tagIds.append(tagIds.length() > 0 ? "," : "").append(tag.getTagid());
            }
        }
        return tagIds.toString();
    }

    private void saveProfile() {
        String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            return;
        }
        String sex = sexGroup.getCheckedRadioButtonId() == R.id.user_info_female_rb ? "female" : "male";
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(this).updateProfile(nickname, birthdayEdit.getText().toString().trim(),
                cityEdit.getText().toString().trim(), sex, signatureEdit.getText().toString().trim(),
                getTagIds(), getIntent().getStringExtra("aclocation"), new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        setResult(RESULT_OK);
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
