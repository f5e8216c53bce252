package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;

/**
 * Tells a viewer they were put out of the room: type 2 by the anchor through the chat, type 3 by
 * the server when entering. The message given is shown as it is. isHandled turns true once the
 * user has pressed the button.
 */
public class KickUserResultDialog extends Dialog {

    private boolean handled;

    public KickUserResultDialog(Context context, int type, String message) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_common_confirm);
        setCancelable(false);
        TextView contentText = (TextView) findViewById(R.id.dialog_content_tv);
        if (!TextUtils.isEmpty(message)) {
            contentText.setText(message);
        } else {
            contentText.setText(type == 2 ? R.string.kicked_by_anchor : R.string.kicked_out_room);
        }
        findViewById(R.id.dialog_cancel_tv).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handled = true;
                dismiss();
            }
        });
    }

    public boolean isHandled() {
        return handled;
    }
}
