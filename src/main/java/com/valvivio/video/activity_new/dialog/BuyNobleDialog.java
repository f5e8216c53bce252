/*
 * Centred confirm dialog for buying a noble status. The confirm button forwards its click to the
 * listener passed to the constructor and does not close the dialog. Cancel, a touch outside or the
 * back key closes it. The text is set each time through showWithContent.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miteto.R;

public class BuyNobleDialog extends Dialog {

    TextView contentText;

    /**
     * The listener is kept by the click handler, so it must not be null when confirm is tapped.
     * Closing after confirmation is left to the caller.
     */
    public BuyNobleDialog(@NonNull Context context, final View.OnClickListener listener) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_buy_noble_layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        contentText = (TextView) findViewById(R.id.tv_content);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the window first and then sets the text, so a reused instance replaces the previous
     * message.
     */
    public void showWithContent(String content) {
        super.show();
        contentText.setText(content);
    }
}
