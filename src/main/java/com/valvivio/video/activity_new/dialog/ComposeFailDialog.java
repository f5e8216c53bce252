/*
 * Centred dialog that reports a failed composition. showFailReason shows it with the server's
 * reason, or with the fragment_compose_fail string when the reason is null or empty. The confirm
 * button, the back key or a touch outside closes it.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miteto.R;

public class ComposeFailDialog extends Dialog implements View.OnClickListener{

    private TextView confirmText;
    private TextView composeToolText;
    public ComposeFailDialog(@NonNull Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_compose_fail_layout);
        confirmText=(TextView)findViewById(R.id.tv_confirm);
        composeToolText=(TextView)findViewById(R.id.tv_compose_tool);
        confirmText.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Shows the window before setting the text, so a reused instance replaces the previous reason.
     */
    public void showFailReason(String reason){
        super.show();
        if(TextUtils.isEmpty(reason)){
            composeToolText.setText(R.string.fragment_compose_fail);
        }else{
            composeToolText.setText(reason);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
