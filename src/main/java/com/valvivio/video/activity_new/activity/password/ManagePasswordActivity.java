package com.valvivio.video.activity_new.activity.password;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.miteto.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

/**
 * Changes the account password: the old one, then the new one twice.
 */
public class ManagePasswordActivity extends BaseInjectActivity {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_password;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.msg_login_set_password);
        oldPasswordEdit = (EditText) findViewById(R.id.old_password_et);
        newPasswordEdit = (EditText) findViewById(R.id.new_password_et);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_et);
        findViewById(R.id.password_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePassword();
            }
        });
    }

    private void updatePassword() {
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword) || newPassword.length() < 6) {
            ToastUtils.show(mActivity, R.string.msg_password_invalid);
            return;
        }
        if (!newPassword.equals(confirmPasswordEdit.getText().toString().trim())) {
            ToastUtils.show(mActivity, R.string.msg_inconsistent_password);
            return;
        }
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(this).updatePassword(oldPassword, newPassword, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(mActivity, R.string.msg_reset_password_success);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtils.show(mActivity, errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.show(mActivity, R.string.msg_network_bad_check_retry);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }
}
