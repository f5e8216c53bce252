package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.bean.eventbus.EventBusMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks whether to clear the notices' new-message count and unread marks; on yes it posts
 * MSG_CLEAR_NOTIFICATION, and the notice screen reloads.
 */
public class ClearConfirmDialog extends Dialog {

    public ClearConfirmDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_common_confirm);
        ((TextView) findViewById(R.id.dialog_content_tv)).setText(R.string.clear_notification_confirm);
        findViewById(R.id.dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.MSG_CLEAR_NOTIFICATION));
            }
        });
    }
}
