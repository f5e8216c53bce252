package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.miteto.R;

/**
 * Lets the anchor switch a running live to public (0), private (1) or paid (2). A paid live needs
 * a price, which is handed on as both password and price.
 */
public class ChangeLivePermissionDialog extends Dialog implements View.OnClickListener {

    private final PermissionCallback callback;
    private final RadioGroup permissionGroup;
    private final EditText priceEdit;

    public ChangeLivePermissionDialog(Context context, PermissionCallback callback) {
        super(context, R.style.NoTitle_Dialog);
        this.callback = callback;
        setContentView(R.layout.dialog_change_live_permission);
        permissionGroup = (RadioGroup) findViewById(R.id.permission_group);
        priceEdit = (EditText) findViewById(R.id.permission_price_et);
        permissionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                priceEdit.setVisibility(checkedId == R.id.permission_pay_rb ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
        findViewById(R.id.dialog_confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.dialog_confirm_tv) {
            dismiss();
            callback.onCancel();
            return;
        }
        int checkedId = permissionGroup.getCheckedRadioButtonId();
        String price = priceEdit.getText().toString().trim();
        if (checkedId == R.id.permission_pay_rb) {
            if (TextUtils.isEmpty(price)) {
                return;
            }
            dismiss();
            callback.onPermissionSelected(2, price, price);
        } else {
            dismiss();
            callback.onPermissionSelected(checkedId == R.id.permission_private_rb ? 1 : 0, "", "");
        }
    }

    public interface PermissionCallback {
        void onPermissionSelected(int permission, String password, String price);

        void onCancel();
    }
}
