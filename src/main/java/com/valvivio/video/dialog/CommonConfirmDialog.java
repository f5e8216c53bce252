package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;

/**
 * Shows a message with a single button that closes it.
 */
public class CommonConfirmDialog extends Dialog {

    public CommonConfirmDialog(Context context, String message) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_common_confirm);
        ((TextView) findViewById(R.id.dialog_content_tv)).setText(message);
        findViewById(R.id.dialog_cancel_tv).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
