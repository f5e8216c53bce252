package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;

/**
 * Last confirmation before surpassing someone on a contributor rank.
 */
public class SurpassConfirmDialog extends Dialog implements View.OnClickListener {

    private OnSurpassConfirmListener listener;

    public SurpassConfirmDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_common_confirm);
        ((TextView) findViewById(R.id.dialog_content_tv)).setText(R.string.surpass_confirm);
        findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
        findViewById(R.id.dialog_confirm_tv).setOnClickListener(this);
    }

    public void setOnSurpassConfirmListener(OnSurpassConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.dialog_confirm_tv && listener != null) {
            listener.onConfirm();
        }
    }

    public interface OnSurpassConfirmListener {
        void onConfirm();
    }
}
