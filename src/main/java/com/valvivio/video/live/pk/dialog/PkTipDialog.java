/*
 * Builds a centred confirmation dialog that the user can close only through its buttons, since
 * touches outside and the back key are ignored. The confirm button passes its click to the
 * caller's listener and does not dismiss the dialog itself, so the caller decides whether to close
 * it; the cancel button just dismisses.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miteto.R;

public class PkTipDialog extends Dialog {

    public PkTipDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.Dialog_FullScreen);
        setContentView(R.layout.dialog_pk_tip_layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        // With both flags off, the two buttons are the user's only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        TextView confirm = findViewById(R.id.tv_pk_confirm);
        TextView cancel = findViewById(R.id.tv_pk_cancel);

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
}
