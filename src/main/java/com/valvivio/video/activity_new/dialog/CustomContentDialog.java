package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;

/**
 * A confirm dialog whose text and callback are set (again) with setContent before each show.
 */
public class CustomContentDialog extends Dialog implements View.OnClickListener {

    private ContentCallback callback;

    public CustomContentDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_common_confirm);
        findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
        findViewById(R.id.dialog_confirm_tv).setOnClickListener(this);
    }

    public void setContent(String content, ContentCallback callback) {
        ((TextView) findViewById(R.id.dialog_content_tv)).setText(content);
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.dialog_confirm_tv) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }

    public interface ContentCallback {
        void onConfirm();

        void onCancel();
    }
}
