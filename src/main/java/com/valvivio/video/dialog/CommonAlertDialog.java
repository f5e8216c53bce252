package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;

/**
 * Asks the user to confirm the given message; the answer goes to the ConfirmListener.
 */
public class CommonAlertDialog extends Dialog implements View.OnClickListener {

    private final ConfirmListener listener;

    public CommonAlertDialog(Context context, String message, ConfirmListener listener) {
        super(context, R.style.NoTitle_Dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_common_confirm);
        ((TextView) findViewById(R.id.dialog_content_tv)).setText(message);
        findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
        findViewById(R.id.dialog_confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.dialog_confirm_tv) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
