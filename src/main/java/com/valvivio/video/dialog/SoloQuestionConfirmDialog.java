package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.bean.socket.ChatMessageEntity;

/**
 * Shows the anchor the truth-or-dare question a viewer sent during a one-to-one call.
 */
public class SoloQuestionConfirmDialog extends Dialog {

    public SoloQuestionConfirmDialog(Context context, ChatMessageEntity.SoloQuestionEntity question) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_common_confirm);
        ((TextView) findViewById(R.id.dialog_content_tv)).setText(question.getContent());
        findViewById(R.id.dialog_cancel_tv).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
